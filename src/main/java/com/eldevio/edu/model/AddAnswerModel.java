/*
 * Holds the fields of a new answer to a question and makes them Parcelable so the object can move
 * between Android components. writeToParcel writes the eight fields in declaration order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must always change together. Setters store values as given, with no checks.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新增回答参数
 */
public class AddAnswerModel implements Parcelable {

    private String Id;
    private String QuestionId;
    private String Content;
    private String Summary;
    /**
     * IsAllowComment, IsAnonymous and IsPublish are plain ints, not booleans, and default to 0
     * until set. Any int set here survives a parcel round trip unchanged.
     */
    private int IsAllowComment;
    private int IsAnonymous;
    private int IsPublish;
    private String AdderId;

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

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int isPublish) {
        IsPublish = isPublish;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(Id);
        dest.writeString(QuestionId);
        dest.writeString(Content);
        dest.writeString(Summary);
        dest.writeInt(IsAllowComment);
        dest.writeInt(IsAnonymous);
        dest.writeInt(IsPublish);
        dest.writeString(AdderId);
    }
    public AddAnswerModel() {
    }
    /**
     * Values are read by position, not by name. For example, swapping the Content and Summary
     * reads would silently put the summary text into Content.
     */
    protected AddAnswerModel(Parcel in){
        this.Id = in.readString();
        this.QuestionId = in.readString();
        this.Content = in.readString();
        this.Summary = in.readString();
        this.IsAllowComment = in.readInt();
        this.IsAnonymous = in.readInt();
        this.IsPublish = in.readInt();
        this.AdderId = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray only
     * allocates an empty typed array of the requested size.
     */
    public static final Creator<AddAnswerModel> CREATOR = new Creator<AddAnswerModel>() {
        @Override
        public AddAnswerModel createFromParcel(Parcel source) {
            return new AddAnswerModel(source);
        }

        @Override
        public AddAnswerModel[] newArray(int size) {
            return new AddAnswerModel[size];
        }
    };
}
