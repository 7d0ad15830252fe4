/*
 * Sets up status bar appearance on API 21 and above and does nothing on older versions. Every path
 * clears the translucent-status flag and enables drawing of the system bar background, so that
 * setStatusBarColor takes effect. The system UI flags are then either reset, so the content sits
 * below the bar, or set so the content lies under it. The collapsing-toolbar path combines a
 * transparent bar with a listener that swaps in a solid colour once the app bar is fully
 * collapsed.
 */
package com.eldevio.edu.commons.eyes;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.eldevio.edu.commons.utils.ScreenUtils;

/**
 * 沉浸式状态栏：状态栏颜色、亮色模式(深色图标)、透明状态栏、折叠布局的状态栏
 */
public class Eyes {

    /**
     * 设置状态栏颜色，内容布局在状态栏下方
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        // Resets all system UI flags, clearing any light-icon or layout-fullscreen flag;
        // setStatusBarLightMode therefore sets its flag after this call.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * 设置状态栏颜色并使用深色图标(6.0起)，用于浅色状态栏
     */
    public static void setStatusBarLightMode(Activity activity, int statusColor) {
        setStatusBarColor(activity, statusColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces the flags with only LIGHT_STATUS_BAR; below API 23 the colour is set but
            // the icons stay light.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 透明状态栏，内容布局延伸到状态栏下
     *
     * @param hideStatusBarBackground true 完全透明，false 半透明
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 0x40000000 is black with alpha 0x40, about 25% opaque.
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : 0x40000000);
        // Lays the content out under the status bar while keeping its insets stable.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 折叠布局：展开时头部延伸到透明状态栏下，完全折叠后状态栏显示statusColor；
     * Toolbar下移一个状态栏高度
     */
    public static void setStatusBarColorForCollapsingToolbar(final Activity activity, AppBarLayout appBarLayout,
                                                             CollapsingToolbarLayout collapsingToolbarLayout,
                                                             Toolbar toolbar, final int statusColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Starts fully transparent; the listener below switches the colour on collapse.
        translucentStatusBar(activity, true);
        collapsingToolbarLayout.setStatusBarScrimColor(statusColor);
        int statusHeight = ScreenUtils.getStatusHeight(activity);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        // Only a fixed height is grown by the status bar height; wrap_content or match_parent
        // heights are negative constants and are left alone.
        if (lp.height > 0) {
            lp.height += statusHeight;
            toolbar.setLayoutParams(lp);
        }
        // Extra top padding moves the toolbar contents below the status bar. A second call would
        // add the height again.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
                // The offset runs from 0 down to minus the scroll range, e.g. with a range of 300,
                // an offset of -300 means fully collapsed and any smaller amount is not.
                boolean collapsed = -verticalOffset >= appBar.getTotalScrollRange();
                activity.getWindow().setStatusBarColor(collapsed ? statusColor : Color.TRANSPARENT);
            }
        });
    }
}
