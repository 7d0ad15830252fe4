package com.xiaomi.msg.data;

/**
 * Stand-in for the Xiaomi MIMC SDK's XMDPacket: only the packet and stream kinds that the
 * queue and stream records name as types.
 */
public class XMDPacket {

    public enum PacketType {
    }

    public enum StreamType {
    }
}
