package com.eldevio.edu.ui;

import android.content.Intent;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.community.CommunityFragment;
import com.eldevio.edu.ui.follow.FollowFragment;
import com.eldevio.edu.ui.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 主界面: 底部标签切换社区/关注/我的, 推送注册, 连按两次返回退出
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMainJobTest {

    @Test
    public void tabsSwitchPagesAndBackTwiceExits() {
        Intent main = AppSession.logIn("13800000001");
        CloudMainActivity screen = AppSession.start(CloudMainActivity.class, main);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof CommunityFragment);
        // 推送服务给的注册号已存下
        AppSession.await(() -> !GlobalVariable.getGlobalVariable().getClouPushdToken().isEmpty());

        screen.findViewById(R.id.cloud_ll_bottom_mine).performClick();
        Screens.awaitText(screen, "张晓雯");
        screen.findViewById(R.id.cloud_ll_bottom_attention).performClick();
        AppSession.await(() -> visible(screen, FollowFragment.class));
        assertFalse(visible(screen, MineFragment.class));
        screen.findViewById(R.id.cloud_ll_bottom_square).performClick();
        AppSession.await(() -> visible(screen, CommunityFragment.class));

        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private static boolean visible(CloudMainActivity screen, Class<?> page) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
