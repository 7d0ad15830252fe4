/*
 * Builds the request URLs for comments and their replies. Comment lists page by lastId and
 * onePageNum, while reply lists take a startNum/endNum range. All query values pass through
 * Uri.encode, and the add and like endpoints return a bare path.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public class CommentMethod {
    /**
     * Captured once at class load from GlobalVariable, with "/" appended so each "api/..." path
     * joins cleanly.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String getCommentList(String objectId, String userId, String orderType,String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Comment/GetCommentList?objectId=%s&userId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(objectId), Uri.encode(userId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    public static String getCommentInfo(String commentId, String teacherId) {
        return String.format(CLOUD_API + "api/Comment/GetCommentInfo?commentId=%s&teacherId=%s"
                , Uri.encode(commentId), Uri.encode(teacherId));
    }

    /**
     * Unlike getCommentList, replies are requested by a start and end position rather than a
     * cursor id; both bounds are strings, so "0" and "9" give "startNum=0&endNum=9".
     */
    public static String getReplyList(String commentId, String userId, String startNum, String endNum) {
        return String.format(CLOUD_API + "api/Comment/GetReplyList?commentId=%s&userId=%s&startNum=%s&endNum=%s"
                , Uri.encode(commentId), Uri.encode(userId), Uri.encode(startNum), Uri.encode(endNum));
    }

    public static String postAddCommentGood() {
        return CLOUD_API + "api/Comment/AddCommentGood";
    }

    public static String postAddComment() {
        return CLOUD_API + "api/Comment/AddComment";
    }

    public static String postAddReply() {
        return CLOUD_API + "api/Comment/AddReply";
    }

    public static String postDelComment(String commentId) {
        return String.format(CLOUD_API + "api/Comment/DelComment?commentId=%s"
                , Uri.encode(commentId));
    }

    public static String postDelReply(String replyId) {
        return String.format(CLOUD_API + "api/Comment/DelReply?replyId=%s"
                , Uri.encode(replyId));
    }
}
