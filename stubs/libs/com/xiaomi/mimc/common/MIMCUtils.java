package com.xiaomi.mimc.common;

import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.client.Connection;
import com.xiaomi.mimc.packet.V6Packet;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCUtils: the packet builders and token fetch that
 * client.SendThread calls. Packets carry nothing here; the token is fetched by MIMCUser.login().
 */
public class MIMCUtils {

    public static V6Packet createConnPacket(Connection connection) {
        return new V6Packet();
    }

    public static V6Packet createBindPacket(Connection connection) {
        return new V6Packet();
    }

    public static void fetchToken(MIMCUser mimcUser) {
    }
}
