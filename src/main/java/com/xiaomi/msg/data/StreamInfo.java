package com.xiaomi.msg.data;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Per-stream settings on a connection (owner id, stream type, timeout) plus a counter that numbers
 * the stream's groups.
 */
public class StreamInfo {
    private long connId;
    private XMDPacket.StreamType streamType;
    private int timeoutMs;
    private AtomicInteger groupIdGenerator;

    public StreamInfo(long connId, XMDPacket.StreamType streamType, int timeoutMs) {
        this.connId = connId;
        this.streamType = streamType;
        this.timeoutMs = timeoutMs;
        this.groupIdGenerator = new AtomicInteger(0);
    }

    public long getConnId() {
        return this.connId;
    }

    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    public XMDPacket.StreamType getStreamType() {
        return this.streamType;
    }

    public int generateGroupId() {
        // Group ids run 0, 1, 2 and so on per stream, and the atomic add keeps them distinct
        // across threads.
        return this.groupIdGenerator.getAndAdd(1);
    }
}
