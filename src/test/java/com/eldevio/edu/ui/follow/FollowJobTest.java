/*
 * Tests the follow tab of the main screen and the full recommended-user list. A shared login
 * intent lets openTab restart the main screen in the same account, so a follow made on one
 * instance can be checked on a new one. Follow buttons are looked up again by user name each time
 * they are read. A refresh can rebind rows, so a button reference held from before could show
 * stale text.
 */
package com.eldevio.edu.ui.follow;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.RecommendUserListActivity;
import com.eldevio.edu.ui.Screens;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * 关注页: 关注的人的内容、推荐用户条 (关注); 推荐用户全部列表 (关注/取消)
 */
@RunWith(RobolectricTestRunner.class)
public class FollowJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    /**
     * Kept from setup so that openTab can start further main-screen instances for the same
     * account.
     */
    private Intent login;
    private CloudMainActivity main;

    @Before
    public void openFollowTab() {
        login = AppSession.logIn("13800000001");
        main = openTab();
    }

    /**
     * Starts the main screen, switches to the follow tab and waits for the recommended strip and a
     * known user. Only then is the tab ready to read.
     */
    private CloudMainActivity openTab() {
        CloudMainActivity screen = AppSession.start(CloudMainActivity.class, login);
        Screens.awaitText(screen, "热门文章");
        screen.findViewById(R.id.cloud_ll_bottom_attention).performClick();
        Screens.awaitText(screen, "更多推荐");
        Screens.awaitText(screen, "赵敏");
        return screen;
    }

    /**
     * Finds the row holding the name in the recommended strip and returns its follow label. A new
     * lookup on each call reads the current row after a rebind.
     */
    private static TextView followButton(CloudMainActivity screen, String name) {
        RecyclerView strip = screen.findViewById(R.id.recyclerview);
        return Screens.rowWith(strip, name).findViewById(R.id.txt_card_follow);
    }

    @Test
    public void followedContentAndRecommendedUsers() {
        // 关注了王芳: 她的文章在 "全部" 里
        Screens.awaitText(main, "中班自然角：种子发芽记录");
        TextView follow = followButton(main, "赵敏");
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        // The label turns from the follow prompt to the followed wording once the request
        // succeeds.
        AppSession.await(() -> "已关注".equals(followButton(main, "赵敏").getText().toString()));

        CloudMainActivity again = openTab();
        assertEquals("已关注", followButton(again, "赵敏").getText().toString());
        // After the follow, that user's lesson must show in the feed of a freshly opened tab.
        Screens.awaitText(again, "手指游戏《五只小猴》");
    }

    @Test
    public void recommendedUserListFollowsAndUnfollows() {
        main.findViewById(R.id.tv_recommend_more).performClick();
        Intent intent = AppSession.next(main);
        assertEquals(RecommendUserListActivity.class.getName(), intent.getComponent().getClassName());
        RecommendUserListActivity screen = AppSession.start(RecommendUserListActivity.class, intent);
        Screens.awaitText(screen, "李静");
        RecyclerView list = screen.findViewById(R.id.recycler_view_recommend_list);
        // One user not yet followed is followed, and one already followed is unfollowed. Each
        // label is awaited separately.
        Screens.rowWith(list, "李静").findViewById(R.id.txt_is_follow).performClick();
        AppSession.await(() -> "已关注".equals(((TextView) Screens.rowWith(list, "李静")
                .findViewById(R.id.txt_is_follow)).getText().toString()));
        Screens.rowWith(list, "王芳").findViewById(R.id.txt_is_follow).performClick();
        AppSession.await(() -> "+关注".equals(((TextView) Screens.rowWith(list, "王芳")
                .findViewById(R.id.txt_is_follow)).getText().toString()));

        // A new list instance must reload both follow states from the backend.
        RecommendUserListActivity again = AppSession.start(RecommendUserListActivity.class, intent);
        RecyclerView againList = again.findViewById(R.id.recycler_view_recommend_list);
        Screens.awaitText(again, "李静");
        assertEquals("已关注", ((TextView) Screens.rowWith(againList, "李静").findViewById(R.id.txt_is_follow)).getText().toString());
        assertEquals("+关注", ((TextView) Screens.rowWith(againList, "王芳").findViewById(R.id.txt_is_follow)).getText().toString());
    }
}
