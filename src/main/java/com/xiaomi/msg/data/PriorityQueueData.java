package com.xiaomi.msg.data;

import java.net.InetSocketAddress;

/**
 * One outgoing datagram scheduled for a send time, ordered so that earlier send times sort first.
 */
public class PriorityQueueData implements Comparable<PriorityQueueData> {
    private InetSocketAddress address;
    private byte[] data;
    private long sendTime;
    private XMDPacket.PacketType packetType;

    /**
     * Leaves data and packetType null; data can be filled in later through setData.
     */
    public PriorityQueueData(InetSocketAddress address, long sendTime) {
        this(address, sendTime, null, null);
    }

    public PriorityQueueData(InetSocketAddress address, long sendTime, byte[] data, XMDPacket.PacketType packetType) {
        this.address = address;
        this.sendTime = sendTime;
        this.data = data;
        this.packetType = packetType;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public InetSocketAddress getAddress() {
        return this.address;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public byte[] getData() {
        return this.data;
    }

    public XMDPacket.PacketType getPacketType() {
        return this.packetType;
    }

    @Override
    public int compareTo(PriorityQueueData o) {
        // Example: send times 1000 and 1200 give 1000 - 1200 = -200, so the first one comes first.
        return (int)(this.sendTime - o.sendTime);
    }
}
