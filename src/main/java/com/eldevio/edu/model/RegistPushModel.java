/*
 * Carries a user id, a token id string and an int device type for push registration. Each value is
 * passed through its getter and setter unchanged.
 */
package com.eldevio.edu.model;

/**
 * : 注册个推app
 */

public class RegistPushModel {
    private String UserId;
    private String TokenId;
    private int DeviceType;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTokenId() {
        return TokenId;
    }

    public void setTokenId(String tokenId) {
        TokenId = tokenId;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }
}
