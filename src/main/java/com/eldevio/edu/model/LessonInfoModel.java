/*
 * Holds the full details of one micro-lesson: its media, its author as a nested UserInfoModel, its
 * like and collection state, its series and topic, its permission flags, its visibility codes, and
 * three lists. It is a plain holder, not Parcelable. Its setters only assign values, so related
 * pairs such as IsGood and GoodNum, or the three series fields, stay consistent only if callers
 * update them together. Every int reads as 0 and every object or list reads as null until it is
 * set.
 */
package com.eldevio.edu.model;

import java.util.List;

/**
 * 微课课程数据
 * */

public class LessonInfoModel
{
    private String Id;                      //课程ID
    private String LessonName;              //课程名称
    private String CoverImg;                //课程封面
    private String VideoPath;               //课程视频路径
    /**
     * Stored as the int it was given; no unit conversion or formatting happens here.
     */
    private int VideoTime;                  //视频长度
    /**
     * A nested object, not a name String as in the list models, so callers must handle null before
     * reading from it.
     */
    private UserInfoModel Author;           //作者信息
    private String Intro;                   //介绍
    private int GoodNum;                    //赞同数
    /**
     * Changing this flag does not change GoodNum; a toggle has to update both fields.
     */
    private int IsGood;                     //是否已赞同 1 已赞同，0 未赞同
    private int CommentNum;                 //回复
    private int CollectionNum;              //收藏数
    /**
     * Independent of CollectionNum, in the same way that IsGood is independent of GoodNum.
     */
    private int IsCollect;                  //是否已收藏，1 已收藏；0 未收藏
    /**
     * SeriesId, SeriesName and SeriesCourseNum are set separately, and nothing here checks that
     * they describe the same series.
     */
    private String SeriesId;                //所属系列课程ID
    private String SeriesName;              //所属系列课程名称
    private int SeriesCourseNum;            //系列课程所包含课程数
    private int IsPublish;                  //是否处于‘编辑中‘状态，1 ‘编辑中的草稿‘状态；0 正式进行
    private DicModel Issue;                 //所属专题，详见：1.基础数据类型说明
    private int IsManage;                   //是否可管理，1 是；0 否
    /**
     * IsManage, IsSchoolManage and IsGrowingManage are three separate flags; each one left unset
     * reads as 0, so no permission is implied by default.
     */
    private int IsSchoolManage;             //是否具有校本教研管理权限，1 是；0 否
    private int IsGrowingManage;            //是否具有成长空间管理权限，1 是；0 否
    /**
     * The three lists below are null until they are set, and their getters return the stored lists
     * themselves, not copies.
     */
    private List<DicModel> GoodUserList;    //前三位赞同用户列表
    private List<String> TagList;           //标签列表
    private List<DicModel> IncludeList;     //包含课程列表

    /**
     * This uses a different code table from EduDynamicModel's LimitType, even though the name is
     * the same, so a value should not be passed from one to the other.
     */
    private int LimitType;                  //空间教研新增，代表课程所属空间教研的公开限制（0 按全国范围；1 按省内；2 按地市内；3 按学校内）

    /**
     * Reads as 0 ("no") if it is never set.
     */
    private int IsAccess;                   //空间教研新增，是否具有学习权限（1 是；0 否）

    /**
     * A String, so no date handling happens here.
     */
    private String AddDate;                 //添加时间


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String videoPath) {
        VideoPath = videoPath;
    }

    public int getVideoTime() {
        return VideoTime;
    }

    public void setVideoTime(int videoTime) {
        VideoTime = videoTime;
    }

    public UserInfoModel getAuthor() {
        return Author;
    }

    public void setAuthor(UserInfoModel author) {
        Author = author;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int isGood) {
        IsGood = isGood;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public int getCollectionNum() {
        return CollectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        CollectionNum = collectionNum;
    }

    public int getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(int isCollect) {
        IsCollect = isCollect;
    }

    public String getSeriesId() {
        return SeriesId;
    }

    public void setSeriesId(String seriesId) {
        SeriesId = seriesId;
    }

    public String getSeriesName() {
        return SeriesName;
    }

    public void setSeriesName(String seriesName) {
        SeriesName = seriesName;
    }

    public int getSeriesCourseNum() {
        return SeriesCourseNum;
    }

    public void setSeriesCourseNum(int seriesCourseNum) {
        SeriesCourseNum = seriesCourseNum;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int isPublish) {
        IsPublish = isPublish;
    }

    public DicModel getIssue() {
        return Issue;
    }

    public void setIssue(DicModel issue) {
        Issue = issue;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public int getIsSchoolManage() {
        return IsSchoolManage;
    }

    public void setIsSchoolManage(int isSchoolManage) {
        IsSchoolManage = isSchoolManage;
    }

    public int getIsGrowingManage() {
        return IsGrowingManage;
    }

    public void setIsGrowingManage(int isGrowingManage) {
        IsGrowingManage = isGrowingManage;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public int getIsAccess() {
        return IsAccess;
    }

    public void setIsAccess(int isAccess) {
        IsAccess = isAccess;
    }

    public int getLimitType() {
        return LimitType;
    }

    public void setLimitType(int limitType) {
        LimitType = limitType;
    }

    public List<DicModel> getGoodUserList() {
        return GoodUserList;
    }

    public void setGoodUserList(List<DicModel> goodUserList) {
        GoodUserList = goodUserList;
    }

    public List<String> getTagList() {
        return TagList;
    }

    public void setTagList(List<String> tagList) {
        TagList = tagList;
    }

    /**
     * Returns the stored list, so edits made through it change this model.
     */
    public List<DicModel> getIncludeList() {
        return IncludeList;
    }

    public void setIncludeList(List<DicModel> includeList) {
        IncludeList = includeList;
    }



}
