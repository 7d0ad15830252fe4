/*
 * Builds the two push registration URLs from the API base, which is read once at class load; only
 * unregistration puts a value, the encoded user id, into the query.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

/**
 * @describe 推送
 */

public class PushMethod {

    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String postRegistPush(){
        return CLOUD_API + "api/Push/RegistPush";
    }

    public static String postUnRegistPush(String userId){
        return String.format(CLOUD_API + "api/Push/UnRegistPush?userId=%s",
                Uri.encode(userId)
        );
    }

}
