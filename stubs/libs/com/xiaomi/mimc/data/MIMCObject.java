package com.xiaomi.mimc.data;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCObject: a queued packet and its type
 * ("LOGIN_PACKET", "C2S_DOUBLE_DIRECTION"...).
 */
public class MIMCObject {
    private final String type;
    private final Object packet;

    public MIMCObject(String type, Object packet) {
        this.type = type;
        this.packet = packet;
    }

    public String getType() {
        return type;
    }

    public Object getPacket() {
        return packet;
    }
}
