/*
 * Builds request URLs for community home data, the list of all articles and the user profile
 * update, each from the shared API base read once at class initialization.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class CommunityMethod {
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String getCommunityInfo(String teacherId) {
        return String.format(CLOUD_API + "api/Community/GetCommunityInfo?teacherId=%s"
                , Uri.encode(teacherId));
    }

    /**
     * Produces exactly the same URL as ArticleMethod.getAllArticleList for the same arguments.
     */
    public static String getAllArticleList(String teacherId, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Article/GetAllArticleList?teacherId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(teacherId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    /**
     * The path targets the UserCenter controller, not Community.
     */
    public static String postUpdateUserInfo() {
        return CLOUD_API + "api/UserCenter/UpdateUserInfo";
    }
}
