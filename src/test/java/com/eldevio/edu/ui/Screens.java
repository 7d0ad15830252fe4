package com.eldevio.edu.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.AppSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面测试用: 像屏幕那样排版, 读出用户看得见的文字, 点列表行
 */
public final class Screens {

    private Screens() {
    }

    /** 按手机屏幕大小量一遍排一遍 (列表这才建出行) */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 12000);
        return root;
    }

    /** 看得见的文字 */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** 等到屏幕上出现这段文字 */
    public static void awaitText(Activity activity, String text) {
        AppSession.await(() -> texts(layout(activity)).contains(text));
    }

    /** 点列表第 n 行 */
    public static void clickRow(Activity activity, RecyclerView list, int n) {
        layout(activity);
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
    }

    /** 列表里显示这段文字的那一行 */
    public static View rowWith(Activity activity, RecyclerView list, String text) {
        layout(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** 点显示这段文字的那个控件 (或它可点的上级) */
    public static void clickText(Activity activity, String text) {
        View hit = find(layout(activity), text);
        while (hit != null && !hit.isClickable()) {
            hit = (View) hit.getParent();
        }
        if (hit == null) {
            throw new AssertionError("no clickable " + text);
        }
        hit.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
