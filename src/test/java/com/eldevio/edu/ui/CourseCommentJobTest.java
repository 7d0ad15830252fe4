/*
 * Tests comments on one courseware and archiving a question. Each courseware() call starts a new
 * screen, so reopening shows what the backend kept. commentAsWang logs in, switches to the comment
 * tab, opens the input dialog and posts. write fills the dialog fragment found by tag. Actions on
 * a comment go through the menu that a row click opens, picked with Screens.tap.
 */
package com.eldevio.edu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.courseware.CourseWareInformationActivity;
import com.eldevio.edu.ui.question.CloudQuestionInformationActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.eldevio.edu.ui.Screens.awaitText;
import static com.eldevio.edu.ui.Screens.find;
import static com.eldevio.edu.ui.Screens.inRow;
import static com.eldevio.edu.ui.Screens.open;
import static com.eldevio.edu.ui.Screens.row;
import static com.eldevio.edu.ui.Screens.tap;
import static org.junit.Assert.assertEquals;

/**
 * 课件的评论 (评论、回复、点赞、复制、删除)、评论详情、点赞的人、归档到教研档案
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    /**
     * Builds a new activity on every call, so later calls show server state rather than what an
     * earlier instance had on screen.
     */
    private static CourseWareInformationActivity courseware() {
        return AppSession.start(CourseWareInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseWareInformationActivity.class)
                        .putExtra(CourseWareInformationActivity.COURSE_WARE_ID, "w-c1"));
    }

    /** 王芳打开课件, 切到评论页, 发一条评论 */
    private static CourseWareInformationActivity commentAsWang(String comment) {
        // The "(0)" header awaited next assumes the courseware has no comments yet when this runs.
        AppSession.logIn("13800000003");
        CourseWareInformationActivity screen = courseware();
        ((View) awaitText(screen, "课程评论(0)").getParent()).performClick();
        // Opens the input dialog; write then waits for its fragment by tag.
        screen.findViewById(R.id.cloud_ll_insert_comment_bar).performClick();
        write(screen, comment);
        // The count reaching 1 shows the comment was posted. row then checks that the text sits
        // inside a list row.
        awaitText(screen, "课程评论(1)");
        row(screen, comment);
        return screen;
    }

    /** 在弹出的评论输入框里写下并发送 */
    private static void write(Activity screen, String text) {
        // The dialog fragment may not be attached yet right after the click, so its tag is awaited
        // before getDialog is called.
        AppSession.await(() -> screen.getFragmentManager().findFragmentByTag("CloudCommentDialogFragment") != null);
        Dialog input = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("CloudCommentDialogFragment")).getDialog();
        ((EditText) input.findViewById(R.id.et_comment_content)).setText(text);
        input.findViewById(R.id.tv_send_comment).performClick();
    }

    @Test
    public void commentReplyLikeCopyAndDeleteOnACourseware() {
        CourseWareInformationActivity screen = commentAsWang("用盐和鼓演示很直观");

        row(screen, "用盐和鼓演示很直观").performClick();
        tap("回复评论");
        write(screen, "下次试试用米粒");
        // A reply is shown as replier, "回复", target, then the content. Here both sides are the
        // same account because it replies to its own comment.
        awaitText(screen, "王芳 回复 王芳: 下次试试用米粒");

        inRow(screen, "用盐和鼓演示很直观", R.id.cloud_txt_like_num).performClick();
        // The count text is trimmed before it is compared with "1".
        AppSession.await(() -> "1".equals(((TextView) inRow(screen, "用盐和鼓演示很直观", R.id.cloud_txt_like_num))
                .getText().toString().trim()));

        row(screen, "用盐和鼓演示很直观").performClick();
        tap("复制内容");
        // Reads the item that "复制内容" put on the system clipboard.
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("用盐和鼓演示很直观", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // 重新打开: 评论和回复都在服务器上; 删掉自己的评论
        CourseWareInformationActivity again = courseware();
        ((View) awaitText(again, "课程评论(1)").getParent()).performClick();
        // Seeing the reply after reopening shows it was stored, not only drawn locally.
        awaitText(again, "王芳 回复 王芳: 下次试试用米粒");
        row(again, "用盐和鼓演示很直观").performClick();
        tap("删除");
        // find returns null once no visible view shows the text, so this waits for the deleted row
        // to disappear.
        AppSession.await(() -> find(again, "用盐和鼓演示很直观") == null);
        // A third, fresh instance shows the count back at 0, so the delete reached the server.
        awaitText(courseware(), "课程评论(0)");
    }

    @Test
    public void commentDetailTakesAReplyAndLeadsBackToTheCourseware() {
        CourseWareInformationActivity screen = commentAsWang("盐粒跳起来了");
        row(screen, "盐粒跳起来了").performClick();
        tap("查看详情");
        // open checks that "查看详情" started the comment detail screen before starting it.
        CommentInfoActivity detail = open(screen, CommentInfoActivity.class);
        awaitText(detail, "盐粒跳起来了");
        detail.findViewById(R.id.cloud_ll_insert_comment_bar).performClick();
        write(detail, "鼓面要绷紧");
        awaitText(detail, "王芳 回复 王芳: 鼓面要绷紧");

        // This bar leads from the comment detail back to the courseware the comment belongs to.
        detail.findViewById(R.id.ll_object_bar).performClick();
        Intent object = AppSession.next(detail);
        assertEquals(CourseWareInformationActivity.class.getName(), object.getComponent().getClassName());
    }

    @Test
    public void likeThenSeeWhoLiked() {
        AppSession.logIn("13800000003");
        CourseWareInformationActivity screen = courseware();
        // Before the like, the summary line reports zero people.
        awaitText(screen, "等0人觉得有用>>");
        screen.findViewById(R.id.cloud_txt_like).performClick();
        AppSession.await(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The button's label changes to "已赞" on the same screen, not only in the toast.
        assertEquals("已赞", ((TextView) screen.findViewById(R.id.cloud_txt_like)).getText().toString());

        CourseWareInformationActivity again = courseware();
        // The summary text is clickable and starts the liker list.
        awaitText(again, "等1人觉得有用>>").performClick();
        CloudGoodListActivity likers = open(again, CloudGoodListActivity.class);
        awaitText(likers, "王芳");
    }

    @Test
    public void archiveQuestionIntoASchoolFolder() {
        // 主界面打开时记下所在学校
        CloudMainActivity main = AppSession.start(CloudMainActivity.class, AppSession.logIn("13800000001"));
        // The school id comes from the main screen and is stored in GlobalVariable. The test waits
        // for it because the folder list is expected to depend on it.
        AppSession.await(() -> "s-sun".equals(com.eldevio.edu.GlobalVariable.getGlobalVariable().getCloudSchoolId()));
        Intent question = new Intent(main, CloudQuestionInformationActivity.class)
                .putExtra(CloudQuestionInformationActivity.QUESTION_ID, "w-q1");
        CloudQuestionInformationActivity screen = AppSession.start(CloudQuestionInformationActivity.class, question);
        awaitText(screen, "小班孩子不愿意收玩具怎么办？");
        screen.findViewById(R.id.cloud_re_more).performClick();
        tap("加入教研档案");
        CloudArchivingActivity archive = open(screen, CloudArchivingActivity.class);
        Spinner folders = archive.findViewById(R.id.et_archiving_spinner);
        // The spinner has no adapter until the folders load, so it is awaited before item 0 is
        // read.
        AppSession.await(() -> folders.getAdapter() != null);
        assertEquals("建构区案例", folders.getAdapter().getItem(0));
        archive.findViewById(R.id.cloud_txt_ok).performClick();
        AppSession.await(() -> "归档成功".equals(ShadowToast.getTextOfLatestToast()));

        // 重新打开问题: 菜单里有了从教研档案移除
        CloudQuestionInformationActivity again = AppSession.start(CloudQuestionInformationActivity.class, question);
        awaitText(again, "小班孩子不愿意收玩具怎么办？");
        again.findViewById(R.id.cloud_re_more).performClick();
        // tap waits until this item appears in the topmost window, so finding it is the check that
        // the question is now archived.
        tap("从教研档案移除");
    }
}
