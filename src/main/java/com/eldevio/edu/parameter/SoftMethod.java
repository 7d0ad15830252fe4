/*
 * Builds request URLs as strings for a server-time call, a software-info call and an access-token
 * call. The first two use fixed base addresses and percent-encode each query value with
 * Uri.encode. The third appends a path to the API base held in GlobalVariable, so that base must
 * be set before it is called.
 */
package com.eldevio.edu.parameter;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class SoftMethod {
    private static final String softUrl = "https://softapi.eduservice.example/";
    private static final String loginUrl = "https://login.eduservice.example/";
    public static String GetServerTimeUrl(String softId){
        // The base is joined into the format pattern itself, so only the appId slot is filled; for
        // example, "a b" becomes appId=a%20b.
        return String.format(softUrl + "api/Time/GetServerTime?appId=%s", Uri.encode(softId));
    }
    public static String getSoftInfo(String appId, int versionNum){
        // The version number is turned into a string before encoding, so 12 yields versionNum=12.
        return String.format(loginUrl + "api/Soft/GetSoftInfo?appId=%s&versionNum=%s", Uri.encode(appId), Uri.encode(versionNum + ""));
    }
    public static String getAccessToken(){
        // The path starts with a slash, so a stored base ending in "/" gives a double slash; the
        // base is not encoded.
        return (GlobalVariable.getGlobalVariable().getApiUrl() + "/api/Account/GetAccessToken");
    }
}
