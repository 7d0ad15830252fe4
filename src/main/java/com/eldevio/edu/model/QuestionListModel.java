/*
 * Holds one row of a question list: id, title, summary, answer and collect counts, a publish date
 * kept as a string, the poster's id, type, photo and name, several int status values, and a list
 * of attached files. Unlike QuestionInfoModel, it carries the author as flat fields rather than a
 * nested object, and it does not implement Parcelable. Every member is a plain pass-through getter
 * or setter.
 */
package com.eldevio.edu.model;

import java.util.List;

/**
 * : 问题列表
 */

public class QuestionListModel {
    private String Id;
    private String Title;
    private String Summary;
    private int AnswerNum;
    private int CollectNum;
    private int IsManage;
    /**
     * PublishDate is stored as text and never parsed here, so its format is whatever the setter
     * received.
     */
    private String PublishDate;
    private int IsGood;
    private String UserId;
    /**
     * UserType is held as a String rather than an int, unlike the status fields around it.
     */
    private String UserType;
    private String UserPhoto;
    private String UserName;
    private int IsVerify;
    private int IsFollow;
    /**
     * FileList is kept and returned by reference, so a null list, or any edit made through the
     * getter, reaches this object directly.
     */
    private List<PubFileModel> FileList;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getAnswerNum() {
        return AnswerNum;
    }

    public void setAnswerNum(int answerNum) {
        AnswerNum = answerNum;
    }

    public int getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(int collectNum) {
        CollectNum = collectNum;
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

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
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

    public List<PubFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<PubFileModel> fileList) {
        FileList = fileList;
    }
}
