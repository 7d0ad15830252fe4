/*
 * Builds request URLs for issues: lists scoped by teacher and school, a selection list, details,
 * the dynamic feed, the questions, answers and courseware under an issue, create, edit and delete,
 * and an achievement list. Every argument is a String, encoded with Uri.encode before
 * String.format places it. The add and update endpoints return bare paths.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class IssueMethod {
    /**
     * Taken once at class initialization from the configured API URL, with a trailing slash added.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    /**
     * Range paging with string bounds; getIssueListForSelect takes the same four values in the
     * same order but targets a separate path.
     */
    public static String getIssueList(String teacherId, String schoolId, String startNum, String endNum) {
        return String.format(CLOUD_API + "api/Issue/GetIssueList?teacherId=%s&schoolId=%s&startNum=%s&endNum=%s"
                , Uri.encode(teacherId), Uri.encode(schoolId), Uri.encode(startNum), Uri.encode(endNum));
    }

    public static String getIssueListForSelect(String teacherId, String schoolId, String startNum, String endNum) {
        return String.format(CLOUD_API + "api/Issue/GetIssueListForSelect?teacherId=%s&schoolId=%s&startNum=%s&endNum=%s"
                , Uri.encode(teacherId), Uri.encode(schoolId), Uri.encode(startNum), Uri.encode(endNum));
    }

    public static String getIssueInfo(String issueId, String teacherId) {
        return String.format(CLOUD_API + "api/Issue/GetIssueInfo?issueId=%s&teacherId=%s"
                , Uri.encode(issueId), Uri.encode(teacherId));
    }

    /**
     * The feed under an issue pages by a firstDate anchor, while its question and answer lists
     * below page by lastId.
     */
    public static String getIssueDynamicList(String issueId, String firstDate, String onePageNum) {
        return String.format(CLOUD_API + "api/Issue/GetIssueDynamicList?issueId=%s&firstDate=%s&onePageNum=%s"
                , Uri.encode(issueId), Uri.encode(firstDate), Uri.encode(onePageNum));
    }

    public static String getIssueQuestionList(String issueId, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Issue/GetIssueQuestionList?issueId=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(issueId), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    public static String getIssueAnswerList(String issueId, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Issue/GetIssueAnswerList?issueId=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(issueId), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    /**
     * Despite the name, this list is keyed by schoolId, not issueId.
     */
    public static String getIssueCoursewareList(String schoolId, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Issue/GetIssueCoursewareList?schoolId=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(schoolId), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    public static String postAddIssue() {
        return CLOUD_API + "api/Issue/AddIssue";
    }

    public static String getIssueForUpdate(String issueId) {
        return String.format(CLOUD_API + "api/Issue/GetIssueForUpdate?issueId=%s"
                , Uri.encode(issueId));
    }

    public static String postUpdateIssue() {
        return CLOUD_API + "api/Issue/UpdateIssue";
    }

    /**
     * The id goes in the query string, and this builder takes no other parameter for the delete.
     */
    public static String postDelIssue(String issueId) {
        return String.format(CLOUD_API + "api/Issue/DelIssue?issueId=%s"
                , Uri.encode(issueId));
    }

    /**
     * All eight values are encoded and placed in the exact placeholder order: issueId, teacherId,
     * subjectId, gradeId, objectType, orderType, lastId, onePageNum.
     */
    public static String getIssueAchievementList(String issueId, String teacherId, String subjectId, String gradeId, String objectType, String orderType, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Issue/GetIssueAchievementList?issueId=%s&teacherId=%s&subjectId=%s&gradeId=%s&objectType=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(issueId), Uri.encode(teacherId), Uri.encode(subjectId), Uri.encode(gradeId), Uri.encode(objectType), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }
}
