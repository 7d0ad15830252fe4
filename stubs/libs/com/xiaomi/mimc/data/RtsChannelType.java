package com.xiaomi.mimc.data;

/**
 * Stand-in for the Xiaomi MIMC SDK's RtsChannelType: the channel call data came through.
 */
public enum RtsChannelType {
}
