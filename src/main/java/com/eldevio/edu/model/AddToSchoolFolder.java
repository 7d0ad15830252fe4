/*
 * Pairs an item with a target school folder and the acting user, storing three strings and one int
 * type code that the setters accept without checks.
 */
package com.eldevio.edu.model;

/**
 * 加文章/视频到学校文件夹
 *
 */
public class AddToSchoolFolder {
    private String ObjectId;
    /**
     * No codes for ObjectType are defined here, so any int is stored as passed, and the value is 0
     * until set.
     */
    private int ObjectType;
    private String FolderId;
    private String UserId;

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

    public String getFolderId() {
        return FolderId;
    }

    public void setFolderId(String folderId) {
        FolderId = folderId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
