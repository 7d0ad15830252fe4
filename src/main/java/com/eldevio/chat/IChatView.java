/*
 * View contract for chat presenters, adding callbacks to the shared loading and error view for
 * message pages, search results, quiet settings, pinned sessions, messaging tokens and session
 * info. ChatView supplies empty defaults for all of them.
 */
package com.eldevio.chat;

import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.chat.model.MessageModel;
import com.eldevio.chat.model.MsgModel;
import com.eldevio.edu.commons.ILoadDataView;

import java.util.ArrayList;

public interface IChatView extends ILoadDataView {

    void getChatMesages(ArrayList<MsgModel> list, boolean isUp, boolean isDown); // 获取聊天信息

    void getSearchChat(ArrayList<MessageModel> getSearchChat); // 搜索出聊天信息

    void postSetChatQuiet(String chatId, boolean isSuccess, boolean isQuiet); // 设置聊天静态

    void getChatFixedChatList(ArrayList<ChatInfoModel> list); //置顶列表

    void getMiToken(final String account, final String MTtoken); // 获取小米token

    void getMiToken(final String MiToken); // 获取小米token

    void getChatInfo(ChatInfoModel model); // 获取聊天的 session 内容以供保存本地
}
