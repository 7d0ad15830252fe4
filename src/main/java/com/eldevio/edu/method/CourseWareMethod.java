/*
 * Builds request URLs for courseware: the my-course list, course pages, school courseware, course
 * series and their courses, paged course lists, and delete and publish actions. Most methods take
 * every query value as a String and encode it. getSchoolCoursewareList also takes int parameters,
 * which String.format writes directly.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class CourseWareMethod {
    /**
     * Set once at class initialization from the API URL in GlobalVariable, plus "/".
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String getMyCourseList(String courseId, String teacherId) {
        return String.format(CLOUD_API + "api/Course/GetMyCourseList?courseId=%s&teacherId=%s"
                , Uri.encode(courseId), Uri.encode(teacherId));
    }

    public static String getCoursePageList(String courseId) {
        return String.format(CLOUD_API + "api/Course/GetCoursePageList?courseId=%s"
                , Uri.encode(courseId));
    }

    /**
     * orderType and onePageNum are ints that %s writes without Uri.encode, which works because
     * their decimal form holds only digits and a possible minus sign; orderType 1 and onePageNum
     * 20 give "orderType=1" and "onePageNum=20". The path sits under SchoolEdu rather than Course.
     */
    public static String getSchoolCoursewareList(String schoolId, String seriesId, String gradeId, String subjectId, int orderType, String lastId, int onePageNum) {
        return String.format(CLOUD_API + "api/SchoolEdu/GetSchoolCoursewareList?schoolId=%s&seriesId=%s&gradeId=%s&subjectId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(schoolId), Uri.encode(seriesId), Uri.encode(gradeId), Uri.encode(subjectId), orderType, Uri.encode(lastId), onePageNum);
    }

    public static String getCourseSeriesInfo(String seriesId, String teacherId) {
        return String.format(CLOUD_API + "api/Course/GetCourseSeriesInfo?seriesId=%s&teacherId=%s"
                , Uri.encode(seriesId), Uri.encode(teacherId));
    }

    /**
     * All six values, including lastId and onePageNum for cursor paging, are encoded in the order
     * of the placeholders, so callers must pass arguments in exactly this order.
     */
    public static String getSeriesCourseList(String seriesId, String gradeId, String subjectId, String teacherId, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Course/GetSeriesCourseList?seriesId=%s&gradeId=%s&subjectId=%s&teacherId=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(seriesId), Uri.encode(gradeId), Uri.encode(subjectId), Uri.encode(teacherId), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    public static String getAllCourseSeriesList(String teacherId, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Course/GetAllCourseSeriesList?teacherId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(teacherId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    public static String getAllCourseList(String teacherId, String gradeId, String subjectId, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Course/GetAllCourseList?teacherId=%s&gradeId=%s&subjectId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(teacherId), Uri.encode(gradeId), Uri.encode(subjectId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    /**
     * As with the other delete and unpublish calls, the course id travels in the query string.
     */
    public static String postDelCourse(String courseId) {
        return String.format(CLOUD_API + "api/Course/DelCourse?courseId=%s"
                , Uri.encode(courseId));
    }

    public static String postAddCoursePublish() {
        return CLOUD_API + "api/Course/AddCoursePublish";
    }

    public static String postDelCoursePublish(String courseId) {
        return String.format(CLOUD_API + "api/Course/DelCoursePublish?courseId=%s"
                , Uri.encode(courseId));
    }
}
