/*
 * Drives the main screen through its bottom bar. Tab clicks swap pages in the support fragment
 * manager, which visible() inspects. The publish button shows a dialog fragment, tagged
 * CloudWriteDialogFragment, in the platform fragment manager, and its choices start the article or
 * question editor. The school tab leads on to the member list, the studio list and in-school
 * search, each opened from the intent the screen started.
 */
package com.eldevio.edu.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.article.CloudWriteArticleActivity;
import com.eldevio.edu.ui.community.CommunityFragment;
import com.eldevio.edu.ui.follow.FollowFragment;
import com.eldevio.edu.ui.mine.MineFragment;
import com.eldevio.edu.ui.question.CloudPutQuestionActivity;
import com.eldevio.edu.ui.school.SchoolFragment;
import com.eldevio.edu.ui.serach.CloudSearchActivity;
import com.eldevio.edu.ui.studio.CloudStudioListActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 主界面: 底部标签切换社区/校园/关注/我的, 发布选写文章或提问, 推送注册, 连按两次返回退出
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMainJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    @Test
    public void tabsSwitchPagesAndBackTwiceExits() {
        Intent main = AppSession.logIn("13800000001");
        CloudMainActivity screen = AppSession.start(CloudMainActivity.class, main);
        // The community page is already attached before any tab is clicked.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof CommunityFragment);
        // 推送服务给的注册号已存下
        AppSession.await(() -> !GlobalVariable.getGlobalVariable().getClouPushdToken().isEmpty());

        screen.findViewById(R.id.cloud_ll_bottom_mine).performClick();
        Screens.awaitText(screen, "张晓雯");
        screen.findViewById(R.id.cloud_ll_bottom_attention).performClick();
        AppSession.await(() -> visible(screen, FollowFragment.class));
        // Checked once the follow page is visible: a tab switch must hide the previous page, not
        // just show the new one on top of it.
        assertFalse(visible(screen, MineFragment.class));
        screen.findViewById(R.id.cloud_ll_bottom_square).performClick();
        AppSession.await(() -> visible(screen, CommunityFragment.class));

        // No time passes between the two presses here. The first must leave the screen open and
        // the second must finish it.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void schoolTabShowsTheSchoolItsListsAndSearch() {
        CloudMainActivity screen = AppSession.start(CloudMainActivity.class, AppSession.logIn("13800000001"));
        screen.findViewById(R.id.cloud_ll_bottom_kindergarten).performClick();
        AppSession.await(() -> visible(screen, SchoolFragment.class));
        // The garden label reports itself selected once the school tab is active.
        assertTrue(screen.findViewById(R.id.cloud_txt_garden).isSelected());
        Screens.awaitText(screen, "阳光幼儿园");
        // 成员满九人时第十格是 "更多", 进入全部成员
        RecyclerView members = Screens.row(screen, "教研团队").findViewById(R.id.cloud_recyclerview);
        // clickRow lays out the whole screen first, so position 9 gets a bound holder even though
        // the list sits far down the page.
        Screens.clickRow(screen, members, 9);
        // open asserts that the member list was the next screen started, then starts it and waits
        // for a known member's name.
        Screens.awaitText(Screens.open(screen, CloudMemberListActivity.class), "郭佳");
        Screens.clickText(screen, "园所工作室");
        Screens.awaitText(Screens.open(screen, CloudStudioListActivity.class), "游戏化教学名师工作室");
        // 园内搜索找得到本园发表的内容
        screen.findViewById(R.id.cloud_garden_img_search).performClick();
        CloudSearchActivity search = Screens.open(screen, CloudSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_input_search)).setText("自然角");
        search.findViewById(R.id.txt_search).performClick();
        // The search box is filled, then the search button is clicked. The result must appear on
        // the search screen itself, not on the main screen.
        Screens.awaitText(search, "中班自然角：种子发芽记录");
    }

    @Test
    public void publishChoosesArticleOrQuestion() {
        CloudMainActivity screen = AppSession.start(CloudMainActivity.class, AppSession.logIn("13800000001"));
        screen.findViewById(R.id.cloud_ll_bottom_publish).performClick();
        Screens.tap("写文章");
        assertEquals(CloudWriteArticleActivity.class.getName(), AppSession.next(screen).getComponent().getClassName());
        // This lookup uses the platform fragment manager, not the support one that holds the tabs.
        // The dialog must be gone before the next publish click, so the following lookup sees a
        // fresh dialog.
        AppSession.await(() -> screen.getFragmentManager().findFragmentByTag("CloudWriteDialogFragment") == null);
        screen.findViewById(R.id.cloud_ll_bottom_publish).performClick();
        Screens.tap("提问");
        assertEquals(CloudPutQuestionActivity.class.getName(), AppSession.next(screen).getComponent().getClassName());
        AppSession.await(() -> screen.getFragmentManager().findFragmentByTag("CloudWriteDialogFragment") == null);
        // 关闭按钮也关掉弹窗
        screen.findViewById(R.id.cloud_ll_bottom_publish).performClick();
        // executePendingTransactions lets the dialog just shown be found by its tag at once;
        // otherwise the lookup can return null and getView would throw.
        screen.getFragmentManager().executePendingTransactions();
        screen.getFragmentManager().findFragmentByTag("CloudWriteDialogFragment").getView().findViewById(R.id.img_cloud_close).performClick();
        AppSession.await(() -> screen.getFragmentManager().findFragmentByTag("CloudWriteDialogFragment") == null);
    }

    /**
     * Returns true if any fragment in the support manager is an instance of the page and visible.
     * Hidden tab pages stay in getFragments, so the isVisible check is what tells the current tab
     * apart.
     */
    private static boolean visible(CloudMainActivity screen, Class<?> page) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
