/*
 * Describes one member entry with an id, name, photo, intro and an int management level, and can
 * be passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the five fields in the same order and with the same types, because a Parcel is read
 * back purely by position.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ： 成员列表
 */

public class MemberListModel implements Parcelable {
    private String Id;
    private String UserName;
    private String UserPhoto;
    private String Intro;
    private int ManageLevel;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public int getManageLevel() {
        return ManageLevel;
    }

    public void setManageLevel(int manageLevel) {
        ManageLevel = manageLevel;
    }

    /**
     * Returns 0 because none of the five fields is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.UserName);
        dest.writeString(this.UserPhoto);
        dest.writeString(this.Intro);
        dest.writeInt(this.ManageLevel);
    }

    /**
     * The no-argument constructor leaves every string null and ManageLevel at 0, for callers that
     * fill the object through its setters.
     */
    public MemberListModel() {
    }

    protected MemberListModel(Parcel in) {
        this.Id = in.readString();
        this.UserName = in.readString();
        this.UserPhoto = in.readString();
        this.Intro = in.readString();
        this.ManageLevel = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this type from a Parcel. It
     * delegates to the protected constructor, or allocates an array of the requested size.
     */
    public static final Creator<MemberListModel> CREATOR = new Creator<MemberListModel>() {
        @Override
        public MemberListModel createFromParcel(Parcel source) {
            return new MemberListModel(source);
        }

        @Override
        public MemberListModel[] newArray(int size) {
            return new MemberListModel[size];
        }
    };
}
