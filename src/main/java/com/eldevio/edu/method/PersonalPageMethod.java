/*
 * Builds full request URLs for personal-page endpoints by appending a fixed path and
 * percent-encoded query values to the API base address. Each method only builds a string; nothing
 * is sent, and the base is the only state the class holds.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

/**
 * @describe 个人主页
 */

public class PersonalPageMethod {

    /**
     * Read once when the class initializes, so a later change to the API URL is not picked up by
     * these builders.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String getPersonalPageInfo(String personId, String teacherId){
        return String.format(CLOUD_API + "api/PersonalPage/GetPersonalPageInfo?personId=%s&teacherId=%s",
                Uri.encode(personId),
                Uri.encode(teacherId)
        );
    }

    public static String getPersonalAchievementList(String personId, String teacherId, String subjectId,
                                                    String gradeId, String objectType, String orderType,
                                                    String lastId, String onePageNum){
        return String.format(CLOUD_API + "api/PersonalPage/GetPersonalAchievementList?personId=%s&teacherId=%s&subjectId=%s&gradeId=%s&objectType=%s" +
                        "&orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(personId),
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
