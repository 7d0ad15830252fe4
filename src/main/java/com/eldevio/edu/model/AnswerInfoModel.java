/*
 * Holds the detail view of one answer: the question it belongs to, the author, counts, the current
 * user's flags and permission bits, and its attachments. It is a plain container with paired
 * accessors. No method computes or checks anything, so each count and flag is exactly what the
 * last setter stored. The author and the attachments are held as references to UserInfoModel and
 * DicModel objects, not copies.
 */
package com.eldevio.edu.model;

import java.util.List;

/**
 * 回答详情实体
 *
 */
public class AnswerInfoModel {
    /*
        Id	String	回答ID
        QuestionTitle	String	问题标题
        MyAnswerStatus	int	我的回答状态：0 草稿，1 已发布）
        MyAnswerId	String	草稿箱id
        IsAnonymous	int	是否匿名：0，否，1，是
        Author	UserInfoModel	作者Id（Id）、作者姓名（Name）、作者头像（Photo）
        PublishDate	String	回答发布时间
        ContentUrl	String 	内容地址
        CommentNum	int 	评论数
        CollectNum	int	收藏数
        IsCollect	int	是否收藏：0，否，1，是
        GoodNum	int	赞数
        IsGood	int	否赞：0，否，1，是
        IsManage	int	是否管理者：0，否，1，是
        IncludeList	DicModel	附件（Desc：文件地址，Name:文件名，Code:Id）
        QuestionId	String	问题id
    */

    /**
     * IsAccess	Int	是否有权限访问：1，是，0，否
     */
    private int IsAccess;
    private String Id;
    private String QuestionId;
    private String QuestionTitle;
    /**
     * AnswerNum does not appear in the table above, and like the other counts it is an int that
     * stays 0 until set.
     */
    private int AnswerNum;
    private int MyAnswerStatus;
    /**
     * The class does not link MyAnswerId to MyAnswerStatus, so changing one through its setter
     * leaves the other field as it was.
     */
    private String MyAnswerId;
    private int IsAnonymous;
    /**
     * Author is null until set, and the getter returns that reference directly, so reading its
     * name or photo needs a null check.
     */
    private UserInfoModel Author;
    private String PublishDate;
    private String ContentUrl;
    private int CommentNum;
    private int CollectNum;
    private int IsCollect;
    private int GoodNum;
    private int IsGood;
    private int IsManage;
    /**
     * IsManage, IsSchoolManage and IsGrowingManage are three separate ints. None is computed from
     * the others, and each stays 0 until set.
     */
    private int IsSchoolManage;
    private int IsGrowingManage;
    /**
     * IncludeList stays null until set, and setIncludeList stores the given list without copying,
     * so later edits to that list show through getIncludeList.
     */
    private List<DicModel> IncludeList;

    /**
     * Returns the access flag as stored. With no setter call it reads 0, the value the field's own
     * note gives for no access.
     */
    public int getIsAccess() {
        return IsAccess;
    }

    public void setIsAccess(int isAccess) {
        IsAccess = isAccess;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getQuestionTitle() {
        return QuestionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        QuestionTitle = questionTitle;
    }

    public int getAnswerNum() {
        return AnswerNum;
    }

    public void setAnswerNum(int answerNum) {
        AnswerNum = answerNum;
    }

    public int getMyAnswerStatus() {
        return MyAnswerStatus;
    }

    public void setMyAnswerStatus(int myAnswerStatus) {
        MyAnswerStatus = myAnswerStatus;
    }

    public String getMyAnswerId() {
        return MyAnswerId;
    }

    public void setMyAnswerId(String myAnswerId) {
        MyAnswerId = myAnswerId;
    }

    public int getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        IsAnonymous = isAnonymous;
    }

    public UserInfoModel getAuthor() {
        return Author;
    }

    public void setAuthor(UserInfoModel author) {
        Author = author;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getContentUrl() {
        return ContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        ContentUrl = contentUrl;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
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

    public List<DicModel> getIncludeList() {
        return IncludeList;
    }

    public void setIncludeList(List<DicModel> includeList) {
        IncludeList = includeList;
    }
}
