/*
 * Holds the fields of a reply comment as plain string properties with no behaviour of its own.
 * Callers set what they need and read it back through the paired accessors, and every field stays
 * null until set.
 */
package com.eldevio.edu.model;

/**
 * 添加回复评论实体
 *
 */
public class AddReplyCommentModel {
    /*
        Id	String	评论Id，更新时传入，与文章互斥
        ReplyId	String	回答ID
        AddDate	String	添加时间
        AdderId	String	添加人
        ToUserId	String	回复给用户ID
        ToCommentId	String	回复给评论ID
        CommentContent	String	评论内容
    */
    private String Id;
    /**
     * Unlike AddQuestionModel, this class is neither Parcelable nor Serializable, so passing it
     * between Android components needs some other encoding.
     */
    private String ReplyId;
    private String AddDate;
    private String AdderId;
    private String ToUserId;
    /**
     * Any of these values may be null, and nothing here requires ToUserId and ToCommentId to be
     * set together.
     */
    private String ToCommentId;
    private String CommentContent;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String toUserId) {
        ToUserId = toUserId;
    }

    public String getToCommentId() {
        return ToCommentId;
    }

    public void setToCommentId(String toCommentId) {
        ToCommentId = toCommentId;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }
}
