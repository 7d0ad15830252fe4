/*
 * Holds the full detail of one consultation: its content and attachments, the sending user and the
 * studio it went to, the answer date and link, counters, the viewer's own flags and permission
 * flags. It is a plain holder with no logic. Every accessor stores or returns the given reference,
 * so the two UserInfoModel objects and the file list are shared with callers. Per the field
 * comments the flags are 0 or 1, but no setter checks that.
 */
package com.eldevio.edu.model;

import java.util.List;

public class ConsultInfoModel {
    private String Id;              //公共ID
    private String Content;         //内容
    /**
     * Author is kept even when IsAnonymous is 1; nothing here hides or clears it.
     */
    private UserInfoModel Author;          //发送用户信息
    private int IsAnonymous;        //是否匿名发送
    private String AddDate;         //发送时间
    private int IsAnswer;           //是否得到回复,0:未得到回复 1:得到回复
    private UserInfoModel Studio;       //接收对接信息工作室
    /**
     * AnswerDate and AnswerUrl have no tie to IsAnswer, so an item with IsAnswer 0 can still hold
     * them if they were set.
     */
    private String AnswerDate;      //回复时间
    private String AnswerUrl;       //回复链接
    private int CommentNum;        //评论次数
    private int CollectNum;        //收藏次数
    private int IsCollect;         //是否收藏过,0:没有 1:收藏过
    private int GoodNum;           //赞次数
    private int IsGood;            //是否赞过,0:没有 1:赞过
    /**
     * The access flag and the two manage flags are stored like any other int; nothing in this
     * class acts on them.
     */
    private int IsAccess;        //是否能访问
    private int IsConsultManage;    //咨询管理权限
    private int IsAnswerManage;    //回复管理权限
    private int IsAllowComment;    //是否允许评论
    /**
     * Attachment list with no field comment; it is null until set, and getFileList returns it as
     * stored.
     */
    private List<PubFileModel> FileList;

    public int getIsAllowComment() {
        return IsAllowComment;
    }

    public void setIsAllowComment(int isAllowComment) {
        IsAllowComment = isAllowComment;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public UserInfoModel getAuthor() {
        return Author;
    }

    public void setAuthor(UserInfoModel author) {
        Author = author;
    }

    public int getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        IsAnonymous = isAnonymous;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public int getIsAnswer() {
        return IsAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        IsAnswer = isAnswer;
    }

    public UserInfoModel getStudio() {
        return Studio;
    }

    public void setStudio(UserInfoModel studio) {
        Studio = studio;
    }

    public String getAnswerDate() {
        return AnswerDate;
    }

    public void setAnswerDate(String answerDate) {
        AnswerDate = answerDate;
    }

    public String getAnswerUrl() {
        return AnswerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        AnswerUrl = answerUrl;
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

    public int getIsAccess() {
        return IsAccess;
    }

    public void setIsAccess(int isAccess) {
        IsAccess = isAccess;
    }

    public int getIsConsultManage() {
        return IsConsultManage;
    }

    public void setIsConsultManage(int isConsultManage) {
        IsConsultManage = isConsultManage;
    }

    public int getIsAnswerManage() {
        return IsAnswerManage;
    }

    public void setIsAnswerManage(int isAnswerManage) {
        IsAnswerManage = isAnswerManage;
    }

    public List<PubFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<PubFileModel> fileList) {
        FileList = fileList;
    }
}
