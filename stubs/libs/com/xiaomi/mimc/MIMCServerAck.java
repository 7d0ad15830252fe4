package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCServerAck: the server's receipt for a sent message,
 * naming the packet id that sendMessage/sendGroupMessage returned.
 */
public class MIMCServerAck {
    private final String packetId;

    MIMCServerAck(String packetId) {
        this.packetId = packetId;
    }
}
