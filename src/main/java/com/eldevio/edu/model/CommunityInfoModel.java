/*
 * Groups the data for one community overview: an alert count, banners, studio lists, type and
 * theme lists, three content lists and a hot search term. It is a plain holder with no logic.
 * Unlike the article, banner and comment models, it does not implement Parcelable, so it has no
 * parcel field sequence to keep. Every accessor stores or returns the reference it is given, so a
 * list fetched here and then changed is also changed inside the model.
 */
package com.eldevio.edu.model;

import java.util.List;

public class CommunityInfoModel {
    /**
     * Plain int that is 0 until set; nothing keeps it non-negative.
     */
    private int AlertNum;                           //通知数
    private List<BannerModel> BannerList;           //轮播列表
    /**
     * StudioList and HotStudioList share StudioListModel, so only the field a list sits in tells
     * the two groups apart.
     */
    private List<StudioListModel> StudioList;       //推荐工作室列表
    private List<StudioListModel> HotStudioList;       //推荐名师工作室列表
    private List<TypeListModel> TypeList;           //分类课程列表“[TypeId,SubjectName]”
    private List<ThemeListModel> ThemeList;         //热门专题列表
    /**
     * The question, courseware and lesson lists all use EduDynamicModel, so the field, not the
     * element type, tells which group an item belongs to.
     */
    private List<EduDynamicModel> QuestionList;          //热门文章列表
    private List<EduDynamicModel> CoursewareList;           //精品课程列表
    private List<EduDynamicModel> LessonList;          //获奖课例列表
    /**
     * A single string that stays null until its setter is called.
     */
    private String HotSeachContent; //热搜词
    public List<StudioListModel> getHotStudioList() {
        return HotStudioList;
    }

    public String getHotSeachContent() {
        return HotSeachContent;
    }

    public void setHotSeachContent(String hotSeachContent) {
        HotSeachContent = hotSeachContent;
    }

    public void setHotStudioList(List<StudioListModel> hotStudioList) {
        HotStudioList = hotStudioList;
    }

    public int getAlertNum() {
        return AlertNum;
    }

    public void setAlertNum(int alertNum) {
        AlertNum = alertNum;
    }

    public List<BannerModel> getBannerList() {
        return BannerList;
    }

    public void setBannerList(List<BannerModel> bannerList) {
        BannerList = bannerList;
    }

    public List<StudioListModel> getStudioList() {
        return StudioList;
    }

    public void setStudioList(List<StudioListModel> studioList) {
        StudioList = studioList;
    }

    public List<TypeListModel> getTypeList() {
        return TypeList;
    }

    public void setTypeList(List<TypeListModel> typeList) {
        TypeList = typeList;
    }

    public List<ThemeListModel> getThemeList() {
        return ThemeList;
    }

    public void setThemeList(List<ThemeListModel> themeList) {
        ThemeList = themeList;
    }

    public List<EduDynamicModel> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(List<EduDynamicModel> questionList) {
        QuestionList = questionList;
    }

    public List<EduDynamicModel> getCoursewareList() {
        return CoursewareList;
    }

    public void setCoursewareList(List<EduDynamicModel> coursewareList) {
        CoursewareList = coursewareList;
    }

    public List<EduDynamicModel> getLessonList() {
        return LessonList;
    }

    public void setLessonList(List<EduDynamicModel> lessonList) {
        LessonList = lessonList;
    }
}
