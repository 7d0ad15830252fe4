/*
 * Carries the chat id, user id and 0/1 quiet flag for switching a room's do-not-disturb setting,
 * as a bean with no checks on any of its values.
 */
package com.eldevio.chat.model;

/**
 * 设置聊天室是否免打扰参数
 */
public class SetChatQuietModel {

    private String ChatId;

    private String UserId;

    private int IsQuiet;

    public String getChatId() {
        return ChatId;
    }

    public void setChatId(String chatId) {
        ChatId = chatId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getIsQuiet() {
        return IsQuiet;
    }

    public void setIsQuiet(int isQuiet) {
        IsQuiet = isQuiet;
    }
}
