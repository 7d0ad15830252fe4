package com.eldevio.edu.ui.studio;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.eldevio.edu.AppSession;

import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工作室各测试共用的操作: 打开工作室、点底部标签、读编辑器脚本 (通用的手势在 ui.Screens)
 */
final class StudioScreens {

    private StudioScreens() {
    }

    /** 从列表打开工作室 (MyStudioAdapter 的做法), 等主页显示出来 */
    static CloudStudioMainActivity openStudio(String studioId) {
        CloudStudioMainActivity studio = AppSession.start(CloudStudioMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudStudioMainActivity.class).putExtra("STUDIO_ID", studioId));
        // Pages are attached asynchronously after start, so this waits until shown finds one;
        // returning earlier could hand callers a studio with no page.
        AppSession.await(() -> shown(studio) != null);
        return studio;
    }

    /** 点底部标签, 返回显示出来的页面 */
    static Fragment tab(CloudStudioMainActivity studio, int tabId) {
        studio.findViewById(tabId).performClick();
        // Commits the tab's fragment switch now; without it shown could still return the previous
        // tab's page.
        studio.getSupportFragmentManager().executePendingTransactions();
        return shown(studio);
    }

    /**
     * Returns the first fragment, in manager order, that is added and not hidden, or null if there
     * is none.
     */
    static Fragment shown(CloudStudioMainActivity studio) {
        for (Fragment f : studio.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** 编辑器脚本里按 Unicode 转义 (反斜杠 u 加四位十六进制) 的文字还原 */
    static String unescape(String js) {
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(js);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // quoteReplacement is needed because a decoded '$' or '\' would otherwise be read as a
            // group reference or an escape by appendReplacement.
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        // appendTail copies whatever follows the last escape; input with no escapes comes back
        // unchanged.
        return m.appendTail(out).toString();
    }
}
