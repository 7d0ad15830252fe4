/*
 * Request data for adding a collection entry: the entry's id, the user, the collected object's id
 * and an int object type, all stored without checks.
 */
package com.eldevio.edu.model;

public class AddCollectionModel {
    private String Id;
    private String TeacherId;
    private String ObjectId;
    private int ObjectType;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * getCloudUserId returns the TeacherId field, the same value stored by setTeacherId. The class
     * has no separate cloud-user field.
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

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }
}
