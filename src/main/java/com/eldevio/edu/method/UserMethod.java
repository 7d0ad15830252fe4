/*
 * Builds request URLs for the user-center and account endpoints. Methods starting with get put
 * their arguments into the query string, encoding string values with Uri.encode. Methods starting
 * with post return a bare path with no query, so any data for them must travel outside the URL.
 * Every method is static string work over the shared base, and none sends a request.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class UserMethod {
    /**
     * Evaluated once at class initialization from the global configuration, with a slash appended
     * so each relative path joins directly.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    /**
     * 获取用户信息（供修改使用）
     *
     * @param teacherId
     * @return
     */
    public static String getUserInfoForUpdate(String teacherId) {
        // The id is percent-encoded, so a value such as "a b&c" becomes "a%20b%26c" and stays one
        // query value.
        return String.format(CLOUD_API + "api/UserCenter/GetUserInfoForUpdate?teacherId=%s"
                , Uri.encode(teacherId));
    }

    /**
     * 修改个人基本资料
     *
     * @return
     */
    public static String postUpdateUserInfo() {
        // No query string is appended; the profile fields must be supplied in the request itself.
        return CLOUD_API + "api/UserCenter/UpdateUserInfo";
    }

    /**
     * 上传修改用户头像
     * @return
     */
    public static String postUpdateUserPhoto() {
        return CLOUD_API + "api/UserCenter/UpdateUserPhoto";
    }

    //******************************************************************************************************************************************
    // 个人中心模块
    //******************************************************************************************************************************************

    /**
     * 我的信息（获取个人中心头部等元素消息体）
     * @param teacherId
     * @return
     */
    public static String getUserCenter(String teacherId) {
        return String.format(CLOUD_API + "api/UserCenter/GetUserCenterInfo?teacherId=%s", Uri.encode(teacherId));
    }

    /**
     * 我的收藏头部统计(小)
     * @param teacherId
     * @return
     */
    public static String getCollectStatistics(String teacherId) {
        return String.format(CLOUD_API + "api/UserCenter/GetCollectStatistics?teacherId=%s", Uri.encode(teacherId));
    }

    /**
     * 获取个人中心头部主页背景模块（上传 更新）
     * @return
     */
    public static String postUpdateUserBg() {
        return CLOUD_API + "api/UserCenter/UpdateUserBg";
    }

    /**
     * 获取个人中心成果发表统计（每人能看到自己的）
     * @param teacherId
     * @return
     */
    public static String getPublishStatistics(String teacherId) {
        return String.format(CLOUD_API + "api/UserCenter/GetPublishStatistics?teacherId=%s", Uri.encode(teacherId));
    }

    /**
     * 获取我的收藏列表
     * @param teacherId
     * @param subjectId 学科编号
     * @param gradeId 年级编号
     * @param objectType object_type(大类)值（具体用处见api/Common/GetObjectBigTypeList）
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getCollectList(String teacherId, String subjectId, String gradeId, String objectType, String startNum, String endNum) {
        // Values fill the six placeholders in order. An empty filter encodes to nothing, giving
        // for example "subjectId=&", so the key is still sent with no value.
        return String.format(CLOUD_API + "api/UserCenter/GetCollectList?teacherId=%s&subjectId=%s&gradeId=%s&objectType=%s&startNum=%s&endNum=%s"
                , Uri.encode(teacherId), Uri.encode(subjectId), Uri.encode(gradeId), Uri.encode(objectType), Uri.encode(startNum), Uri.encode(endNum));
    }

    /**
     * 获取已上传成果列表（已发布）
     * @param teacherId
     * @param objectType object_type(大类)值（具体用处见api/Common/GetObjectBigTypeList）
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getPublishList(String teacherId, String objectType, String startNum, String endNum) {
        return String.format(CLOUD_API + "api/UserCenter/GetPublishList?teacherId=%s&objectType=%s&startNum=%s&endNum=%s"
                , Uri.encode(teacherId), Uri.encode(objectType), Uri.encode(startNum), Uri.encode(endNum));
    }

    /**
     * 获取待审核成果列表（未发布）
     * @param teacherId
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getUnPublishList(String teacherId, String startNum, String endNum) {
        return String.format(CLOUD_API + "api/UserCenter/GetUnPublishList?teacherId=%s&startNum=%s&endNum=%s"
                , Uri.encode(teacherId), Uri.encode(startNum), Uri.encode(endNum));
    }

    /**
     * Unlike the sibling list methods, the range arrives as ints. They are boxed and printed by %s
     * as plain decimal digits without Uri.encode, since digits need no escaping. For example, (id,
     * 1, 20) ends the URL with "&startNum=1&endNum=20".
     */
    public static String getViewList(String teacherId, int startNum, int endNum) {
        return String.format(CLOUD_API + "api/UserCenter/GetViewList?teacherId=%s&startNum=%s&endNum=%s"
                , Uri.encode(teacherId), Integer.valueOf(startNum), Integer.valueOf(endNum));

    }

    public static String getUserInfo(String userId) {
        // Targets api/Account rather than api/UserCenter, and keys the request by userId instead
        // of teacherId.
        return String.format(CLOUD_API + "api/Account/GetUserInfo?userId=%s"
                , Uri.encode(userId));
    }

    /**
     * 获取个人主页成果列表
     * 成果状态码值：1:草稿 2：待审核 3：审核不通过 4：已发布
     * @param teacherId
     * @param subjectId
     * @param gradeId
     * @param objectType
     * @param startNum
     * @param endNum
     * @return
     */

    public static String getTeacherAchievementList(String teacherId, String subjectId, String gradeId, String objectType, String startNum, String endNum) {
        // The status codes listed above are not sent by this URL; only the six filter and range
        // values are, in the order of the format string.
        return String.format(CLOUD_API + "api/UserCenter/GetTeacherAchievementList?teacherId=%s&subjectId=%s&gradeId=%s&objectType=%s&startNum=%s&endNum=%s"
                           , Uri.encode(teacherId),  Uri.encode(subjectId), Uri.encode(gradeId), Uri.encode(objectType), Uri.encode(startNum), Uri.encode(endNum));
    }

    /**
     * 我的成果列表头部统计
     * @param teacherId
     * @return
     */
    public static String getTeacherAchievementStatistics(String teacherId) {
        return String.format(CLOUD_API + "api/UserCenter/GetTeacherAchievementStatistics?teacherId=%s", Uri.encode(teacherId));
    }

    public static String postUpdatePassword() {
        // Fixed path with no query; this method does not place the password data in the URL.
        return CLOUD_API + "api/UserCenter/UpdatePassword";
    }
}
