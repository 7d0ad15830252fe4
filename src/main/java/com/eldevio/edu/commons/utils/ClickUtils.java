/*
 * Debounces clicks with one shared record of the last view id and time. A click counts as fast
 * only when it hits the same id within 1000 ms of the previously recorded click.
 */
package com.eldevio.edu.commons.utils;

/**
 * 防止快速重复点击
 */
public class ClickUtils {

    private static final long INTERVAL = 1000;
    private static int lastViewId;
    private static long lastClickTime;

    /**
     * 同一控件在1秒内再次点击返回true
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        // Every call overwrites the record: clicks on A, then B, then A within a second all return
        // false.
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}
