/*
 * Robolectric tests for the category screens, reached from the main screen after logging in and
 * waiting for its more link. One test walks the full category list to a category page. Another
 * opens a region and then picks a city, whose code becomes the page's type id. The last adds a
 * category to favourites and checks that a fresh page still shows it as collected.
 */
package com.eldevio.edu.ui.type;

import android.content.Intent;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.Screens;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * 分类: 全部分类列表, 分类主页 (内容、收藏)
 */
@RunWith(RobolectricTestRunner.class)
public class TypeJobTest {

    /**
     * The backend is shared by every test in the class.
     */
    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    private CloudMainActivity main;

    @Before
    public void openCommunity() {
        // logIn returns the intent the main screen is started with; waiting for the more link
        // ensures categories have loaded before any clicks.
        main = AppSession.start(CloudMainActivity.class, AppSession.logIn("13800000001"));
        Screens.awaitText(main, "更多");
    }

    @Test
    public void browseAllTypesAndPickOne() {
        Screens.clickText(main, "更多");
        // The more link must lead to the full category list.
        Intent intent = AppSession.next(main);
        assertEquals(CloudTypeAllListActivity.class.getName(), intent.getComponent().getClassName());
        CloudTypeAllListActivity screen = AppSession.start(CloudTypeAllListActivity.class, intent);
        Screens.awaitText(screen, "健康");
        Screens.awaitText(screen, "建构区");
        Screens.clickText(screen, "健康");
        Intent type = AppSession.next(screen);
        assertEquals(CloudTypeInforAcivity.class.getName(), type.getComponent().getClassName());
        // The category's id travels as the TYPE_ID extra.
        assertEquals("ty-health", type.getStringExtra(CloudTypeInforAcivity.TYPE_ID));
    }

    @Test
    public void regionsAreCitiesByTheirCode() {
        Screens.clickText(main, "更多");
        CloudTypeAllListActivity screen = AppSession.start(CloudTypeAllListActivity.class, AppSession.next(main));
        Screens.awaitText(screen, "郑州");
        Screens.clickText(screen, "郑州");
        // Opens the region page only to confirm its content loads.
        Screens.awaitText(AppSession.start(CloudTypeInforAcivity.class, AppSession.next(screen)), "大班建构区的材料投放");
        // 选择: 城市选择器默认选中河南郑州 (410100)
        Screens.clickText(screen, "选择");
        // Confirms the picker with its default selection.
        Screens.tap("确定");
        Intent city = AppSession.next(screen);
        // For a picked city, TYPE_ID carries the city code, not a category id.
        assertEquals("410100", city.getStringExtra(CloudTypeInforAcivity.TYPE_ID));
        CloudTypeInforAcivity picked = AppSession.start(CloudTypeInforAcivity.class, city);
        // The page title must show the city name once loaded.
        AppSession.await(() -> "郑州".equals(Screens.text(picked, R.id.cloud_txt_type_name)));
    }

    @Test
    public void typePageShowsItsContentAndCollects() {
        Screens.clickText(main, "艺术");
        Intent intent = AppSession.next(main);
        CloudTypeInforAcivity screen = AppSession.start(CloudTypeInforAcivity.class, intent);
        Screens.awaitText(screen, "大班建构区的材料投放");
        TextView collect = screen.findViewById(R.id.cloud_btn_add_collection);
        assertEquals("加入收藏", collect.getText().toString());
        collect.performClick();
        // The label changes only after the backend accepts the collect.
        AppSession.await(() -> "已添加".equals(collect.getText().toString()));

        // A new page started from the same intent must load the collected state, so it was stored
        // on the backend, not just in the old view.
        CloudTypeInforAcivity again = AppSession.start(CloudTypeInforAcivity.class, intent);
        TextView collected = again.findViewById(R.id.cloud_btn_add_collection);
        AppSession.await(() -> "已添加".equals(collected.getText().toString()));
    }
}
