/*
 * Plain getter-and-setter holder for one message. Unlike MessageModel, it has no Parcelable
 * support and no receiver id, room id, read state or send state. After the no-argument constructor
 * every field holds its Java default (null, 0 or false) and changes only through setters. Nothing
 * shown converts between this class and MessageModel.
 */
package com.eldevio.chat.model;

/**
 * 创建聊天室更改用户聊天室消息
 */
public class MsgModel {

    /**
     * 消息Id
     */
    private String MsgId;

    /**
     * 消息类型 1文本消息 2文件消息
     */
    private int MsgType;

    /**
     * 发送者id
     */
    private String FromUserId;

    /**
     * 发送者头像
     */
    private String FromUserHeader;

    /**
     * 发送者名称
     */
    private String FromUserName;

    /**
     * 文本类型 1文本 2图片 3语音 4短视频
     */
    private int ContentType;

    /**
     * 消息正文
     */
    private String MsgContent;

    /**
     * 文件地址（如果是选择iwb点播，则表示 iwb 的主键）
     */
    private String FileUrl;

    /**
     * 音频或视频的时长（秒）
     */
    private int FileSecond;

    /**
     * 文件缩略图地址
     */
    private String Thumbnail;

    /**
     * 文件大小
     */
    private int FileSize;

    /**
     * 消息发送时间
     */
    private String MsgDate;

    /**
     * 是否正在播放（仅限语音）
     */
    private boolean isPlay;

    /**
     * The boolean follows JavaBean naming, so its accessors are isPlay and setPlay rather than get
     * and set.
     */
    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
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

    /**
     * The sender id is called FromUserId here but FromId in MessageModel, so code that copies
     * between the two must map the names by hand.
     */
    public String getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(String fromUserId) {
        FromUserId = fromUserId;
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
     * These ContentType codes are a different list from the one on MessageModel's ContentType, so
     * a value has to be read against the class it came from.
     */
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

    public int getFileSecond() {
        return FileSecond;
    }

    public void setFileSecond(int fileSecond) {
        FileSecond = fileSecond;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    /**
     * FileSize is an int here but a long in MessageModel, so copying a very large size from
     * MessageModel needs an explicit narrowing.
     */
    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
    }

    public String getMsgDate() {
        return MsgDate;
    }

    public void setMsgDate(String msgDate) {
        MsgDate = msgDate;
    }

    public MsgModel() {
    }
}
