package com.xiaomi.mimc.packet;

import com.xiaomi.mimc.client.Connection;

/**
 * Stand-in for the Xiaomi MIMC SDK's V6PacketEncoder. The stand-in speaks no wire format, so
 * nothing is encoded (null, which the sender skips).
 */
public class V6PacketEncoder {

    public static byte[] encode(V6Packet packet, Connection connection) {
        return null;
    }
}
