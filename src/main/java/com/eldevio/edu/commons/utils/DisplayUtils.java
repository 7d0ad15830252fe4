/*
 * Converts dp to pixels and reads the screen size from the given context's display metrics, so
 * results follow whatever density those metrics currently hold.
 */
package com.eldevio.edu.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 尺寸转换、屏幕尺寸
 */
public class DisplayUtils {

    public static int Dp2Px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel; for example,
        // 10 dp at density 2.75 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽高(px)
     */
    public static Point getScreenMetrics(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
