/*
 * Builds search endpoint URLs from the API base, read once at class load, plus the encoded search
 * text and filters. Hot and similar search lists take a teacher id and, for similar, the text;
 * user and theme searches page by startNum and endNum; and achievement searches offer a count and
 * a cursor-paged list sharing the same area filters.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

/**
 * @describe 搜索
 */

public class SearchMethod {

    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String getHotSearchList(String teacherId){
        return String.format(CLOUD_API + "api/Search/GetHotSearchList?teacherId=%s",
                Uri.encode(teacherId)
        );
    }

    /**
     * searchContent is user text, so encoding keeps it inside one parameter: "math & art" becomes
     * math%20%26%20art.
     */
    public static String getSimilarSearchList(String teacherId, String searchContent){
        return String.format(CLOUD_API + "api/Search/GetSimilarSearchList?teacherId=%s&searchContent=%s",
                Uri.encode(teacherId),
                Uri.encode(searchContent)
        );
    }

    public static String getSearchUserList(String searchContent, String teacherId, String startNum, String endNum){
        return String.format(CLOUD_API + "api/Search/GetSearchUserList?searchContent=%s&teacherId=%s&startNum=%s&endNum=%s",
                Uri.encode(searchContent),
                Uri.encode(teacherId),
                Uri.encode(startNum),
                Uri.encode(endNum)
        );

    }

    /**
     * Area filters are written with capitalised names, AreaType and AreaId, unlike the lowercase
     * names around them, and are kept as written.
     */
    public static String getSearchThemeList(String searchContent, String teacherId, String areaType,
                                            String areaId, String startNum, String endNum){
        return String.format(CLOUD_API + "api/Search/GetSearchThemeList?searchContent=%s&teacherId=%s&AreaType=%s&AreaId=%s&startNum=%s&endNum=%s",
                Uri.encode(searchContent),
                Uri.encode(teacherId),
                Uri.encode(areaType),
                Uri.encode(areaId),
                Uri.encode(startNum),
                Uri.encode(endNum)
        );

    }

    /**
     * Takes the same search and area values as the achievement list, but no subject, grade or type
     * filters and no paging.
     */
    public static String getSearchAchievementNum(String searchContent, String teacherId, String areaType, String areaId){
        return String.format(CLOUD_API + "api/Search/GetSearchAchievementNum?searchContent=%s&teacherId=%s&AreaType=%s&AreaId=%s",
                Uri.encode(searchContent),
                Uri.encode(teacherId),
                Uri.encode(areaType),
                Uri.encode(areaId)
        );
    }

    /**
     * Nine placeholders over two concatenated literals are filled in order; unlike the personal,
     * school, folder and theme achievement lists, this one has no orderType.
     */
    public static String getSearchAchievementList(String searchContent, String teacherId, String areaType,
                                                  String areaId, String subjectId, String gradeId, String objectType,
                                                  String lastId, String onePageNum){
        return String.format(CLOUD_API + "api/Search/GetSearchAchievementList?searchContent=%s&teacherId=%s&" +
                        "AreaType=%s&AreaId=%s&subjectId=%s&gradeId=%s&objectType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(searchContent),
                Uri.encode(teacherId),
                Uri.encode(areaType),
                Uri.encode(areaId),
                Uri.encode(subjectId),
                Uri.encode(gradeId),
                Uri.encode(objectType),
                Uri.encode(lastId),
                Uri.encode(onePageNum)
        );

    }




}
