package com.eldevio.edu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.AppSession;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * 测试里按用户看到的文字找界面上的视图
 */
public final class ScreenText {

    private ScreenText() {
    }

    /** 排好界面, 找第一个文字 (去掉首尾空白) 等于 text 的可见 TextView, 没有返回 null */
    public static TextView find(Activity screen, String text) {
        return find(laidOut(screen.getWindow().getDecorView()), text);
    }

    public static TextView find(Dialog dialog, String text) {
        return find(laidOut(dialog.getWindow().getDecorView()), text);
    }

    private static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 在最上层的窗口 (界面、对话框、弹出菜单) 里点显示 text 的那一项 */
    public static void tap(String text) {
        View[] found = new View[1];
        AppSession.await(() -> {
            java.util.List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
            for (int i = windows.size() - 1; i >= 0 && found[0] == null; i--) {
                found[0] = clickable(laidOut(windows.get(i)), text);
            }
            return found[0] != null;
        });
        found[0].performClick();
    }

    /** 显示 text 且自己或上层能点的视图 (能点的那一层) */
    private static View clickable(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 等到界面上出现 text */
    public static TextView await(Activity screen, String text) {
        AppSession.await(() -> find(screen, text) != null);
        return find(screen, text);
    }

    /** 显示 text 的列表行 */
    public static View row(Activity screen, String text) {
        View view = await(screen, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** 显示 text 的那一行里 id 对应的视图 */
    public static View inRow(Activity screen, String text, int id) {
        return row(screen, text).findViewById(id);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** 打开 from 启动的下一个界面, 它须是 screen */
    public static <A extends Activity> A open(Activity from, Class<A> screen) {
        Intent next = AppSession.next(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return AppSession.start(screen, next);
    }

    public static <A extends Activity> A open(Class<A> screen) {
        return AppSession.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }
}
