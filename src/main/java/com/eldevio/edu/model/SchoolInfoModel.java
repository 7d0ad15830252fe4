/*
 * Holds the detail view of one school: five content counts, a ManageLevel int, four lists of
 * member, issue, folder and grade entries, and id, name, background and intro strings. Unlike the
 * Parcelable models beside it, it implements Serializable. Default Java serialization therefore
 * writes every field, and no hand-written order has to be kept in step. Writing only succeeds if
 * the list element types are themselves Serializable, since ArrayList serializes its elements; a
 * non-serializable element makes writing throw at run time.
 */
package com.eldevio.edu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：学堂详情实体
 */
public class SchoolInfoModel implements Serializable {

    /**
     * 	文章数量
     */
    private int ArticleNum;
    /**
     * 	问题数量
     */
    private int QuestionNum;
    /**
     * 回答数量
     */
    private int AnswerNum;
    /**
     * 课件数量
     */
    private int CoursewareNum;
    /**
     * 讲堂数量
     */
    private int LessonNum;
    /**
     * 权限
     */
    private int ManageLevel;
    /**
     * 学堂成员头像
     */
    private ArrayList<MemberListModel> MemberList;
    /**
     * 通知列表（默认5条，查看更多请求接口）
     */
    private ArrayList<IssueListModel> IssueList;
    /**
     * 下级目录
     */
    private ArrayList<FolderListModel> FolderList;
    /**
     * 年级列表
     */
    private ArrayList<GradeListModel> GradeList;
    /**
     * 学堂id
     */
    private String SchoolId;
    /**
     * 学堂名称
     */
    private String SchoolName;
    /**
     * 背景图
     */
    private String Background;
    /**
     * 简介
     */
    private String Intro;

    /**
     * Count fields are ints and read as 0 when never set.
     */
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

    /**
     * No ManageLevel value is checked here; any int is stored as given.
     */
    public int getManageLevel() {
        return ManageLevel;
    }

    public void setManageLevel(int manageLevel) {
        ManageLevel = manageLevel;
    }

    /**
     * The setter takes an ArrayList while getMemberList returns a List. The field type stays
     * ArrayList, and callers see it through the wider interface.
     */
    public void setMemberList(ArrayList<MemberListModel> memberList) {
        MemberList = memberList;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this model. It returns null if the list was never set.
     */
    public ArrayList<IssueListModel> getIssueList() {
        return IssueList;
    }

    public void setIssueList(ArrayList<IssueListModel> issueList) {
        IssueList = issueList;
    }

    public ArrayList<FolderListModel> getFolderList() {
        return FolderList;
    }

    public void setFolderList(ArrayList<FolderListModel> folderList) {
        FolderList = folderList;
    }

    public ArrayList<GradeListModel> getGradeList() {
        return GradeList;
    }

    public void setGradeList(ArrayList<GradeListModel> gradeList) {
        GradeList = gradeList;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    /**
     * Returns the same stored ArrayList that was passed to setMemberList, typed as List.
     */
    public List<MemberListModel> getMemberList() {
        return MemberList;
    }
}
