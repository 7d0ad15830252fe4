package com.xiaomi.mimc.client;

import com.xiaomi.mimc.MIMCUser;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the Xiaomi MIMC SDK's Connection, the socket that client.SendThread drives. The
 * stand-in has no MIMC server to reach (MIMCUser delivers within the process), so connect() fails
 * and nothing is written.
 */
public class Connection {

    public enum ConnState {
        NOT_CONNECTED_INIT, NOT_CONNECTED_RESET, SOCK_CONNECTED, HANDSHAKE_CONNECTED
    }

    private final MIMCUser mimcUser;
    private final Queue<Object> packetsWaitToSend = new ConcurrentLinkedQueue<>();
    private volatile ConnState connState = ConnState.NOT_CONNECTED_INIT;

    public Connection(MIMCUser mimcUser) {
        this.mimcUser = mimcUser;
    }

    public MIMCUser getMimcUser() {
        return mimcUser;
    }

    public ConnState getConnState() {
        return connState;
    }

    public void setConnState(ConnState connState) {
        this.connState = connState;
    }

    public boolean connect() {
        return false;
    }

    public String getHost() {
        return null;
    }

    public int getPort() {
        return 0;
    }

    /** Holds data.MIMCObject entries. */
    public Queue<Object> getPacketsWaitToSend() {
        return packetsWaitToSend;
    }

    public void TrySetNextResetSockTs() {
    }

    public int writen(byte[] data, int length) {
        return -1;
    }

    public void reset() {
        connState = ConnState.NOT_CONNECTED_RESET;
    }
}
