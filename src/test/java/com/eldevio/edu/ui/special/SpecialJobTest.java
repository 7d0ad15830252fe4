/*
 * Drives the theme screens under Robolectric against the shared backend rule. It covers three
 * flows: the theme list reached from the main screen, a theme page's collect and uncollect toggle,
 * and the hall-of-fame list opened for one theme. Each test starts as a logged-in user. It checks
 * either the intent that a tap produces or the text that a button settles on after the server
 * replies.
 */
package com.eldevio.edu.ui.special;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudHallFameListActivity;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.Screens;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * 专题: 专题列表, 专题主页 (内容、收藏/取消收藏), 名人堂
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialJobTest {

    /**
     * As a class rule, the backend is set up once and shared by every test in this class.
     */
    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    @Before
    public void logIn() {
        // Runs before each test, so every screen is opened as the same account.
        AppSession.logIn("13800000001");
    }

    @Test
    public void browseThemesAndOpenOne() {
        CloudMainActivity main = AppSession.start(CloudMainActivity.class, new Intent());
        Screens.awaitText(main, "推荐专题");
        Screens.clickText(main, "推荐专题");
        Intent intent = AppSession.next(main);
        // The tap is checked through the target class name of the produced intent. The test then
        // starts the list itself with that same intent, so its extras reach the new screen.
        assertEquals(CloudSpecialListActivity.class.getName(), intent.getComponent().getClassName());
        CloudSpecialListActivity screen = AppSession.start(CloudSpecialListActivity.class, intent);
        Screens.awaitText(screen, "绘本阅读");
        Screens.clickText(screen, "绘本阅读");
        Intent theme = AppSession.next(screen);
        assertEquals(CloudSpecialInfoActivity.class.getName(), theme.getComponent().getClassName());
        // The theme id travels under the SPECIAL_ID key, which the next test uses to open a theme
        // page directly.
        assertEquals("th-book", theme.getStringExtra("SPECIAL_ID"));
    }

    @Test
    public void themePageShowsContentAndCollects() {
        Intent intent = new Intent().putExtra("SPECIAL_ID", "th-area");
        CloudSpecialInfoActivity screen = AppSession.start(CloudSpecialInfoActivity.class, intent);
        Screens.awaitText(screen, "观察记录：娃娃家里的分工");
        TextView collect = screen.findViewById(R.id.cloud_btn_add_collection);
        collect.performClick();
        // The label changes only after the server reply, so the test polls for it instead of
        // asserting at once.
        AppSession.await(() -> "已收藏".equals(collect.getText().toString()));

        // A second instance of the same page shows that the collected state is read back when the
        // page loads, not kept by the first screen.
        CloudSpecialInfoActivity again = AppSession.start(CloudSpecialInfoActivity.class, intent);
        TextView collected = again.findViewById(R.id.cloud_btn_add_collection);
        AppSession.await(() -> "已收藏".equals(collected.getText().toString()));
        collected.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.await(() -> "加入收藏".equals(collected.getText().toString()));
    }

    @Test
    public void hallOfFameListsContributors() {
        // 专题主页 "更多" 打开的名人堂
        Intent intent = new Intent().putExtra("EDU_FROM_TYPE", 4).putExtra("TYPE_TYPE", 8).putExtra("OBJECT_ID", "th-area");
        // Started directly with the extras the theme page's more link would pass, with the theme
        // id carried as OBJECT_ID.
        CloudHallFameListActivity screen = AppSession.start(CloudHallFameListActivity.class, intent);
        Screens.awaitText(screen, "王芳");
        Screens.awaitText(screen, "张晓雯");
        Screens.clickText(screen, "王芳");
        Intent person = AppSession.next(screen);
        assertEquals(CloudPersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        // The contributor row passes the person's id under PERSONAL_ID.
        assertEquals("u-wang", person.getStringExtra("PERSONAL_ID"));
    }
}
