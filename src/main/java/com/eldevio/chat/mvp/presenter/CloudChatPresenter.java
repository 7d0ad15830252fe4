/*
 * Drives the chat screen's server calls. Each method checks its required arguments, builds a URL
 * with ChatMethod and sends it through the inherited mIIOModel. In the callback it parses the JSON
 * reply with Gson and hands it to the IChatView given at construction. Blank required input or a
 * blank URL ends the call with no request and no view callback. Most methods pass request errors
 * to the view's onError as text, while the two token calls forward only successful replies.
 */
package com.eldevio.chat.mvp.presenter;

import android.content.Context;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.chat.IChatView;
import com.eldevio.chat.method.ChatMethod;
import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.chat.model.MessageModel;
import com.eldevio.chat.model.MsgModel;
import com.eldevio.chat.model.SetChatQuietModel;

import java.util.ArrayList;

public class CloudChatPresenter extends  BasePresenter implements ICloudChatPresenter {

    /**
     * Receives every result and error this presenter reports.
     */
    private IChatView mIChatView;

    public CloudChatPresenter(Context context, IChatView iChatView) {
        super(context);
        mIChatView = iChatView;
    }

    @Override
    public void getChatInfo(final String teacherId, String chatId, final String userId, String isGroup) {
        // userId and isGroup are not checked here; userId is only stamped onto the parsed result.
        if (isTextsIsEmpty(teacherId, chatId))
            return;
        String url = ChatMethod.getChatInfo(teacherId, chatId, isGroup);
        if (isTextsIsEmpty(url))
            return;
        // A fresh callback is built per call; it captures userId so the result is labelled with
        // the requester.
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String json) {
                // A null reply body parses to null, and that null is still passed to the view;
                // only a parsed object gets userId stamped.
                ChatInfoModel chatInfoModel = mGson.fromJson(json, ChatInfoModel.class);
                if (chatInfoModel != null) {
                    //设置是谁获取的群聊
                    chatInfoModel.setUserId(userId);
                }
                mIChatView.getChatInfo(chatInfoModel);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Errors reach the view as the throwable's toString text.
                mIChatView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int responseCode) {
                // Response codes get only the base class handling, and the view is not told.
                super.onXNetErrorInformation(responseCode);
            }
        });
    }

    @Override
    public void getChatFixedList(String userId) {
        if (isTextsIsEmpty(userId))
            return;
        String url = ChatMethod.getFixedGroupList(userId);
        if (isTextsIsEmpty(url))
            return;
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String json) {
                // The TypeToken keeps the element type, so the list holds ChatInfoModel objects
                // rather than generic maps.
                ArrayList<ChatInfoModel> chatInfoModels = mGson.fromJson(json, new TypeToken<ArrayList<ChatInfoModel>>(){}.getType());
                mIChatView.getChatFixedChatList(chatInfoModels);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mIChatView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int responseCode) {
                super.onXNetErrorInformation(responseCode);
            }
        });
    }

    @Override
    public void getMiToken(String userId, String appId) {
        if (isTextsIsEmpty(userId, appId))
            return;
        String url = ChatMethod.getMiToken(userId, appId);
        if (isTextsIsEmpty(url))
            return;
        // There are no error overrides here, so failures never reach the view; the raw reply body
        // is passed through unparsed.
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String json) {
                mIChatView.getMiToken(json);
            }
        });
    }

    @Override
    public void getStudioMiToken(final String groupId, String operatorUserId) {
        if (isTextsIsEmpty(groupId, operatorUserId))
            return;
        // Uses the same URL builder as getMiToken, with groupId and operatorUserId in its two
        // argument positions.
        String url = ChatMethod.getMiToken(groupId, operatorUserId);
        if (isTextsIsEmpty(url))
            return;
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String json) {
                // The reply is tagged with groupId, which is captured as final for this callback.
                mIChatView.getMiToken(groupId, json);
            }
        });
    }

    @Override
    public void postSetChatQuiet(final SetChatQuietModel setChatQuietModel) {
        // A null model aborts the call; its fields are not validated.
        if (setChatQuietModel == null)
            return;
        String url = ChatMethod.postSetChatQuiet();
        if (isTextsIsEmpty(url))
            return;
        // The whole model is sent as a JSON body built by Gson.
        String params = mGson.toJson(setChatQuietModel);
        mIIOModel.postNetParmsRequest(url, params, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String json) {
                // Reports the chatId and whether isQuiet equals 1. Success is reported only when
                // the body is exactly "true"; for example, "false" or "\"true\"" both report
                // failure.
                mIChatView.postSetChatQuiet(setChatQuietModel.getChatId(), setChatQuietModel.getIsQuiet() == 1, json.equals("true"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mIChatView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int responseCode) {
                super.onXNetErrorInformation(responseCode);
            }
        });
    }

    @Override
    public void getSearchMsg(String chatId, String userId, String isGroup, String searchContent) {
        // isGroup and searchContent are not checked and go into the URL as given.
        if (isTextsIsEmpty(chatId, userId))
            return;
        String url = ChatMethod.getSearchMsg(chatId, userId, isGroup, searchContent);
        if (isTextsIsEmpty(url))
            return;
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String json) {
                // Parsed search hits go to getSearchChat, and a null body yields a null list.
                ArrayList<MessageModel> messageModels = mGson.fromJson(json, new TypeToken<ArrayList<MessageModel>>(){}.getType());
                mIChatView.getSearchChat(messageModels);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mIChatView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int responseCode) {
                super.onXNetErrorInformation(responseCode);
            }
        });
    }

    @Override
    public void getMsgList(final String chatId, String userId, String isGroup, String orderType, String startDate, String onePageNum, final boolean isUp, final boolean isDown) {
        if (isTextsIsEmpty(chatId, userId))
            return;
        // isGroup, orderType, startDate and onePageNum may be empty; only chatId and userId are
        // required.
        String url = ChatMethod.getMsgList(chatId, userId, isGroup, orderType, startDate, onePageNum);
        if (isTextsIsEmpty(url))
            return;
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String json) {
                // isUp and isDown play no part in the request; they are returned to the view
                // unchanged alongside the parsed messages.
                ArrayList<MsgModel> arrayList = mGson.fromJson(json, new TypeToken<ArrayList<MsgModel>>(){}.getType());
                mIChatView.getChatMesages(arrayList, isUp, isDown);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mIChatView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int responseCode) {
                super.onXNetErrorInformation(responseCode);
            }
        });
    }
}
