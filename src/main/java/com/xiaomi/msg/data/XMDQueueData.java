package com.xiaomi.msg.data;

import java.net.InetSocketAddress;

/**
 * One work item naming a packet type, peer address and connection id, with the payload and stream
 * id attached afterwards.
 */
public class XMDQueueData {
    private InetSocketAddress address;
    private XMDPacket.PacketType packetType;
    private byte[] data;
    private long connId;
    private short streamId;

    /**
     * Data stays null and streamId 0 until setData and setStreamId are called.
     */
    public XMDQueueData(InetSocketAddress address, XMDPacket.PacketType packetType, long connId) {
        this.address = address;
        this.packetType = packetType;
        this.connId = connId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setStreamId(short streamId) {
        this.streamId = streamId;
    }

    public long getConnId() {
        return this.connId;
    }

    public byte[] getData() {
        return this.data;
    }

    public XMDPacket.PacketType getPacketType() {
        return this.packetType;
    }

    public InetSocketAddress getAddress() {
        return this.address;
    }

    public short getStreamId() {
        return this.streamId;
    }
}
