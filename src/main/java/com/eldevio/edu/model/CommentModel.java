/*
 * Holds one comment on an object, with its sender, like state and a short preview of replies, and
 * makes it Parcelable for passing between Android components. Accessors just read and write
 * fields. ReplyNum and ReplyList are set separately and nothing keeps the count equal to the list
 * size, so a comment with 10 replies can carry a 3-item preview. writeToParcel and the Parcel
 * constructor walk the 15 fields in declaration order with the reply list last, and CREATOR
 * exposes that constructor to the platform.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommentModel implements Parcelable {
    private String CommentId;           //ID
    private String SenderId;            //用户ID
    private String SenderName;          //用户名称
    private String SenderPhoto;         //头像
    private int IsVerify;             //用户是否认证（SenderType =1或是2时有效）
    private String Content;             //内容
    private String ObjectId;            //对象ID
    private String ObjectTitle;         //对象标题
    private int ObjectType;           //对象类型
    private String AddDate;             //时间
    private int IsManage;             //是否能管理（是否是对象的管理者，比如文章或留言，是否是工作室的管理者）
    private int IsGood;                //是否赞过
    private int GoodNum;               //赞的数量
    private int ReplyNum;                  //回复次数
    /**
     * Typed as ArrayList, which matches what createTypedArrayList returns, so the Parcel
     * constructor assigns it without a cast.
     */
    private ArrayList<ReplyModel> ReplyList;   //回复列表（最新三条）

    /**
     * Returns the live list, not a copy; edits change this comment's preview.
     */
    public ArrayList<ReplyModel> getReplyList() {
        return ReplyList;
    }

    public void setReplyList(ArrayList<ReplyModel> replyList) {
        ReplyList = replyList;
    }

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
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

    public int getIsVerify() {
        return IsVerify;
    }

    public void setIsVerify(int isVerify) {
        IsVerify = isVerify;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public String getObjectTitle() {
        return ObjectTitle;
    }

    public void setObjectTitle(String objectTitle) {
        ObjectTitle = objectTitle;
    }

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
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

    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int isGood) {
        IsGood = isGood;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public int getReplyNum() {
        return ReplyNum;
    }

    public void setReplyNum(int replyNum) {
        ReplyNum = replyNum;
    }

    /**
     * Leaves ids and text null and all counters and flags 0.
     */
    public CommentModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value written here must match the Parcel constructor's read at the same position,
        // and the types must agree too: reading an int where a string was written corrupts the
        // rest of the stream.
        dest.writeString(CommentId);
        dest.writeString(SenderId);
        dest.writeString(SenderName);
        dest.writeString(SenderPhoto);
        dest.writeInt(IsVerify);
        dest.writeString(Content);
        dest.writeString(ObjectId);
        dest.writeString(ObjectTitle);
        dest.writeInt(ObjectType);
        dest.writeString(AddDate);
        dest.writeInt(IsManage);
        dest.writeInt(IsGood);
        dest.writeInt(GoodNum);
        dest.writeInt(ReplyNum);
        // Replies are flattened through ReplyModel's own writeToParcel; a null list is recorded as
        // length -1.
        dest.writeTypedList(ReplyList);
    }

    protected CommentModel(Parcel in) {
        CommentId = in.readString();
        SenderId = in.readString();
        SenderName = in.readString();
        SenderPhoto = in.readString();
        IsVerify = in.readInt();
        Content = in.readString();
        ObjectId = in.readString();
        ObjectTitle = in.readString();
        ObjectType = in.readInt();
        AddDate = in.readString();
        IsManage = in.readInt();
        IsGood = in.readInt();
        GoodNum = in.readInt();
        ReplyNum = in.readInt();
        // A list written as null comes back null, not empty, so callers of getReplyList still have
        // to handle null.
        ReplyList = in.createTypedArrayList(ReplyModel.CREATOR);
    }

    /**
     * newArray returns an array of the requested size with every entry null.
     */
    public static final Parcelable.Creator<CommentModel> CREATOR = new Parcelable.Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel in) {
            return new CommentModel(in);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };
}
