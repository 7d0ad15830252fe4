/*
 * Covers studio discussions against the shared AppSession backend. The flows are browsing,
 * starting one in the rich-text editor, reading, liking and replying, editing, deleting,
 * publishing a draft, and commenting on a single reply. The helpers discussions,
 * openMaterialsDiscussion and replies wait for lists and pages to load before a test acts on them.
 * Robolectric's WebView runs no page script, so the test itself reports load progress and feeds
 * the JavaScript callbacks. Results between activities are delivered with receiveResult.
 */
package com.eldevio.edu.ui.studio;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.editor.module.web.WebLoadingView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.eldevio.edu.ui.Screens.findContaining;
import static com.eldevio.edu.ui.Screens.row;
import static com.eldevio.edu.ui.Screens.rowContaining;
import static com.eldevio.edu.ui.Screens.tap;
import static com.eldevio.edu.ui.Screens.text;
import static com.eldevio.edu.ui.studio.StudioScreens.openStudio;
import static com.eldevio.edu.ui.studio.StudioScreens.tab;
import static com.eldevio.edu.ui.studio.StudioScreens.unescape;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 工作室讨论: 浏览、发起 (富文本编辑页)、阅读、点赞、回帖、回帖详情与评论
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussJobTest {

    /**
     * As a class rule, the backend is set up once for all tests here.
     */
    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    /**
     * The intent returned by logIn; browseDiscussionsAndStartOne starts the main screen with it.
     */
    private Intent main;

    @Before
    public void logIn() {
        main = AppSession.logIn("13800000001");
    }

    /** 讨论标签页的列表, 等它载入 n 条 */
    private static RecyclerView discussions(CloudStudioMainActivity studio, int n) {
        // The adapter counts two rows besides the discussions, so waiting for n + 2 means at least
        // n have loaded; for n = 2 that is a count of 4.
        RecyclerView list = tab(studio, R.id.txt_studio_tab_discuss).getView().findViewById(R.id.recycler_discuss_view);
        AppSession.await(() -> list.getAdapter().getItemCount() >= n + 2);
        return list;
    }

    /** 从讨论列表点开材料清单征集, 页面载完后才取回帖 */
    private static CloudDiscussDetailsActivity openMaterialsDiscussion() {
        CloudStudioMainActivity studio = openStudio("st-game");
        RecyclerView list = discussions(studio, 2);
        rowContaining(list, "大家把班里最受欢迎的低结构材料列出来。").performClick();
        Intent open = AppSession.next(studio);
        // The tapped row passes its id under DISCUSS_ID, here the seeded materials discussion.
        assertEquals("w-d1", open.getStringExtra("DISCUSS_ID"));
        CloudDiscussDetailsActivity details = AppSession.start(CloudDiscussDetailsActivity.class, open);
        WebView body = details.findViewById(R.id.web_loading_view);
        // The author name filled in signals that the detail request has come back.
        AppSession.await(() -> "张晓雯".equals(text(details.getWindow().getDecorView(), R.id.txt_author_name)));
        // 正文页面载完 (Robolectric 的 WebView 不运行页面, 由测试报告进度)
        shadowOf(body).getWebChromeClient().onProgressChanged(body, 100);
        // The discussion text is part of the last URL the body view loaded, which shows that the
        // page was built from the loaded detail.
        assertTrue(shadowOf(body).getLastLoadedUrl().contains("大家把班里最受欢迎的低结构材料列出来"));
        return details;
    }

    private static RecyclerView replies(Activity details, String shows) {
        RecyclerView list = details.findViewById(R.id.recycler_reply_view);
        // Waits until the given reply text appears, so callers can look for other replies at once.
        AppSession.await(() -> rowContaining(list, shows) != null);
        return list;
    }

    @Test
    public void browseDiscussionsAndStartOne() {
        // 主界面的社区页取用户信息时存下编辑器页面的地址
        AppSession.start(CloudMainActivity.class, main);
        // The main screen must run first, because the editor page address is saved there and the
        // add screen depends on it.
        AppSession.await(() -> !GlobalVariable.getGlobalVariable().getEditorUrl().isEmpty());
        CloudStudioMainActivity studio = openStudio("st-game");
        RecyclerView list = discussions(studio, 2);
        assertNotNull(rowContaining(list, "放手与保护之间怎么拿捏？"));

        tab(studio, R.id.txt_studio_tab_discuss).getView().findViewById(R.id.ll_menu).performClick();
        CloudAddDiscussActivity add = AppSession.start(CloudAddDiscussActivity.class, AppSession.next(studio));
        WebView editor = ((WebLoadingView) add.findViewById(R.id.web_view)).mWebView;
        // The add screen loads the editor page with type=2, appended to the saved editor address.
        assertTrue(shadowOf(editor).getLastLoadedUrl().endsWith("/editor/index.html?type=2"));
        add.findViewById(R.id.re_push).performClick();
        // 编辑器页面答复 getEditor(): 一段 JSON 字符串形式的 html
        assertEquals("javascript:getEditor()", shadowOf(editor).getLastEvaluatedJavascript());
        // The reply is a JSON string literal wrapping the HTML, as the editor page would return
        // it.
        shadowOf(editor).getLastEvaluatedJavascriptCallback().onReceiveValue("\"<p>区角游戏的观察表怎么设计？</p>\"");
        AppSession.await(add::isFinishing);

        // A freshly opened studio lists one more discussion than the two seeded ones.
        RecyclerView again = discussions(openStudio("st-game"), 3);
        assertNotNull(rowContaining(again, "区角游戏的观察表怎么设计？"));
    }

    @Test
    public void readDiscussionLikeItAndReply() {
        CloudDiscussDetailsActivity details = openMaterialsDiscussion();
        RecyclerView list = replies(details, "纸筒、瓶盖、麻绳。");
        assertNotNull(rowContaining(list, "瓶盖记得先消毒。"));

        // 正文里指向外站的链接交给系统浏览器, 不在带 growingjs 桥的正文视图里打开
        WebView body = details.findViewById(R.id.web_loading_view);
        // A true return means the link was handled by the app instead of being loaded in the body
        // view.
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://sand.example/rules"));
        Intent browse = AppSession.next(details);
        // Action and data are joined so one assertion checks that both belong to a view request
        // for that link.
        assertEquals(Intent.ACTION_VIEW + " http://sand.example/rules", browse.getAction() + " " + browse.getDataString());

        details.findViewById(R.id.re_good).performClick();
        AppSession.await(() -> "1".equals(text(details.getWindow().getDecorView(), R.id.txt_good_num)));

        // 回帖: 输入页返回文字, 详情页发出并刷新回帖列表
        details.findViewById(R.id.cloud_btn_write_comment).performClick();
        // The reply screen is started for a result, so the test must hand that result back itself.
        ShadowActivity.IntentForResult input = shadowOf(details).getNextStartedActivityForResult();
        ReplyInputActivity reply = AppSession.start(ReplyInputActivity.class, input.intent);
        ((EditText) reply.findViewById(R.id.edit_input)).setText("还可以加松果和树枝。");
        reply.findViewById(R.id.cloud_txt_operating).performClick();
        // Robolectric does not pass results between activities, so the reply screen's result
        // intent is delivered to the detail page by hand.
        shadowOf(details).receiveResult(input.intent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        AppSession.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("2", text(details.getWindow().getDecorView(), R.id.txt_comment_num));

        // 服务器记下了点赞和回帖
        CloudDiscussDetailsActivity again = openMaterialsDiscussion();
        assertEquals("1", text(again.getWindow().getDecorView(), R.id.txt_good_num));
        assertEquals("2", text(again.getWindow().getDecorView(), R.id.txt_comment_num));
    }

    @Test
    public void authorEditsDiscussion() {
        CloudDiscussDetailsActivity details = openMaterialsDiscussion();
        details.findViewById(R.id.re_edit).performClick();
        // The edit button opens a popup menu, and the latest popup window's content holds the
        // menu's list.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rowContaining(menu.findViewById(R.id.recycler_view), "编辑").performClick();
        ShadowActivity.IntentForResult edit = shadowOf(details).getNextStartedActivityForResult();
        // Read with a default of 0, so the assertion proves that the extra was actually set to 1.
        assertEquals(1, edit.intent.getIntExtra("FROM_TYPE", 0));

        CloudAddDiscussActivity editor = AppSession.start(CloudAddDiscussActivity.class, edit.intent);
        WebView page = ((WebLoadingView) editor.findViewById(R.id.web_view)).mWebView;
        // 原有内容填进编辑器
        AppSession.await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:setEditor("));
        // The content inside that call is escaped, so it is unescaped before the text is searched.
        assertTrue(unescape(shadowOf(page).getLastLoadedUrl()).contains("大家把班里最受欢迎的低结构材料列出来。"));
        editor.findViewById(R.id.re_push).performClick();
        // The HTML for the edited discussion comes back in the callback of the push request.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"<p>列出最受欢迎的低结构材料和玩法。</p>\"");
        AppSession.await(editor::isFinishing);

        // 详情页重新载入, 正文是改后的内容
        shadowOf(details).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        WebView body = details.findViewById(R.id.web_loading_view);
        // Progress is reported on every poll, because the body may reload after the result
        // arrives; the check passes once the new text is in the loaded URL.
        AppSession.await(() -> {
            shadowOf(body).getWebChromeClient().onProgressChanged(body, 100);
            return shadowOf(body).getLastLoadedUrl().contains("列出最受欢迎的低结构材料和玩法。");
        });
    }

    @Test
    public void deletedDiscussionLeavesTheList() {
        CloudStudioMainActivity studio = openStudio("st-game");
        RecyclerView list = discussions(studio, 2);
        rowContaining(list, "放手与保护之间怎么拿捏？").performClick();
        CloudDiscussDetailsActivity details = AppSession.start(CloudDiscussDetailsActivity.class, AppSession.next(studio));
        // Waits for the author name before opening the menu, because the screen is only ready once
        // the detail has loaded.
        AppSession.await(() -> "王芳".equals(text(details.getWindow().getDecorView(), R.id.txt_author_name)));
        details.findViewById(R.id.re_edit).performClick();
        tap("删除");
        // Deleting needs confirmation in an alert dialog; the positive button confirms it and the
        // detail screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.await(details::isFinishing);
        // The list belongs to the studio opened earlier, so the row must vanish from it without
        // the studio being reopened.
        assertNull(rowContaining(list, "放手与保护之间怎么拿捏？"));
    }

    @Test
    public void managerPublishesADraftDiscussion() {
        CloudDiscussDetailsActivity draft = AppSession.start(CloudDiscussDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudDiscussDetailsActivity.class)
                        .putExtra("DISCUSS_ID", "w-d3").putExtra("STUDIO_ID", "st-game"));
        AppSession.await(() -> "王芳".equals(text(draft.getWindow().getDecorView(), R.id.txt_author_name)));
        // The push-state label shows while the discussion is still a draft.
        assertEquals(View.VISIBLE, draft.findViewById(R.id.txt_push_state).getVisibility());
        draft.findViewById(R.id.re_edit).performClick();
        tap("发布");
        // After publishing, the label hides; reopening the studio then lists three discussions,
        // including the draft.
        AppSession.await(() -> draft.findViewById(R.id.txt_push_state).getVisibility() == View.GONE);
        assertNotNull(rowContaining(discussions(openStudio("st-game"), 3), "想听听大家的晨谈选题。"));
    }

    @Test
    public void readReplyDetailsAndCommentOnIt() {
        CloudDiscussDetailsActivity details = openMaterialsDiscussion();
        RecyclerView list = replies(details, "纸筒、瓶盖、麻绳。");
        // 点回帖下的评论打开回帖详情
        row(rowContaining(list, "瓶盖记得先消毒。").findViewById(R.id.cloud_recycler_view), 0).performClick();
        // Tapping the first comment under a reply opens the reply detail screen, whose intent the
        // test starts itself.
        ReplyDetailsActivity reply = AppSession.start(ReplyDetailsActivity.class, AppSession.next(details));
        View screen = reply.getWindow().getDecorView();
        AppSession.await(() -> findContaining(screen, "瓶盖记得先消毒。") != null);
        // The header of the reply detail shows the replier's name in the studio-name field.
        assertEquals("王芳", text(screen, R.id.cloud_txt_studio_name));

        reply.findViewById(R.id.ll_comment_bar).performClick();
        // Pending transactions run first so that the comment dialog fragment can be found by its
        // tag at once.
        reply.getFragmentManager().executePendingTransactions();
        DialogFragment input = (DialogFragment) reply.getFragmentManager().findFragmentByTag("CommentItemDialogFragment");
        ((EditText) input.getView().findViewById(R.id.et_comment_content)).setText("松果也要消毒吗？");
        input.getView().findViewById(R.id.tv_send_comment).performClick();
        RecyclerView comments = reply.findViewById(R.id.cloud_recycler_view);
        // The new comment appears in the reply's comment list without the screen being reopened.
        AppSession.await(() -> rowContaining(comments, "松果也要消毒吗？") != null);
    }
}
