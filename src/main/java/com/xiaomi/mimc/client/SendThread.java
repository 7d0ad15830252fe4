/*
 * Runs one background loop that moves a Connection through its states and writes encoded packets
 * to its socket. Each pass reads the connection state. When not connected, it opens the socket at
 * most once per 5 seconds and then sends a connection packet. After the handshake, it either
 * drains the wait queue or pings while the user is online, or fetches a token or sends a bind
 * packet while offline. The loop shares connect, login and ping timestamps with the MIMCUser, and
 * it stops only once setExit(true) is seen.
 */
package com.xiaomi.mimc.client;

import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.common.MIMCUtils;
import com.xiaomi.mimc.data.MIMCObject;
import com.xiaomi.mimc.packet.V6Packet;
import com.xiaomi.mimc.packet.V6PacketEncoder;
import com.xiaomi.msg.logger.MIMCLog;

public class SendThread extends Thread {
    private static final String TAG = "SendThread";
    private Connection connection;
    /**
     * Volatile so that a setExit call from another thread is seen at the loop's next check.
     */
    private volatile boolean isExit;

    public SendThread(Connection connection) {
        this.connection = connection;
        this.isExit = false;
    }

    /**
     * Takes effect only at the top of the next pass, so a pass already running still finishes its
     * send or sleep.
     */
    public void setExit(boolean exit) {
        this.isExit = exit;
    }

