/*
 * Lazily created singleton that writes info and error lines under the tag EduLog; both are gated
 * by the instance's isDebug flag.
 */
package com.eldevio.edu.commons.utils;

import android.util.Log;

/**
 * 日志输出工具
 */
public class LogcatUtils {
    private static final String TAG = "EduLog";
    private static LogcatUtils instance;
    private boolean isDebug = true;

    private LogcatUtils() {
    }

    public static synchronized LogcatUtils getInstance() {
        if (instance == null) {
            instance = new LogcatUtils();
        }
        return instance;
    }

    public void logI(String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public void logE(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
