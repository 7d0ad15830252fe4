package com.xiaomi.mimc.common;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCConstant.
 */
public class MIMCConstant {

    public enum OnlineStatus {
        ONLINE, OFFLINE
    }
}
