package com.eldevio.chat.method;

import android.net.Uri;

import com.eldevio.chat.BaseApp;
import com.eldevio.edu.commons.GlobalVariable;

/**
 * Builds request URLs. Every query value goes through Uri.encode, so spaces, '&' or non-ASCII text
 * stay inside one parameter. For example, a search for "a&b c" is sent as "a%26b%20c".
 */
public class ChatMethod {
    /**
     * Token requests go to this separate host, not the configured API URL.
     */
    private static final String MI_CLOUD_API = "http://mi.chat-api.example/";

    /**
     * Read once when the class loads, so BaseApp.getApplication() must already be available then.
     * A later change to the API URL is not seen. The trailing "/" lets every path below start
     * without one.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable(BaseApp.getApplication()).getApiUrl() + "/";

    /**
     * 获取固定群组
     * @param teacherId ID
     * @return String
     */
    public static String getFixedGroupList(String teacherId){
        return String.format(CLOUD_API + "api/Chat/GetFixedGroupList?teacherId=%s", Uri.encode(teacherId));
    }

    /**
     * 获取群组或聊天对象或聊天对象资料
     * @param teacherId ID
     * @param chatId 群、个人聊天ID
     * @param isGroup 是否群
     * @return String
     */
    public static String getChatInfo(String teacherId, String chatId, String isGroup){
        return String.format(CLOUD_API + "api/Chat/GetChatInfo?teacherId=%s&chatId=%s&isGroup=%s", Uri.encode(teacherId), Uri.encode(chatId), Uri.encode(isGroup));
    }

    /**
     * 获取小米token
     * @param userId UserId
     * @param appId 小米appId
     * @return String
     */
    public static String getMiToken(String userId, String appId){
        return String.format(MI_CLOUD_API + "api/MiChat/GetMiToken?userId=%s&appId=%s", Uri.encode(userId), Uri.encode(appId));
    }

    /**
     * 设置列表项目静音
     * @return String
     */
    public static String postSetChatQuiet(){
        // Only the path is built here; no parameters are added to the URL.
        return CLOUD_API + "api/Chat/SetChatQuiet";
    }

    /**
     * 全文搜索消息
     * @param chatId 群、个人ID
     * @param userId UserId
     * @param isGroup 是否群
     * @param searchContent 搜索内容
     * @return String
     */
    public static String getSearchMsg(String chatId, String userId, String isGroup, String searchContent){
        return String.format(CLOUD_API + "api/Chat/GetSearchMsg?chatId=%s&userId=%s&isGroup=%s&searchContent=%s", Uri.encode(chatId), Uri.encode(userId), Uri.encode(isGroup), Uri.encode(searchContent));
    }

    /**
     * 获取消息列表
     * @param isGroup 是否群
     * @param chatId 群、个人ID
     * @param userId UserId
     * @param orderType 查询方式
     * @param startDate 开始日期
     * @param onePageNum 一次查询条数
     * @return String
     */
    public static String getMsgList(String chatId, String userId, String isGroup, String orderType, String startDate, String onePageNum){
        // Arguments are placed in the order chatId, userId, isGroup, orderType, startDate,
        // onePageNum, which differs from the javadoc order.
        return String.format(CLOUD_API + "api/Chat/GetMsgList?chatId=%s&userId=%s&isGroup=%s&orderType=%s&startDate=%s&onePageNum=%s", Uri.encode(chatId), Uri.encode(userId), Uri.encode(isGroup), Uri.encode(orderType), Uri.encode(startDate), Uri.encode(onePageNum));
    }
}
