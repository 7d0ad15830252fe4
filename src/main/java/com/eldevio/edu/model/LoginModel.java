/*
 * Carries the values of a login attempt as strings: phone, password or code, app and device
 * details, and a user id with its login token. Each getter returns the field as stored and each
 * setter replaces it without checks, so any field left unset stays null.
 */
package com.eldevio.edu.model;

/**
 * : 登录的数据
 */

public class LoginModel {
    private String Phone;
    private String Password;

    /**
     * The fields from Code down are independent of Phone and Password, and the class does not
     * require any particular combination of them to be set.
     */
    private String Code;
    private String AppId;
    private String Ip;
    private String DeviceId;
    private String DeviceName;
    private String OSName;
    private String VersionName;
    private String UserId;
    private String LoginToken;

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getLoginToken() {
        return LoginToken;
    }

    public void setLoginToken(String loginToken) {
        LoginToken = loginToken;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        Ip = ip;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getOSName() {
        return OSName;
    }

    /**
     * Unlike the other setters, this parameter has the same name as the field, so the assignment
     * must go through this. A bare OSName = OSName would assign the parameter to itself and leave
     * the field null.
     */
    public void setOSName(String OSName) {
        this.OSName = OSName;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }
}
