/*
 * Holds a single chat message: the sender, receiver and room ids, the text or file details, the
 * send and read state, and a few view flags. As a Parcelable it can be handed between Android
 * components or nested inside ChatInfoModel as that room's latest message. Values enter through
 * setters or the Parcel constructor. writeToParcel writes every field in a fixed order, and the
 * constructor must read them back in that same order. Integer fields use the 0/1 and numbered
 * codes listed on each field, and nothing in the class checks those ranges.
 */
package com.eldevio.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class MessageModel implements Parcelable {

    /**
     * 消息Id
     */
    private String MsgId;

    /**
     * 消息类型 1文本消息 2文件消息
     */
    private int MsgType;

    /**
     * 来源（发送者）ID
     */
    private String FromId;

    /**
     * 发送者头像地址
     */
    private String FromUserHeader;

    /**
     * 发送者名称
     */
    private String FromUserName;

    /**
     * 接收者ID
     */
    private String ToUserId;

    /**
     * 聊天室ID
     */
    private String GroupId;

    /**
     * 文本类型 1ppt 2word 3pdf 4excel ...
     */
    private int ContentType;

    /**
     * 消息文本
     */
    private String MsgContent;

    /**
     * 文件地址（如果是选择iwb点播，则表示 iwb 的主键）
     */
    private String FileUrl;

    /**
     * 文件缩略图地址
     */
    private String Thumbnail;

    /**
     * 音频或视频的时长（秒）
     */
    private int FileSecond;

    /**
     * 文件大小 kb
     */
    private long FileSize;

    /**
     * 发送状态 1发送中 2发送成功 3发送失败
     */
    private int SendStatus;

    /**
     * 是否是群聊消息 0 否 1 是（默认0）
     */
    private int IsGroupMsg;

    /**
     * 是否已读取 0 未读取 1 已读取（默认0）
     */
    private int IsRead;

    /**
     * 发送时间(格式 2020-03-10 16:52:00)
     */
    private String MsgDate;

    /**
     * unix 时间戳 长整型
     */
    private long Timestamp;

    /**
     * 是否正在播放（仅限语音）
     */
    private boolean IsPlay;

    /**
     * 其他参数
     */
    private HashMap<String, String[]> EXT;

    /**
     * 是否艾特了你
     */
    private boolean isAateYou;

    /**
     * 登陆人的Id，用于判断消息的发送人
     */
    private String LoginUserId;

    public String getLoginUserId() {
        return LoginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        LoginUserId = loginUserId;
    }

    public String getFromUserHeader() {
        return FromUserHeader;
    }

    public void setFromUserHeader(String fromUserHeader) {
        FromUserHeader = fromUserHeader;
    }

    public String getFromUserName() {
        return FromUserName;
    }

    public void setFromUserName(String fromUserName) {
        FromUserName = fromUserName;
    }

    /**
     * EXT maps each key to an array of strings, so one key can carry several values. The map is
     * stored and returned as the same object, so an edit made through either side affects this
     * message.
     */
    public HashMap<String, String[]> getEXT() {
        return EXT;
    }

    public void setEXT(HashMap<String, String[]> EXT) {
        this.EXT = EXT;
    }

    public boolean isAateYou() {
        return isAateYou;
    }

    public void setAateYou(boolean aateYou) {
        isAateYou = aateYou;
    }

    public String getMsgId() {
        return MsgId;
    }

    public void setMsgId(String msgId) {
        MsgId = msgId;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public String getFromId() {
        return FromId;
    }

    public void setFromId(String fromId) {
        FromId = fromId;
    }

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String toUserId) {
        ToUserId = toUserId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public int getFileSecond() {
        return FileSecond;
    }

    public void setFileSecond(int fileSecond) {
        FileSecond = fileSecond;
    }

    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        FileSize = fileSize;
    }

    /**
     * A default-constructed message starts with SendStatus 0, which matches none of the listed
     * codes until a setter runs.
     */
    public int getSendStatus() {
        return SendStatus;
    }

    public void setSendStatus(int sendStatus) {
        SendStatus = sendStatus;
    }

    public int getIsGroupMsg() {
        return IsGroupMsg;
    }

    public void setIsGroupMsg(int isGroupMsg) {
        IsGroupMsg = isGroupMsg;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public String getMsgDate() {
        return MsgDate;
    }

    public void setMsgDate(String msgDate) {
        MsgDate = msgDate;
    }

    /**
     * Timestamp is kept next to the formatted MsgDate string and both are parceled, but nothing
     * here keeps the two in step, so setting one leaves the other unchanged.
     */
    public long getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(long timestamp) {
        Timestamp = timestamp;
    }

    /**
     * IsPlay is view state for voice playback, yet it is still written to the parcel, so a copy
     * made during playback arrives with the flag set.
     */
    public boolean isPlay() {
        return IsPlay;
    }

    public void setPlay(boolean play) {
        IsPlay = play;
    }

    public MessageModel() {
    }

    /**
     * The write order must match the constructor below field for field. For example, FileSecond is
     * written as an int and FileSize as a long right after it; reading them with swapped types
     * would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MsgId);
        dest.writeInt(MsgType);
        dest.writeString(FromId);
        dest.writeString(FromUserHeader);
        dest.writeString(FromUserName);
        dest.writeString(ToUserId);
        dest.writeString(GroupId);
        dest.writeInt(ContentType);
        dest.writeString(MsgContent);
        dest.writeString(FileUrl);
        dest.writeString(Thumbnail);
        dest.writeInt(FileSecond);
        dest.writeLong(FileSize);
        dest.writeInt(SendStatus);
        dest.writeInt(IsGroupMsg);
        dest.writeInt(IsRead);
        dest.writeString(MsgDate);
        dest.writeLong(Timestamp);
        // Both booleans are written as a single byte, 1 or 0, and read back with nonzero meaning
        // true.
        dest.writeByte(IsPlay ? (byte) 1 : (byte) 0);
        // The map goes through Java serialization rather than Parcel's own map support, which
        // works because HashMap, String and String[] are all Serializable. A null map is written
        // as a null marker and read back as null.
        dest.writeSerializable(EXT);
        dest.writeByte(isAateYou ? (byte) 1 : (byte) 0);
        dest.writeString(LoginUserId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    /**
     * Rebuilds a message from a Parcel filled by writeToParcel, reading in the same order; CREATOR
     * is the only caller shown.
     */
    protected MessageModel(Parcel in) {
        MsgId = in.readString();
        MsgType = in.readInt();
        FromId = in.readString();
        FromUserHeader = in.readString();
        FromUserName = in.readString();
        ToUserId = in.readString();
        GroupId = in.readString();
        ContentType = in.readInt();
        MsgContent = in.readString();
        FileUrl = in.readString();
        Thumbnail = in.readString();
        FileSecond = in.readInt();
        FileSize = in.readLong();
        SendStatus = in.readInt();
        IsGroupMsg = in.readInt();
        IsRead = in.readInt();
        MsgDate = in.readString();
        Timestamp = in.readLong();
        IsPlay = in.readByte() != 0;
        // readSerializable returns Object, so the result is cast back to the map type that
        // writeToParcel stored.
        EXT = (HashMap<String, String[]>) in.readSerializable();
        isAateYou = in.readByte() != 0;
        LoginUserId = in.readString();
    }
}
