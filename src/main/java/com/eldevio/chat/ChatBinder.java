/*
 * Binder handed to clients of the chat service; every method forwards to the MiUtils singleton,
 * obtained with the stored context. The handler passed in by ChatService is how incoming batches
 * and send results get back to that service, and init installs it on MiUtils. The overloads
 * without isStore pass fewer arguments, so MiUtils decides the storage behaviour for them.
 */
package com.eldevio.chat;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;

import com.eldevio.chat.mi.MiUtils;

public class ChatBinder extends Binder implements ChatBinderInterface {

    private Context mContext;
    private Handler mHandler;

    public ChatBinder ( Context _context , Handler _handler ){
        mContext = _context;
        mHandler = _handler;
    }

    @Override
    public void init(String account) {
        // The handler is installed before the account is initialised, so MiUtils already has it
        // when init runs.
        MiUtils.getInstance(mContext).setHandler(mHandler);
        MiUtils.getInstance(mContext).init(account);
    }

    @Override
    public void sendMsg(String appAccount, String toAccount, byte[] payload) {

        MiUtils.getInstance(mContext).sendMsg(appAccount, toAccount, payload);
    }

    @Override
    public void sendMsg(String appAccount, String toAccount, byte[] payload, boolean isStore) {
        MiUtils.getInstance(mContext).sendMsg(appAccount, toAccount, payload, isStore);
    }

    @Override
    public void sendGroupMsg(String appAccount, long topicId, byte[] payload) {
        MiUtils.getInstance(mContext).sendGroupMsg(appAccount, topicId, payload);
    }

    @Override
    public void sendGroupMsg(String appAccount, long topicId, byte[] payload, boolean isStore) {
        MiUtils.getInstance(mContext).sendGroupMsg(appAccount, topicId, payload, isStore);
    }

    @Override
    public void login(String appAccount) {
        MiUtils.getInstance(mContext).login(appAccount);
    }

    @Override
    public void logOut(String appAccount) {
        MiUtils.getInstance(mContext).logout(appAccount);
    }

    @Override
    public void destroy(String _id) {
        MiUtils.getInstance(mContext).destroy(_id);
    }

    @Override
    public void logOutAll() {
        MiUtils.getInstance(mContext).logoutAll();
    }

    @Override
    public void destroyAll() {
        MiUtils.getInstance(mContext).destroyAll();
    }

    /**
     * The value comes straight from MiUtils; nothing is cached here.
     */
    @Override
    public String getMiAppId() {
        return MiUtils.getInstance(mContext).getMiAppId();
    }

    @Override
    public void setMiToken(String token) {
        MiUtils.getInstance(mContext).setMiToken(token);
    }
}
