/*
 * Covers the studio screens around the tabbed page against the shared AppSession backend. The list
 * screen has three modes chosen by the FROM_TYPE and SCHOOL_ID extras. The home page offers
 * follow, message and search actions. The manager's edit screen handles logo upload through pick
 * and crop and an intro change. The tests also cover achievements by category and a background
 * change through the album picker. Manager tests log in as a second account. Pick, crop and album
 * results are delivered with receiveResult, and writePng supplies real image files for them.
 */
package com.eldevio.edu.ui.studio;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.commons.activity.EduImageLocalsActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.ui.chat.CloudChatActivity;
import com.eldevio.edu.ui.serach.CloudSearchActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.eldevio.edu.ui.Screens.albumPhoto;
import static com.eldevio.edu.ui.Screens.findContaining;
import static com.eldevio.edu.ui.Screens.open;
import static com.eldevio.edu.ui.Screens.row;
import static com.eldevio.edu.ui.Screens.rowContaining;
import static com.eldevio.edu.ui.Screens.tap;
import static com.eldevio.edu.ui.Screens.text;
import static com.eldevio.edu.ui.studio.StudioScreens.openStudio;
import static com.eldevio.edu.ui.studio.StudioScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 工作室: 列表、主页 (关注、私信、搜索)、换背景、分类成果
 */
@RunWith(RobolectricTestRunner.class)
public class StudioJobTest {

    /**
     * As a class rule, the backend is set up once for all tests here.
     */
    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    @Test
    public void browseMyHotAndSchoolStudiosAndOpenOne() {
        AppSession.logIn("13800000001");
        CloudStudioListActivity mine = AppSession.start(CloudStudioListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudStudioListActivity.class));
        RecyclerView list = mine.findViewById(R.id.recycler_view_my_studio_list);
        // More than two adapter items must load before row 1 is read as the first studio.
        AppSession.await(() -> list.getAdapter().getItemCount() > 2);
        assertEquals("我的工作室", text(mine.getWindow().getDecorView(), R.id.cloud_txt_title));
        assertEquals("游戏化教学名师工作室", text(row(list, 1), R.id.cloud_txt_studio_name));
        row(list, 1).performClick();
        Intent studio = AppSession.next(mine);
        assertEquals(CloudStudioMainActivity.class.getName(), studio.getComponent().getClassName());
        // The tapped studio's id reaches the main screen under STUDIO_ID.
        assertEquals("st-game", studio.getStringExtra("STUDIO_ID"));

