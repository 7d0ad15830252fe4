/*
 * Robolectric tests that drive the studio's teaching-research screens against the shared test
 * backend, as the same account each time. Sessions are posted through AddTeachingActivity; its
 * teacher and host pickers are opened and their results fed back by hand through pick. Other tests
 * follow a fixed seeded session through details(), which waits for the session data. summary() and
 * archive() carry a summary into an archive. The rest manage an archive from the studio's teaching
 * tab. The app ignores a repeat tap on a button within a second, so userPause separates the clicks
 * that would fall inside that window.
 */
package com.eldevio.edu.ui.studio.teaching;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.host.Gallery;
import com.eldevio.edu.host.Keyboard;
import com.eldevio.edu.model.teaching.TeachArchivesListModel;
import com.eldevio.edu.ui.studio.CloudStudioMainActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import static com.eldevio.edu.ui.Screens.albumPhoto;
import static com.eldevio.edu.ui.Screens.awaitRow;
import static com.eldevio.edu.ui.Screens.clickRow;
import static com.eldevio.edu.ui.Screens.layout;
import static com.eldevio.edu.ui.Screens.open;
import static com.eldevio.edu.ui.Screens.row;
import static com.eldevio.edu.ui.Screens.shows;
import static com.eldevio.edu.ui.Screens.tap;
import static com.eldevio.edu.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 工作室教研: 发起教研、看教研列表和档案、跟进观点/总结/评语、存档、管理档案 (张晓雯, 游戏化教学名师工作室管理者, te-1 的主持人)
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingJobTest {

    /**
     * One backend instance serves every test in the class, so data written by one test stays
     * visible to later ones.
     */
    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    @Before
    public void logIn() {
        // Runs before each test so every flow starts logged in as the same user.
        AppSession.logIn("13800000001");
    }

    /** 选择界面返回给发起界面 */
    private static void pick(Activity from, Intent asked, Activity picker) {
        // The picker must already have finished itself after its confirm click. Its result code
        // and intent are then delivered to the caller against the original request, as the
        // framework would on return.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void startSessionThenSeeItAndAddArchiveInStudioTeachingTab() {
        // The session is posted before the studio is opened, so the teaching tab has to load it
        // from the backend when first shown.
        AddTeachingActivity add = AppSession.start(AddTeachingActivity.class, new Intent().putExtra("STUDIO_ID", "st-game"));
        post(add, "娃娃家角色游戏研讨");
        // The add screen finishing is taken as the sign that the post went through.
        AppSession.await(add::isFinishing);

        // 工作室的教研标签: 两个教研, 一个档案
        CloudStudioMainActivity studio = AppSession.start(CloudStudioMainActivity.class, new Intent().putExtra("STUDIO_ID", "st-game"));
        // Waits for the teaching tab label to become visible before clicking it.
        AppSession.await(() -> studio.findViewById(R.id.txt_studio_tab_teaching).getVisibility() == View.VISIBLE);
        studio.findViewById(R.id.txt_studio_tab_teaching).performClick();
        // teachingTab returns only once the teaching fragment has a view, so the findViewById
        // calls below can rely on it.
        Fragment tab = teachingTab(studio);
        RecyclerView sessions = tab.getView().findViewById(R.id.recycler_teaching_view);
        RecyclerView archives = tab.getView().findViewById(R.id.recycler_view);
        awaitRow(studio, sessions, "娃娃家角色游戏研讨");
        // Both sessions share one list and one load, so a plain check is enough once the first row
        // has arrived.
        assertTrue(shows(sessions, "区角材料投放研讨"));
        awaitRow(studio, archives, "2024 春季教研");

        // 新建档案 (连点两下 "+", 只弹出一个新建框, 不闪退)
        tab.getView().findViewById(R.id.img_add).performClick();
        // The second click is deliberately made with no pause. The assertion below expects exactly
        // one child fragment, the one dialog.
        tab.getView().findViewById(R.id.img_add).performClick();
        // The dialog fragment builds its Dialog after being added, so this waits for both.
        AppSession.await(() -> dialog(tab) != null && dialog(tab).getDialog() != null);
        assertEquals(1, tab.getChildFragmentManager().getFragments().size());
        // The form lives in the dialog's own window, not in the fragment's view tree.
        View form = dialog(tab).getDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.edit_teaching_record)).setText("2024 秋季教研");
        form.findViewById(R.id.txt_ok).performClick();
        // The new archive must appear in the same list object, without reopening the studio.
        awaitRow(studio, archives, "2024 秋季教研");

        // 点教研进入详情
        clickRow(studio, sessions, 0);
        // AppSession.next returns the intent the studio started, which here must target the
        // details screen and carry a non-empty session id.
        Intent details = AppSession.next(studio);
        assertEquals(TeachingDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertFalse(details.getStringExtra("TEACHING_ID_TYPE").isEmpty());
    }

    /** 填好主题、描述, 选王芳为参与教师和主持人, 发起 */
    private static void post(AddTeachingActivity add, String theme) {
        ((EditText) add.findViewById(R.id.edit_teaching_theme)).setText(theme);
        ((EditText) add.findViewById(R.id.edit_teaching_intro)).setText("讨论娃娃家的角色分工");
        // 参与教师: 选王芳
        add.findViewById(R.id.re_sel_teaching_teacher).performClick();
        // Captures the request intent before open consumes it, so pick can answer exactly that
        // request.
        Intent asked = shadowOf(add).peekNextStartedActivity();
        SelTeachingTeacherActivity teachers = open(add, SelTeachingTeacherActivity.class);
        RecyclerView list = teachers.findViewById(R.id.recycler_view);
        awaitRow(teachers, list, "王芳");
        // Picks row 0 when it shows the wanted teacher, otherwise row 1; this assumes the teacher
        // is in one of the first two rows. The same choice is repeated for the host below.
        clickRow(teachers, list, shows(list.getChildAt(0), "王芳") ? 0 : 1);
        teachers.findViewById(R.id.tv_menu).performClick();
        pick(add, asked, teachers);
        // 主持人: 选王芳
        add.findViewById(R.id.re_sel_teaching_author).performClick();
        asked = shadowOf(add).peekNextStartedActivity();
        SelTeachingCompereActivity compere = open(add, SelTeachingCompereActivity.class);
        list = compere.findViewById(R.id.recycler_view);
        awaitRow(compere, list, "王芳");
        clickRow(compere, list, shows(list.getChildAt(0), "王芳") ? 0 : 1);
        compere.findViewById(R.id.tv_menu).performClick();
        pick(add, asked, compere);
        // Confirms the host result was applied to the form before posting.
        assertTrue(((TextView) add.findViewById(R.id.tv_sel_compere)).getText().toString().contains("王芳"));
        // The menu button posts the session; callers wait for the screen to finish.
        add.findViewById(R.id.tv_menu).performClick();
    }

    @Test
    public void newSessionShowsInOpenStudioTeachingTab() {
        CloudStudioMainActivity studio = AppSession.start(CloudStudioMainActivity.class, new Intent().putExtra("STUDIO_ID", "st-game"));
        AppSession.await(() -> studio.findViewById(R.id.txt_studio_tab_teaching).getVisibility() == View.VISIBLE);
        studio.findViewById(R.id.txt_studio_tab_teaching).performClick();
        View tab = teachingTab(studio).getView();
        RecyclerView sessions = tab.findViewById(R.id.recycler_teaching_view);
        awaitRow(studio, sessions, "区角材料投放研讨");
        // Starts posting from inside the already open studio, so the list below is the one that
        // was loaded before the post.
        tab.findViewById(R.id.img_add_teaching).performClick();
        AddTeachingActivity add = open(studio, AddTeachingActivity.class);
        post(add, "户外自主游戏研讨");
        AppSession.await(add::isFinishing);
        // 工作室没重开, 新教研已在列表里
        awaitRow(studio, sessions, "户外自主游戏研讨");
    }

    private static Fragment teachingTab(FragmentActivity a) {
        // A one-element array because the lambda may only capture effectively final locals. When
        // several fragments match, the last one in the list wins.
        Fragment[] tab = new Fragment[1];
        AppSession.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof StudioTeachingFragment && f.getView() != null) {
                    tab[0] = f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    private static DialogFragment dialog(Fragment host) {
        // Returns the first DialogFragment among the host's child fragments, or null if there is
        // none.
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** 用户两次点按之间的停顿 (应用忽略一秒内对同一按钮的再次点按) */
    private static void userPause() {
        // 1100 ms is just past the one-second repeat-tap window; the wait polls the wall clock.
        long end = System.currentTimeMillis() + 1100;
        AppSession.await(() -> System.currentTimeMillis() > end);
    }

    /** 教研详情, 等到教研信息到了 (之前标签已显示, 点了不切换) */
    private static TeachingDetailsActivity details() {
        // Always opens the same seeded session and studio, so every call reloads fresh server
        // data.
        TeachingDetailsActivity details = AppSession.start(TeachingDetailsActivity.class, new Intent()
                .putExtra("TEACHING_ID_TYPE", "te-1").putExtra("TEACHING_STUDIO_ID", "st-game"));
        // An empty session name means the session data has not arrived yet.
        AppSession.await(() -> !text(details, R.id.tv_teaching_name).isEmpty());
        return details;
    }

    @Test
    public void followSessionSeeParticipantsAndPostTypedViewpoint() {
        TeachingDetailsActivity session = details();
        RecyclerView list = session.findViewById(R.id.recycler_view);
        awaitRow(session, list, "建构区可以按主题轮换材料。");
        assertEquals("# 区角材料投放研讨", text(session, R.id.tv_teaching_name));
        assertEquals("2人参与", text(session, R.id.tv_teaching_add_num));

        // 参与的老师和各自的观点数
        session.findViewById(R.id.tv_teaching_add_num).performClick();
        TeachingJoinTeacherListActivity people = open(session, TeachingJoinTeacherListActivity.class);
        // layout forces a layout pass so the freshly loaded rows exist before they are searched.
        AppSession.await(() -> {
            return shows(layout(people), "王芳");
        });
        assertTrue(shows(people.getWindow().getDecorView(), "张晓雯"));

        // 打字写观点 (语音输入在这里什么也识别不了)
        session.findViewById(R.id.img_add_teaching).performClick();
        TeachingPushPointActivity point = open(session, TeachingPushPointActivity.class);
        ((EditText) point.findViewById(R.id.edit_point)).setText("可以让孩子自己记录材料的使用情况。");
        // Waits past the one-second tap window before posting.
        userPause();
        point.findViewById(R.id.tv_menu).performClick();
        AppSession.await(point::isFinishing);
        // A new details screen reloads the list; the new viewpoint must come back from the
        // backend.
        TeachingDetailsActivity again = details();
        awaitRow(again, again.findViewById(R.id.recycler_view), "可以让孩子自己记录材料的使用情况。");
    }

    @Test
    public void compereFilesSummaryIntoArchiveThenRemarks() {
        TeachingPushSummaryActivity summary = summary();
        ((EditText) summary.findViewById(R.id.edit_point)).setText("材料按主题轮换, 由孩子记录使用。");
        archive(summary);

        // 已总结: 总结标签有内容, 管理者可以写评语
        TeachingDetailsActivity done = details();
        // The summary tab becomes visible only once the session has a summary.
        AppSession.await(() -> done.findViewById(R.id.re_summary).getVisibility() == View.VISIBLE);
        // 在观点标签下拉刷新, 仍停在观点标签
        done.onRefresh();
        userPause();
        assertEquals(View.VISIBLE, done.findViewById(R.id.img_indicator_viewpoint).getVisibility());
        done.findViewById(R.id.re_summary).performClick();
        awaitRow(done, done.findViewById(R.id.recycler_view), "材料按主题轮换, 由孩子记录使用。");
        // The comment tab is selected first; the add button below then opens the comment screen.
        done.findViewById(R.id.re_comment).performClick();
        done.findViewById(R.id.img_add_teaching).performClick();
        TeachingPushCommentActivity remark = open(done, TeachingPushCommentActivity.class);
        ((EditText) remark.findViewById(R.id.edit_point)).setText("研讨扎实, 建议形成材料清单。");
        userPause();
        remark.findViewById(R.id.tv_menu).performClick();
        AppSession.await(remark::isFinishing);
        TeachingDetailsActivity after = details();
        AppSession.await(() -> after.findViewById(R.id.re_comment).getVisibility() == View.VISIBLE);
        after.findViewById(R.id.re_comment).performClick();
        awaitRow(after, after.findViewById(R.id.recycler_view), "研讨扎实, 建议形成材料清单。");
    }

    @Test
    public void unfinishedSessionSummaryIsPublished() {
        // With the session flag at 0, the menu reads as publish, and publishing finishes the
        // screen without the archive chooser.
        TeachingPushSummaryActivity summary = AppSession.start(TeachingPushSummaryActivity.class, new Intent()
                .putExtra("TEACHING_ID", "te-1").putExtra("TEACHING_STUDIO_ID", "st-game").putExtra("TEACHING_IS_FINISH", 0));
        assertEquals("发布", text(summary, R.id.tv_menu));
        ((EditText) summary.findViewById(R.id.edit_point)).setText("材料按主题轮换。");
        userPause();
        summary.findViewById(R.id.tv_menu).performClick();
        AppSession.await(summary::isFinishing);
        TeachingDetailsActivity done = details();
        AppSession.await(() -> done.findViewById(R.id.re_summary).getVisibility() == View.VISIBLE);
    }

    /** 教研详情点 "存档" 进总结页 (张晓雯是主持人) */
    private static TeachingPushSummaryActivity summary() {
        TeachingDetailsActivity session = details();
        // Waits for the archive button to appear before clicking it.
        AppSession.await(() -> session.findViewById(R.id.tv_record_save).getVisibility() == View.VISIBLE);
        session.findViewById(R.id.tv_record_save).performClick();
        return open(session, TeachingPushSummaryActivity.class);
    }

    /** 总结页点 "存档", 在档案框里选 "2024 春季教研" (档案列表到了才能存档, 按钮一秒内再点不算) */
    private static void archive(TeachingPushSummaryActivity summary) {
        userPause();
        summary.findViewById(R.id.tv_menu).performClick();
        // The chooser is added asynchronously; the first fragment in the manager is taken to be
        // it.
        AppSession.await(() -> !summary.getSupportFragmentManager().getFragments().isEmpty());
        DialogFragment choose = (DialogFragment) summary.getSupportFragmentManager().getFragments().get(0);
        AppSession.await(() -> choose.getDialog() != null);
        RecyclerView archives = choose.getDialog().findViewById(R.id.recycler_view);
        awaitRow(summary, archives, "2024 春季教研");
        // Tapping the first archive row files the summary there, after which the summary screen
        // finishes.
        archives.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppSession.await(summary::isFinishing);
    }

    @Test
    public void summaryWithOnlyAPhotoIsArchived() throws Exception {
        TeachingPushSummaryActivity summary = summary();
        // 不写文字, 从相册选一张照片
        row(summary.findViewById(R.id.recycler_view), 0).findViewById(R.id.selec_image_default_add).performClick();
        tap("选择照片");
        Intent pick = AppSession.next(summary);
        EduFileModel photo = albumPhoto(summary, "summary.jpg");
        // Flags the photo as local before handing it back under IS_SELECT_IMAGE.
        photo.setLocal(true);
        ArrayList<EduFileModel> photos = new ArrayList<>();
        photos.add(photo);
        shadowOf(summary).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("IS_SELECT_IMAGE", photos));
        // Only a photo and no text is given, yet archiving must still complete.
        archive(summary);

        // 照片传完, 总结存进档案: 教研已总结
        TeachingDetailsActivity done = details();
        AppSession.await(() -> done.findViewById(R.id.re_summary).getVisibility() == View.VISIBLE);
    }

    @Test
    public void manageArchiveRemoveSessionAndDelete() {
        CloudStudioMainActivity studio = AppSession.start(CloudStudioMainActivity.class, new Intent().putExtra("STUDIO_ID", "st-game"));
        RecyclerView archives = archives(studio);
        // Row 0 opens the seeded archive.
        clickRow(studio, archives, 0);
        TeachingRecordDetailsActivity archive = open(studio, TeachingRecordDetailsActivity.class);
        RecyclerView sessions = archive.findViewById(R.id.recycler_view);
        awaitRow(archive, sessions, "区角材料投放研讨");

        // 移出教研
        layout(archive);
        // Adapter position 1 holds the session row. The view holder exists only after a layout
        // pass, hence layout just above.
        sessions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_edit).performClick();
        confirm();
        // Once its only session is removed, the archive shows its empty-state view.
        AppSession.await(() -> archive.findViewById(R.id.ll_teaching_no_source).getVisibility() == View.VISIBLE);

        // 删除档案
        archive.findViewById(R.id.re_edit).performClick();
        confirm();
        AppSession.await(archive::isFinishing);
        // The studio list is laid out again on each poll until the deleted archive's row is gone.
        AppSession.await(() -> {
            layout(studio);
            return !shows(archives, "2024 春季教研");
        });
    }

    @Test
    public void editArchiveCoverFromGalleryThenNameWhenKeyboardHides() throws Exception {
        // Installs the test gallery whose IMAGES back the album picker.
        Gallery.install();
        CloudStudioMainActivity studio = AppSession.start(CloudStudioMainActivity.class, new Intent().putExtra("STUDIO_ID", "st-game"));
        RecyclerView archives = archives(studio);
        clickRow(studio, archives, 0);
        TeachingRecordDetailsActivity archive = open(studio, TeachingRecordDetailsActivity.class);
        RecyclerView details = archive.findViewById(R.id.recycler_view);
        awaitRow(archive, details, "编辑档案");
        archive.findViewById(R.id.tv_edit_teaching_record).performClick();
        EditTeachingInformationActivity edit = open(archive, EditTeachingInformationActivity.class);

        // 封面: 相册交出第一张照片, 裁剪后上传
        edit.findViewById(R.id.img_teaching_cover).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = AppSession.next(edit);
        // Answers the picker with item 1 appended to its content URI.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        Intent crop = AppSession.next(edit);
        // Copies the first gallery image to the crop request's EXTRA_OUTPUT path, so a cropped
        // file exists when the OK result arrives.
        Files.copy(new File((String) Gallery.IMAGES.get(0).get(MediaStore.MediaColumns.DATA)).toPath(),
                new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The first toast marks the end of the cover upload.
        AppSession.await(() -> ShadowToast.shownToastCount() == 1);

        // 名称: 键盘收起时保存
        ((EditText) edit.findViewById(R.id.edit_teaching_name)).setText("2024 春季教研 (改)");
        Keyboard.show();
        // Idling the main looper lets the show be handled before the hide, and the hide triggers
        // the name save.
        ShadowLooper.idleMainLooper();
        Keyboard.hide();
        // The second toast is the name save, checked for its success text.
        AppSession.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // 档案详情和工作室的档案列表里都是新名称和新封面
        awaitRow(archive, details, "2024 春季教研 (改)");
        awaitRow(studio, archives, "2024 春季教研 (改)");
        clickRow(studio, archives, 0);
        // Clicking the row passes the archive model as a parcelable; its cover URL must point into
        // the teaching photo folder, and that URL is the failure message.
        TeachArchivesListModel listed = AppSession.next(studio).getExtras().getParcelable("TEACHING_RECORD_LIST_TYPE");
        assertTrue(listed.getCoverImg(), listed.getCoverImg().contains("/Teaching/Photo/"));
    }

    /** 工作室教研标签里的档案列表, 等到档案到了 */
    private static RecyclerView archives(CloudStudioMainActivity studio) {
        AppSession.await(() -> studio.findViewById(R.id.txt_studio_tab_teaching).getVisibility() == View.VISIBLE);
        studio.findViewById(R.id.txt_studio_tab_teaching).performClick();
        RecyclerView archives = teachingTab(studio).getView().findViewById(R.id.recycler_view);
        // Waits until the seeded archive has loaded before returning the list.
        awaitRow(studio, archives, "2024 春季教研");
        return archives;
    }

    private static void confirm() {
        // Takes the latest AlertDialog, the confirmation just opened, and presses its positive
        // button.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
