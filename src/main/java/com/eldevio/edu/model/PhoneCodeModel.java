/*
 * Holds the reply to a verification code request: a code id string and an int send status, both
 * stored and returned unchanged.
 */
package com.eldevio.edu.model;

/**
 * :验证码
 */

public class PhoneCodeModel {
    private String CodeId;
    private int SendStatus;

    public String getCodeId() {
        return CodeId;
    }

    public void setCodeId(String codeId) {
        CodeId = codeId;
    }

    public int getSendStatus() {
        return SendStatus;
    }

    public void setSendStatus(int sendStatus) {
        SendStatus = sendStatus;
    }
}
