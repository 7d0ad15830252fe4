package com.xiaomi.msg.logger;

import android.util.Log;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCLog: writes to android.util.Log.
 */
public class MIMCLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
