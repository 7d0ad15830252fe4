/*
 * Holds the server host and the relative directories that uploaded files are saved under;
 * SERVER_FILE_PATH joined with a server save path forms a full URL. Two paths embed a date: the
 * chat path a day and the teaching photo path a month. Both are computed once when the class is
 * loaded, so a long-running process keeps using the directory of the day or month it started in.
 */
package com.eldevio.edu.net;

import com.eldevio.edu.commons.utils.DateUtils;

import java.util.Date;

/**
 * Description：需要上传的文件位置
 */
public class UploadFileServerPath
{
    public static final String SERVER_FILE_PATH = "https://static-host.example";
    /**
     * 用户头像地址
     */
    public static final String PATH_CLOUD_USER_PHOTO_PATH = "/ChildPlat/TeacherEdu/Header/";

    /**
     * 聊天文件上传路径
     */
    public static final String PATH_CLOUD_CHAT_FILE_UPLOAD_PATH = "/ChildPlat/Chat/" + DateUtils.dateToString(new Date(), "yyyy-MM-dd") + "/";
    /**
     * A month-level folder, so photos from one month share a directory, unlike the daily chat
     * folder.
     */
    public static final String TEACHING_PHOTO_SOURCE = "/ChildPlat/TeachArchives/Photo/" + DateUtils.getCurrDate("yyyy-MM") + "/";
    /**
     * 档案地址
     */
    public static final String PATH_CLOUD_ADD_ARCHIVES_FILE_PATH = "/ChildPlat/TeacherEdu/SchoolFolder/";

    /**
     * 文章地址
     */
    public static final String PATH_CLOUD_ADD_ARTICLE_FILE_PATH = "/ChildPlat/TeacherEdu/Article/";

    /**
     * 工作室教研 - 照片文件路径
     */
    public static final String STUDIO_TEACHING_PHOTO_SOURCE = "/ChildPlat/TeacherEdu/Teaching/Photo/";
    /**
     * 工作室教研 - 语音文件路径
     */
    public static final String STUDIO_TEACHING_VOICE_SOURCE = "/ChildPlat/TeacherEdu/Teaching/Voice/";
    /**
     * 工作室教研 - 视频文件路径
     */
    public static final String STUDIO_TEACHING_VIDEO_SOURCE = "/ChildPlat/TeacherEdu/Teaching/Video/";

    /**
     * 幼教成长-问题，回复 上传文件路径
     */
    public static final String PATH_CLOUD_QUESTION_FILE = "/ChildPlat/TeacherEdu/Question/";

    /**
     * 幼教成长-公告 咨询上传文件路径
     */
    public static final String PATH_CLOUD_ADD_CONSULT_FILE_PATH = "/ChildPlat/TeachEdu/Consult/";

    /**
     * 教师头像路径
     */
    public static final String pathTeacherPhoto = "/ChildPlat/TeacherHeader/";
}
