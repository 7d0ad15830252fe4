/*
 * Holds one lesson series as a plain mutable bean: id, name, cover and intro strings, an author
 * object, a set of int counters and int status values, and a list of DicModel entries. Every
 * getter returns the field as stored, and every setter overwrites it with no check. Null strings,
 * a null Author, a null list and any int value are all kept as given. Nothing here is computed;
 * callers fill the object and read it back.
 */
package com.eldevio.edu.model;

import java.util.List;

/**
 * : 课程series
 */

public class LessonSeriesInfoModel {
    private String SeriesId;
    private String SeriesName;
    private String CoverImg;
    private String IntroUrl;
    /**
     * The setter stores the passed UserInfoModel reference itself, so a later change made through
     * that object also shows through this one.
     */
    private UserInfoModel Author;
    private int GoodNum;
    private int IsGood;
    private int CollectNum;
    private int IsCollect;
    private int LessonNum;
    private int CommentNum;
    private int IsAccess;
    private int LimitType;
    /**
     * GoodUserList is stored and returned as the same reference, with no copy and no null guard,
     * so a caller that edits the returned list edits this object's list.
     */
    private List<DicModel> GoodUserList;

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

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getIntroUrl() {
        return IntroUrl;
    }

    public void setIntroUrl(String introUrl) {
        IntroUrl = introUrl;
    }

    public UserInfoModel getAuthor() {
        return Author;
    }

    public void setAuthor(UserInfoModel author) {
        Author = author;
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

    public int getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(int collectNum) {
        CollectNum = collectNum;
    }

    public int getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(int isCollect) {
        IsCollect = isCollect;
    }

    public int getLessonNum() {
        return LessonNum;
    }

    public void setLessonNum(int lessonNum) {
        LessonNum = lessonNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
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
}
