/*
 * Thin wrappers over Toast.makeText with a short or long duration, plus a fixed short
 * network-error message for failed requests.
 */
package com.eldevio.edu.commons.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示工具
 */
public class ToastUtils {

    public static void shortToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void longToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 请求失败时的通用提示
     */
    public static void showErrorToast(Context context) {
        shortToastMessage(context, "网络连接异常！");
    }
}
