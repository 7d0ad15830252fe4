package com.xiaomi.msg.data;

/**
 * Data for one group of a stream on a connection, ordered by group id ascending.
 */
public class StreamHandlerData implements Comparable<StreamHandlerData> {
    private long connId;
    private short streamId;
    private int groupId;
    private byte[] data;

    public StreamHandlerData(long connId, short streamId, int groupId, byte[] data) {
        this.connId = connId;
        this.streamId = streamId;
        this.groupId = groupId;
        this.data = data;
    }

    public long getConnId() {
        return this.connId;
    }

    public short getStreamId() {
        return this.streamId;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public int compareTo(StreamHandlerData streamHandlerData) {
        // Example: group ids 3 and 5 give 3 - 5 = -2, so group 3 sorts first.
        return this.groupId - streamHandlerData.groupId;
    }
}
