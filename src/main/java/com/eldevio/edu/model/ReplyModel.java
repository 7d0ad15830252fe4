/*
 * Carries one reply to a question: the reply Id and content, the sender's identity and photo, the
 * user replied to, and an IsManage int flag, all exposed through plain getters and setters. As a
 * Parcelable it is flattened by writeToParcel and rebuilt by the protected Parcel constructor,
 * which CREATOR calls. Both walk the fields in the same fixed order. Here IsManage is written
 * last, unlike ReplyCommentModel where it sits in the middle of the stream, so the two Parcel
 * layouts are not interchangeable.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问题回复
 */
public class ReplyModel implements Parcelable {

    /**
     * 	回复Id
     */
    private String Id;
    /**
     * 	回复内容（可能转义）
     */
    private String Content;
    /**
     *  回答者Id
     */
    private String SenderId;
    /**
     *  回答者名称
     */
    private String SenderName;
    /**
     *  回答者头像
     */
    private String SenderPhoto;
    /**
     *  回复人Id
     */
    private String ToUserId;
    /**
     *  回复人名称（这个值基本上等于提问人名称）
     */
    private String ToUserName;
    /**
     *  判断是否为管理
     */
    private int IsManage;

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

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String toUserId) {
        ToUserId = toUserId;
    }

    public String getToUserName() {
        return ToUserName;
    }

    public void setToUserName(String toUserName) {
        ToUserName = toUserName;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings are written, then one int. The Parcel constructor must keep this exact
        // sequence because values are read by position, not by name.
        dest.writeString(this.Id);
        dest.writeString(this.Content);
        dest.writeString(this.SenderId);
        dest.writeString(this.SenderName);
        dest.writeString(this.SenderPhoto);
        dest.writeString(this.ToUserId);
        dest.writeString(this.ToUserName);
        dest.writeInt(this.IsManage);
    }

    /**
     * Fields start null, and IsManage starts at 0.
     */
    public ReplyModel() {
    }

    /**
     * Reads in write order; a null written by writeString comes back as null.
     */
    protected ReplyModel(Parcel in) {
        this.Id = in.readString();
        this.Content = in.readString();
        this.SenderId = in.readString();
        this.SenderName = in.readString();
        this.SenderPhoto = in.readString();
        this.ToUserId = in.readString();
        this.ToUserName = in.readString();
        this.IsManage = in.readInt();
    }

    public static final Creator<ReplyModel> CREATOR = new Creator<ReplyModel>() {
        @Override
        public ReplyModel createFromParcel(Parcel source) {
            return new ReplyModel(source);
        }

        @Override
        public ReplyModel[] newArray(int size) {
            // Creates an array of nulls of the requested size for the framework to fill.
            return new ReplyModel[size];
        }
    };
}
