/*
 * Builds the request URLs for the answer endpoints of the remote API. Each static method joins the
 * shared base in CLOUD_API with a fixed path. Lookups and deletes also append query parameters,
 * each percent-encoded with Uri.encode, while methods without arguments return the bare path.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class AnswerMethod {
    /**
     * Read once, when the class is first initialized, so a base URL changed in GlobalVariable
     * afterwards is not picked up here.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String getAnswerInfo(String answerId, String teacherId) {
        // Both ids are encoded, so an id "a b" is sent as "a%20b" and cannot break the query
        // string.
        return String.format(CLOUD_API + "api/Answer/GetAnswerInfo?answerId=%s&teacherId=%s"
                , Uri.encode(answerId), Uri.encode(teacherId));
    }

    public static String postAddAnswer() {
        return CLOUD_API + "api/Answer/AddAnswer";
    }

    public static String getAnswerForUpdate(String answerId) {
        return String.format(CLOUD_API + "api/Answer/GetAnswerForUpdate?answerId=%s"
                , Uri.encode(answerId));
    }

    public static String postUpdateAnswer() {
        return CLOUD_API + "api/Answer/UpdateAnswer";
    }

    public static String postDelAnswer(String answerId) {
        return String.format(CLOUD_API + "api/Answer/DelAnswer?answerId=%s"
                , Uri.encode(answerId));
    }

    public static String postAddPubLishAnswer() {
        return CLOUD_API + "api/Answer/AddPublishAnswer";
    }

    public static String postDelPublishAnswer(String answerId) {
        return String.format(CLOUD_API + "api/Answer/DelPublishAnswer?answerId=%s"
                , Uri.encode(answerId));
    }

    public static String postAddAnswerToSchoolFolder() {
        return CLOUD_API + "api/Answer/AddAnswerToSchoolFolder";
    }

    public static String postAddAnswerToTheme() {
        return CLOUD_API + "api/Answer/AddAnswerToTheme";
    }
}
