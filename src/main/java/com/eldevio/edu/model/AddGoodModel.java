/*
 * Identifies a like by its own id, the acting user, the liked object, that object's sender and an
 * int object type. All fields are plain settable values with no checks.
 */
package com.eldevio.edu.model;

/**
 * 新增/删除点赞参数实体
 */
public class AddGoodModel {
    private String Id;
    private String TeacherId;
    private String ObjectId;
    private String ObjectSenderId;
    private int ObjectType;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * getCloudUserId returns the TeacherId field, the value stored by setTeacherId. No separate
     * cloud-user field exists in this class.
     */
    public String getCloudUserId() {
        return TeacherId;
    }

    public void setTeacherId(String teacherId) {
        TeacherId = teacherId;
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

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }
}
