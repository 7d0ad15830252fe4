/*
 * Opens a micro-lesson by its COURSE_ID for one account, collects it and posts a comment. It then
 * starts the same lesson again to check that both changes stuck, and follows the series bar into
 * the lesson's series and back to a lesson screen.
 */
package com.eldevio.edu.ui.courseware.microclass;

import android.content.Intent;
import android.view.View;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.Screens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.eldevio.edu.ui.Screens.text;
import static com.eldevio.edu.ui.UserActions.typeComment;

/** 微课: 观看页收藏并评论, 从所属微课专题的列表再回到这节微课 */
@RunWith(RobolectricTestRunner.class)
public class MicroJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    @Test
    public void collectAndCommentLessonThenBrowseItsSeries() {
        AppSession.logIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicroInformationActivity.class);
        intent.putExtra("COURSE_ID", "w-l1");
        MicroInformationActivity lesson = AppSession.start(MicroInformationActivity.class, intent);
        // The collect button shows its count in brackets. The change from zero to the collected
        // wording with one confirms that the request went through.
        AppSession.await(() -> text(lesson, R.id.cloud_btn_add_collection).equals("收藏 (0)"));
        lesson.findViewById(R.id.cloud_btn_add_collection).performClick();
        AppSession.await(() -> text(lesson, R.id.cloud_btn_add_collection).equals("已收藏 (1)"));
        lesson.findViewById(R.id.cloud_ll_insert_comment_bar).performClick();
        typeComment(lesson, "孩子们跟着做了三遍");
        // The comment must appear on the page, not only be sent.
        Screens.awaitText(lesson, "孩子们跟着做了三遍");

        // A fresh instance from the same intent must load both the collection and the comment from
        // the backend.
        MicroInformationActivity again = AppSession.start(MicroInformationActivity.class, intent);
        AppSession.await(() -> text(again, R.id.cloud_btn_add_collection).equals("已收藏 (1)"));
        Screens.awaitText(again, "孩子们跟着做了三遍");
        again.findViewById(R.id.ll_series_bar).performClick();
        MicroSpecialInformationActivity series = Screens.open(again, MicroSpecialInformationActivity.class);
        Screens.awaitText(series, "手指游戏合集");
        ((View) Screens.awaitText(series, "微课(1)").getParent()).performClick();
        Screens.row(series, "手指游戏《五只小猴》").performClick();
        Screens.open(series, MicroInformationActivity.class);
    }
}
