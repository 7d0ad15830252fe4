/*
 * Builds request URLs for the follow feature: recommended users, a dynamic feed, followed
 * questions, articles, answers, courseware and achievements, follow and unfollow actions, and
 * follow and fan lists. Three paging styles appear: a startNum/endNum range, a firstDate anchor,
 * and a lastId cursor with a page size. String arguments are encoded with Uri.encode, and the int
 * ranges are formatted as plain numbers.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class FollowMethod {
    /**
     * Computed at class load from the API URL in GlobalVariable; later changes to that URL are not
     * reflected.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    /**
     * Range paging with string bounds: "0" and "19" produce "startNum=0&endNum=19".
     */
    public static String getRecommendUserList(String teacherId, String startNum, String endNum) {
        return String.format(CLOUD_API + "api/Follow/GetRecommendUserList?teacherId=%s&startNum=%s&endNum=%s"
                , Uri.encode(teacherId), Uri.encode(startNum), Uri.encode(endNum));
    }

    /**
     * The feed pages by firstDate, an anchor value sent as given after encoding, plus a page size.
     */
    public static String getFollowDynamicList(String teacherId, String firstDate, String onePageNum) {
        return String.format(CLOUD_API + "api/Follow/GetFollowDynamicList?teacherId=%s&firstDate=%s&onePageNum=%s"
                , Uri.encode(teacherId), Uri.encode(firstDate), Uri.encode(onePageNum));
    }

    public static String getFollowQuestionList(String teacherId, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Follow/GetFollowQuestionList?teacherId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(teacherId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    public static String getFollowArticleList(String teacherId, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Follow/GetFollowArticleList?teacherId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(teacherId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    public static String getFollowAnswerList(String teacherId, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Follow/GetFollowAnswerList?teacherId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(teacherId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    /**
     * The only school-scoped method in this class; it takes a schoolId rather than a teacherId.
     */
    public static String getSchoolCoursewareSubjectList(String schoolId) {
        return String.format(CLOUD_API + "api/Follow/GetSchoolCoursewareSubjectList?schoolId=%s"
                , Uri.encode(schoolId));
    }

    public static String getFollowCoursewareList(String teacherId, String gradeId, String subjectId, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Follow/GetFollowCoursewareList?teacherId=%s&gradeId=%s&subjectId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(teacherId), Uri.encode(gradeId), Uri.encode(subjectId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    /**
     * Follow and unfollow both return bare paths with no query string.
     */
    public static String postAddFollow() {
        return CLOUD_API + "api/Follow/AddFollow";
    }

    public static String postDelFollow() {
        return CLOUD_API + "api/Follow/DelFollow";
    }

    /**
     * startNum and endNum are ints that %s writes without encoding, so userId "u1" with 0 and 9
     * gives "userId=u1&startNum=0&endNum=9". getFansList builds the same shape.
     */
    public static String getFollowList(String userId, int startNum, int endNum) {
        return String.format(CLOUD_API + "api/Follow/GetFollowList?userId=%s&startNum=%s&endNum=%s"
                , Uri.encode(userId), startNum, endNum);
    }

    public static String getFansList(String userId, int startNum, int endNum) {
        return String.format(CLOUD_API + "api/Follow/GetFansList?userId=%s&startNum=%s&endNum=%s"
                , Uri.encode(userId), startNum, endNum);
    }

    /**
     * The seven values are encoded in the order subjectId then gradeId, the reverse of
     * getFollowCoursewareList, so arguments must be passed in this order.
     */
    public static String getFollowAchievementList(String teacherId, String subjectId, String gradeId, String objectType, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Follow/GetFollowAchievementList?teacherId=%s&subjectId=%s&gradeId=%s&objectType=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(teacherId), Uri.encode(subjectId), Uri.encode(gradeId), Uri.encode(objectType), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }
}
