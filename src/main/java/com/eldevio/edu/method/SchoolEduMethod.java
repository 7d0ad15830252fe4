/*
 * Builds URLs for school pages: school info, studios, members and dynamics, the question, article,
 * answer, courseware and achievement lists, and the filter option lists for courseware, grades and
 * subjects. Each method joins the API base, read once at class load, with a path and query, so
 * calls can come in any order and share no mutable state. Two paging styles appear, startNum and
 * endNum ranges and lastId with onePageNum cursors, while dynamics use firstDate with onePageNum
 * instead.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

/**
 * @describe 学校
 */

public class SchoolEduMethod {

    /**
     * Captured once at class initialization; the trailing slash lets each path start without one.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String getSchoolInfo(String teacherId){
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolInfo?teacherId=%s",
                Uri.encode(teacherId)
        );
    }

    /**
     * Range paging: startNum and endNum are strings and pass through Uri.encode like the ids, so
     * "0" and "19" arrive unchanged.
     */
    public static String getSchoolStudioList(String teacherId, String schoolId, String startNum,
                                             String endNum){
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolStudioList?teacherId=%s&schoolId=%s&startNum=%s&endNum=%s",
                Uri.encode(teacherId),
                Uri.encode(schoolId),
                Uri.encode(startNum),
                Uri.encode(endNum)
        );
    }

    /**
     * Paging for dynamics is keyed by firstDate rather than lastId; the date string is encoded, so
     * characters such as spaces or colons in it are percent-escaped.
     */
    public static String getSchoolDynamicList(String schoolId, String firstDate, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolDynamicList?schoolId=%s&firstDate=%s&onePageNum=%s",
                Uri.encode(schoolId),
                Uri.encode(firstDate),
                Uri.encode(onePageNum)
        );
    }

    public static String getSchoolQuestionList(String schoolId, String orderType, String lastId, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolQuestionList?schoolId=%s&orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(schoolId),
                Uri.encode(orderType),
                Uri.encode(lastId),
                Uri.encode(onePageNum)
        );
    }

    public static String getSchoolArticleList(String schoolId, String orderType, String lastId, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolArticleList?schoolId=%s&orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(schoolId),
                Uri.encode(orderType),
                Uri.encode(lastId),
                Uri.encode(onePageNum)
        );
    }

    public static String getSchoolAnswerList(String schoolId, String orderType, String lastId, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolAnswerList?schoolId=%s&orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(schoolId),
                Uri.encode(orderType),
                Uri.encode(lastId),
                Uri.encode(onePageNum)
        );
    }

    /**
     * Combines seriesId, gradeId and subjectId filters with cursor paging; the format string is
     * split over two literals, and its placeholders must stay in the same order as the seven
     * encoded arguments.
     */
    public static String getSchoolCoursewareList(String schoolId, String seriesId, String gradeId, String subjectId,
                                                 String orderType, String lastId, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolCoursewareList?" +
                "schoolId=%s&seriesId=%s&gradeId=%s&subjectId=%s&orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(schoolId),
                Uri.encode(seriesId),
                Uri.encode(gradeId),
                Uri.encode(subjectId),
                Uri.encode(orderType),
                Uri.encode(lastId),
                Uri.encode(onePageNum)
        );
    }

    public static String getSchoolCoursewareSubjectList(String schoolId){
        return String.format(CLOUD_API + "api/Follow/GetSchoolCoursewareSubjectList?schoolId=%s",
                Uri.encode(schoolId)
        );
    }

    public static String getSchoolCoursewareGradeList(String schoolId){
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolCoursewareGradeList?schoolId=%s",
                Uri.encode(schoolId)
        );
    }

    public static String getSchoolCoursewareSeriesList(String schoolId){
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolCoursewareSeriesList?schoolId=%s",
                Uri.encode(schoolId)
        );
    }

    /**
     * startNum and endNum are ints written through %s without encoding; startNum 0 and endNum 19
     * give startNum=0&endNum=19.
     */
    public static String getSchoolMemberList(String schoolId, int startNum, int endNum){
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolMemberList?schoolId=%s&startNum=%s&endNum=%s",
                Uri.encode(schoolId),
                startNum,
                endNum
        );
    }

    /**
     * Filter list under api/Common; isContainAll is an int placed directly in the query, so 1
     * gives isContainAll=1.
     */
    public static String getGradeListForFilter(int isContainAll){
        return String.format(CLOUD_API + "api/Common/GetGradeListForFilter?isContainAll=%s",
                isContainAll
        );
    }

    public static String getSubjectListForFilter(int isContainAll){
        return String.format(CLOUD_API + "api/Common/GetSubjectListForFilter?isContainAll=%s",
                isContainAll
        );
    }

    /**
     * Eight encoded values fill eight placeholders in the order teacherId, schoolId, subjectId,
     * gradeId, objectType, orderType, lastId, onePageNum; adding a parameter means updating the
     * literal and the argument list together.
     */
    public static String getSchoolAchievementList(String teacherId, String schoolId,
                                                  String subjectId, String gradeId, String objectType,
                                                  String orderType, String lastId, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolAchievementList?" +
                "teacherId=%s&schoolId=%s&subjectId=%s&gradeId=%s&objectType=%s&" +
                "orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(teacherId),
                Uri.encode(schoolId),
                Uri.encode(subjectId),
                Uri.encode(gradeId),
                Uri.encode(objectType),
                Uri.encode(orderType),
                Uri.encode(lastId),
                Uri.encode(onePageNum)
        );
    }

}
