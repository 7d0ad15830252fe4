package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * Stand-in for the Xiaomi push SDK's Logger. The stand-in writes no log lines, so the logger is
 * not kept.
 */
public class Logger {

    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