    @Override
    public void run() {
        if (this.connection == null) {
            MIMCLog.w(TAG, "Connection is null, ThreadWrite not started");
            return;
        }
        MIMCLog.i(TAG, "SendThread start");

        MIMCUser mimcUser = this.connection.getMimcUser();
        while (this.isExit == false) {
            try {
                V6Packet packet = null;
                String sendDateType = "C2S_DOUBLE_DIRECTION";

                if (this.connection.getConnState() == Connection.ConnState.SOCK_CONNECTED) {
                    // While the state is SOCK_CONNECTED the loop only polls every 5 ms, because
                    // nothing in this loop moves the state on to HANDSHAKE_CONNECTED.
                    sleepTs(5L);
                    continue;
                }

                if (this.connection.getConnState() == Connection.ConnState.NOT_CONNECTED_INIT
                        || this.connection.getConnState() == Connection.ConnState.NOT_CONNECTED_RESET) {
                    // After a reset with no recorded attempt (timestamp zero or less), it waits
                    // one second before reconnecting.
                    if (this.connection.getConnState() == Connection.ConnState.NOT_CONNECTED_RESET
                            && mimcUser.getLastCreateConnTimestamp() <= 0) {
                        sleepTs(1000L);
                    }

                    long curTs = System.currentTimeMillis();
                    // Keeps connect attempts more than 5000 ms apart. For example, a last attempt
                    // at 10000 and now 14000 gives 4000 <= 5000, so the pass is skipped.
                    if (curTs - mimcUser.getLastCreateConnTimestamp() <= 5000L) {
                        sleepTs(5L);
                        continue;
                    }

                    // Stamped before the blocked-network check, so a blocked network also waits
                    // out the full interval.
                    mimcUser.setLastCreateConnTimestamp(System.currentTimeMillis());
                    if (mimcUser.getNetworkBlocked() == true) {
                        sleepTs(5L);
                        continue;
                    }

                    // On failure the timestamp stays set, so the next attempt waits 5 seconds.
                    if (this.connection.connect() == false) {
                        MIMCLog.w(TAG, String.format("SendTread, Connection fail, uuid:%d, host:%s, port:%d",
                                                     mimcUser.getUuid(), this.connection.getHost(), this.connection.getPort()));
                        continue;
                    }
                    this.connection.setConnState(Connection.ConnState.SOCK_CONNECTED);
                    // With the timestamp zeroed, a later reset pauses one second and then passes
                    // the 5-second check at once.
                    mimcUser.setLastCreateConnTimestamp(0);

                    packet = MIMCUtils.createConnPacket(this.connection);
                }

                if (this.connection.getConnState() == Connection.ConnState.HANDSHAKE_CONNECTED) {
                    // online: send pending packets or a ping; offline: bind or fetch a token
                    if (mimcUser.getOnlineStatus() == MIMCConstant.OnlineStatus.ONLINE) {
                        MIMCObject mimcObject = (MIMCObject) this.connection.getPacketsWaitToSend().poll();
                        // A queued login packet is discarded while online, and nothing is sent for
                        // it.
                        if (mimcObject != null && mimcObject.getType().equalsIgnoreCase("LOGIN_PACKET")) {
                            continue;
                        }

                        if (mimcObject != null) {
                            sendDateType = mimcObject.getType();
                            packet = (V6Packet) mimcObject.getPacket();
                            MIMCLog.d(TAG, String.format("SendTread, Send msgType:%s", sendDateType));
                        } else {
                            long curTs = System.currentTimeMillis();
                            // The ping is an empty V6Packet. Every encoded send refreshes the last
                            // ping timestamp, so any traffic postpones the ping.
                            if (curTs - mimcUser.getLastPingTimestamp() > mimcUser.getPingFeInterval()) {
                                packet = new V6Packet();
                                sendDateType = "C2S_DOUBLE_DIRECTION";
                                MIMCLog.d(TAG, "SendTread, Send ping packet");
                            } else {
                                sleepTs(100L);
                                continue;
                            }
                        }
                    } else { //  offline
                        // Without a token, only a queued login packet starts a token fetch. Any
                        // other polled object is dropped, and the pass falls through to the 100 ms
                        // sleep.
                        if (mimcUser.getToken() == null || mimcUser.getToken().length() == 0) {
                            MIMCObject mimcObject = (MIMCObject) this.connection.getPacketsWaitToSend().poll();
                            if (mimcObject != null && mimcObject.getType().equalsIgnoreCase("LOGIN_PACKET")) {
                                MIMCLog.i(TAG, "SendTread, fetch token");
                                MIMCUtils.fetchToken(mimcUser);
                                continue;
                            }
                        } else {
                            long curTs = System.currentTimeMillis();
                            // Bind packets go out at most once per 5000 ms.
                            if (curTs - mimcUser.getLastLoginTimestamp() <= 5000) {
                                sleepTs(100L);
                                continue;
                            }

                            // After logout no bind is built, so the packet stays null and the pass
                            // sleeps.
                            if (mimcUser.isLogout() == false) {
                                packet = MIMCUtils.createBindPacket(this.connection);
                                MIMCLog.i(TAG, String.format("SendTread, Send Bind packet, uuid:%d", mimcUser.getUuid()));
                                if (packet == null) {
                                    sleepTs(100L);
                                    continue;
                                }

                                mimcUser.setLastLoginTimestamp(System.currentTimeMillis());
                            }
                        }
                    }
                }

                if (packet == null) {
                    sleepTs(100L);
                    continue;
                }

                // Connection, bind and ping passes keep the default type, so each of them arms the
                // connection's next reset time. A queued object does this only when its type is
                // this same string.
                if (sendDateType == "C2S_DOUBLE_DIRECTION") {
                    // 设置下一次重连超时时间
                    this.connection.TrySetNextResetSockTs();
                    MIMCLog.d(TAG, "TrySetNextResetSockTs, for sending date type: MIMC_C2S_DOUBLE_DIRECTION");
                }

                byte[] data = V6PacketEncoder.encode(packet, this.connection);
                if (data == null) {
                    continue;
                }

                // Stamped before the write, even when a blocked network skips the write.
                mimcUser.setLastPingTimestamp(System.currentTimeMillis());

                // A blocked network skips the write, yet the pass is logged as a success. A short
                // write resets the connection.
                if (mimcUser.getNetworkBlocked() == false && this.connection.writen(data, data.length) != data.length) {
                    this.connection.reset();
                    MIMCLog.w(TAG, "connection.reset, reset reason writen fail");
                    continue;
                }
                MIMCLog.i(TAG, String.format("send data success, dataLen:%d", data.length));
            } catch (Exception e) {
                MIMCLog.e(TAG, "SendThread Exception e:", e);
            }
        }
    }

    /**
     * An interrupt is logged and swallowed, so only setExit stops the loop.
     */
    private void sleepTs(long timeMs) {
        try {
            Thread.sleep(timeMs);
        } catch (InterruptedException e) {
            MIMCLog.e(TAG, "SendThread Thread sleep exception, e:", e);
        }
    }
}
