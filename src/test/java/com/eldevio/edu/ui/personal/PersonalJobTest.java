/*
 * Checks the personal page and the studio member list under Robolectric, using the shared backend
 * rule. Following someone raises the fans count and stays after a fresh page load. The chat button
 * and a content row launch the chat and article screens with the expected ids, and a member row
 * leads to that member's page.
 */
package com.eldevio.edu.ui.personal;

import android.content.Intent;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudMemberListActivity;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;
import com.eldevio.edu.ui.chat.CloudChatActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.eldevio.edu.ui.Screens.awaitText;
import static com.eldevio.edu.ui.Screens.row;
import static com.eldevio.edu.ui.Screens.tap;
import static com.eldevio.edu.ui.Screens.text;
import static org.junit.Assert.assertEquals;

/**
 * 个人主页 (关注、私信、他的内容列表)、成员列表
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    /**
     * Starts a new personal page for the given id through the PERSONAL_ID extra. Each call builds
     * a separate activity, so a second call shows what the backend returns, not the first page's
     * local state.
     */
    private static CloudPersonalInfoActivity page(String personId) {
        return AppSession.start(CloudPersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudPersonalInfoActivity.class).putExtra("PERSONAL_ID", personId));
    }

    @Test
    public void followSomeoneChatAndOpenTheirArticle() {
        AppSession.logIn("13800000001");
        CloudPersonalInfoActivity page = page("u-zhao");
        awaitText(page, "音乐与律动教研");
        assertEquals("赵敏", text(page, R.id.cloud_txt_author_name));
        // The fans count goes from 0 to 1 once the follow button changes to the followed label.
        assertEquals("粉丝：0", text(page, R.id.cloud_txt_author_fans_num));
        assertEquals("关注", text(page, R.id.cloud_btn_follow_type));
        page.findViewById(R.id.cloud_btn_follow_type).performClick();
        AppSession.await(() -> "已关注".equals(text(page, R.id.cloud_btn_follow_type)));
        assertEquals("粉丝：1", text(page, R.id.cloud_txt_author_fans_num));
        // A second page for the same person must reach a count of 1 and the followed label, so the
        // follow is stored and not only shown.
        CloudPersonalInfoActivity again = page("u-zhao");
        AppSession.await(() -> "粉丝：1".equals(text(again, R.id.cloud_txt_author_fans_num)));
        assertEquals("已关注", text(again, R.id.cloud_btn_follow_type));

        page.findViewById(R.id.cloud_btn_chat_type).performClick();
        Intent chat = AppSession.next(page);
        assertEquals(CloudChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u-zhao", chat.getStringExtra("CHAT_ID"));

        row(page, "绘本《好饿的毛毛虫》教学反思").performClick();
        Intent article = AppSession.next(page);
        assertEquals(CloudArticleInformationAcitivity.class.getName(), article.getComponent().getClassName());
        assertEquals("w-a3", article.getStringExtra("ARTICLE_ID"));
    }

    @Test
    public void studioMembersOpenAMembersPage() {
        AppSession.logIn("13800000001");
        CloudMemberListActivity members = AppSession.start(CloudMemberListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudMemberListActivity.class)
                        .putExtra("manage_level", 1).putExtra("FROM_TYPE", 1).putExtra("STUDIO_ID", "st-game"));
        assertEquals("工作室成员", text(members, R.id.cloud_txt_title));
        awaitText(members, "张晓雯");
        // Tapping a member's name opens a menu, and its view-page entry launches the personal page
        // with that member's id as PERSONAL_ID.
        tap("王芳");
        tap("查看主页");
        Intent person = AppSession.next(members);
        assertEquals(CloudPersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("u-wang", person.getStringExtra("PERSONAL_ID"));
    }
}
