/*
 * Carries a follow id and a teacher id through plain setters and getters; getCloudUserId returns
 * the value that setTeacherId stores.
 */
package com.eldevio.edu.model;

/**
 * 删除关注实体
 */

public class DelFollowModel {

    private String FollowId;
    private String TeacherId;

    public String getFollowId() {
        return FollowId;
    }

    public void setFollowId(String FollowId) {
        this.FollowId = FollowId;
    }

    public String getCloudUserId() {
        return TeacherId;
    }

    public void setTeacherId(String TeacherId) {
        this.TeacherId = TeacherId;
    }
}
