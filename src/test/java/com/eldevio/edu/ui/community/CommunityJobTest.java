/*
 * Drives the community home screen under Robolectric. Each test logs in, opens the main activity,
 * waits for the hot-articles heading, then follows one entry point. Navigation is checked by
 * reading the intent the screen fired with AppSession.next and starting the target activity from
 * that intent by hand. Every screen waits for a known text before asserting, because the lists
 * fill in after the activity starts. The before helper checks ordering by comparing positions in
 * the flattened list of visible texts.
 */
package com.eldevio.edu.ui.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.HotArticleActivity;
import com.eldevio.edu.ui.HotQuestionListActivity;
import com.eldevio.edu.ui.NewsMessagesActivity;
import com.eldevio.edu.ui.Screens;
import com.eldevio.edu.ui.question.CloudQuestionInformationActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 社区首页: 各栏目, 热门文章 (最热/最新), 热门问答, 新消息
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobTest {

    /**
     * A class rule is applied once around all tests in the class, so every test here runs against
     * the same backend rule.
     */
    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    private CloudMainActivity main;

    @Before
    public void openCommunity() {
        // Each test gets a freshly started main activity for the first seeded account. Waiting for
        // the heading means the feed has loaded before any test reads it.
        main = AppSession.start(CloudMainActivity.class, AppSession.logIn("13800000001"));
        Screens.awaitText(main, "热门文章");
    }

    @Test
    public void homeFeedShowsSections() {
        // Screens.layout runs before the texts are collected, so the rows have been laid out. The
        // collected list goes into each failure message to show what was actually on screen.
        List<String> seen = Screens.texts(Screens.layout(main));
        for (String text : new String[]{"1条消息", "我的工作室", "游戏化教学名师工作室", "艺术", "推荐专题", "区角游戏",
                "热门问答", "小班孩子不愿意收玩具怎么办？", "大班建构区的材料投放"}) {
            assertTrue(text + " in " + seen, seen.contains(text));
        }
    }

    @Test
    public void readHotArticlesByHotOrNewest() {
        Screens.clickText(main, "热门文章");
        Intent intent = AppSession.next(main);
        assertEquals(HotArticleActivity.class.getName(), intent.getComponent().getClassName());
        HotArticleActivity screen = AppSession.start(HotArticleActivity.class, intent);
        // 最热: 有人点赞的排前面
        Screens.awaitText(screen, "中班自然角：种子发芽记录");
        // Under the hottest ordering, the liked article must come first. Switching to newest must
        // swap the two articles, and await polls until the reloaded list shows that.
        assertTrue(before(screen, "大班建构区的材料投放", "中班自然角：种子发芽记录"));
        screen.findViewById(R.id.txt_newest).performClick();
        AppSession.await(() -> before(screen, "中班自然角：种子发芽记录", "大班建构区的材料投放"));
    }

    @Test
    public void browseHotQuestions() {
        Screens.clickText(main, "热门问答");
        Intent intent = AppSession.next(main);
        HotQuestionListActivity screen = AppSession.start(HotQuestionListActivity.class, intent);
        Screens.awaitText(screen, "游戏课程方案怎样写观察目标？");
        RecyclerView list = screen.findViewById(R.id.recycler_view_question_list);
        // RecyclerView only creates view holders during layout. Without this call,
        // findViewHolderForAdapterPosition would return null for every row.
        Screens.layout(screen);
        int row = -1;
        // The loop stops at the first matching row. Rows without a bound holder are skipped by the
        // null check. If nothing matches, row stays -1.
        for (int i = 0; i < list.getAdapter().getItemCount() && row < 0; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && Screens.texts(holder.itemView).contains("游戏课程方案怎样写观察目标？")) {
                row = i;
            }
        }
        Screens.clickRow(screen, list, row);
        Intent question = AppSession.next(screen);
        assertEquals(CloudQuestionInformationActivity.class.getName(), question.getComponent().getClassName());
        // The detail screen learns which question to show only from the QUESTION_ID extra, so the
        // test checks the extra rather than the visible text.
        assertEquals("w-q2", question.getStringExtra("QUESTION_ID"));
    }

    @Test
    public void readNewMessagesThenHistory() {
        Screens.clickText(main, "1条消息");
        Intent intent = AppSession.next(main);
        NewsMessagesActivity screen = AppSession.start(NewsMessagesActivity.class, intent);
        Screens.awaitText(screen, "王芳 评论了你");

        // 看过的消息进了历史消息 (没有新消息时 "我的" 页这样打开)
        NewsMessagesActivity history = AppSession.start(NewsMessagesActivity.class,
                new Intent(main, NewsMessagesActivity.class));
        // The history screen is started from a bare intent with no extras, the way the mine page
        // opens it. The message already read on the new-messages screen must now show here.
        Screens.awaitText(history, "王芳 评论了你");

        // 回答的提醒打开那条回答
        Screens.clickText(history, "王芳 回答了你的问题");
        // The answer notice must open a screen carrying the answer's id, w-an1, in QUESTION_ID.
        assertEquals("w-an1", AppSession.next(history).getStringExtra("QUESTION_ID"));
    }

    /**
     * Returns true only when both texts are present and the first one comes earlier; indexOf uses
     * the first occurrence. For seen = [A, B], before(A, B) is true and before(B, A) is false. A
     * missing text gives -1 and so false, which lets await keep polling until both texts appear.
     */
    private static boolean before(android.app.Activity screen, String first, String second) {
        List<String> seen = Screens.texts(Screens.layout(screen));
        int a = seen.indexOf(first);
        int b = seen.indexOf(second);
        return a >= 0 && b >= 0 && a < b;
    }
}
