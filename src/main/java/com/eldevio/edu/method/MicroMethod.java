/*
 * Builds request URLs for lessons and lesson series: paged lists of all lessons and all series,
 * details for one lesson or series, and the lessons inside a series. Every value is encoded with
 * Uri.encode and placed by String.format.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class MicroMethod {
    /**
     * Named CLOUD_URL here but built the same way as CLOUD_API in the other classes, once at class
     * initialization.
     */
    private static final String CLOUD_URL = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String getAllLessonList(String teacherId, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_URL + "api/Lesson/GetAllLessonList?teacherId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(teacherId),Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    /**
     * The lesson is identified by a courseId parameter.
     */
    public static String getLessonInfo(String courseId, String teacherId) {
        return String.format(CLOUD_URL + "api/Lesson/GetLessonInfo?courseId=%s&teacherId=%s"
                , Uri.encode(courseId),Uri.encode(teacherId));
    }

    public static String getAllLessonSeriesList(String teacherId, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_URL + "api/Lesson/GetAllLessonSeriesList?teacherId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                ,Uri.encode(teacherId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    public static String getLessonSeriesInfo(String seriesId, String teacherId) {
        return String.format(CLOUD_URL + "api/Lesson/GetLessonSeriesInfo?seriesId=%s&teacherId=%s"
                ,Uri.encode(seriesId), Uri.encode(teacherId));
    }

    /**
     * Pages the lessons of one series by a lastId cursor and onePageNum; a seriesId "s 1" would be
     * sent as "s%201".
     */
    public static String getSeriesLessonList(String seriesId, String teacherId, String lastId, String onePageNum) {
        return String.format(CLOUD_URL + "api/Lesson/GetSeriesLessonList?seriesId=%s&teacherId=%s&lastId=%s&onePageNum=%s"
                ,Uri.encode(seriesId), Uri.encode(teacherId), Uri.encode(lastId), Uri.encode(onePageNum));
    }
}
