/*
 * Builds theme endpoint URLs: a range-paged theme list, theme details, a range-paged fame list and
 * a cursor-paged achievement list. The API base is read once at class load, and every argument is
 * a string passed through Uri.encode before being placed in the query.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

/**
 * @describe 专题
 */

public class SpecialMethod {

    /**
     * Fixed when the class is first loaded; changing the API URL afterwards leaves these builders
     * on the old base.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String getThemeList(String teacherId, String startNum, String endNum){
        return String.format(CLOUD_API + "api/Theme/GetThemeList?teacherId=%s&startNum=%s&endNum=%s",
                Uri.encode(teacherId),
                Uri.encode(startNum),
                Uri.encode(endNum)
        );
    }

    public static String getThemeInfo(String themeId, String teacherId){
        return String.format(CLOUD_API + "api/Theme/GetThemeInfo?themeId=%s&teacherId=%s",
                Uri.encode(themeId),
                Uri.encode(teacherId)
        );
    }

    public static String getThemeFameList(String themeId, String teacherId, String startNum, String endNum){
        return String.format(CLOUD_API + "api/Theme/GetThemeFameList?themeId=%s&teacherId=%s&startNum=%s&endNum=%s",
                Uri.encode(themeId),
                Uri.encode(teacherId),
                Uri.encode(startNum),
                Uri.encode(endNum)
        );
    }

    /**
     * Declared final, which for a static method only stops hiding in subclasses; the eight encoded
     * values fill the placeholders in parameter order from themeId to onePageNum.
     */
    public static final String getThemeAchievemenList(String themeId, String teacherId, String subjectId,
                                                      String gradeId, String objectType, String orderType,
                                                      String lastId, String onePageNum){
        return String.format(CLOUD_API + "api/Theme/GetThemeAchievementList?themeId=%s&teacherId=%s&subjectId=%s&gradeId=%s&objectType=%s&" +
                        "orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(themeId),
                Uri.encode(teacherId),
                Uri.encode(subjectId),
                Uri.encode(gradeId),
                Uri.encode(objectType),
                Uri.encode(orderType),
                Uri.encode(lastId),
                Uri.encode(onePageNum)
        );
    }


}
