/*
 * Simulates the soft keyboard by shrinking the default display's height while shown and restoring
 * it when hidden. Every window is then asked to lay out again so screens notice the change.
 */
package com.eldevio.edu.host;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import static org.robolectric.Shadows.shadowOf;

/**
 * 手机的软键盘 (宿主和测试共用): 输入框取得输入时弹出, 窗口的可见区域少一个键盘的高 (260dp), 收起时复原;
 * 界面和手机上一样在下一次全局布局时得知
 */
public class Keyboard {

    public static void show() {
        set(true);
    }

    public static void hide() {
        set(false);
    }

    private static void set(boolean shown) {
        Display display = ShadowDisplay.getDefaultDisplay();
        Point real = new Point();
        display.getRealSize(real);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The height is always computed from the real size, so calling `show` twice does not
        // subtract twice. At a density of 2, 260 dp is 520 px.
        shadowOf(display).setHeight(shown ? real.y - Math.round(260 * density) : real.y);
        // `requestLayout` is only requested here; the layout runs when the main looper is next
        // idled.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            window.requestLayout();
        }
    }
}