        // FROM_TYPE 2 switches the same list screen to the hot-studio title and list.
        CloudStudioListActivity hot = AppSession.start(CloudStudioListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudStudioListActivity.class)
                        .putExtra(CloudStudioListActivity.FROM_TYPE, 2));
        RecyclerView hotList = hot.findViewById(R.id.recycler_view_my_studio_list);
        AppSession.await(() -> hotList.getAdapter().getItemCount() > 3);
        assertEquals("热门工作室", text(hot.getWindow().getDecorView(), R.id.cloud_txt_title));
        assertNotNull(rowContaining(hotList, "音乐律动工作室"));

        // FROM_TYPE 1 with a school id gives that school's subscribed studios, so the music studio
        // must be absent.
        CloudStudioListActivity school = AppSession.start(CloudStudioListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudStudioListActivity.class)
                        .putExtra(CloudStudioListActivity.FROM_TYPE, 1).putExtra(CloudStudioListActivity.SCHOOL_ID, "s-sun"));
        RecyclerView schoolList = school.findViewById(R.id.recycler_view_my_studio_list);
        AppSession.await(() -> rowContaining(schoolList, "游戏化教学名师工作室") != null);
        assertEquals("本园订阅", text(school.getWindow().getDecorView(), R.id.cloud_txt_title));
        assertNull(rowContaining(schoolList, "音乐律动工作室"));
    }

    @Test
    public void visitStudioHomeFollowWriteToAndSearchIt() {
        AppSession.logIn("13800000001");
        CloudStudioMainActivity studio = openStudio("st-music");
        // StudioScreens.shown returns the visible page, which right after opening is the home
        // page.
        View home = StudioScreens.shown(studio).getView();
        assertEquals("音乐律动工作室", text(home, R.id.cloud_txt_author_name));
        assertEquals("幼儿音乐活动设计", text(home, R.id.cloud_txt_studio_intro));
        assertNotNull(findContaining(home.findViewById(R.id.cloud_recycler_view), "赵敏"));

        home.findViewById(R.id.cloud_btn_follow_type).performClick();
        // The button text changes only after the server accepts the follow, so it is polled for.
        AppSession.await(() -> "已关注".equals(text(home, R.id.cloud_btn_follow_type)));
        // 服务器记下了关注: 再打开时仍是已关注, 粉丝多了一个
        View again = StudioScreens.shown(openStudio("st-music")).getView();
        // A second instance confirms that the follow was stored: it shows as followed, and the fan
        // counter reads 1.
        assertEquals("已关注", text(again, R.id.cloud_btn_follow_type));
        assertEquals("粉丝：1", text(again, R.id.cloud_txt_author_fans_num));

        home.findViewById(R.id.cloud_btn_chat_type).performClick();
        Intent chat = AppSession.next(studio);
        assertEquals(CloudChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("st-music", chat.getStringExtra("CHAT_ID"));
        // Read with a default of -1, so the assertion proves FROM_TYPE was set to 0.
        assertEquals(0, chat.getIntExtra("FROM_TYPE", -1));

        // 工作室内搜索: 更多菜单里的一项
        home.findViewById(R.id.cloud_re_more).performClick();
        // Search is an item in the more menu, and the search screen gets the studio id as AREA_ID.
        tap("搜索");
        Intent search = AppSession.next(studio);
        assertEquals(CloudSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("st-music", search.getStringExtra("AREA_ID"));
    }

    @Test
    public void studioManagerEditsTheStudioInformation() throws Exception {
        // This account is the one used for the manager actions in this file.
        AppSession.logIn("13800000004");
        CloudStudioMainActivity studio = openStudio("st-music");
        View home = StudioScreens.shown(studio).getView();
        home.findViewById(R.id.cloud_re_more).performClick();
        tap("修改信息");
        CloudStudioModifyInformationActivity modify = open(studio, CloudStudioModifyInformationActivity.class);
        // The intro loaded into the edit field shows that the edit screen has its data.
        AppSession.await(() -> "幼儿音乐活动设计".equals(text(modify, R.id.edit_user_info)));

        // 换头像: 相册选一张图, 裁剪后上传
        modify.findViewById(R.id.cloud_img_edit_head).performClick();
        // Picking the first item of the chooser dialog leads to an ACTION_PICK intent for the
        // album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = AppSession.next(modify);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(modify.getCacheDir(), "logo.png");
        // A real PNG is written so that the picked file is a valid image.
        writePng(photo);
        shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = AppSession.next(modify);
        // The crop step writes to the file named in EXTRA_OUTPUT. No cropper runs under
        // Robolectric, so the test writes that file itself.
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The result intent is empty, because the cropped image is read from the output file.
        shadowOf(modify).receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppSession.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // 改简介, 主页随之显示
        modify.findViewById(R.id.rt_user_info).performClick();
        // Pending transactions run first so that the intro dialog fragment can be found by its
        // tag.
        modify.getFragmentManager().executePendingTransactions();
        DialogFragment input = (DialogFragment) modify.getFragmentManager().findFragmentByTag("CloudCommentDialogFragment");
        ((EditText) input.getView().findViewById(R.id.et_comment_content)).setText("幼儿音乐与律动游戏");
        input.getView().findViewById(R.id.tv_send_comment).performClick();
        AppSession.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The home view from before the edit updates without the studio being reopened.
        AppSession.await(() -> "幼儿音乐与律动游戏".equals(text(home, R.id.cloud_txt_studio_intro)));
    }

    private static void writePng(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64 by 64 ARGB bitmap compressed as PNG, which ignores the quality value.
            // try-with-resources closes the stream even if compressing fails.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void browseStudioAchievementsByCategory() {
        AppSession.logIn("13800000001");
        Fragment category = tab(openStudio("st-game"), R.id.txt_studio_tab_category);
        TabLayout tabs = category.getView().findViewById(R.id.tabbar);
        // The category page builds five tabs once the counts load, and each label includes its
        // count in parentheses.
        AppSession.await(() -> tabs.getTabCount() == 5);
        assertEquals("文章(1)", tabs.getTabAt(0).getText().toString());
        ViewPager pager = category.getView().findViewById(R.id.view_pager);
        AppSession.await(() -> findContaining(pager, "观察记录：娃娃家里的分工") != null);

        // 课件页: 列表里的位置 0 是刷新头, 1 是系列头部, 2 起是课件
        tabs.getTabAt(3).select();
        // The course-ware page is taken from the pager adapter at the index of the selected tab,
        // 3.
        View courseWares = ((AbFragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        RecyclerView list = courseWares.findViewById(R.id.x_recycler_view);
        // More than three items are needed before row 2, the first course ware, can be read.
        AppSession.await(() -> list.getAdapter().getItemCount() > 3);
        assertNotNull(findContaining(row(list, 2), "中班科学：会跳舞的盐"));
    }

    @Test
    public void studioManagerChangesTheBackground() throws Exception {
        AppSession.logIn("13800000004");
        CloudStudioMainActivity studio = openStudio("st-music");
        Fragment home = StudioScreens.shown(studio);
        // Tapping the background image starts the album screen.
        home.getView().findViewById(R.id.cloud_img_studio_bg).performClick();
        Intent pick = AppSession.next(studio);
        assertEquals(EduImageLocalsActivity.class.getName(), pick.getComponent().getClassName());

        // 相册页选中一张图片
        ArrayList<EduFileModel> selected = new ArrayList<>();
        // albumPhoto supplies the file model the album screen would return.
        selected.add(albumPhoto(studio, "bg.jpg"));
        // The selection comes back as a parcelable list under IS_SELECT_IMAGE, and the upload ends
        // with a success message.
        shadowOf(studio).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("IS_SELECT_IMAGE", selected));
        AppSession.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
