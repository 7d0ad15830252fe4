package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

/**
 * 工作室
 * @see com.eldevio.edu.method.TeachingMethod 教学
 * @see com.eldevio.edu.method.UserMethod 个人中心
 */
public class StudioMethod {
    /**
     * Read once, when the class is first loaded, so the API URL must already be set by then. A
     * base address that is set or changed later is not picked up by any builder here. The trailing
     * slash is added here, so every path below starts without one.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    /**
     * 获取工作室信息
     * @param studioId 工作室id
     * @param teacherId 查看者（当前人）id
     * @return
     */
    public static String getStudioInfo(String studioId, String teacherId) {
        // Every value goes through Uri.encode, so an &, = or ? inside an id stays part of that
        // value and cannot start a new parameter. Uri.encode returns null for null, and
        // String.format then writes the text "null" into the query.
        return String.format(CLOUD_API + "api/Studio/GetStudioInfo?studioId=%s&teacherId=%s", Uri.encode(studioId),
                Uri.encode(teacherId));
    }

    /**
     * 获取工作室成果 按分类统计
     * @param teacherId 查看者（当前人）id
     * @param studioId 工作室id
     * @return
     */
    public static String getStudioAchievementTypeList(String teacherId, String studioId) {
        // The parameters come as teacherId then studioId, the reverse of getStudioInfo. Both are
        // Strings, so passing them swapped still compiles and sends the wrong values.
        return String.format(CLOUD_API + "api/Studio/GetStudioAchievementTypeList?teacherId=%s&studioId=%s",
                Uri.encode(teacherId), Uri.encode(studioId));
    }

