/*
 * Carries an object id and a teacher id through plain setters and getters; getCloudUserId returns
 * the value that setTeacherId stores.
 */
package com.eldevio.edu.model;

/**
 * 删除收藏实体
 */

public class DelCollectionModel {

    private String ObjectId;
    private String TeacherId;

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String ObjectId) {
        this.ObjectId = ObjectId;
    }

    public String getCloudUserId() {
        return TeacherId;
    }

    public void setTeacherId(String TeacherId) {
        this.TeacherId = TeacherId;
    }
}
