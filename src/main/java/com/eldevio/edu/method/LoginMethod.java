/*
 * Builds request URLs for phone and password sign-in. Eight of the nine methods use a separate,
 * hard-coded login host, while getFirstStatus alone uses the configured data API base. Values such
 * as phone numbers, code ids and codes are encoded with Uri.encode and sent in the query string.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class LoginMethod {
    /**
     * A fixed literal, unlike the other bases, so it does not follow the API URL set in
     * GlobalVariable.
     */
    private static final String CLOUD_API = "https://login.growth-platform.example/";
    private static final String CLOUD_DATA_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String postIsExistPhone(String phone) {
        return String.format(CLOUD_API + "api/Login/IsExistPhone?phone=%s"
                , Uri.encode(phone));
    }

    public static String postSendPhoneCode(String phone) {
        return String.format(CLOUD_API + "api/Login/SendPhoneCode?phone=%s"
                , Uri.encode(phone));
    }

    public static String postSendVoicePhoneCode(String codeId) {
        return String.format(CLOUD_API + "api/Login/SendVoicePhoneCode?codeId=%s"
                , Uri.encode(codeId));
    }

    public static String postValidCode(String codeId, String code) {
        return String.format(CLOUD_API + "api/Login/ValidCode?codeId=%s&code=%s"
                , Uri.encode(codeId), Uri.encode(code));
    }

    /**
     * Uses CLOUD_DATA_API, so this request goes to the Community controller on the configured
     * server, not to the login host.
     */
    public static String getFirstStatus(String teacherId) {
        return String.format(CLOUD_DATA_API + "api/Community/GetFirstStatus?teacherId=%s"
                , Uri.encode(teacherId));
    }

    public static String postLoginByPhone() {
        return CLOUD_API + "api/Login/LoginByPhone";
    }

    public static String postLoginByPwd() {
        return CLOUD_API + "api/Login/LoginByPwd";
    }

    public static String postLoginByToken() {
        return CLOUD_API + "api/Login/LoginByToken";
    }

    public static String postLoginOut() {
        return CLOUD_API + "api/Login/LoginOut";
    }
}
