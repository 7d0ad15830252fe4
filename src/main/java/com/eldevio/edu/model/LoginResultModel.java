/*
 * Holds the result of a login: an int status, a user id and two token strings. Getters and setters
 * pass values through unchanged; the status stays 0 and the strings stay null until they are set.
 */
package com.eldevio.edu.model;

/**
 * : 登录结果
 */

public class LoginResultModel {
    private int LoginStatus;
    private String UserId;
    private String LoginToken;
    private String AccessToken;

    public int getLoginStatus() {
        return LoginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        LoginStatus = loginStatus;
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

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }
}
