/*
 * Plain holder for a new comment's submission data. Every string field stays null and ObjectType
 * stays 0 until its setter runs, and no setter checks its input or links fields to each other.
 */
package com.eldevio.edu.model;

/**
 * 新增评论提交数据
 */
public class AddCommentModel {
    /**
     * 评论ID
     */
    private String CommentId;
    /**
     * 评论内容
     */
    private String Content;
    /**
     * 评论者ID
     */
    private String AdderId;
    /**
     * 所属对象ID
     */
    private String ObjectId;
    /**
     * 所属对象发布者ID
     */
    private String ObjectSenderId;
    /**
     * 所属对象类型值
     */
    private int ObjectType;

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public String getObjectSenderId() {
        return ObjectSenderId;
    }

    public void setObjectSenderId(String objectSenderId) {
        ObjectSenderId = objectSenderId;
    }

    /**
     * Returns 0 when setObjectType was never called, which callers cannot tell apart from an
     * explicit 0.
     */
    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }
}
