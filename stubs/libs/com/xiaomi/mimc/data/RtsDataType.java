package com.xiaomi.mimc.data;

/**
 * Stand-in for the Xiaomi MIMC SDK's RtsDataType: the kind of data on a call.
 */
public enum RtsDataType {
}
