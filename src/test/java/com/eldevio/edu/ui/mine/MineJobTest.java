/*
 * Drives the Mine tab of the main screen under Robolectric against the backend from the
 * AppSession.BACKEND class rule. It covers profile counters, background and avatar upload, name
 * and region edits, follow and fan lists, collections, creations, browsing history, sign-out and a
 * password change. Most tests begin with mine(), then click real views and answer each launched
 * activity or dialog through Robolectric shadows, because Robolectric only records a started
 * intent and never starts the next screen itself. Loads are asynchronous, so checks wait with
 * AppSession.await or awaitText rather than asserting at once.
 */
package com.eldevio.edu.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.model.UpdateUserInfoModel;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.EduModifyPhoneActivity;
import com.eldevio.edu.ui.EduSettingActivity;
import com.eldevio.edu.ui.MyFansActivity;
import com.eldevio.edu.ui.MyFollowActivity;
import com.eldevio.edu.ui.Screens;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;
import com.eldevio.edu.ui.login.EduLoginActivity;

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
import java.nio.file.Files;
import java.util.List;

import static com.eldevio.edu.ui.Screens.awaitText;
import static com.eldevio.edu.ui.Screens.find;
import static com.eldevio.edu.ui.Screens.inRow;
import static com.eldevio.edu.ui.Screens.open;
import static com.eldevio.edu.ui.Screens.row;
import static com.eldevio.edu.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的: 个人中心、编辑资料、关注/粉丝、收藏、创作、足迹、设置退出、改密码
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    /**
     * Logs the account in, starts the main screen with the intent logIn returns and clicks the
     * bottom Mine button. It returns only after the user-name view exists and holds text, so
     * callers can read profile fields without racing the load.
     */
    private CloudMainActivity mine(String user) {
        CloudMainActivity main = AppSession.start(CloudMainActivity.class, AppSession.logIn(user));
        main.findViewById(R.id.cloud_ll_bottom_mine).performClick();
        // The null check must come first: the name view may not be in the hierarchy until the tab
        // is shown, and text() is reached only once the view is found.
        AppSession.await(() -> main.findViewById(R.id.cloud_txt_user_name) != null
                && text(main, R.id.cloud_txt_user_name).length() > 0);
        return main;
    }

    /** 编辑作者: 我的页面取到可改的资料 (getUserInfoForUpdate) 之前点了不打开, 像用户那样再点 */
    private EditInformationActivity editAuthor(CloudMainActivity main) {
        // Each poll clicks again and stops as soon as a started activity is queued on the main
        // screen. The first click that really launches the edit screen ends the wait, and no later
        // click happens.
        AppSession.await(() -> {
            main.findViewById(R.id.ll_edit_author).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return open(main, EditInformationActivity.class);
    }

    @Test
    public void myProfileShowsCountersAndChangesBackground() throws Exception {
        CloudMainActivity main = mine("13800000001");
        assertEquals("张晓雯", text(main, R.id.cloud_txt_user_name));
        assertEquals("2", text(main, R.id.cloud_txt_mine_like));
        assertEquals("1", text(main, R.id.cloud_txt_mine_fans));
        assertEquals("大班主班老师，关注幼儿游戏与区角活动", text(main, R.id.cloud_txt_user_address));

        // 换背景: 相册选一张图, 上传后提交
        main.findViewById(R.id.re_title).performClick();
        // The latest alert dialog is the chooser that the title click opened. Item 0 must start an
        // ACTION_PICK request, because pickPhoto asserts that action on the next started activity.
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(0);
        pickPhoto(main, "bg.png");
        AppSession.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editMyNameReachesProfile() throws Exception {
        CloudMainActivity main = mine("13800000001");
        EditInformationActivity edit = editAuthor(main);
        assertEquals("河南 郑州", text(edit, R.id.txt_address));
        // 先换头像: 相册选一张图, 裁剪后上传
        edit.findViewById(R.id.cloud_img_edit_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File photo = pickPhoto(edit, "face.png");
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // After the album pick, the screen launches a crop request. The test produces the crop
        // output by copying the picked photo to the path in its EXTRA_OUTPUT URI. Files.copy
        // without a replace option throws if that file already exists, so the path has to be new.
        Files.copy(photo.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        // The result intent is null, so the cropped image can reach the screen only through the
        // file written above.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        AppSession.await(() -> "头像保存成功".equals(ShadowToast.getTextOfLatestToast()));
        edit.findViewById(R.id.edit_user_name).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.child_list_activity_item_update_named_et)).setText("张老师");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张老师", text(edit, R.id.edit_user_name));
        // 我的页面收到更新通知后重新取到新名字
        awaitText(main, "张老师");
        // 改名没把头像改回旧的: 再打开编辑页 (资料已是新名字), 头像是刚上传的那张
        UpdateUserInfoModel[] again = new UpdateUserInfoModel[1];
        // Repeats click-and-open until an edit screen is launched with the new name, because the
        // Mine page has that name only after its refresh. Each try opens a fresh edit activity.
        AppSession.await(() -> {
            main.findViewById(R.id.ll_edit_author).performClick();
            again[0] = open(main, EditInformationActivity.class).getIntent().getParcelableExtra(EditInformationActivity.UPDATE_USER_INFO_MODEL);
            return "张老师".equals(again[0].getUserName());
        });
        // The avatar path must still point into the header upload folder, which shows the rename
        // kept the uploaded photo. The path is also the failure message, so a mismatch prints the
        // actual value.
        assertTrue(again[0].getUserPhoto(), again[0].getUserPhoto().contains("/ChildPlat/TeacherEdu/Header/"));
    }

    @Test
    public void pickedRegionReachesProfile() {
        CloudMainActivity main = mine("13800000001");
        EditInformationActivity edit = editAuthor(main);
        awaitText(edit, "河南 郑州");
        edit.findViewById(R.id.rt_address).performClick();
        // 城市选择器 (标题栏下是省、市两个滚轮) 里把城市转到 开封
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View titleBar = (View) find(Screens.layout(windows.get(windows.size() - 1)), "确定").getParent();
        ((NumberPicker) ((ViewGroup) ((ViewGroup) titleBar.getParent()).getChildAt(1)).getChildAt(1)).setValue(1);
        Screens.tap("确定");
        AppSession.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // 我的页面收到更新通知后重新取资料, 再打开编辑页就显示新地区
        AppSession.await(() -> {
            main.findViewById(R.id.ll_edit_author).performClick();
            return "河南 开封".equals(text(open(main, EditInformationActivity.class), R.id.txt_address));
        });
    }

    @Test
    public void unfollowInFollowsAndFollowBackInFans() {
        CloudMainActivity main = mine("13800000001");
        main.findViewById(R.id.ll_my_follow).performClick();
        MyFollowActivity follows = open(main, MyFollowActivity.class);
        assertEquals("我的关注(2)", text(follows, R.id.cloud_txt_title));
        awaitText(follows, "游戏化教学名师工作室");
        // inRow finds the follow button in the row that shows the given name. The button reads as
        // already followed, so the click unfollows and the title count drops from 2 to 1.
        TextView button = (TextView) inRow(follows, "王芳", R.id.txt_is_follow);
        assertEquals("已关注", button.getText().toString());
        button.performClick();
        AppSession.await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我的关注(1)", text(follows, R.id.cloud_txt_title));

        main.findViewById(R.id.ll_my_fans).performClick();
        MyFansActivity fans = open(main, MyFansActivity.class);
        TextView back = (TextView) inRow(fans, "王芳", R.id.txt_is_follow);
        assertEquals("关注", back.getText().toString());
        back.performClick();
        AppSession.await(() -> "已关注".equals(((TextView) inRow(fans, "王芳", R.id.txt_is_follow)).getText().toString()));

        // A new follow list, started without a parent screen, shows the person again. This proves
        // the follow-back was saved, not only drawn in the fans row.
        MyFollowActivity again = open(MyFollowActivity.class);
        awaitText(again, "王芳");
    }

    @Test
    public void collectionsAreTabbedByType() {
        CloudMainActivity main = mine("13800000001");
        main.findViewById(R.id.cloud_mine_collect).performClick();
        CloudMineCollectionActivity collect = open(main, CloudMineCollectionActivity.class);
        awaitText(collect, "文章1");
        awaitText(collect, "观察记录：娃娃家里的分工");
    }

    @Test
    public void creationsListMineAndDeleteAnArticle() {
        CloudMainActivity main = mine("13800000001");
        main.findViewById(R.id.cloud_mine_creation).performClick();
        CloudMineLiteraryCreationActivity creation = open(main, CloudMineLiteraryCreationActivity.class);
        awaitText(creation, "小班孩子不愿意收玩具怎么办？");
        inRow(creation, "大班建构区的材料投放", R.id.re_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        // 重新打开: 文章数没有了
        CloudMineLiteraryCreationActivity again = open(CloudMineLiteraryCreationActivity.class);
        // The question label keeps its count of 1 while the article label loses its count, so the
        // delete changed only the article total.
        awaitText(again, "提问1");
        awaitText(again, "文章");
        assertNull(find(again, "文章1"));
    }

    @Test
    public void browsingHistoryListsWhatIRead() {
        AppSession.logIn("13800000001");
        CloudArticleInformationAcitivity article = AppSession.start(CloudArticleInformationAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudArticleInformationAcitivity.class)
                        .putExtra("ARTICLE_ID", "w-a3"));
        // Waiting for the title lets the visit finish loading before the history screen is opened.
        awaitText(article, "绘本《好饿的毛毛虫》教学反思");
        BrowseRecordsActivity history = open(BrowseRecordsActivity.class);
        row(history, "绘本《好饿的毛毛虫》教学反思").performClick();
        Intent next = AppSession.next(history);
        assertEquals(CloudArticleInformationAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w-a3", next.getStringExtra("ARTICLE_ID"));
    }

    @Test
    public void signOutFromSettings() {
        CloudMainActivity main = mine("13800000001");
        main.findViewById(R.id.cloud_garden_img_setting).performClick();
        EduSettingActivity settings = open(main, EduSettingActivity.class);
        assertEquals("13800000001", text(settings, R.id.txt_app_phone));
        settings.findViewById(R.id.btn_sign_out).performClick();
        open(settings, EduLoginActivity.class);
        assertEquals("", com.eldevio.edu.GlobalVariable.getGlobalVariable().getLoginToken());
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        // This test uses its own account, so the password change leaves alone the account the
        // other tests log in with.
        AppSession.logIn("13800000003");
        EduSettingActivity settings = open(EduSettingActivity.class);
        settings.findViewById(R.id.re_change_phone).performClick();
        EduModifyPhoneActivity modify = open(settings, EduModifyPhoneActivity.class);
        ((EditText) modify.findViewById(R.id.edit_old_password)).setText("edu12345");
        ((EditText) modify.findViewById(R.id.edit_new_password)).setText("newpass678");
        ((EditText) modify.findViewById(R.id.edit_new_confirm_password)).setText("newpass678");
        modify.findViewById(R.id.cloud_btn_submit).performClick();
        // The null check guards the polls that run before any dialog exists. String.valueOf makes
        // the message comparable whether it is null or another CharSequence.
        AppSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "密码修改成功，需重新登录"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EduLoginActivity login = open(modify, EduLoginActivity.class);

        ((EditText) login.findViewById(R.id.edit_input_use_name)).setText("13800000003");
        ((EditText) login.findViewById(R.id.edit_input_use_pwd)).setText("newpass678");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(CloudMainActivity.class.getName(), AppSession.next(login).getComponent().getClassName());
    }

    /** 回答屏幕的相册请求 (ACTION_PICK): 写一张小图, 把它的 file uri 交回去 */
    private static File pickPhoto(Activity screen, String name) throws Exception {
        // Takes the next started activity off the screen's queue. The caller must already have
        // triggered the album request; otherwise this is null and the next line fails.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64 by 64 ARGB bitmap saved as PNG gives a real, decodable image. PNG is lossless,
            // so the quality of 100 has no effect.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }
}
