/*
 * Describes a user as shown to others, with id, type, intro, photo, name, verify and follow flags
 * and a fan count, and lets it cross Android components in a Parcel. writeToParcel writes the
 * eight fields in declaration order, and the Parcel constructor reads them in that same order.
 * CREATOR links the two for Android.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户实体
 */
public class UserInfoModel implements Parcelable {
    private String UserId;
    /**
     * @param UserType 用户类型
     */
    private int UserType;
    private String Intro;
    /**
     * @param UserPhoto 用户头像
     */
    private String UserPhoto;
    /**
     * @param UserName 用户名称
     */
    private String UserName;
    /**
     * Like UserType, IsFollow and FansNum, this int defaults to 0 until it is set.
     */
    private int IsVerify;
    /**
     * @param IsFollow 是否关注
     */
    private int IsFollow;
    /**
     * @param FansNum 粉丝数
     */
    private int FansNum;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getIsVerify() {
        return IsVerify;
    }

    public void setIsVerify(int isVerify) {
        IsVerify = isVerify;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public int getFansNum() {
        return FansNum;
    }

    public void setFansNum(int fansNum) {
        FansNum = fansNum;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        this.UserType = userType;
    }

    /**
     * Kept because the protected Parcel constructor would otherwise remove Java's implicit
     * no-argument constructor.
     */
    public UserInfoModel() {
    }

    /**************************************Parcelable******************************************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is string, int, string, string, string, int, int, int; the reads below
        // must follow that exact sequence, since a Parcel keeps no field names.
        parcel.writeString(UserId);
        parcel.writeInt(UserType);
        parcel.writeString(Intro);
        parcel.writeString(UserPhoto);
        parcel.writeString(UserName);
        parcel.writeInt(IsVerify);
        parcel.writeInt(IsFollow);
        parcel.writeInt(FansNum);
    }

    protected UserInfoModel(Parcel in) {
        UserId = in.readString();
        UserType = in.readInt();
        Intro = in.readString();
        UserPhoto = in.readString();
        UserName = in.readString();
        IsVerify = in.readInt();
        IsFollow = in.readInt();
        FansNum = in.readInt();
    }

    /**
     * Android requires this public static field named CREATOR; newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<UserInfoModel> CREATOR = new Creator<UserInfoModel>() {

        @Override
        public UserInfoModel createFromParcel(Parcel parcel) {
            return new UserInfoModel(parcel);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };
}
