/*
 * Carries the three strings of a delete request: an id, a user id and a tag. Each one is passed
 * through its getter and setter unchanged.
 */
package com.eldevio.edu.model;

/**
 * : 删除
 */

public class PubDelModel {

    /**
     *  Id	    主键
     *  UserId	用户Id
     */
    private String Id;
    private String UserId;
    private String Tag;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }
}
