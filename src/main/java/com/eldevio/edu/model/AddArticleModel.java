/*
 * Carries the data needed to create an article: text, type, comment and anonymity flags, publish
 * settings, grade ids and tags. The object can be passed either as a Parcelable or through Java
 * serialization. For parcels, writeToParcel emits fifteen values in declaration order, and the
 * Parcel constructor, used by CREATOR, reads them back in exactly that order. The two string lists
 * travel with writeStringList and are rebuilt as new ArrayLists. Serializable support relies
 * entirely on default Java serialization, since the class defines no custom hooks.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 新增文章参数
 */
public class AddArticleModel implements Serializable,Parcelable {

    private String Id;
    private String Title;
    private String Content;
    private String Summary;
    private String TypeId;
    private int IsAllowComment;
    private int IsAnonymous;
    /**
     * 发布类型
     */
    private int PublishType;
    private String IssueId;
    /**
     * IsPublish and PublishType are separate ints, stored and parcelled independently of each
     * other.
     */
    private int IsPublish;
    private String PublisherId;
    /**
     * PublishDate is kept as text; nothing in this class parses it or checks its format.
     */
    private String PublishDate;
    private String AdderId;
    /**
     * The setters for both lists store the caller's list reference itself, so later changes to
     * that list are visible through this object until it is parcelled.
     */
    private List<String> GradeIdList;
    private List<String> TagList;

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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public int getIsAllowComment() {
        return IsAllowComment;
    }

    public void setIsAllowComment(int isAllowComment) {
        IsAllowComment = isAllowComment;
    }

    public int getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        IsAnonymous = isAnonymous;
    }

    public int getPublishType() {
        return PublishType;
    }

    public void setPublishType(int publishType) {
        PublishType = publishType;
    }

    public String getIssueId() {
        return IssueId;
    }

    public void setIssueId(String issueId) {
        IssueId = issueId;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int isPublish) {
        IsPublish = isPublish;
    }

    public String getPublisherId() {
        return PublisherId;
    }

    public void setPublisherId(String publisherId) {
        PublisherId = publisherId;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public List<String> getGradeIdList() {
        return GradeIdList;
    }

    public void setGradeIdList(List<String> gradeIdList) {
        GradeIdList = gradeIdList;
    }

    public List<String> getTagList() {
        return TagList;
    }

    public void setTagList(List<String> tagList) {
        TagList = tagList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(Id);
        dest.writeString(Title);
        dest.writeString(Content);
        dest.writeString(Summary);
        dest.writeString(TypeId);
        dest.writeInt(IsAllowComment);
        dest.writeInt(IsAnonymous);
        dest.writeInt(PublishType);
        dest.writeString(IssueId);
        dest.writeInt(IsPublish);
        dest.writeString(PublisherId);
        dest.writeString(PublishDate);
        dest.writeString(AdderId);
        // writeStringList writes the element count followed by each string. A null list is written
        // as -1, which createStringArrayList turns back into null.
        dest.writeStringList(GradeIdList);
        dest.writeStringList(TagList);
    }
    public AddArticleModel() {
    }
    /**
     * Reads must mirror writeToParcel step for step. Ints sit between strings at IsAllowComment,
     * IsAnonymous, PublishType and IsPublish, so adding a field to only one of the two methods
     * shifts every later value.
     */
    protected AddArticleModel(Parcel in){
        this.Id=in.readString();
        this.Title=in.readString();
        this.Content=in.readString();
        this.Summary=in.readString();
        this.TypeId=in.readString();
        this.IsAllowComment=in.readInt();
        this.IsAnonymous=in.readInt();
        this.PublishType=in.readInt();
        this.IssueId=in.readString();
        this.IsPublish=in.readInt();
        this.PublisherId=in.readString();
        this.PublishDate=in.readString();
        this.AdderId=in.readString();
        // createStringArrayList builds a fresh ArrayList. After unparceling, both lists are
        // therefore ArrayLists, whatever list type was originally set.
        this.GradeIdList=in.createStringArrayList();
        this.TagList=in.createStringArrayList();

    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Android finds this static field by name to turn a Parcel back into an AddArticleModel via
     * the protected constructor.
     */
    public static final Creator<AddArticleModel> CREATOR = new Creator<AddArticleModel>() {
        @Override
        public AddArticleModel createFromParcel(Parcel source) {
            return new AddArticleModel(source);
        }

        @Override
        public AddArticleModel[] newArray(int size) {
            return new AddArticleModel[size];
        }
    };
}
