/*
 * Holds one reply under a school research topic, with its author, like and comment state, attached
 * files and comments, so it can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same thirteen fields in the same order, so
 * the two must always be edited together. CREATOR is how Android reaches that constructor when it
 * rebuilds an instance. The getters and setters read and write the fields directly, with no
 * checks.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 校本教研主题回复内容数据
 * */

public class DiscussReplyListModel implements Parcelable
{
    private String Id;                           //主题ID
    private String AuthorId;                    //发布人ID
    private String AuthorName;                  //发布人姓名
    private String HeadPhoto;                 //发布人头像
    private String Summary;                      //主题摘要
    /**
     * The flags are ints, not booleans, and an instance that never had a flag set keeps Java's
     * default 0, which reads as "no".
     */
    private int IsManage;                       //是否可管理，1 是，0 否
    private int IsGood;                          //是否点赞，1 是，0 否
    private int GoodNum;                         //点赞数
    private int IsAuthor;                        //是否发布人，1 是，0 否
    private int CommentNum;                   //评价数
    private String PublishDate;                  //发布时间
    private List<PubFileModel> FileList; //资源列表
    private List<ReplyCommentModel> CommentList; //评价列表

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

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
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

    public int getIsAuthor() {
        return IsAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        IsAuthor = isAuthor;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public List<PubFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<PubFileModel> fileList) {
        FileList = fileList;
    }

    public List<ReplyCommentModel> getCommentList() {
        // Returns the stored list itself, not a copy, so adding to it changes this model and what
        // a later writeToParcel sends.
        return CommentList;
    }

    public void setCommentList(List<ReplyCommentModel> commentList) {
        CommentList = commentList;
    }



    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Id);
        parcel.writeString(AuthorId);
        parcel.writeString(AuthorName);
        parcel.writeString(HeadPhoto);
        parcel.writeString(Summary);
        parcel.writeInt(IsManage);
        parcel.writeInt(IsGood);
        parcel.writeInt(GoodNum);
        parcel.writeInt(IsAuthor);
        parcel.writeInt(CommentNum);
        parcel.writeString(PublishDate);
        // The typed form stores a count and then each element's content without a class name, so
        // reading needs PubFileModel.CREATOR; a null list is stored as count -1.
        parcel.writeTypedList(FileList);
        // The generic form writes each element with a type tag, so every comment must be a value
        // that Parcel.writeValue accepts.
        parcel.writeList(CommentList);
    }

    public static final Parcelable.Creator<DiscussReplyListModel> CREATOR = new Parcelable.Creator<DiscussReplyListModel>() {
        @Override
        public DiscussReplyListModel createFromParcel(Parcel source) {
            return new DiscussReplyListModel(source);
        }

        @Override
        public DiscussReplyListModel[] newArray(int size) {
            return new DiscussReplyListModel[size];
        }
    };

    /**
     * Builds an empty instance in which every String and list is null and every int is 0.
     */
    public DiscussReplyListModel(){

    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them;
     * CREATOR calls this.
     */
    protected DiscussReplyListModel(Parcel in) {
        this.Id = in.readString();
        this.AuthorId = in.readString();
        this.AuthorName = in.readString();
        this.HeadPhoto = in.readString();
        this.Summary = in.readString();
        this.IsManage = in.readInt();
        this.IsGood = in.readInt();
        this.GoodNum = in.readInt();
        this.IsAuthor = in.readInt();
        this.CommentNum = in.readInt();
        this.PublishDate = in.readString();
        // createTypedArrayList returns null for a stored count of -1, so a null file list comes
        // back as null.
        this.FileList = in.createTypedArrayList(PubFileModel.CREATOR);
        // The list is created empty before readList fills it, so a null CommentList on the writing
        // side arrives as an empty list, not null. The class loader of ReplyCommentModel lets each
        // element's class be found.
        this.CommentList =   new ArrayList<>();
        in.readList(this.CommentList, ReplyCommentModel.class.getClassLoader());
    }
}
