/*
 * Covers writing and reading answers. The write test clicks through to the local editor page and
 * calls the app's growingjs bridge as the page would. It returns an inner-link pick to the editor
 * by hand, then answers the editor's getHtml and getText calls in the order the app sends them.
 * The read test opens an answer, checks that external links go to the system browser, likes it,
 * and follows it back to its question. Each question() call starts a fresh screen and waits for
 * the title, so counts and labels reflect the backend.
 */
package com.eldevio.edu.ui.answer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.Screens;
import com.eldevio.edu.ui.article.CloudInsideLineActivity;
import com.eldevio.edu.ui.question.CloudQuestionInformationActivity;
import com.eldevio.edu.webJs.CloudWebView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.eldevio.edu.ui.Screens.text;
import static com.eldevio.edu.ui.UserActions.answerScript;
import static com.eldevio.edu.ui.UserActions.pageLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 回答: 用本地编辑页写回答 (插入内链) 并发布, 阅读回答并互动。Robolectric 的 WebView 不跑 JavaScript,
 * 测试像编辑页那样调用应用的 growingjs 桥 (loadedJsSuccess) 并回答 GME.getHtml()/GME.getText() 的取值。
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    private static CloudQuestionInformationActivity question(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudQuestionInformationActivity.class);
        intent.putExtra("QUESTION_ID", id);
        CloudQuestionInformationActivity question = AppSession.start(CloudQuestionInformationActivity.class, intent);
        // The title text stays blank until the question loads, so waiting for it keeps later reads
        // from seeing an empty screen.
        AppSession.await(() -> !text(question, R.id.cloud_txt_question_name).trim().isEmpty());
        return question;
    }

    @Test
    public void writeAnswerWithInnerLinkAndPublish() {
        AppSession.logIn("13800000004");
        CloudQuestionInformationActivity question = question("w-q1");
        // Before this account answers, the action reads "添加回答". After publishing, the same view
        // reads "我的回答".
        assertEquals("添加回答", text(question, R.id.cloud_txt_answer_type));
        question.findViewById(R.id.cloud_txt_answer_type).performClick();
        CloudWriteAnswerActivity write = Screens.open(question, CloudWriteAnswerActivity.class);
        WebView web = write.findViewById(R.id.web_view);
        // The editor must load the untitled editor page from assets before the bridge call below.
        assertEquals("file:///android_asset/article/gmeditorNoneTitle.html", shadowOf(web).getLastLoadedUrl());
        ((CloudWebView) shadowOf(web).getJavascriptInterface("growingjs")).loadedJsSuccess();

        write.findViewById(R.id.cloud_txt_inside_line).performClick();
        Intent pick = AppSession.next(write);
        CloudInsideLineActivity inside = AppSession.start(CloudInsideLineActivity.class, pick);
        inside.findViewById(R.id.cloud_re_push).performClick();
        Screens.row(inside, "绘本《好饿的毛毛虫》教学反思").performClick();
        // Picking a row finishes the link picker. Its result is handed back by hand because the
        // two screens were started separately.
        assertTrue(inside.isFinishing());
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(inside).getResultIntent());
        // Only the start of the call is checked: the inner-link insert with its first argument
        // '1'.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:GME.insertInnerLink('1',"));

        write.findViewById(R.id.cloud_txt_push).performClick();
        assertEquals("javascript:GME.getHtml()",
                answerScript(web, "\"{\\\"content\\\":\\\"<p>先约定一个安静信号。</p>\\\"}\""));
        // The plain text is asked for second, with the argument '100'. Publishing is expected to
        // finish the editor once both answers arrive.
        assertEquals("javascript:GME.getText('100')", answerScript(web, "\"先约定一个安静信号。\""));
        AppSession.await(write::isFinishing);

        CloudQuestionInformationActivity again = question("w-q1");
        RecyclerView answers = again.findViewById(R.id.cloud_question_recycler_view);
        // After publishing, the answer list is expected to hold two items.
        AppSession.await(() -> answers.getAdapter().getItemCount() == 2);
        assertEquals("我的回答", text(again, R.id.cloud_txt_answer_type));
    }

    @Test
    public void readAnswerLikeItAndOpenItsQuestion() {
        AppSession.logIn("13800000004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudAnswerInformationActivity.class);
        intent.putExtra("QUESTION_ID", "w-an1");
        CloudAnswerInformationActivity answer = AppSession.start(CloudAnswerInformationActivity.class, intent);
        AppSession.await(() -> text(answer, R.id.cloud_txt_answer_name).equals("小班孩子不愿意收玩具怎么办？"));
        pageLoaded(answer.findViewById(R.id.cloud_content_web_view));
        // 正文里指向外站的链接交给系统浏览器, 不在带桥的正文视图里打开
        WebView body = answer.findViewById(R.id.cloud_content_web_view);
        // The client must claim the external URL by returning true and start an ACTION_VIEW intent
        // instead of loading it.
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://sand.example/rules"));
        assertEquals(Intent.ACTION_VIEW, AppSession.next(answer).getAction());
        answer.findViewById(R.id.cloud_re_good).performClick();
        // The like count is found by position: the second child of the like bar's first child, so
        // a layout change there breaks this lookup.
        TextView likes = (TextView) ((ViewGroup) ((ViewGroup) answer.findViewById(R.id.cloud_re_good)).getChildAt(0)).getChildAt(1);
        AppSession.await(() -> likes.getText().toString().equals("1"));

        answer.findViewById(R.id.cloud_txt_answer_num).performClick();
        // Tapping the answer count starts the question screen, and the test waits for that
        // question's title to load.
        CloudQuestionInformationActivity question = Screens.open(answer, CloudQuestionInformationActivity.class);
        AppSession.await(() -> text(question, R.id.cloud_txt_question_name).trim().equals("小班孩子不愿意收玩具怎么办？"));
    }
}
