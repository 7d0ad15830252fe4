package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCUser. There is no MIMC server: login() takes the token
 * from the registered fetcher, and a non-empty token puts the user online at once. A message goes
 * to the other accounts online in this process (a group message to every other online account,
 * as no group members are kept), each batch a java.util.LinkedList, and the sender gets a server
 * ack; sent while offline it gets a send timeout instead. isStore is ignored: nothing is kept for
 * accounts that are offline.
 */
public class MIMCUser {
    private static final List<MIMCUser> ONLINE_USERS = new CopyOnWriteArrayList<>();
    private static final AtomicLong UUIDS = new AtomicLong();
    private static final long PING_FE_INTERVAL_MS = 15000L;

    private final String appAccount;
    private final long uuid;
    private MIMCTokenFetcher tokenFetcher;
    private MIMCOnlineStatusListener onlineStatusListener;
    private MIMCMessageHandler messageHandler;
    private String token;
    private MIMCConstant.OnlineStatus onlineStatus = MIMCConstant.OnlineStatus.OFFLINE;
    private boolean logout;
    private long lastCreateConnTimestamp;
    private long lastLoginTimestamp;
    private long lastPingTimestamp;

    private MIMCUser(String appAccount) {
        this.appAccount = appAccount;
        this.uuid = UUIDS.incrementAndGet();
    }

    /** cachePath is unused: the stand-in caches nothing. */
    public static MIMCUser newInstance(String appAccount, String cachePath) {
        return new MIMCUser(appAccount);
    }

    public void registerTokenFetcher(MIMCTokenFetcher fetcher) {
        this.tokenFetcher = fetcher;
    }

    public void registerOnlineStatusListener(MIMCOnlineStatusListener listener) {
        this.onlineStatusListener = listener;
    }

    public void registerMessageHandler(MIMCMessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Not kept: the stand-in has no unlimited groups. */
    public void registerUnlimitedGroupHandler(MIMCUnlimitedGroupHandler handler) {
    }

    /** Not kept: the stand-in places no calls. */
    public void registerRtsCallHandler(MIMCRtsCallHandler handler) {
    }

    public boolean login() {
        logout = false;
        try {
            token = tokenFetcher.fetchToken();
        } catch (Exception e) {
            token = null;
        }
        if (token == null || token.length() == 0) {
            return false;
        }
        lastLoginTimestamp = System.currentTimeMillis();
        if (onlineStatus != MIMCConstant.OnlineStatus.ONLINE) {
            onlineStatus = MIMCConstant.OnlineStatus.ONLINE;
            ONLINE_USERS.add(this);
            onlineStatusListener.statusChange(onlineStatus, "", "", "");
        }
        return true;
    }

    public boolean logout() {
        logout = true;
        token = null;
        if (onlineStatus == MIMCConstant.OnlineStatus.ONLINE) {
            onlineStatus = MIMCConstant.OnlineStatus.OFFLINE;
            ONLINE_USERS.remove(this);
            onlineStatusListener.statusChange(onlineStatus, "", "", "");
        }
        return true;
    }

    public void destroy() {
        logout();
    }

    public String sendMessage(String toAccount, byte[] payload, boolean isStore) {
        String packetId = UUID.randomUUID().toString();
        MIMCMessage message = new MIMCMessage(appAccount, toAccount, payload, System.currentTimeMillis());
        if (onlineStatus != MIMCConstant.OnlineStatus.ONLINE) {
            messageHandler.handleSendMessageTimeout(message);
            return packetId;
        }
        for (MIMCUser user : ONLINE_USERS) {
            if (user != this && user.appAccount.equals(toAccount)) {
                LinkedList<MIMCMessage> list = new LinkedList<>();
                list.add(message);
                user.messageHandler.handleMessage(list);
            }
        }
        messageHandler.handleServerAck(new MIMCServerAck(packetId));
        return packetId;
    }

    public String sendGroupMessage(long topicId, byte[] payload, boolean isStore) {
        String packetId = UUID.randomUUID().toString();
        MIMCGroupMessage message = new MIMCGroupMessage(appAccount, topicId, payload, System.currentTimeMillis());
        if (onlineStatus != MIMCConstant.OnlineStatus.ONLINE) {
            messageHandler.handleSendGroupMessageTimeout(message);
            return packetId;
        }
        for (MIMCUser user : ONLINE_USERS) {
            if (!user.appAccount.equals(appAccount)) {
                LinkedList<MIMCGroupMessage> list = new LinkedList<>();
                list.add(message);
                user.messageHandler.handleGroupMessage(list);
            }
        }
        messageHandler.handleServerAck(new MIMCServerAck(packetId));
        return packetId;
    }

    // The members below are what the SDK's own connection thread (client.SendThread) reads.

    public long getUuid() {
        return uuid;
    }

    public String getToken() {
        return token;
    }

    public MIMCConstant.OnlineStatus getOnlineStatus() {
        return onlineStatus;
    }

    public boolean getNetworkBlocked() {
        return false;
    }

    public boolean isLogout() {
        return logout;
    }

    public long getLastCreateConnTimestamp() {
        return lastCreateConnTimestamp;
    }

    public void setLastCreateConnTimestamp(long lastCreateConnTimestamp) {
        this.lastCreateConnTimestamp = lastCreateConnTimestamp;
    }

    public long getLastLoginTimestamp() {
        return lastLoginTimestamp;
    }

    public void setLastLoginTimestamp(long lastLoginTimestamp) {
        this.lastLoginTimestamp = lastLoginTimestamp;
    }

    public long getLastPingTimestamp() {
        return lastPingTimestamp;
    }

    public void setLastPingTimestamp(long lastPingTimestamp) {
        this.lastPingTimestamp = lastPingTimestamp;
    }

    public long getPingFeInterval() {
        return PING_FE_INTERVAL_MS;
    }
}
