/*
 * Builds request URLs for shared lookups and actions: grade, subject, province and city filter
 * lists, tag suggestions, publish types, likes, themes, collections, school folders and alerts.
 * Though grouped in one class, the paths reach the Common, Good, Theme and Community controllers.
 * Every method joins the shared base with a path and, where it takes arguments, encodes each one
 * with Uri.encode.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class CommonMethod {
    /**
     * Evaluated at class initialization; later changes to the API URL in GlobalVariable do not
     * affect this value.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    /**
     * isContainAll is sent as the given string after encoding; no boolean conversion happens here.
     */
    public static String getGradeListForFilter(String isContainAll) {
        return String.format(CLOUD_API + "api/Common/GetGradeListForFilter?isContainAll=%s"
                , Uri.encode(isContainAll));
    }

    /**
     * The tag is free text, so encoding matters: "math & art" is sent as "math%20%26%20art" rather
     * than splitting the query at the ampersand.
     */
    public static String getSimilarTagList(String tag) {
        return String.format(CLOUD_API + "api/Common/GetSimilarTagList?tag=%s"
                , Uri.encode(tag));
    }

    public static String getSubjectListForFilter(String isContainAll) {
        return String.format(CLOUD_API + "api/Common/GetSubjectListForFilter?isContainAll=%s"
                , Uri.encode(isContainAll));
    }


    /**
     * The method name is spelled Pushlish, but the path it builds is GetPublishType.
     */
    public static String getPushlishType(String teacherId,String objectType)
    {
        return String.format(CLOUD_API + "api/Common/GetPublishType?teacherId=%s&objectType=%s"
        ,Uri.encode(teacherId),Uri.encode(objectType));
    }

    public static String postAddGood() {
        return CLOUD_API + "api/Good/AddGood";
    }

    /**
     * Likes page by a firstDate anchor and a page size instead of a lastId cursor.
     */
    public static String getGoodList(String objectId, String firstDate, String onePageNum) {
        return String.format(CLOUD_API + "api/Good/GetGoodList?objectId=%s&firstDate=%s&onePageNum=%s"
                , Uri.encode(objectId), Uri.encode(firstDate), Uri.encode(onePageNum));
    }

    public static String getThemeList(String teacherId, String startNum, String endNum) {
        return String.format(CLOUD_API + "api/Theme/GetThemeList?teacherId=%s&startNum=%s&endNum=%s"
                , Uri.encode(teacherId), Uri.encode(startNum), Uri.encode(endNum));
    }

    public static String postAddCollection() {
        return CLOUD_API + "api/Common/AddCollection";
    }

    public static String postDelCollection() {
        return CLOUD_API + "api/Common/DelCollection";
    }

    public static String postAddToTheme() {
        return CLOUD_API + "api/Common/AddToTheme";
    }

    /**
     * This method and postDelFromSchoolFolder put both ids in the query string, while the matching
     * add endpoints return bare paths.
     */
    public static String postDelFromTheme(String objectId, String themeId) {
        return String.format(CLOUD_API + "api/Common/DelFromTheme?objectId=%s&themeId=%s"
                , Uri.encode(objectId), Uri.encode(themeId));
    }

    public static String postAddToSchoolFolder() {
        return CLOUD_API + "api/Common/AddToSchoolFolder";
    }

    public static String postDelFromSchoolFolder(String objectId, String folderId) {
        return String.format(CLOUD_API + "api/Common/DelFromSchoolFolder?objectId=%s&folderId=%s"
                , Uri.encode(objectId), Uri.encode(folderId));
    }

    public static String getAlertList(String teacherId, String readNew, String firstDate, String onePageNum) {
        return String.format(CLOUD_API + "api/Community/GetAlertList?teacherId=%s&readNew=%s&firstDate=%s&onePageNum=%s"
                , Uri.encode(teacherId), Uri.encode(readNew), Uri.encode(firstDate), Uri.encode(onePageNum));
    }

    public final static String getProvinceListForFilter(String isContainAll)
    {
        return String.format(CLOUD_API + "api/Common/GetProvinceListForFilter?isContainAll=%s"
                ,Uri.encode(isContainAll));
    }

    /**
     * provinceId selects the province whose cities are listed; both values are encoded before
     * formatting.
     */
    public final static String getCityListForFilter(String provinceId,String isContainAll)
    {
        return String.format(CLOUD_API + "api/Common/GetCityListForFilter?provinceId=%s&isContainAll=%s"
                ,Uri.encode(provinceId),Uri.encode(isContainAll));
    }
}
