/*
 * Checks the studio home screen against StandInServer instead of the shared AppSession backend.
 * Before any screen opens, setUp repeats the launch steps. It stores the server time offset used
 * for request signing, then sets the API address taken from the soft-info reply, because later
 * requests depend on both. open sets the viewing user, builds the activity and waits for the home
 * tab. tap and shown then return the single page fragment left visible after a tab click. The
 * tests compare the tabs a visitor and a member see, the arguments each tab page is created with,
 * and whether returning to a tab reuses its fragment.
 */
package com.eldevio.edu.ui.studio;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.model.StudioInfoModel;
import com.eldevio.edu.parameter.SoftInfoModel;
import com.eldevio.edu.parameter.SoftMethod;
import com.eldevio.edu.ui.Screens;
import com.eldevio.edu.ui.studio.teaching.StudioTeachingFragment;
import com.eldevio.server.StandInServer;
import com.google.gson.Gson;
import com.melvelor.net.ApiHttpSign;
import com.melvelor.net.SPUtils;
import com.melvelor.net.XRequestCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 工作室主页: 向替身服务器取工作室信息, 按身份显示底部标签, 每个标签打开对应页面并带上它读取的参数
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStudioMainActivityTest {

    static {
        // The static initializer starts the server once, when the class loads, before any test
        // runs; setUp only reseeds it.
        StandInServer.start();
    }

    /**
     * Set by open and read by tab, tap and shown, so open must run first in every test.
     */
    private CloudStudioMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Reseeded before each test so that no test depends on data written by another.
        StandInServer.reseed();
        Context ctx = RuntimeEnvironment.getApplication();
        // 启动页的做法: 存下服务器时间差(签名要用), 从 GetSoftInfo 取接口地址
        ApiHttpSign.getInstance().getTimeSpanAsyncTask(ctx);
        // The offset is saved asynchronously to shared preferences, with "" as the default when
        // absent, so polling for a non-empty value means it has been stored.
        await(() -> !SPUtils.get(ctx, ctx.getString(R.string.key_app_sign_info),
                ctx.getString(R.string.key_value_time_difference), "").toString().isEmpty());
        AtomicReference<SoftInfoModel> soft = new AtomicReference<>();
        // Only onXSuccess is overridden, so a failed request leaves soft null and the await below
        // fails.
        x.http().get(new RequestParams(SoftMethod.getSoftInfo("YOUR_APP_ID", 0)), new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                soft.set(new Gson().fromJson(result, SoftInfoModel.class));
            }
        });
        await(() -> soft.get() != null);
        // The address from the reply is set globally so the activity's requests go where the
        // server reported.
        GlobalVariable.getGlobalVariable().setApiUrl(soft.get().getApiUrl());
    }

    /**
     * Checks up to 1000 times, idling the main looper so posted callbacks run and sleeping 15 ms
     * between checks, about 15 seconds in all. The final check fails the test with a message if
     * the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(15);
        }
        assertTrue("no reply from the stand-in server", done.getAsBoolean());
    }

    private void open(String userId, Intent intent) throws InterruptedException {
        // Set before the activity is built, because the tabs shown depend on which user is
        // viewing, as the visitor and member tests show.
        GlobalVariable.getGlobalVariable().setCloudUserId(userId);
        intent.setClass(RuntimeEnvironment.getApplication(), CloudStudioMainActivity.class);
        // setup() runs the activity through create, start and resume. The test then waits until
        // the home tab turns visible before touching any tab.
        activity = Robolectric.buildActivity(CloudStudioMainActivity.class, intent).setup().get();
        await(() -> tab(R.id.txt_studio_tab_home).getVisibility() == View.VISIBLE);
    }

    private View tab(int id) {
        return activity.findViewById(id);
    }

    /** Taps a tab and returns the one page fragment left visible. */
    private Fragment tap(int id) {
        tab(id).performClick();
        // Idling lets the tab switch's fragment transaction commit before the visible page is
        // read.
        ShadowLooper.idleMainLooper();
        return shown();
    }

    private Fragment shown() {
        Fragment visible = null;
        // Any second added, non-hidden fragment trips the assertion, so the result is the single
        // visible page, or null if none is visible.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertEquals("one page at a time", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void aVisitorOpenedFromOutsideSeesThePublicTabs() throws Exception {
        // 外部调起: 启动页存下工作室 id, 社区页据此打开工作室
        GlobalVariable.getGlobalVariable().setCallStudioId("st-music");
        // The launch-screen step is imitated by setting the call studio id first. The assertion
        // below shows that opening the studio clears it to "", so it is used once.
        open("u-li", new Intent().putExtra("TUNE_UP_STUDIO_ID", "st-music"));
        // 只打开一次, 社区页再创建时不会又打开
        assertEquals("", GlobalVariable.getGlobalVariable().getCallStudioId());

        Fragment home = shown();
        assertTrue(home instanceof CloudStudioInfoFragment);
        assertEquals("音乐律动工作室", ((TextView) home.getView().findViewById(R.id.cloud_txt_author_name)).getText().toString());
        assertTrue(tab(R.id.txt_studio_tab_home).isSelected());
        // The visitor sees the consult tab but not the teaching, chat or letter tabs, which the
        // member test below does get.
        assertEquals(View.VISIBLE, tab(R.id.txt_studio_tab_consult).getVisibility());
        assertEquals(View.GONE, tab(R.id.txt_studio_tab_teaching).getVisibility());
        assertEquals(View.GONE, tab(R.id.txt_studio_tab_chat).getVisibility());
        assertEquals(View.GONE, tab(R.id.txt_studio_tab_letter).getVisibility());

        Fragment category = tap(R.id.txt_studio_tab_category);
        assertTrue(category instanceof CloudCategoryFragment);
        // Each public page receives the studio id in its arguments under STUDIO_ID.
        assertEquals("st-music", category.getArguments().getString("STUDIO_ID"));
        Fragment discuss = tap(R.id.txt_studio_tab_discuss);
        assertTrue(discuss instanceof CloudDiscussFragment);
        assertEquals("st-music", discuss.getArguments().getString("STUDIO_ID"));
        Fragment consult = tap(R.id.txt_studio_tab_consult);
        assertTrue(consult instanceof CloudConsultationFragment);
        assertEquals("st-music", consult.getArguments().getString("STUDIO_ID"));
        assertEquals("音乐律动工作室", consult.getArguments().getString("STUDIO_NAME"));
        // 回到主页是同一个页面, 不再新建
        assertTrue(tap(R.id.txt_studio_tab_home) == home);
    }

    @Test
    public void theMoreButtonOpensTheStudioEditor() throws Exception {
        // The more button on the home page opens a menu. Screens.tap picks its item by text, and
        // the editor receives the id under the lowercase studio_id key.
        open("u-zhao", new Intent().putExtra("STUDIO_ID", "st-music"));
        shown().getView().findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("修改信息");
        Intent modify = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudStudioModifyInformationActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals("st-music", modify.getStringExtra("studio_id"));
    }

    @Test
    public void aMemberAlsoGetsTeachingChatAndLetters() throws Exception {
        open("u-zhang", new Intent().putExtra("STUDIO_ID", "st-game"));

        Fragment teaching = tap(R.id.txt_studio_tab_teaching);
        assertTrue(teaching instanceof StudioTeachingFragment);
        // The teaching page receives the whole StudioInfoModel as a parcelable rather than single
        // fields, including the member flag, which is 1 for this user.
        StudioInfoModel model = teaching.getArguments().getParcelable(StudioTeachingFragment.STUDIO_MODEL);
        assertEquals("st-game", model.getId());
        assertEquals(1, model.getIsMemeber());

        Fragment chat = tap(R.id.txt_studio_tab_chat);
        assertTrue(chat instanceof CloudChatFragment);
        // The chat page is addressed by an id other than the studio id, unlike the letter page
        // below, which uses the studio id.
        assertEquals("10001", chat.getArguments().getString("TO_CHAT_ID"));
        // 交流页的 backTab 调用 switchType: 回到上一个标签
        activity.switchType();
        // After switchType, idling commits the transaction. The page then shown must be the same
        // teaching fragment instance, with its tab selected again.
        ShadowLooper.idleMainLooper();
        assertTrue(shown() == teaching);
        assertTrue(tab(R.id.txt_studio_tab_teaching).isSelected());

        Fragment letters = tap(R.id.txt_studio_tab_letter);
        assertTrue(letters instanceof CloudStudioPrivateChatFragment);
        assertEquals("st-game", letters.getArguments().getString("TO_CHAT_ID"));
        assertEquals("st-game", letters.getArguments().getString("STUDIO_ID"));
        // The letter page also receives an access flag, 1 here, and the studio name.
        assertEquals(1, letters.getArguments().getInt("IS_ACCESS"));
        assertEquals("游戏化教学名师工作室", letters.getArguments().getString("STUDIO_NAME"));
    }
}
