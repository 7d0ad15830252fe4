/*
 * Overrides the framework DisplayMetrics so that one dp equals the screen width divided by 360 (or
 * the height divided by 640). init adapts the Application metrics once and again after each
 * configuration change, always along the width. setActivityDensity writes the chosen axis into
 * both the Application's and the Activity's metrics, so that call also changes the app-wide value.
 */
package com.eldevio.edu.commons.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿宽(360dp)或高(640dp)改写density，使界面在各屏幕上按比例显示
 */
public class DensityUtil {

    public enum Orientation {
        DENSITY_HORIZONTAL, DENSITY_VERTICAL
    }

    private static final float DESIGN_WIDTH = 360f;
    private static final float DESIGN_HEIGHT = 640f;

    private static DensityUtil instance;

    protected DensityUtil() {
    }

    public static synchronized DensityUtil getInstance() {
        if (instance == null) {
            instance = new DensityUtil();
        }
        return instance;
    }

    /**
     * 应用启动时适配Application的density，系统配置(如字体大小)变化后重新适配
     */
    public static void init(final Application application) {
        adapt(application.getResources().getDisplayMetrics(), null, Orientation.DENSITY_HORIZONTAL);
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                adapt(application.getResources().getDisplayMetrics(), null, Orientation.DENSITY_HORIZONTAL);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public void setActivityDensity(Activity activity, Orientation orientation) {
        adapt(activity.getApplication().getResources().getDisplayMetrics(),
                activity.getResources().getDisplayMetrics(), orientation);
    }

    private static void adapt(DisplayMetrics appDm, DisplayMetrics activityDm, Orientation orientation) {
        // For example, a screen 1080 px wide gives a density of 1080 / 360 = 3.0 and a densityDpi
        // of 160 * 3 = 480. DENSITY_VERTICAL divides the height by 640 instead.
        float density = orientation == Orientation.DENSITY_HORIZONTAL
                ? appDm.widthPixels / DESIGN_WIDTH : appDm.heightPixels / DESIGN_HEIGHT;
        // 保持用户设置的字体缩放比例
        float scaledDensity = density * (appDm.scaledDensity / appDm.density);
        int densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
        // The null activity metrics passed by init are skipped, so only the Application metrics
        // change there.
        for (DisplayMetrics dm : new DisplayMetrics[]{appDm, activityDm}) {
            if (dm != null) {
                dm.density = density;
                dm.scaledDensity = scaledDensity;
                dm.densityDpi = densityDpi;
            }
        }
    }
}
