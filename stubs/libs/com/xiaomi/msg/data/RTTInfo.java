package com.xiaomi.msg.data;

import com.xiaomi.msg.common.Constants;

/**
 * Stand-in for the Xiaomi MIMC SDK's RTTInfo: one ping sample. No ping is answered in the
 * stand-in, so the round trip stays Long.MAX_VALUE ("never acked"). Sorts newest first.
 */
public class RTTInfo implements Comparable<RTTInfo> {
    private final long pingId;
    private final long sendTime;

    public RTTInfo(long pingId, long sendTime) {
        this.pingId = pingId;
        this.sendTime = sendTime;
    }

    public long getPingId() {
        return pingId;
    }

    /** True once the ack wait (Constants.PING_PACKET_TIMEOUT_MS) has passed. */
    public boolean isTimeout(long now) {
        return now - sendTime >= Constants.PING_PACKET_TIMEOUT_MS;
    }

    public double getRTT() {
        return Long.MAX_VALUE;
    }

    @Override
    public int compareTo(RTTInfo other) {
        return Long.compare(other.sendTime, sendTime);
    }
}
