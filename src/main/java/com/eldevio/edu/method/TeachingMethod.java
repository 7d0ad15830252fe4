package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

public final class TeachingMethod {
    /**
     * Read once, when the class loads, as in StudioMethod. A base address changed later is not
     * seen here.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    /**
     * The class is final and this constructor is private, so the class is never instantiated or
     * subclassed; it only holds static builders.
     */
    private TeachingMethod() {
    }

    /**
     * 获取工作室教研档案列表
     * @param studioId 工作室id
     * @return
     */
    public static String getTeachArchivesList(String studioId) {
        return String.format(CLOUD_API + "api/StudioTeaching/GetTeachArchivesList?studioId=%s", Uri.encode(studioId));
    }

    /**
     * 获取教研活动列表
     * @param studioId 工作室id
     * @param teacherId 查看者（当前人）id
     * @param startNum 默认填写 1
     * @param endNum 默认填写20
     * @return
     */
    public static String getTeachingList(String studioId, String teacherId, String startNum, String endNum) {
        // Range paging. The defaults named above produce startNum=1&endNum=20.
        return String.format(CLOUD_API + "api/StudioTeaching/GetTeachingList?studioId=%s&teacherId=%s&startNum=%s&endNum=%s",
                Uri.encode(studioId), Uri.encode(teacherId), Uri.encode(startNum), Uri.encode(endNum));
    }

    /**
     * 发表教研活动
     */
    public static String postAddTeaching() {
        return CLOUD_API + "api/StudioTeaching/AddTeaching";
    }

    /**
     * 新增教研档案
     * @return
     */
    public static String postAddTeachArchives() {
        return CLOUD_API + "api/StudioTeaching/AddTeachArchives";
    }

    /**
     * 获取当前登录者所在工作室集体备课分组列表
     * @param studioId 工作室id
     * @param teacherName 教师姓名
     * @return
     */
    public static String getGroupList(String studioId, String teacherName) {
        // teacherName is free text and is percent-encoded as UTF-8; a space becomes %20. The path
        // keeps the lowercase getGroupList form as written and is not aligned with the capitalised
        // routes.
        return String.format(CLOUD_API + "api/StudioTeaching/getGroupList?studioId=%s&teacherName=%s",
                Uri.encode(studioId), Uri.encode(teacherName));
    }

    /**
     * 获取工作室老师列表
     * @param studioId 工作室id
     * @return
     */
    public static String getStudioGroupMember(String studioId) {
        return String.format(CLOUD_API + "api/StudioTeaching/getStudioGroupMember?studioId=%s", Uri.encode(studioId));
    }

    /**
     * 获取教研活动详情
     * @param teachingId 教研活动id
     * @param teacherId 查看者（当前登录者） id
     * @return
     */
    public static String getTeachingInfo(String teachingId, String teacherId) {
        return String.format(CLOUD_API + "api/StudioTeaching/GetTeachingInfo?teachingId=%s&teacherId=%s",
                Uri.encode(teachingId), Uri.encode(teacherId));
    }

    /**
     * 添加观点
     * 主讲老师判断传teacherId（评论对象） 和 compereId（主持老师id）
     * factor_id 作为values提交为""
     * @return
     */
    public static String postAddViewPoint() {
        // Returns only the fixed address; none of the fields described above are added here.
        return CLOUD_API + "api/StudioTeaching/AddViewPoint";
    }

    /**
     * 删除观点
     * @param viewPointId 观点id
     * @return
     */
    public static String postDelViewPoint(String viewPointId) {
        return String.format(CLOUD_API + "api/StudioTeaching/DelViewPoint?viewPointId=%s", Uri.encode(viewPointId));
    }

    /**
     * 删除活动记录
     * @param remarkId 记录Id
     * @return
     */
    public static String postDelTeachRemark(String remarkId) {
        return String.format(CLOUD_API + "api/StudioTeaching/DelTeachRemark?remarkId=%s", Uri.encode(remarkId));
    }

