/*
 * Walks a studio's consultation flow against the shared AppSession backend. It covers listing and
 * keyword search in the consult tab, asking a new question, and, on a detail page, the studio's
 * answer, a like and a comment. Questions and answers are typed in separate activities, which the
 * test starts itself from the intents returned by AppSession.next. The rich-text answer editor is
 * driven by feeding its WebView JavaScript callback by hand, since Robolectric's WebView runs no
 * page script. The last test reopens the consultation and queries the presenter directly to
 * confirm what was kept.
 */
package com.eldevio.edu.ui.studio;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.model.AddConsultAnswerModel;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.ui.answer.CloudWriteAnswerActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.eldevio.edu.ui.Screens.rowContaining;
import static com.eldevio.edu.ui.Screens.text;
import static com.eldevio.edu.ui.studio.StudioScreens.openStudio;
import static com.eldevio.edu.ui.studio.StudioScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 工作室咨询: 浏览、搜索、提问、阅读、工作室答复、点赞、评论
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobTest {

    /**
     * As a class rule, the backend is set up once for all tests here.
     */
    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    @Before
    public void logIn() {
        AppSession.logIn("13800000001");
    }

    @Test
    public void browseSearchAndAskConsultations() {
        // StudioScreens opens the studio, and tab returns the page fragment for the given tab.
        CloudStudioMainActivity studio = openStudio("st-game");
        View page = tab(studio, R.id.txt_studio_tab_consult).getView();
        RecyclerView list = page.findViewById(R.id.x_recycler_view);
        // Both seeded questions must be present before the search, so the later absence check
        // proves filtering rather than incomplete loading.
        AppSession.await(() -> rowContaining(list, "新教师如何开始组织区角游戏？") != null
                && rowContaining(list, "游戏化课程需要每天都有集体活动吗？") != null);

        page.findViewById(R.id.img_search).performClick();
        ((EditText) page.findViewById(R.id.edit_input_search)).setText("集体活动");
        // After the search, only the matching question may remain; the other one must be gone from
        // the same list.
        page.findViewById(R.id.txt_search).performClick();
        AppSession.await(() -> rowContaining(list, "游戏化课程需要每天都有集体活动吗？") != null);
        assertNull(rowContaining(list, "新教师如何开始组织区角游戏？"));
        // Leaves search mode before asking, so that the new question is checked against the normal
        // list.
        page.findViewById(R.id.re_return).performClick();

        page.findViewById(R.id.img_edit).performClick();
        CloudAddConsultActivity ask = AppSession.start(CloudAddConsultActivity.class, AppSession.next(studio));
        ((EditText) ask.findViewById(R.id.edit_input_consult)).setText("区角材料多久更换一次合适？");
        ((CheckBox) ask.findViewById(R.id.cloud_check_anonymous)).setChecked(true);
        // Submitted with the anonymous box ticked; the test waits for the ask screen to finish
        // rather than for a message.
        ask.findViewById(R.id.cloud_txt_operating).performClick();
        AppSession.await(ask::isFinishing);
        // 列表收到更新事件后重新载入
        AppSession.await(() -> rowContaining(list, "区角材料多久更换一次合适？") != null);
    }

    @Test
    public void unansweredConsultationLoadsItsComments() {
        CloudConsultInfoActivity info = AppSession.start(CloudConsultInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudConsultInfoActivity.class).putExtra("CONSULT_ID", "co-2"));
        // co-2 has no answer here, so both the empty-comments hint and the no-answer block are
        // visible.
        AppSession.await(() -> info.findViewById(R.id.cloud_re_no_comment_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.re_no_answer).getVisibility());
    }

    @Test
    public void readConsultationAnswerItLikeAndComment() {
        CloudStudioMainActivity studio = openStudio("st-game");
        RecyclerView list = tab(studio, R.id.txt_studio_tab_consult).getView().findViewById(R.id.x_recycler_view);
        AppSession.await(() -> rowContaining(list, "游戏化课程需要每天都有集体活动吗？") != null);
        rowContaining(list, "游戏化课程需要每天都有集体活动吗？").performClick();
        CloudConsultInfoActivity info = AppSession.start(CloudConsultInfoActivity.class, AppSession.next(studio));
        View screen = info.getWindow().getDecorView();
        // The question text appears in the intro field once the detail has loaded.
        AppSession.await(() -> text(screen, R.id.txt_consult_intro).contains("游戏化课程需要每天都有集体活动吗？"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.re_no_answer).getVisibility());

        // 工作室管理者答复: 写答复页的编辑器返回内容
        info.findViewById(R.id.btn_send_answer).performClick();
        CloudWriteAnswerActivity write = AppSession.start(CloudWriteAnswerActivity.class, AppSession.next(info));
        WebView editor = write.findViewById(R.id.web_view);
        ((CheckBox) write.findViewById(R.id.cloud_check_comment)).setChecked(true);
        write.findViewById(R.id.cloud_txt_push).performClick();
        // Pushing asks the editor page for its HTML through GME.getHtml(); the reply must come
        // from the test.
        assertEquals("javascript:GME.getHtml()", shadowOf(editor).getLastEvaluatedJavascript());
        // First reply: a JSON string wrapping an object whose content field holds the HTML.
        shadowOf(editor).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("\"{\\\"content\\\":\\\"<p>不必每天，按主题安排。</p>\\\"}\"");
        // The callback is looked up again before the second reply, which carries the answer as
        // plain text.
        shadowOf(editor).getLastEvaluatedJavascriptCallback().onReceiveValue("\"不必每天，按主题安排。\"");
        AppSession.await(write::isFinishing);
        // The answer block becomes visible on the detail page once the write screen has finished.
        AppSession.await(() -> info.findViewById(R.id.ll_answer).getVisibility() == View.VISIBLE);

        info.findViewById(R.id.cloud_re_good).performClick();
        // The like counter goes from nothing to 1 after a single tap.
        AppSession.await(() -> "1".equals(text(screen, R.id.cloud_txt_good_num)));

        info.findViewById(R.id.cloud_btn_write_comment).performClick();
        // Pending transactions run first so that the comment dialog fragment is attached and can
        // be found by its tag right away.
        info.getFragmentManager().executePendingTransactions();
        DialogFragment input = (DialogFragment) info.getFragmentManager().findFragmentByTag("CloudCommentDialogFragment");
        ((EditText) input.getView().findViewById(R.id.et_comment_content)).setText("我们园也是这样做的。");
        input.getView().findViewById(R.id.tv_send_comment).performClick();
        RecyclerView comments = info.findViewById(R.id.recycler_answer_view);
        AppSession.await(() -> rowContaining(comments, "我们园也是这样做的。") != null);

        // 服务器记下了答复、点赞和评论
        CloudConsultInfoActivity again = AppSession.start(CloudConsultInfoActivity.class,
                new Intent(studio, CloudConsultInfoActivity.class).putExtra("CONSULT_ID", "co-2"));
        AppSession.await(() -> again.findViewById(R.id.ll_answer).getVisibility() == View.VISIBLE);
        // On a fresh page for the answered consultation, the send-answer button is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.btn_send_answer).getVisibility());
        assertEquals("1", text(again.getWindow().getDecorView(), R.id.cloud_txt_good_num));
        RecyclerView againComments = again.findViewById(R.id.recycler_answer_view);
        AppSession.await(() -> rowContaining(againComments, "我们园也是这样做的。") != null);
        // 答复按所选允许评论 (匿名未勾) 保存
        AddConsultAnswerModel[] stored = new AddConsultAnswerModel[1];
        // The presenter is built with the studio as context and an anonymous view that overrides
        // only getConsultAnswerForUpdate. A one-element array holds the result, because the inner
        // class can only capture an effectively final local.
        new CloudStudioPresenter(studio, new CloudStudioView() {
            @Override
            public void getConsultAnswerForUpdate(AddConsultAnswerModel model) {
                stored[0] = model;
            }
        }).getConsultAnswerForUpdate("co-2");
        AppSession.await(() -> stored[0] != null);
        // The allow-comment flag is 1 because the comment box was ticked on the write screen
        // before pushing.
        assertEquals(1, stored[0].getIsAllowComment());
    }
}
