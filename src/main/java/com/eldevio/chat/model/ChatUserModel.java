/*
 * Represents one chat room member in a letter-indexed list, with flags for owner, selected and
 * pinned state, and can be passed between Android components as a Parcelable. The index base class
 * gets its text and its two per-item switches from the overrides below. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.eldevio.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class ChatUserModel extends BaseIndexPinyinBean implements Parcelable {
    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    private boolean isTop;
    /**
     * 用户id
     */
    private String UserId;

    /**
     * 用户姓名
     */
    private String UserName;

    /**
     * 用户头像
     */
    private String UserPhoto;

    /**
     * 是否是创建者 0否 1是
     */
    private int IsOwner;

    /**
     * 是否选中
     */
    private boolean isSel;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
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

    public int getIsOwner() {
        return IsOwner;
    }

    public void setIsOwner(int isOwner) {
        IsOwner = isOwner;
    }

    public ChatUserModel() {
    }


    /**
     * Each boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
     * nonzero byte as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserId);
        dest.writeString(UserName);
        dest.writeString(UserPhoto);
        dest.writeInt(IsOwner);
        dest.writeByte(isSel ? (byte) 1 : (byte) 0);
        dest.writeByte(isTop ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Members are indexed by their display name, so a null UserName leaves the index with no text
     * for this member.
     */
    @Override
    public String getTarget() {
        return UserName;
    }

    @Override
    public boolean isNeedToPinyin() {//是否需要转成拼音，也就是说，请先定位到 置顶栏
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {//是否需要显示 悬停的定位栏
        return !isTop;
    }


    public static final Creator<ChatUserModel> CREATOR = new Creator<ChatUserModel>() {
        @Override
        public ChatUserModel createFromParcel(Parcel in) {
            return new ChatUserModel(in);
        }

        @Override
        public ChatUserModel[] newArray(int size) {
            return new ChatUserModel[size];
        }
    };

    protected ChatUserModel(Parcel in) {
        UserId = in.readString();
        UserName = in.readString();
        UserPhoto = in.readString();
        IsOwner = in.readInt();
        isSel = in.readByte() != 0;
        isTop = in.readByte() != 0;
    }
}
