package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Baidu Mobile Statistics (mtj-sdk) StatService. The real SDK sends usage data to
 * Baidu's servers; this one records and sends nothing.
 */
public class StatService {

    public static void setOn(Context context, int exceptionType) {
    }

    public static void setLogSenderDelayed(int seconds) {
    }

    public static void setSessionTimeOut(int seconds) {
    }

    public static void setDebugOn(boolean debugOn) {
    }

    public static void enableDeviceMac(Context context, boolean enable) {
    }

    public static synchronized void onResume(Activity activity) {
    }

    public static synchronized void onPause(Activity activity) {
    }
}
