/*
 * Tests search opened from the main screen's search entry. The @Before method waits for a hot
 * word, types a partial word to see a suggestion, then submits a query and waits for the user
 * section. It leaves that result screen in search for each test. The tests cover result sections
 * and history, the full user and theme lists, and the not-found view.
 */
package com.eldevio.edu.ui.serach;

import android.content.Intent;
import android.widget.EditText;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.Screens;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * 搜索: 热词、联想、结果 (用户、专题、内容)、历史; 相关用户全部 (关注); 相关专题全部
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    private CloudSearchActivity search;

    @Before
    public void searchFromCommunity() {
        CloudMainActivity main = AppSession.start(CloudMainActivity.class, AppSession.logIn("13800000001"));
        Screens.awaitText(main, "热门文章");
        main.findViewById(R.id.cloud_re_search).performClick();
        Intent intent = AppSession.next(main);
        search = AppSession.start(CloudSearchActivity.class, intent);
        Screens.awaitText(search, "区角游戏");
        EditText input = search.findViewById(R.id.edit_input_search);
        input.setText("手指");
        // The partial word must bring up a suggestion before the full query is typed and
        // submitted.
        Screens.awaitText(search, "手指游戏合集");
        input.setText("游戏");
        search.findViewById(R.id.txt_search).performClick();
        Screens.awaitText(search, "相关用户");
    }

    @Test
    public void searchShowsUsersThemesContentAndHistory() {
        Screens.awaitText(search, "游戏化教学名师工作室");
        Screens.awaitText(search, "相关专题");
        Screens.awaitText(search, "游戏课程方案怎样写观察目标？");

        // A second search screen started from the same intent shows the history that the submit in
        // @Before recorded.
        CloudSearchActivity again = AppSession.start(CloudSearchActivity.class, search.getIntent());
        // 搜索历史记着 "游戏", 可清空
        android.view.View history = again.findViewById(R.id.ll_history);
        AppSession.await(() -> Screens.layout(again) != null && Screens.texts(history).contains("游戏"));
        again.findViewById(R.id.txt_clear).performClick();
        assertEquals(android.view.View.GONE, history.getVisibility());
        // A third screen still hides the history, so clearing removed it and not just the view.
        CloudSearchActivity third = AppSession.start(CloudSearchActivity.class, search.getIntent());
        assertEquals(android.view.View.GONE, third.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void allMatchingUsersCanBeFollowed() {
        Screens.clickText(search, "相关用户");
        Intent intent = AppSession.next(search);
        assertEquals(SearchUseListActivity.class.getName(), intent.getComponent().getClassName());
        SearchUseListActivity users = AppSession.start(SearchUseListActivity.class, intent);
        Screens.awaitText(users, "游戏化教学名师工作室");
        // 张晓雯已关注这个工作室: 取消后列表显示 "关注", 重开仍是
        Screens.awaitText(users, "已关注");
        Screens.clickText(users, "已关注");
        // The label is gone from the whole layout after the click, and a reopened list confirms
        // the unfollow was saved.
        AppSession.await(() -> !Screens.texts(Screens.layout(users)).contains("已关注"));
        SearchUseListActivity again = AppSession.start(SearchUseListActivity.class, intent);
        Screens.awaitText(again, "游戏化教学名师工作室");
        assertEquals(false, Screens.texts(Screens.layout(again)).contains("已关注"));
    }

    @Test
    public void allMatchingThemesOpen() {
        Screens.clickText(search, "相关专题");
        Intent intent = AppSession.next(search);
        assertEquals(SearchThemeListActivity.class.getName(), intent.getComponent().getClassName());
        SearchThemeListActivity themes = AppSession.start(SearchThemeListActivity.class, intent);
        Screens.awaitText(themes, "区角游戏");
        Screens.clickText(themes, "区角游戏");
        Intent theme = AppSession.next(themes);
        assertEquals(CloudSpecialInfoActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("th-area", theme.getStringExtra("SPECIAL_ID"));
    }

    @Test
    public void searchWithNoHitsShowsOnlyNotFound() {
        // Waiting for an earlier result first makes the later null check prove that the new search
        // removed it.
        Screens.awaitText(search, "游戏课程方案怎样写观察目标？");
        ((EditText) search.findViewById(R.id.edit_input_search)).setText("恐龙");
        search.findViewById(R.id.txt_search).performClick();
        // 结果区 (coordinator_layout) 上面盖着的 "没有找到相关内容"; 结果页里也有同 id 的空视图, 所以按位置取
        android.view.View results = search.findViewById(R.id.coordinator_layout);
        android.view.View notFound = ((android.view.ViewGroup) results.getParent()).getChildAt(1);
        AppSession.await(() -> notFound.getVisibility() == android.view.View.VISIBLE);
        assertEquals(null, Screens.find(search, "游戏课程方案怎样写观察目标？"));
        // Equal heights show that the not-found view covers the whole result area.
        assertEquals(results.getHeight(), notFound.getHeight());
    }
}
