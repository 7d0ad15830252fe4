/*
 * Holds the fields of a reply as six string properties reached through getter and setter pairs. It
 * keeps no other state and performs no checks, so a field left unset stays null.
 */
package com.eldevio.edu.model;

/**
 * 添加回复实体
 *
 */
public class AddReplyModel {
    /*
        Id	string	回答ID，更新时传入
        CommentId	String	评论ID
        ReplyId	String	回复ID
        Content	String	回复内容
        ReplyUserId	String	回复给用户ID
        AdderId	String	添加人
     */
    private String Id;
    private String CommentId;
    private String ReplyId;
    private String Content;
    private String ReplyUserId;
    private String AdderId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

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

    public String getReplyUserId() {
        return ReplyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        ReplyUserId = replyUserId;
    }

    /**
     * ReplyId and CommentId are independent fields, and setting one neither clears nor changes the
     * other.
     */
    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }
}
