/*
 * No-op implementation of IChatView, so callers override only the callbacks they need; ChatService
 * overrides just getChatInfo. Every body is empty, including the loading and error hooks.
 */
package com.eldevio.chat;

import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.chat.model.MessageModel;
import com.eldevio.chat.model.MsgModel;

import java.util.ArrayList;

public class ChatView implements IChatView {
    @Override
    public void getChatFixedChatList(ArrayList<ChatInfoModel> model) {

    }

    @Override
    public void getChatInfo(ChatInfoModel model) {

    }

    @Override
    public void getChatMesages(ArrayList<MsgModel> model, boolean isUp, boolean isDown) {

    }

    @Override
    public void getMiToken( String token) {

    }

    @Override
    public void getMiToken(String account, String token) {

    }

    @Override
    public void getSearchChat(ArrayList<MessageModel> model) {

    }

    @Override
    public void postSetChatQuiet(String account, boolean error, boolean isQuiet) {

    }

    /**
     * Errors are discarded unless a subclass overrides this.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoading(boolean isSuccess) {

    }
}
