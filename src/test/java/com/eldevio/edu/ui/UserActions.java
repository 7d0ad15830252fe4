/*
 * User gestures that need app-specific views. enter logs in and waits for the profile to arrive.
 * The comment, popup-menu and delete-confirm helpers reach into the fragments and dialogs these
 * screens show. answerScript and pageLoaded stand in for the page inside a WebView, which
 * Robolectric does not run: they answer the app's last script call and report a finished load.
 */
package com.eldevio.edu.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/** 测试里用户的手势: 进入应用、评论输入框、弹出菜单, 以及替网页回答应用发出的脚本 (通用的手势在 Screens) */
public final class UserActions {

    private UserActions() {
    }

    /** 登录并进入主界面; 社区页取回用户资料 (学校、编辑器地址) 后返回 */
    public static CloudMainActivity enter(String user) {
        CloudMainActivity main = AppSession.start(CloudMainActivity.class, AppSession.logIn(user));
        // A non-empty editor URL shows the profile data has arrived, which screens that open the
        // editor rely on.
        AppSession.await(() -> !GlobalVariable.getGlobalVariable().getEditorUrl().isEmpty());
        return main;
    }

    /** 在打开的评论输入框 (CloudCommentDialogFragment) 里输入并发表 */
    public static void typeComment(Activity screen, String content) {
        // Flushes pending fragment transactions so the dialog just shown can be found by its tag.
        // Its content view is read with getView, not getDialog.
        screen.getFragmentManager().executePendingTransactions();
        View input = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("CloudCommentDialogFragment")).getView();
        ((EditText) input.findViewById(R.id.et_comment_content)).setText(content);
        input.findViewById(R.id.tv_send_comment).performClick();
    }

    /** 在最近弹出的菜单 (PopupWindow 里的列表) 中点某一项 */
    public static void chooseMenu(String item) {
        // Only the most recent popup is searched, so the menu must be the last PopupWindow shown.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = content.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Screens.row lays out the list and asserts that position i is bound, so a long menu
            // can fail before the item is reached.
            View row = Screens.row(list, i);
            // First looks for a listening TextView anywhere in the row whose full text equals the
            // item. Failing that, the whole row is clicked when its joined label equals the item;
            // TextViews showing "Del" and "ete" give "Delete".
            if (click(row, item)) {
                return;
            }
            if (row.hasOnClickListeners() && label(row).equals(item)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** 删除前的验证弹窗 (RandomVerificationDialogFragment): 照提示输入验证码再确定 */
    public static void confirmDelete() {
        AppSession.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText code = (EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        // The code to type is the hint minus the "请输入 " prefix. A hint of "请输入 4821" types 4821.
        code.setText(code.getHint().toString().replace("请输入 ", ""));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Joins the texts of every TextView under the view, depth-first. It ignores visibility and
     * adds no separators.
     */
    private static String label(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(label(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    private static boolean click(View v, String label) {
        if (v instanceof TextView && v.hasOnClickListeners() && label.equals(((TextView) v).getText().toString())) {
            // Returns performClick's result, which is true only when a click listener handled the
            // click.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** WebView 不跑脚本: 像网页那样回答应用最后一次 evaluateJavascript, 返回那段脚本 */
    public static String answerScript(WebView web, String result) {
        ShadowWebView shadow = shadowOf(web);
        // Only the last script and its callback are kept, so each call answers the most recent
        // evaluateJavascript. The result should be in the form evaluateJavascript delivers, so a
        // string value arrives quoted.
        String script = shadow.getLastEvaluatedJavascript();
        ValueCallback<String> callback = shadow.getLastEvaluatedJavascriptCallback();
        callback.onReceiveValue(result);
        return script;
    }

    /** 网页加载完 (WebChromeClient 收到进度 100) */
    public static void pageLoaded(WebView web) {
        // Reports progress 100 to the WebChromeClient the screen set; if none was set, the call
        // throws.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }
}
