/*
 * Keeps one MIMC client user per userId and passes incoming chat messages to an Android Handler. A
 * caller gets the process-wide instance, sets the token and the handler, then calls init to create
 * a user and register its listeners, and login to connect it. sendMsg and sendGroupMsg look up
 * that same stored user, and destroy or destroyAll remove it from the map. Every per-user method
 * silently does nothing for an empty userId or one that init never added. Only single-chat and
 * group message batches are forwarded; the other callbacks do nothing.
 */
package com.eldevio.chat.mi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.MIMCRtsCallHandler;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCTokenFetcher;
import com.xiaomi.mimc.MIMCUnlimitedGroupHandler;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.data.LaunchedResponse;
import com.xiaomi.mimc.data.RtsChannelType;
import com.xiaomi.mimc.data.RtsDataType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiUtils {
    /**
     * Always the application context taken in getInstance; init passes its files directory path to
     * each new MIMCUser.
     */
    private Context mContext;
    // 小米 appId
    private String miAppId = "YOUR_MIMC_APP_ID";
    // token
    private String miToken = "";

    /**
     * Receives forwarded message batches in obj: what 0 carries a List<MIMCMessage> and what 1 a
     * List<MIMCGroupMessage>. While this is null, incoming batches are dropped.
     */
    private Handler mHandler;

    /**
     * Entries are added only by init and removed by destroy and destroyAll.
     */
    private HashMap<String, MIMCUser> mMiHashMap = new HashMap<>();

    /**
     * Created on the first getInstance call; later calls return it and ignore their Context
     * argument.
     */
    private static MiUtils mInstance;

    public String getMiAppId() {
        return miAppId;
    }

    public void setMiToken(String miToken) {
        this.miToken = miToken;
    }

    private MiUtils(Context context) {
        mContext = context;
    }

    public static MiUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MiUtils.class) {
                // Wraps the application context rather than the caller's, so an Activity passed
                // here is not held by the singleton.
                mInstance = new MiUtils(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 初始化用户
     * @param userId userId
     */
    public synchronized void init(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // A repeated init for the same userId does nothing, so listeners are registered once per
        // user.
        if (mMiHashMap.containsKey(userId)) {
            return;
        }
        // All five listeners are registered before the user is stored, so a later login finds them
        // already in place.
        MIMCUser user = MIMCUser.newInstance(userId, mContext.getFilesDir().getAbsolutePath());
        user.registerTokenFetcher(new MiTokenFetcher());
        user.registerOnlineStatusListener(new MiOnlineStatusListener());
        user.registerMessageHandler(new MiMessageHandler());
        user.registerUnlimitedGroupHandler(new MiUnlimitedGroupHandler());
        user.registerRtsCallHandler(new MiCRtsCallHandler());
        mMiHashMap.put(userId, user);
    }

    /**
     * 登入
     * @param userId userId
     */
    public synchronized void login(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // A userId never passed to init is skipped without error, so init must run first for login
        // to do anything.
        if (mMiHashMap.containsKey(userId)) {
            MIMCUser user = mMiHashMap.get(userId);
            if (user != null) {
                user.login();
            }
        }
    }

    /**
     * Logs out every stored user but keeps them in the map, so login can still find them
     * afterwards.
     */
    public void logoutAll() {
        if (mMiHashMap.size() > 0) {
            for (Map.Entry<String, MIMCUser> entry : mMiHashMap.entrySet()) {
                MIMCUser user = entry.getValue();
                if (user != null) {
                    user.logout();
                }
            }
        }
    }

    /**
     * 退出
     * @param userId userId
     */
    public void logout(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (mMiHashMap.containsKey(userId)) {
            MIMCUser user = mMiHashMap.get(userId);
            if (user != null) {
                user.logout();
            }
        }
    }

    /**
     * Destroys each user and then empties the map; after this, init must run again before login or
     * send works for any userId.
     */
    public void destroyAll() {
        if (mMiHashMap.size() > 0) {
            for (Map.Entry<String, MIMCUser> entry : mMiHashMap.entrySet()) {
                MIMCUser user = entry.getValue();
                if (user != null) {
                    user.destroy();
                }
            }
            mMiHashMap.clear();
        }
    }

    /**
     * 销毁用户
     * @param userId userId
     */
    public synchronized void destroy(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (mMiHashMap.containsKey(userId)) {
            MIMCUser user = mMiHashMap.get(userId);
            if (user != null) {
                user.destroy();
            }
            // The key is removed even when the stored value is null, so it never remains after
            // destroy.
            mMiHashMap.remove(userId);
        }
    }

    /**
     * 发送单聊消息
     * @param userId userId
     * @param toAccount 接收消息的用户账号
     * @param payload 消息内容
     */
    public void sendMsg(String userId, String toAccount, byte[] payload){
        // Defaults isStore to true, so offline storage is requested for the message.
        sendMsg(userId, toAccount, payload, true);
    }

    /**
     * 发送单聊消息
     * @param userId userId
     * @param toAccount 接收消息的用户账号
     * @param payload 消息内容
     * @param isStore 是否进行离线存储
     */
    public void sendMsg(String userId, String toAccount, byte[] payload, boolean isStore){
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // An unknown or empty userId drops the message silently, and no error reaches the caller.
        if (mMiHashMap.containsKey(userId)) {
            MIMCUser user = mMiHashMap.get(userId);
            if (user != null) {
                user.sendMessage(toAccount, payload, isStore);
            }
        }
    }

    /**
     * 发送群消息
     * @param userId userId
     * @param topicId 发送消息的群id
     * @param payload 消息内容
     */
    public void sendGroupMsg(String userId, long topicId, byte[] payload){
        // Uses the same default as sendMsg: isStore is true.
        sendGroupMsg(userId, topicId, payload, true);
    }

    /**
     * 发送群消息
     * @param userId userId
     * @param topicId 发送消息的群id
     * @param payload 消息内容
     * @param isStore 是否进行离线存储
     */
    public void sendGroupMsg(String userId, long topicId, byte[] payload, boolean isStore){
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (mMiHashMap.containsKey(userId)) {
            MIMCUser user = mMiHashMap.get(userId);
            if (user != null) {
                user.sendGroupMessage(topicId, payload, isStore);
            }
        }
    }

    /**
     * Hands each incoming batch to mHandler through sendMessage, so it is processed on that
     * Handler's Looper thread.
     */
    private class MiMessageHandler implements MIMCMessageHandler {

        @Override
        public void handleMessage(List<MIMCMessage> list) {
            if (mHandler != null) {
                // Code 0 marks single-chat batches, and the receiving Handler must switch on it.
                Message msg = mHandler.obtainMessage(0);
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void handleGroupMessage(List<MIMCGroupMessage> list) {
            if (mHandler != null) {
                // Code 1 marks group batches.
                Message msg = mHandler.obtainMessage(1);
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * Server acks and send timeouts are not reported, so callers get no delivery or timeout
         * signal.
         */
        @Override
        public void handleServerAck(MIMCServerAck serverAck) {

        }

        @Override
        public void handleSendMessageTimeout(MIMCMessage message) {

        }

        @Override
        public void handleSendGroupMessageTimeout(MIMCGroupMessage groupMessage) {

        }

        /**
         * Unlimited-group messages are not forwarded to mHandler.
         */
        @Override
        public void handleUnlimitedGroupMessage(List<MIMCGroupMessage> list) {

        }

        @Override
        public void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage mimcGroupMessage) {

        }

    }

    /**
     * Every unlimited-group result callback has an empty body.
     */
    private class MiUnlimitedGroupHandler implements MIMCUnlimitedGroupHandler {

        @Override
        public void handleCreateUnlimitedGroup(long topicId, String userId, boolean success, String errMsg, Object ctx) {

        }

        @Override
        public void handleJoinUnlimitedGroup(long topicId, int code, String errMsg, Object ctx) {

        }

        @Override
        public void handleQuitUnlimitedGroup(long topicId, int code, String errMsg, Object ctx) {

        }

        @Override
        public void handleDismissUnlimitedGroup(int code, String errMsg, Object ctx) {

        }
    }

    /**
     * Online status changes are not passed on anywhere.
     */
    private class MiOnlineStatusListener implements MIMCOnlineStatusListener {

        @Override
        public void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc) {

        }

    }

    private class MiTokenFetcher implements MIMCTokenFetcher {

        @Override
        public String fetchToken() throws Exception {
            // Returns whatever miToken holds when MIMC asks, which is the empty string until
            // setMiToken runs. Because one field serves every stored user, all of them get the
            // same token.
            return miToken;
        }

    }

    private class MiCRtsCallHandler implements MIMCRtsCallHandler {

        @Override
        public LaunchedResponse onLaunched(String fromAccount, String fromResource, Long callId, byte[] appContent) {
            // Returns null for every incoming real-time call.
            return null;
        }

        @Override
        public void onAnswered(Long callId, boolean accepted, String errMsg) {

        }

        @Override
        public void onClosed(Long callId, String errMsg) {

        }

        @Override
        public void handleData(Long callId, byte[] data, RtsDataType dataType, RtsChannelType channelType) {

        }

    }
}
