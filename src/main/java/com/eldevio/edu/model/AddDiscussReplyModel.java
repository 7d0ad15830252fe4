/*
 * Holds a reply to a discussion topic: the reply's id, the topic it belongs to, when and by whom
 * it was added, its text, the author id and any attached files. Every field is a plain value set
 * by its setter, with no validation.
 */
package com.eldevio.edu.model;

import java.util.List;

public class AddDiscussReplyModel {
    /**
     * InsertId  Guid
     * TopicId 话题id
     * AddDate 添加日期
     * ReplyContent 评论对象内容
     * AuthorId 作者id
     * FileList 上传文件PubFileModel
     */
    private String InsertId;
    private String TopicId;
    private String AddDate;
    /**
     * AdderId and AuthorId are stored separately, and neither is derived from the other.
     */
    private String AdderId;
    private String ReplyContent;
    private String AuthorId;

    /**
     * The file list is stored by reference and stays null until setFileList is called.
     */
    private List<PubFileModel> FileList;

    public String getInsertId() {
        return InsertId;
    }

    public void setInsertId(String insertId) {
        InsertId = insertId;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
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

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String authorId) {
        AuthorId = authorId;
    }

    public List<PubFileModel> getFileList() {
        return FileList;
    }

    /**
     * Keeps the caller's list itself rather than copying it, so later changes to that list show up
     * here.
     */
    public void setFileList(List<PubFileModel> fileList) {
        FileList = fileList;
    }
}
