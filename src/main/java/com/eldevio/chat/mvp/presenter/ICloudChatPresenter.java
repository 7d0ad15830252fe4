package com.eldevio.chat.mvp.presenter;

import com.eldevio.chat.model.SetChatQuietModel;

/**
 * 聊天好友列表节目
 */

public interface ICloudChatPresenter {

    /**
     * 获取聊天界面信息
     * @param chatId 会话id
     * @param operatorUserId 用户操作id
     * @param token
     */
    void getChatInfo(String chatId, String operatorUserId, String userId, String token);

    /**
     * 获取好友列表
     */
    void getChatFixedList(String operatorUserId);

    /**
     * 获取IM聊天Token
     */
    void getMiToken(String amiUrl, String operatorUserId);

    /**
     * Fetches the IM token for a group. The result comes back through IChatView.getMiToken
     * together with groupId, so several group requests can run at once.
     */
    void getStudioMiToken(String groupId, String operatorUserId);

    /**
     * 设置消息免打扰
     */
    void postSetChatQuiet(SetChatQuietModel setChatQuietModel);

    /**
     * 请求搜索消息
     */
    void getSearchMsg(String query, String chatId, String pageSize, String page);

    /**
     * 获取消息
     * @param operatorUserId 操作ID
     * @param chatId 聊天ID
     * @param clientOldestMessageTime 本地最早聊天时间
     * @param pageSize 页SIZE
     * @param afterClick 请求类型
     * @param masterMessageId 锚点消息id
     * @param isUp 向上滑动
     * @param isDown 向下滑动
     */
    void getMsgList(String operatorUserId, String chatId, String clientOldestMessageTime, String pageSize, String afterClick, String masterMessageId, boolean isUp, boolean isDown);
}
