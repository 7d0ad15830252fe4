/*
 * Carries one comment on a question reply: the commenter's identity, the person answered, a
 * timestamp string, content and an IsManage int flag, all reached through plain getters and
 * setters. It moves between Android components as a Parcelable. writeToParcel flattens the fields
 * into a Parcel in one fixed order, and the protected Parcel constructor reads them back in that
 * same order. CREATOR is what the framework calls to rebuild single instances and arrays. A Parcel
 * stores no field names, so the write order and the read order must be changed together.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问题回复的评论
 */
public class ReplyCommentModel implements Parcelable {

    /**
     * 	评论Id
     */
    private String Id;
    /**
     * 	评论人Id
     */
    private String AuthorId;
    /**
     *  评论人名称
     */
    private String AuthorName;
    /**
     *  评论人头像
     */
    private String HeadPhoto;
    /**
     * 	评论时间
     */
    private String AddDate;
    /**
     *  1为管理
     */
    private int IsManage;
    /**
     * 回复人Id
     */
    private String ToUserId;
    /**
     *  回复人名称
     */
    private String ToUserName;
    /**
     * 	评论内容（可能转义）
     */
    private String Content;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String authorId) {
        AuthorId = authorId;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is Id, AuthorId, AuthorName, HeadPhoto, AddDate, IsManage, ToUserId, ToUserName,
        // Content. IsManage is the single int and sits sixth, so moving it in only one of the two
        // methods shifts every later field.
        dest.writeString(this.Id);
        dest.writeString(this.AuthorId);
        dest.writeString(this.AuthorName);
        dest.writeString(this.HeadPhoto);
        dest.writeString(this.AddDate);
        dest.writeInt(this.IsManage);
        dest.writeString(this.ToUserId);
        dest.writeString(this.ToUserName);
        dest.writeString(this.Content);
    }

    /**
     * Leaves all strings null and IsManage at 0 until setters fill them.
     */
    public ReplyCommentModel() {
    }

    protected ReplyCommentModel(Parcel in) {
        // Null strings written by writeString read back as null, so unset fields survive a round
        // trip unchanged.
        this.Id = in.readString();
        this.AuthorId = in.readString();
        this.AuthorName = in.readString();
        this.HeadPhoto = in.readString();
        this.AddDate = in.readString();
        this.IsManage = in.readInt();
        this.ToUserId = in.readString();
        this.ToUserName = in.readString();
        this.Content = in.readString();
    }

    public static final Creator<ReplyCommentModel> CREATOR = new Creator<ReplyCommentModel>() {
        @Override
        public ReplyCommentModel createFromParcel(Parcel source) {
            return new ReplyCommentModel(source);
        }

        @Override
        public ReplyCommentModel[] newArray(int size) {
            // Yields an array of the given size holding only nulls.
            return new ReplyCommentModel[size];
        }
    };
}
