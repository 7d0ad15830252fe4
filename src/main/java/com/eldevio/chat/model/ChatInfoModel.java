/*
 * Describes one chat room as one user sees it, with its flags, member list, latest message and
 * unread count, and lets the whole object move between Android components as a Parcelable. Setters
 * fill it field by field. writeToParcel flattens it, and the Parcel constructor, reached through
 * CREATOR, rebuilds it by reading the same fields back in the same order. Nested members and the
 * latest message go through ChatUserModel's and MessageModel's own parcel code, so a change to
 * either of those formats also changes this one.
 */
package com.eldevio.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatInfoModel implements Parcelable{


    /**
     * Unread count; it is the last value written to and read from the parcel, after the latest
     * message.
     */
    public int getMsgNum() {
        return MsgNum;
    }

    public void setMsgNum(int msgNum) {
        MsgNum = msgNum;
    }

    /**
     * 最新消息
     */
    private MessageModel NewsMsg;

    /**
     * 未读消息数量
     */
    private int MsgNum;

    /**
     * 用户id
     */
    private String UserId;

    /**
     * 聊天室id
     */
    private String ChatId;

    /**
     * 聊天室名称
     */
    private String ChatName;

    /**
     * 聊天室头像
     */
    private String ChatLogo;

    /**
     * 是否是群组 0 否 1 是
     */
    private int IsGroup;

    /**
     * 是否置顶 0 否 1 是
     */
    private int IsFixed;

    /**
     * 是否免打扰 0 否 1 是
     */
    private int IsQuiet;

    /**
     * 是否管理员 0 否 1 是
     */
    private int IsAdmin;

    /**
     * 聊天室用户列表
     */
    private List<ChatUserModel> UserList;

    public MessageModel getNewsMsg() {
        return NewsMsg;
    }

    public void setNewsMsg(MessageModel newsMsg) {
        NewsMsg = newsMsg;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getChatId() {
        return ChatId;
    }

    public void setChatId(String chatId) {
        ChatId = chatId;
    }

    public String getChatName() {
        return ChatName;
    }

    public void setChatName(String chatName) {
        ChatName = chatName;
    }

    public String getChatLogo() {
        return ChatLogo;
    }

    public void setChatLogo(String chatLogo) {
        ChatLogo = chatLogo;
    }

    public int getIsGroup() {
        return IsGroup;
    }

    public void setIsGroup(int isGroup) {
        IsGroup = isGroup;
    }

    public int getIsFixed() {
        return IsFixed;
    }

    public void setIsFixed(int isFixed) {
        IsFixed = isFixed;
    }

    public int getIsQuiet() {
        return IsQuiet;
    }

    public void setIsQuiet(int isQuiet) {
        IsQuiet = isQuiet;
    }

    public int getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        IsAdmin = isAdmin;
    }

    public List<ChatUserModel> getUserList() {
        return UserList;
    }

    public void setUserList(List<ChatUserModel> userList) {
        UserList = userList;
    }

    public ChatInfoModel() {
    }


    /**
     * Parcel data carries no field names, so each write here must match the read at the same
     * position in the Parcel constructor. For example, swapping ChatId and UserId on only one side
     * would silently swap their values, because both are strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ChatId);
        dest.writeString(UserId);
        dest.writeString(ChatName);
        dest.writeString(ChatLogo);
        dest.writeInt(IsGroup);
        dest.writeInt(IsFixed);
        dest.writeInt(IsQuiet);
        dest.writeInt(IsAdmin);
        // Members are written inline through each ChatUserModel's own writeToParcel, without class
        // names; a null list is written as a marker and read back as null.
        dest.writeTypedList(UserList);
        // writeParcelable writes the message's class name before its fields, so the read side has
        // to pass a class loader to find MessageModel.
        dest.writeParcelable(NewsMsg, flags);
        dest.writeInt(MsgNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatInfoModel> CREATOR = new Creator<ChatInfoModel>() {
        @Override
        public ChatInfoModel createFromParcel(Parcel in) {
            return new ChatInfoModel(in);
        }

        @Override
        public ChatInfoModel[] newArray(int size) {
            return new ChatInfoModel[size];
        }
    };

    protected ChatInfoModel(Parcel in) {
        ChatId = in.readString();
        UserId = in.readString();
        ChatName = in.readString();
        ChatLogo = in.readString();
        IsGroup = in.readInt();
        IsFixed = in.readInt();
        IsQuiet = in.readInt();
        IsAdmin = in.readInt();
        UserList = in.createTypedArrayList(ChatUserModel.CREATOR);
        NewsMsg = in.readParcelable(MessageModel.class.getClassLoader());
        MsgNum = in.readInt();
    }
}
