/*
 * Builds request URLs for the category endpoints under api/Type. Each method joins a fixed path to
 * the shared base and fills the query through String.format, passing every argument through
 * Uri.encode so that characters like & or = inside a value cannot split the query. No request is
 * sent here; the caller uses the returned string.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

/**
 * 专栏模块
 */
public class TypeMethod {
    /**
     * Read once when the class is initialized, so a later change to the configured API address is
     * not seen here; the appended slash lets each path start without one.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    /**
     * 获取所有分类
     * @param teacherId
     * @return
     */
    public static String getAllType(String teacherId){
        return String.format(CLOUD_API + "api/Type/GetAllType?teacherId=%s", Uri.encode(teacherId));
    }

    /**
     * 获取分类信息（专栏头部显示信息）
     * @param typeId
     * @return
     */
    public static String getTypeInfo(String typeId, String typeType, String teacherId){
        return String.format(CLOUD_API + "api/Type/GetTypeInfo?typeId=%s&typeType=%s&teacherId=%s" , Uri.encode(typeId), Uri.encode(typeType), Uri.encode(teacherId));
    }

    /**
     * 获取分类名家
     * @param typeId
     * @param teacherId
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getTypeFameList(String typeId, String typeType, String teacherId, String startNum, String endNum){
        // Arguments bind to placeholders by position, so swapping typeId and typeType at a call
        // site yields a well-formed but wrong URL.
        return String.format(CLOUD_API + "api/Type/GetTypeFameList?typeId=%s&typeType=%s&teacherId=%s&startNum=%s&endNum=%s"
                , Uri.encode(typeId), Uri.encode(typeType), Uri.encode(teacherId), Uri.encode(startNum), Uri.encode(endNum));
    }

    /**
     * 获取分类成果
     * @param typeId
     * @param teacherId
     * @param subjectId
     * @param gradeId
     * @param objectType
     * @param orderType
     * @param lastId
     * @param onePageNum
     * @return
     */
    public static String getTypeAchievementList(String typeId, String typeType, String teacherId, String subjectId, String gradeId, String objectType, String orderType
            , String lastId, String onePageNum){
        return String.format(CLOUD_API + "api/Type/GetTypeAchievementList?typeId=%s&typeType=%s&teacherId=%s&subjectId=%s&gradeId=%s&objectType=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(typeId), Uri.encode(typeType), Uri.encode(teacherId), Uri.encode(subjectId), Uri.encode(gradeId)
                , Uri.encode(objectType), Uri.encode(orderType), Uri.encode(lastId), Uri.encode(onePageNum));
    }

}
