/*
 * Holds the details of one published research topic: its name, intro, host, grades, start date,
 * number of participants, and counts of lessons, notes, questions, answers and coursewares, plus a
 * manage flag. It is a plain holder whose getters and setters do no checking, and it is not
 * Parcelable.
 */
package com.eldevio.edu.model;

/**
 * 教研专题----发布的专题数据
 * */

public class IssueInfoModel
{
    private String Id;                  //主题ID
    private String IssueName;           //主题名称
    private String Intro;               //主题简介
    private String Author;              //主持人
    /**
     * Kept as one String as received; this class does no splitting or lookup.
     */
    private String GradeNames;          //所属年级，详见：1.学段数据类型说明
    private int AttendNum;              // 参与人数
    /**
     * A String, so no date parsing happens here.
     */
    private String StartDate;           // 开课时间

    /**
     * An int, so it reads as 0 until it is set.
     */
    private int LessonNum ;         //微课数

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

    public String getIssueName() {
        return IssueName;
    }

    public void setIssueName(String issueName) {
        IssueName = issueName;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getGradeNames() {
        return GradeNames;
    }

    public void setGradeNames(String gradeNames) {
        GradeNames = gradeNames;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public int getAttendNum() {
        return AttendNum;
    }

    public void setAttendNum(int attendNum) {
        AttendNum = attendNum;
    }

    /**
     * These fields are declared after the methods above, but Java does not care about declaration
     * order; each reads as 0 until it is set.
     */
    private int IsManage;                   //是否可管理，1 是；0 否
    private int ArticleNum;                 //笔记数
    private int QuestionNum;                //问答数
    /**
     * QuestionNum and AnswerNum are independent; setting one never changes the other.
     */
    private int AnswerNum;                  //回答数
    private int CoursewareNum;              //课件数

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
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


}
