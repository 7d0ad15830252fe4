/*
 * Holds a user's id, name, photo string and school id, with getters and setters only. It has no
 * constructor beyond Java's default one, so every field is null until its setter is called.
 */
package com.eldevio.edu.model;

public class UserAccountInfoModel {
    private String UserId;
    private String UserName;
    private String UserPhoto;
    private String SchoolId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }
}
