/*
 * Switches the status bar to dark icons. It first tries a vendor hook chosen by type; then, on
 * Android 6.0 and later, it sets the standard light-status-bar flag for every type. Types other
 * than 1 and 2 skip the vendor hooks.
 */
package com.eldevio.edu.commons.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏亮色模式(深色图标)
 */
public class StatusBarUtil {

    /**
     * @param type 1:小米MIUI 2:魅族Flyme 3:Android 6.0+
     */
    public static void StatusBarLightMode(Activity activity, int type) {
        Window window = activity.getWindow();
        try {
            if (type == 1) {
                // MIUI 6~8 的私有接口，MIUI 9 起同样使用系统接口
                Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkFlag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
                Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(window, darkFlag, darkFlag);
            } else if (type == 2) {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Or-ing keeps the existing vendor flags while adding the dark-icon bit;
                // setAttributes makes the window apply the change.
                meizuFlags.setInt(lp, meizuFlags.getInt(lp) | darkFlag.getInt(null));
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            // 非对应系统，只用系统接口
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Or-ing keeps any system UI flags that are already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
