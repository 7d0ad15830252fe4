package com.eldevio.edu.ui.studio;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.AppSession;

import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertNotNull;

/**
 * 工作室各测试共用的操作: 打开工作室、点底部标签、点列表行、找用户看到的文字
 */
final class StudioScreens {

    private StudioScreens() {
    }

    /** 从列表打开工作室 (MyStudioAdapter 的做法), 等主页显示出来 */
    static CloudStudioMainActivity openStudio(String studioId) {
        CloudStudioMainActivity studio = AppSession.start(CloudStudioMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudStudioMainActivity.class).putExtra("STUDIO_ID", studioId));
        AppSession.await(() -> shown(studio) != null);
        return studio;
    }

    /** 点底部标签, 返回显示出来的页面 */
    static Fragment tab(CloudStudioMainActivity studio, int tabId) {
        studio.findViewById(tabId).performClick();
        studio.getSupportFragmentManager().executePendingTransactions();
        return shown(studio);
    }

    static Fragment shown(CloudStudioMainActivity studio) {
        for (Fragment f : studio.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** 列表位置 n 的行 (XRecyclerView 的位置 0 是刷新头) */
    static View row(RecyclerView list, int n) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
        assertNotNull("no row " + n, holder);
        return holder.itemView;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    /** 列表里显示 text 的行, 没有则 null */
    static View rowWith(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && find(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** 编辑器脚本里按 Unicode 转义 (反斜杠 u 加四位十六进制) 的文字还原 */
    static String unescape(String js) {
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(js);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(out).toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 视图树里显示含 text 的文字控件, 没有则 null */
    static TextView find(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE
                && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
