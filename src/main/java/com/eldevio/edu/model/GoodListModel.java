/*
 * Holds one entry in a like list: who sent the like, with name and photo, and when it was added,
 * all as plain String fields with getters and setters.
 */
package com.eldevio.edu.model;

/**
 * 点赞列表
 * */

public class GoodListModel
{
    private String Id;
    private String SenderId;            //发送人ID
    private String SenderName;          //发送人姓名
    private String SenderPhoto;         //发送人头像
    /**
     * Kept as a String, so any parsing, formatting or sorting by time happens outside this class.
     */
    private String AddDate;             //点赞时间

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getSenderPhoto() {
        return SenderPhoto;
    }

    public void setSenderPhoto(String senderPhoto) {
        SenderPhoto = senderPhoto;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }
}
