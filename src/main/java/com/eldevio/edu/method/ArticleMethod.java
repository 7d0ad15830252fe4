/*
 * Builds the request URLs for the article endpoints: details, type and tag lists, create, edit,
 * delete, publish, filing into a school folder or theme, and a paged list of all articles. Query
 * values go through Uri.encode before String.format places them. The no-argument post methods
 * return only the endpoint with no query string.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class ArticleMethod {
    /**
     * Fixed at class initialization from the configured API URL plus a trailing slash, so every
     * path below starts without one.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String getArticleInfo(String articleId, String teacherId) {
        return String.format(CLOUD_API + "api/Article/GetArticleInfo?articleId=%s&teacherId=%s"
                , Uri.encode(articleId), Uri.encode(teacherId));
    }

    public static String getArticleTypeList(String teacherId) {
        return String.format(CLOUD_API + "api/Article/GetArticleTypeList?teacherId=%s"
                , Uri.encode(teacherId));
    }

    public static String getArticleTagList(String teacherId) {
        return String.format(CLOUD_API + "api/Article/GetArticleTagList?teacherId=%s"
                , Uri.encode(teacherId));
    }

    public static String postAddArticle() {
        return CLOUD_API + "api/Article/AddArticle";
    }

    public static String getArticleForUpdate(String articleId) {
        return String.format(CLOUD_API + "api/Article/GetArticleForUpdate?articleId=%s"
                , Uri.encode(articleId));
    }

    public static String postUpdateArticle() {
        return CLOUD_API + "api/Article/UpdateArticle";
    }

    /**
     * Unlike the add and update endpoints, this one carries the article id in the query string
     * instead of returning a bare path.
     */
    public static String postDelArticle(String articleId) {
        return String.format(CLOUD_API + "api/Article/DelArticle?articleId=%s"
                , Uri.encode(articleId));
    }

    public static String postAddPublishArticle() {
        return CLOUD_API + "api/Article/AddPublishArticle";
    }

    public static String postDelPublishArticle(String articleId) {
        return String.format(CLOUD_API + "api/Article/DelPublishArticle?articleId=%s"
                , Uri.encode(articleId));
    }

    public static String postAddToSchoolFolder() {
        return CLOUD_API + "api/Article/AddArticleToSchoolFolder";
    }

    public static String postAddArticleToTheme() {
        return CLOUD_API + "api/Article/AddArticleToTheme";
    }

    /**
     * Pages by a lastId cursor and a page size, all four values encoded as strings, so lastId "42"
     * and onePageNum "10" end the URL with "lastId=42&onePageNum=10".
     */
    public static String getAllArticleList(String teacherId, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Article/GetAllArticleList?teacherId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(teacherId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }
}
