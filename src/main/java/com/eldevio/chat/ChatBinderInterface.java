/*
 * Contract for the chat service binder: the account lifecycle, one-to-one and group sending of raw
 * byte payloads with an optional store flag, and the id and token the messaging layer needs.
 * ChatBinder implements it by delegating every call.
 */
package com.eldevio.chat;

public interface ChatBinderInterface {
    /** 初始化 **/
    void init(String appAccount);
    /** 发送消息 **/
    void sendMsg(String appAccount, String toAccount, byte[] payload);
    /** 发送消息 **/
    void sendMsg(String appAccount, String toAccount, byte[] payload, boolean isStore);
    /** 群组发送消息 **/
    void sendGroupMsg(String appAccount, long topicId, byte[] payload);
    /** 群组发送消息 **/
    void sendGroupMsg(String appAccount, long topicId, byte[] payload, boolean isStore);
    /** 登录 **/
    void login(String appAccount);
    /** 登出 **/
    void logOut(String appAccount);
    /** 注销 **/
    void destroy(String _id);
    /** 全部登出 **/
    void logOutAll();
    /** 全部注销 **/
    void destroyAll();
    /** 获取MiAAppId **/
    String getMiAppId();
    /** 设置小米token **/
    void setMiToken(String token);

}
