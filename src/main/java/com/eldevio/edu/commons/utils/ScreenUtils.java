/*
 * Reads the screen size in pixels from the context's display metrics. The status bar height comes
 * from the framework's status_bar_height dimension, and is 0 when that resource id is not found.
 */
package com.eldevio.edu.commons.utils;

import android.content.Context;

/**
 * 屏幕宽高、状态栏高度(px)
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
