package com.xiaomi.mimc.packet;

/**
 * Stand-in for the Xiaomi MIMC SDK's V6Packet (a wire packet; a bare one is a ping).
 */
public class V6Packet {
}
