/*
 * Holds the data of one personal page: id, name, intro, head photo and background strings, plus a
 * set of int counters and int status values. It is a plain mutable bean. Each getter returns the
 * field as stored, and each setter replaces it with no check. Nothing ties the counters to each
 * other or to the status values, so changing IsFollow leaves FansNum unchanged.
 */
package com.eldevio.edu.model;

/**
 * : 个人主页
 */

public class PersonalPageModel {
    /**
     * String fields stay null until set. The getters do not substitute an empty string, so code
     * that displays these values has to handle null itself.
     */
    private String Id;
    private String PageName;
    private String Intro;
    private String HeadPhoto;
    private String Background;
    /**
     * Every int field stays 0 until its setter runs. No setter limits the range, so negative
     * values, or values other than 0 and 1, are stored as given.
     */
    private int IsVerify;
    private int FansNum;
    private int FollowNum;
    private int IsFollow;
    private int ArticleNum;
    private int QuestionNum;
    private int AnswerNum;
    private int CoursewareNum;
    private int LessonNum;
    private int LimitType;
    private int IsAccess;
    private int IsManage;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPageName() {
        return PageName;
    }

    public void setPageName(String pageName) {
        PageName = pageName;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public int getIsVerify() {
        return IsVerify;
    }

    public void setIsVerify(int isVerify) {
        IsVerify = isVerify;
    }

    public int getFansNum() {
        return FansNum;
    }

    public void setFansNum(int fansNum) {
        FansNum = fansNum;
    }

    public int getFollowNum() {
        return FollowNum;
    }

    public void setFollowNum(int followNum) {
        FollowNum = followNum;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public int getArticleNum() {
        return ArticleNum;
    }

    public void setArticleNum(int articleNum) {
        ArticleNum = articleNum;
    }

    public int getQuestionNum() {
        return QuestionNum;
    }

    public void setQuestionNum(int questionNum) {
        QuestionNum = questionNum;
    }

    public int getAnswerNum() {
        return AnswerNum;
    }

    public void setAnswerNum(int answerNum) {
        AnswerNum = answerNum;
    }

    public int getCoursewareNum() {
        return CoursewareNum;
    }

    public void setCoursewareNum(int coursewareNum) {
        CoursewareNum = coursewareNum;
    }

    public int getLessonNum() {
        return LessonNum;
    }

    public void setLessonNum(int lessonNum) {
        LessonNum = lessonNum;
    }

    public int getLimitType() {
        return LimitType;
    }

    public void setLimitType(int limitType) {
        LimitType = limitType;
    }

    public int getIsAccess() {
        return IsAccess;
    }

    public void setIsAccess(int isAccess) {
        IsAccess = isAccess;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }
}
