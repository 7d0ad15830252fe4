/*
 * Describes one question in full: title and content, author, answer and collect counts, the
 * caller's own answer state, an Issue entry, several int management and access values, and lists
 * of files, tags and included entries. Besides plain getters and setters, it implements
 * Parcelable, so a whole question with its nested author, issue, files and included items can be
 * passed between Android components. The Parcel constructor must read the twenty fields in exactly
 * the order and types that writeToParcel writes them. A new field has to go at the same position
 * in both.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * : 问题模型
 */

public class QuestionInfoModel implements Parcelable {
    private String Id;
    private String Title;
    private String Content;
    private int IsAnonymous;
    /**
     * Author and Issue are nested objects that must themselves be Parcelable, because
     * writeToParcel hands them to writeParcelable. Their setters store the given references
     * without copying them.
     */
    private UserInfoModel Author;
    private int IsPublish;
    private int CollectNum;
    private int IsCollect;
    private int AnswerNum;
    private int MyAnswerStatus;
    private String MyAnswerId;
    private DicModel Issue;
    private int IsManage;
    private int LimitType;
    private int IsAccess;
    private int IsSchoolManage;
    private int IsGrowingManage;
    /**
     * FileList, TagList and IncludeList are kept by reference. The getters return the stored
     * lists, so edits made through them change this object.
     */
    private List<PubFileModel> FileList;
    private List<String> TagList;
    private List<DicModel> IncludeList;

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

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int isPublish) {
        IsPublish = isPublish;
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

    public DicModel getIssue() {
        return Issue;
    }

    public void setIssue(DicModel issue) {
        Issue = issue;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public int getLimitType() {
        return LimitType;
    }

    public void setLimitType(int limitType) {
        LimitType = limitType;
    }

    public int getIsAccess() {
        return IsAccess;
    }

    public void setIsAccess(int isAccess) {
        IsAccess = isAccess;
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

    public List<PubFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<PubFileModel> fileList) {
        FileList = fileList;
    }

    public List<String> getTagList() {
        return TagList;
    }

    public void setTagList(List<String> tagList) {
        TagList = tagList;
    }

    public List<DicModel> getIncludeList() {
        return IncludeList;
    }

    public void setIncludeList(List<DicModel> includeList) {
        IncludeList = includeList;
    }

    /**
     * Returns 0, which declares that the flattened form carries no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.Content);
        dest.writeInt(this.IsAnonymous);
        // writeParcelable records the object's class name before the object itself, or a null
        // marker when Author is null. This lets readParcelable rebuild the author, or return null.
        dest.writeParcelable(this.Author, flags);
        dest.writeInt(this.IsPublish);
        dest.writeInt(this.CollectNum);
        dest.writeInt(this.IsCollect);
        dest.writeInt(this.AnswerNum);
        dest.writeInt(this.MyAnswerStatus);
        dest.writeString(this.MyAnswerId);
        dest.writeParcelable(this.Issue, flags);
        dest.writeInt(this.IsManage);
        dest.writeInt(this.LimitType);
        dest.writeInt(this.IsAccess);
        dest.writeInt(this.IsSchoolManage);
        dest.writeInt(this.IsGrowingManage);
        // writeTypedList writes the list size and then each element, or -1 for a null list, and
        // createTypedArrayList reads that back as an ArrayList or null. For example, a FileList of
        // two files writes the count 2 followed by the two files' contents.
        dest.writeTypedList(this.FileList);
        // writeStringList and createStringArrayList pair the same way for TagList: a null list
        // stays null, and any other list comes back as a new ArrayList.
        dest.writeStringList(this.TagList);
        dest.writeTypedList(this.IncludeList);
    }

    public QuestionInfoModel() {
    }

    protected QuestionInfoModel(Parcel in) {
        this.Id = in.readString();
        this.Title = in.readString();
        this.Content = in.readString();
        this.IsAnonymous = in.readInt();
        // readParcelable needs a class loader that can see UserInfoModel, so that class's own
        // loader is passed here. DicModel's loader is used the same way for Issue.
        this.Author = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.IsPublish = in.readInt();
        this.CollectNum = in.readInt();
        this.IsCollect = in.readInt();
        this.AnswerNum = in.readInt();
        this.MyAnswerStatus = in.readInt();
        this.MyAnswerId = in.readString();
        this.Issue = in.readParcelable(DicModel.class.getClassLoader());
        this.IsManage = in.readInt();
        this.LimitType = in.readInt();
        this.IsAccess = in.readInt();
        this.IsSchoolManage = in.readInt();
        this.IsGrowingManage = in.readInt();
        // The typed lists are rebuilt with the element types' CREATOR fields. FileList and
        // IncludeList therefore come back as new ArrayLists of fresh objects, not the sender's
        // instances.
        this.FileList = in.createTypedArrayList(PubFileModel.CREATOR);
        this.TagList = in.createStringArrayList();
        this.IncludeList = in.createTypedArrayList(DicModel.CREATOR);
    }

    public static final Creator<QuestionInfoModel> CREATOR = new Creator<QuestionInfoModel>() {
        @Override
        public QuestionInfoModel createFromParcel(Parcel source) {
            return new QuestionInfoModel(source);
        }

        @Override
        public QuestionInfoModel[] newArray(int size) {
            return new QuestionInfoModel[size];
        }
    };
}