    /**
     * 获取观点列表
     * @param teachingId 教研活动Id
     * @param teacherId 查看者（当前人）Id
     * @param compereId 添加观点时的 评论对象Id
     * @param orderType 观点排序类型:0:最新 1:最早 2:评价 3:评价(正序）
     * @return
     */
    public static String getViewPointList(String teachingId, String teacherId, String compereId, String orderType) {
        return String.format(CLOUD_API + "api/StudioTeaching/GetViewPointList?teachingId=%s&teacherId=%s&compereId=%s&orderType=%s",
                Uri.encode(teachingId), Uri.encode(teacherId), Uri.encode(compereId), Uri.encode(orderType));
    }

    /**
     * 修改教研基本资料
     * 表单附件 若二次编辑则传追加附件，（如果编辑前添加了，必须传，传之前有的附件，之后再添加也是新的附件），只传新的，不能传原有的
     * @see #postUpdateTeachingSummary()
     *
     * @return
     */
    public static String postUpdateTeaching() {
        return CLOUD_API + "api/StudioTeaching/UpdateTeachingSave";
    }

    /**
     * 添加/修改 总结
     * @see #postUpdateTeaching()
     * @return
     */
    public static String postUpdateTeachingSummary() {
        return CLOUD_API + "api/StudioTeaching/UpdateTeachingSummary";
    }

    /**
     * 获取观点老师列表（主持人模块中添加观点）
     * @param teachingId 教研活动Id
     * @return
     */
    public static String getViewPointTeacherList(String teachingId) {
        return String.format(CLOUD_API + "api/StudioTeaching/GetViewPointTeacherList?teachingId=%s", Uri.encode(teachingId));
    }

    /**
     * 修改教研档案信息
     * @param archivesId 教研档案id
     * @param archivesName 档案名称
     * @param coverImg 封面图片
     * @return
     */
    public static String postUpdateArchivesInfo(String archivesId, String archivesName, String coverImg) {
        // archivesName and coverImg travel in the query string, so a name such as "A&B" is sent as
        // A%26B. Long values make the URL long.
        return String.format(CLOUD_API + "api/StudioTeaching/UpdateArchivesInfo?archivesId=%s&archivesName=%s&coverImg=%s",
                Uri.encode(archivesId), Uri.encode(archivesName), Uri.encode(coverImg));
    }

    /**
     * 获取教研档案详情
     * @param archivesId 教研档案id
     * @param pageNum 第几页（换页用 默认填1）
     * @param pageSize 一页多少条(默认填10)
     * @return
     */
    public static String getArchivesInfo(String archivesId, String pageNum, String pageSize) {
        // Paged by pageNum/pageSize, unlike the start/end range in getTeachingList. The defaults 1
        // and 10 produce pageNum=1&pageSize=10.
        return String.format(CLOUD_API + "api/StudioTeaching/GetArchivesInfo?archivesId=%s&pageNum=%s&pageSize=%s",
                Uri.encode(archivesId), Uri.encode(pageNum), Uri.encode(pageSize));
    }
    /**
     * 获取活动记录列表
     * @param teachingId
     * @param teacherId
     * @return
     */
    public static String getTeachRemarkList(String teachingId, String teacherId) {
        return String.format(CLOUD_API + "api/StudioTeaching/getTeachRemarkList?teachingId=%s&teacherId=%s", Uri.encode(teachingId), Uri.encode(teacherId));
    }

    /**
     * 添加教研活动记录
     * @return
     */
    public static String postAddTeachingRemark() {
        return CLOUD_API + "api/StudioTeaching/AddTeachingRemark";
    }

    /**
     * 修改教研活动记录
     * @return
     */
    public static String postUpdateTeachRemark() {
        return CLOUD_API + "api/StudioTeaching/UpdateTeachRemark";
    }

    /**
     * 修改观点内容
     * @return
     */
    public static String postUpdateViewPoint() {
        return CLOUD_API + "api/StudioTeaching/UpdateViewPoint";
    }

    /**
     * 删除教研档案
     * @param archivesId
     * @return
     */
    public static String postDelArchives(String archivesId) {
        return String.format(CLOUD_API + "api/StudioTeaching/DelArchives?archivesId=%s", Uri.encode(archivesId));
    }

    /**
     * 删除教学活动
     * @param teachingId
     * @return
     */
    public static String postDelTeaching(String teachingId) {
        // The id goes into the query string, as in the other delete builders of this class.
        return String.format(CLOUD_API + "api/StudioTeaching/DelTeaching?teachingId=%s", Uri.encode(teachingId));
    }
}
