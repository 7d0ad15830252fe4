/*
 * Carries the three string values of a logout: user id, app id and device id. Each setter stores
 * its value as given, null included, and each getter returns it unchanged.
 */
package com.eldevio.edu.model;

/**
 * : 退出登录
 */

public class LoginOutModel {
    private String UserId;
    private String AppId;
    private String DeviceId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }
}
