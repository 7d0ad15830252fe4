/*
 * Holds one channel-type entry behind plain getters and setters: id, name, a Type code, intro,
 * background, IsManage and IsCollection flags, content counts, and a list of UserInfoModel users.
 * It implements neither Parcelable nor Serializable, so it cannot be put into an Intent extra or a
 * Bundle as it stands.
 */
package com.eldevio.edu.model;

import java.util.List;

/**
 * 描    述：频道管理员或者共享创建者或者共享管理员实体
 */
public class TypeInfoModel {

    /**
     * User list with no field comment; it starts null, and the getter hands back the same list
     * instance.
     */
    private List<UserInfoModel> UserList;
    /**
     * Id
     */
    private String Id;
    /**
     * 名称
     */
    private String TypeName;
    /**
     * 类型(1-教育学堂 2-学术资源 3-教学活动 4-教育数据)
     */
    private int Type;
    /**
     * 简介
     */
    private String Intro;
    /**
     * 背景图
     */
    private String Background;
    /**
     * 是否可以操作(1、管理频道 2、创建共享 3、可查看)
     */
    private int IsManage;
    /**
     * 是否收藏
     */
    private int IsCollection;
    /**
     * 文章
     */
    private int ArticleNum;
    /**
     * 问题
     */
    private int QuestionNum;
    /**
     * 回答
     */
    private int AnswerNum;
    /**
     * 课件
     */
    private int CoursewareNum;
    /**
     * 讲堂
     */
    private int LessonNum;

    /**
     * Counts read as 0 until set.
     */
    public int getLessonNum() {
        return LessonNum;
    }

    public void setLessonNum(int lessonNum) {
        LessonNum = lessonNum;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    /**
     * The Type setter stores any int; nothing here restricts it to the codes 1 to 4 listed on the
     * field.
     */
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public int getIsManage() {
        return IsManage;
    }

    /**
     * IsManage likewise stores any int without checking the listed values 1 to 3.
     */
    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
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

    public List<UserInfoModel> getUserList() {
        return UserList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getUserList.
     */
    public void setUserList(List<UserInfoModel> userList) {
        UserList = userList;
    }
}
