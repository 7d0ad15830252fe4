/*
 * Plain holder for a new discussion topic: its content, creator and author ids, publish flag,
 * publish type and target, grade level, school, limit type, and pinning state. Values are stored
 * exactly as given, with no checks or cross-field rules. Int fields default to 0 and strings to
 * null until their setters run. Unlike some sibling models, it implements neither Parcelable nor
 * Serializable.
 */
package com.eldevio.edu.model;

public class AddDiscussModel {
    /**
     * 主要参数
     * Id  Guid
     * TopicContent 话题内容
     * AdderId 创建者id
     * AuthorId 话题作者id
     * IsPublish 是否发布
     * PublishId 发布对象id
     * GradelLevel  年级编码
     * SchoolId  发布学校id
     * LimitType 发布类型
     */

    private String Id;
    private String TopicContent;

    private String AdderId;
    private String AuthorId;
    /**
     * IsPublish is an int flag, not a boolean, and defaults to 0 when unset.
     */
    private int IsPublish;
    /**
     * PublishType and LimitType are two separate int fields, each set and read on its own. Setting
     * one never changes the other.
     */
    private int PublishType;
    private String PublishId;
    /**
     * GradelLevel is an int code; the getter and setter use the same spelling, and the value is
     * not range-checked here.
     */
    private int GradelLevel;
    private String SchoolId;
    private int LimitType;

    /**
     * IsTop and TopDate are independent. Setting IsTop does not fill TopDate, and TopDate is free
     * text with no date parsing.
     */
    private int IsTop;//是否置顶
    private String TopDate;//置顶日期

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTopicContent() {
        return TopicContent;
    }

    public void setTopicContent(String topicContent) {
        TopicContent = topicContent;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String authorId) {
        AuthorId = authorId;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int isPublish) {
        IsPublish = isPublish;
    }

    public int getPublishType() {
        return PublishType;
    }

    public void setPublishType(int publishType) {
        PublishType = publishType;
    }

    public String getPublishId() {
        return PublishId;
    }

    public void setPublishId(String publishId) {
        PublishId = publishId;
    }

    public int getGradelLevel() {
        return GradelLevel;
    }

    public void setGradelLevel(int gradelLevel) {
        GradelLevel = gradelLevel;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public int getLimitType() {
        return LimitType;
    }

    public void setLimitType(int limitType) {
        LimitType = limitType;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public String getTopDate() {
        return TopDate;
    }

    public void setTopDate(String topDate) {
        TopDate = topDate;
    }
}
