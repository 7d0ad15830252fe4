package com.eldevio.chat.mvp.presenter;

import com.eldevio.chat.model.SetChatQuietModel;

/**
 * 聊天好友列表节目
 */

public interface ICloudChatPresenter {

    /**
     * 获取聊天界面信息
     * @param teacherId 教师id
     * @param chatId 会话id
     * @param isGroup 是否群
     */
    void getChatInfo(String teacherId, String chatId, String userId, String isGroup);

    /**
     * 获取好友列表
     */
    void getChatFixedList(String userId);

    /**
     * 获取IM聊天Token
     */
    void getMiToken(String userId, String appId);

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
    void getSearchMsg(String chatId, String userId, String isGroup, String searchContent);

    /**
     * 获取消息
     * @param chatId 聊天ID
     * @param userId 用户ID
     * @param isGroup 是否群
     * @param orderType 查询方式
     * @param startDate 开始日期
     * @param onePageNum 一次查询条数
     * @param isUp 向上滑动
     * @param isDown 向下滑动
     */
    void getMsgList(String chatId, String userId, String isGroup, String orderType, String startDate, String onePageNum, boolean isUp, boolean isDown);
}
