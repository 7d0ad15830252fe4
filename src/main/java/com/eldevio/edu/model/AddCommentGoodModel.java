/*
 * Holds a like on a comment as three settable strings: the like's own id, the id of the liked
 * comment, and the id of the user adding it. Nothing is validated.
 */
package com.eldevio.edu.model;

public class AddCommentGoodModel {
    private String Id;
    private String CommentId;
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

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }
}
