package com.xiaomi.mimc;

import com.xiaomi.mimc.data.LaunchedResponse;
import com.xiaomi.mimc.data.RtsChannelType;
import com.xiaomi.mimc.data.RtsDataType;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCRtsCallHandler (real-time calls; the stand-in places
 * none, so it never calls these).
 */
public interface MIMCRtsCallHandler {
    LaunchedResponse onLaunched(String fromAccount, String fromResource, Long callId, byte[] appContent);

    void onAnswered(Long callId, boolean accepted, String errMsg);

    void onClosed(Long callId, String errMsg);

    void handleData(Long callId, byte[] data, RtsDataType dataType, RtsChannelType channelType);
}
