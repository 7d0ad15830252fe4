/*
 * Describes publishing an existing object: which object and of what int type, comment and
 * anonymity flags, publish type, target topic id and publisher id. The object is Parcelable so it
 * can move between Android components. writeToParcel writes these seven values in declaration
 * order, and the Parcel constructor, called from CREATOR, reads them back in the same order, so
 * the two must be edited together.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资源公布
 */
public class AddPublishModel implements Parcelable {

    private String ObjectId;
    /**
     * ObjectType and the three int flags default to 0 when unset, and any int value is carried
     * unchanged through a parcel.
     */
    private int ObjectType;
    private int IsAllowComment;
    private int IsAnonymous;
    private int PublishType;
    private String IssueId;
    private String PublisherId;

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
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

    public String getPublisherId() {
        return PublisherId;
    }

    public void setPublisherId(String publisherId) {
        PublisherId = publisherId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(ObjectId);
        dest.writeInt(ObjectType);
        dest.writeInt(IsAllowComment);
        dest.writeInt(IsAnonymous);
        dest.writeInt(PublishType);
        dest.writeString(IssueId);
        dest.writeString(PublisherId);
    }
    public AddPublishModel() {
    }
    /**
     * Reads mirror writeToParcel one for one. Null strings written earlier come back as null.
     */
    protected AddPublishModel(Parcel in){
        this.ObjectId=in.readString();
        this.ObjectType=in.readInt();
        this.IsAllowComment=in.readInt();
        this.IsAnonymous=in.readInt();
        this.PublishType=in.readInt();
        this.IssueId=in.readString();
        this.PublisherId=in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Android looks up this static field by name to turn a Parcel back into an AddPublishModel via
     * the protected constructor.
     */
    public static final Creator<AddPublishModel> CREATOR = new Creator<AddPublishModel>() {
        @Override
        public AddPublishModel createFromParcel(Parcel source) {
            return new AddPublishModel(source);
        }

        @Override
        public AddPublishModel[] newArray(int size) {
            return new AddPublishModel[size];
        }
    };
}
