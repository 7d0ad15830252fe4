/*
 * Holds one row of an answer list: the question it answers, a summary, counts, the current user's
 * flags, the author's profile and an attachment list. All state lives in plain fields behind
 * getter and setter pairs. Nothing is derived, so the counts and flags are only as current as the
 * last setter call. FileList is declared as ArrayList rather than List, which fixes the concrete
 * type any caller of its setter must supply.
 */
package com.eldevio.edu.model;

import java.util.ArrayList;

/**
 * 回答列表实体
 *
 */
public class AnswerListModel {
    /*
        Id	String	回答ID
        QuestionId	String	问题Id
        QuestionTitle	String	问题标题
        Summary	String	摘要
        CollectNum	int	收藏数
        GoodNum	int	点赞数
        CommentNum	int	评论数
        IsManage	int	是否管理者：1，是，0，否
        PublishDate	String	回答发布时间
        IsGood	int	是否赞：1，是，0，否
        UserId	String	作者ID
        UserType	int	类型
        UserPhoto	String	作者头像
        UserName	String	作者姓名
        IsVerify	int	是否签章认证：0，否，1，是
        IsFollow	int	是否关注：0，否，1，是
        IsAnonymous	int	是否匿名：0，否，1，是	列表
        UserIntro	String	简介
        FileList	[PubFileModel]	附件，只返回一张图片
      */
    private String Id;
    private String QuestionId;
    private String QuestionTitle;
    private String Summary;
    private int CollectNum;
    private int GoodNum;
    private int CommentNum;
    /**
     * Each count and 0/1 flag here is an int that stays 0 when never set, so an unfilled row reads
     * as zero counts with every flag off.
     */
    private int IsManage;
    private String PublishDate;
    private int IsGood;
    /**
     * UserId is a plain string kept alongside the other author fields, and nothing ties it to
     * UserName or UserPhoto.
     */
    private String UserId;
    /**
     * UserType has no codes defined in this class, so any int is kept as set.
     */
    private int UserType;
    private String UserPhoto;
    private String UserName;
    private int IsVerify;
    private int IsFollow;
    /**
     * IsAnonymous is stored beside UserName and UserPhoto without altering them, so hiding the
     * author when the flag is set is left to whatever displays this row.
     */
    private int IsAnonymous;
    /**
     * Nothing here limits FileList to a single entry. It holds whatever list was set, or null if
     * none was.
     */
    private ArrayList<PubFileModel> FileList;
    private String UserIntro;

    public String getUserIntro() {
        return UserIntro;
    }

    public void setUserIntro(String userIntro) {
        UserIntro = userIntro;
    }

    /**
     * Returns the stored ArrayList itself, so a caller that adds to it changes this row's
     * attachments.
     */
    public ArrayList<PubFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(ArrayList<PubFileModel> fileList) {
        FileList = fileList;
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

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(int collectNum) {
        CollectNum = collectNum;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int isGood) {
        IsGood = isGood;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getIsVerify() {
        return IsVerify;
    }

    public void setIsVerify(int isVerify) {
        IsVerify = isVerify;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public int getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        IsAnonymous = isAnonymous;
    }
}