    /**
     * 获取工作室成果列表 t_order_tb约定值：0.发表时间 1.发表时间(正序) 2.收藏数 3.浏览数 4.评论数
     * @param studioId
     * @param teacherId
     * @param objectType
     * @param themeId
     * @param orderType
     * @param lastId
     * @param onePageNum
     * @return
     */
    public static String getStudioAchievemenList(String studioId, String teacherId, String objectType, String  themeId,
                                                 String orderType, String lastId, String onePageNum) {
        // Paged by cursor (lastId plus onePageNum), not by a start/end range. orderType is sent as
        // given, e.g. "2" produces orderType=2.
        return String.format(CLOUD_API + "api/Studio/GetStudioAchievementList?studioId=%s&teacherId=%s&objectType=%s&themeId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(studioId), Uri.encode(teacherId), Uri.encode(objectType), Uri.encode(themeId)
                , Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    /**
     * 获取工作室成果列表（含年级、学科筛选）
     * @param studioId
     * @param teacherId
     * @param objectType
     * @param themeId
     * @param gradeId
     * @param subjectId
     * @param orderType
     * @param lastId
     * @param onePageNum
     * @return
     */
    public static String getStudioAchievementListNew(String studioId, String teacherId, String objectType, String themeId, String gradeId, String subjectId, String orderType, String lastId, String onePageNum) {
        // Same query as getStudioAchievemenList, with gradeId and subjectId inserted between
        // themeId and orderType in both the signature and the URL.
        return String.format(CLOUD_API + "api/Studio/GetStudioAchievementListNew?studioId=%s&teacherId=%s&objectType=%s&themeId=%s&gradeId=%s&subjectId=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(studioId), Uri.encode(teacherId), Uri.encode(objectType), Uri.encode(themeId)
                , Uri.encode(gradeId), Uri.encode(subjectId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));

    }

    /**
     * 获取成员列表
     * @param studioId
     * @param teacherId
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getStudioMemberList(String studioId, String teacherId, String startNum, String endNum) {
        // Paged by range. startNum and endNum are sent as given, e.g. "1" and "20" produce
        // startNum=1&endNum=20.
        return String.format(CLOUD_API + "api/Studio/GetStudioMemeberList?studioId=%s&teacherId=%s&startNum=%s&endNum=%s",
                Uri.encode(studioId), Uri.encode(teacherId), Uri.encode(startNum), Uri.encode(endNum));
    }

    /**
     * 获取我关注的工作室列表
     * @param teacherId
     * @return
     */
    public static String getMyStudioList(String teacherId) {
        // Unlike the rest of this class, this route is under api/UserCenter, not api/Studio.
        return String.format(CLOUD_API + "api/UserCenter/GetMyStudioList?teacherId=%s", Uri.encode(teacherId));
    }

    /**
     * 获取热门工作室列表
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getHotStudioList(String startNum, String endNum) {
        return String.format(CLOUD_API + "api/Studio/GetHotStudioList?startNum=%s&endNum=%s",Uri.encode(startNum), Uri.encode(endNum));
    }

    /**
     * 修改工作室基本资料
     * @return
     */
    public static String postUpdateStudioInfo() {
        // Returns only the fixed address; nothing from the caller is added to it.
        return CLOUD_API + "api/Studio/UpdateStudioInfo";
    }

    /**
     * 上传更新工作室背景图片
     * @return
     */
    public static String postUpdateStudioBackground() {
        return CLOUD_API + "api/Studio/UpdateStudioBackground";
    }

    /**
     * 获取工作室基本资料（供修改使用）
     * @param studioId 工作室id
     * @return
     */
    public static String getStudioInfoForUpdate(String studioId) {
        return String.format(CLOUD_API + "api/Studio/GetStudioInfoForUpdate?studioId=%s", Uri.encode(studioId));
    }

    /**
     * 上传更新工作室头像
     * @return
     */
    public static String postUpdateStudioPhoto() {
        return CLOUD_API + "api/Studio/UpdateStudioPhoto";
    }

    /**
     * 获取工作室主题列表（约定主题+自定主题）
     * 品牌讨论列表显示
     * @param teacherId
     * @param studioId
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getStudioThemeList(String teacherId, String studioId, String startNum, String endNum) {
        return String.format(CLOUD_API + "api/Studio/GetStudioThemeList?teacherId=%s&studioId=%s&startNum=%s&endNum=%s",
                Uri.encode(teacherId), Uri.encode(studioId), Uri.encode(startNum), Uri.encode(endNum));
    }

    /**
     * 获取历史咨询列表
     * @param studioId
     * @param teacherId
     * @param searchContent 可以为空，搜索内容 为"" 即返回全部
     * @param lastId
     * @param onePageNum
     * @return
     */
    public static String getConsultList(String studioId, String teacherId, String searchContent, String lastId, String onePageNum) {
        // An empty searchContent is sent as searchContent= with no value. A term like "a b&c" is
        // sent as a%20b%26c, so the & cannot split the query.
        return String.format(CLOUD_API + "api/Studio/GetConsultList?studioId=%s&teacherId=%s&searchContent=%s&lastId=%s&onePageNum=%s",
                Uri.encode(studioId), Uri.encode(teacherId), Uri.encode(searchContent), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    /**
     * 咨询详情
     * @param consultId
     * @param teacherId
     * @return
     */
    public static String getConsultInfo(String consultId, String teacherId) {
        return String.format(CLOUD_API + "api/Studio/GetConsultInfo?consultId=%s&teacherId=%s",
                Uri.encode(consultId),Uri.encode(teacherId));
    }

    /**
     * 提交咨询
     * @return
     */
    public static String postAddConsult() {
        return CLOUD_API + "api/Studio/AddConsult";
    }

    /**
     * 获取咨询（供修改使用）
     * @param consultId
     * @return
     */
    public static String getConsultForUpdate(String consultId) {
        return String.format(CLOUD_API + "api/Studio/GetConsultForUpdate?consultId=%s", Uri.encode(consultId));
    }

    /**
     * 修改咨询
     * @return
     */
    public static String postUpdateConsult() {
        return CLOUD_API + "api/Studio/UpdateConsult";
    }

    /**
     * 删除咨询
     * @return
     */
    public static String postDelConsult() {
        return CLOUD_API + "api/Studio/DelConsult";
    }

    /**
     * 提交咨询回答
     * @return
     */
    public static String postAddConsultAnswer() {
        return CLOUD_API + "api/Studio/AddConsultAnswer";
    }

    /**
     * 获取回答 (供修改使用)
     * @param consultId
     * @return
     */
    public static String getConsultAnswerForUpdate(String consultId) {
        return String.format(CLOUD_API + "api/Studio/GetConsultAnswerForUpdate?consultId=%s", Uri.encode(consultId));
    }

    /**
     * 全部问题（标签下的所有问题）
     * @param studioId
     * @param teacherId
     * @param orderType
     *            排序类型（0:发表时间 1：我关注的老师的问题排在前面）
     * @param lastId
     * @param onePageNum
     * @return
     */
    public static String getAllQuestionList(String studioId, String teacherId, String orderType, String lastId, String onePageNum) {
        // This route and the ones below are under api/Discuss, although they take the same
        // studioId and teacherId as the studio routes.
        return String.format(CLOUD_API + "api/Discuss/GetAllQuestionList?studioId=%s&teacherId=%s&orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(studioId), Uri.encode(teacherId), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    /**
     * 讨论（话题/问题）详情
     * @param discussId
     * @param teacherId
     * @param studioId
     * @return
     */
    public static String getDiscussInfo(String discussId, String teacherId, String studioId) {
        return String.format(CLOUD_API + "api/Discuss/GetDiscussInfo?discussId=%s&teacherId=%s&studioId=%s",
                Uri.encode(discussId), Uri.encode(teacherId), Uri.encode(studioId));
    }

    /**
     * 获取话题（问题）回复列表
     * @param discussId
     * @param teacherId
     * @param studioId
     * @param onlyAuthor
     *            0:全部 1：只看作者
     * @param orderType
     *            0:回复时间 1:回复时间(正序) 2:评论数 3:评论数(正序)
     * @param lastId
     * @param onePageNum
     * @return
     */
    public static String getDiscussReplyList(String discussId, String teacherId, String studioId, String onlyAuthor, String orderType, String lastId
            , String onePageNum) {
        // onlyAuthor and orderType are free Strings and are passed through unchecked. For example,
        // onlyAuthor "1" with orderType "2" produces onlyAuthor=1&orderType=2.
        return String.format(CLOUD_API + "api/Discuss/GetDiscussReplyList?discussId=%s&teacherId=%s&studioId=%s&onlyAuthor=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(discussId), Uri.encode(teacherId), Uri.encode(studioId), Uri.encode(onlyAuthor)
                , Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    /**
     * 发表话题(问题)
     * @return
     */
    public static String postAddDiscuss() {
        return CLOUD_API + "api/Discuss/AddDiscuss";
    }

    /**
     * 发表话题回复（问题回答）
     * @return
     */
    public static String postAddDiscussReply() {
        return CLOUD_API + "api/Discuss/AddDiscussReply";
    }

    /**
     * 发表回复评论
     * @return
     */
    public static String postAddReplyComment() {
        return CLOUD_API + "api/Discuss/AddReplyComment";
    }

    /**
     * 删除话题
     * @param discussId
     * @return
     */
    public static String postDelDiscuss(String discussId) {
        // Unlike the other post builders, this one puts the id into the query string, so the
        // returned address is already tied to one discussion.
        return String.format(CLOUD_API + "api/Discuss/DelDiscuss?discussId=%s", Uri.encode(discussId));
    }

    /**
     * 获取话题(供修改)
     * @param discussId
     * @return
     */
    public static String getDiscussInfoForUpdate(String discussId) {
        return String.format(CLOUD_API + "api/Discuss/GetDiscussInfoForUpdate?discussId=%s", Uri.encode(discussId));
    }

    /**
     * 修改话题
     * @return
     */
    public static String postUpdateDiscuss() {
        return CLOUD_API + "api/Discuss/UpdateDiscuss";
    }

    /**
     * 获取评论列表
     * @param replyId
     * @param teacherId
     * @param studioId
     * @param lastId
     * @param onePageNum
     * @return
     */
    public static String getCommentList(String replyId, String teacherId, String studioId, String lastId, String onePageNum) {
        return String.format(CLOUD_API + "api/Discuss/GetCommentList?replyId=%s&teacherId=%s&studioId=%s&lastId=%s&onePageNum=%s",
                Uri.encode(replyId), Uri.encode(teacherId), Uri.encode(studioId), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    /**
     * (讨论/话题)回复详情
     * @param replyId
     * @param studioId
     * @param authorId 回复作者ID
     * @param teacherId
     * @return
     */
    public static String getTopicReplyInfo(String replyId, String studioId, String authorId, String teacherId) {
        // authorId and teacherId are both Strings next to each other. Swapping the author and the
        // viewer still compiles.
        return String.format(CLOUD_API + "api/Discuss/GetTopicReplyInfo?replyId=%s&studioId=%s&authorId=%s&teacherId=%s",
                Uri.encode(replyId), Uri.encode(studioId), Uri.encode(authorId), Uri.encode(teacherId));
    }

    /**
     * 删除回复
     * @param replyId
     * @return
     */
    public static String postDelReply(String replyId) {
        // The id goes into the query string, as in postDelDiscuss.
        return String.format(CLOUD_API + "api/Discuss/DelReply?replyId=%s", Uri.encode(replyId));
    }

    /**
     * 删除评论
     * @param commentId
     * @return
     */
    public static String postDelComment(String commentId) {
        return String.format(CLOUD_API + "api/Discuss/DelComment?commentId=%s", Uri.encode(commentId));
    }

}
