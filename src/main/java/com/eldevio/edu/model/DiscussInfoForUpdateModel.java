/*
 * Holds seven values through plain getters and setters, with no checks or other logic: two ids,
 * three ints, a top time and content text.
 */
package com.eldevio.edu.model;

/**
 * 记录更改状态时的数据bean
 */

public class DiscussInfoForUpdateModel {

    private String Id;
    private String AuthorId;
    /**
     * The int fields are stored exactly as set, with no range check.
     */
    private int GradelLevel;
    private int IsPublish;
    private int IsTop;
    /**
     * TopTime is kept as a raw String; nothing here parses or validates its format.
     */
    private String TopTime;
    private String Content;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String AuthorId) {
        this.AuthorId = AuthorId;
    }

    public int getGradelLevel() {
        return GradelLevel;
    }

    public void setGradelLevel(int GradelLevel) {
        this.GradelLevel = GradelLevel;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int IsPublish) {
        this.IsPublish = IsPublish;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int IsTop) {
        this.IsTop = IsTop;
    }

    public String getTopTime() {
        return TopTime;
    }

    public void setTopTime(String TopTime) {
        this.TopTime = TopTime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }
}
