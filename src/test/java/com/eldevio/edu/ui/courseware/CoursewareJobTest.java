/*
 * Walks the courseware screens for two seeded accounts: filtering the catalogue by grade, an
 * author withdrawing and republishing their own courseware, collecting a course series, paging a
 * searched series list, and filing a courseware into a folder. Screens are started from hand-built
 * intents with extras such as COURSE_WARE_ID and SERIES_ID. A change made on one screen is checked
 * by starting a fresh instance and waiting for its text. Each test logs in first, since the tests
 * differ in which account acts.
 */
package com.eldevio.edu.ui.courseware;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudArchivingActivity;
import com.eldevio.edu.ui.Screens;
import com.eldevio.edu.ui.mine.CloudMineLiteraryCreationActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


/** 课件: 目录按年级筛选并打开课件; 作者撤销和重新发布; 课程包 (系列) 收藏并打开其中课件 */
@RunWith(RobolectricTestRunner.class)
public class CoursewareJobTest {

    /**
     * The shared backend rule wraps the whole class, so all tests see the same backend.
     */
    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    /**
     * Starts a new detail screen for courseware w-c1 and blocks until its title shows. One test
     * calls this several times, so each call shows the state the backend holds at that moment, not
     * what an older screen kept.
     */
    private static CourseWareInformationActivity courseware() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseWareInformationActivity.class);
        intent.putExtra("COURSE_WARE_ID", "w-c1");
        CourseWareInformationActivity screen = AppSession.start(CourseWareInformationActivity.class, intent);
        Screens.awaitText(screen, "中班科学：会跳舞的盐");
        return screen;
    }

    @Test
    public void browseCatalogueByGradeAndOpenCourseware() {
        AppSession.logIn("13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseWareListActivity.class);
        intent.putExtra("FROM_TYPE", 0);
        CourseWareListActivity list = AppSession.start(CourseWareListActivity.class, intent);
        Screens.awaitText(list, "中班科学：会跳舞的盐");
        // Picking the small-class grade must drop the middle-class courseware. Await polls until
        // find returns null.
        list.findViewById(R.id.cloud_txt_sel_grade).performClick();
        Screens.tap("小班");
        AppSession.await(() -> Screens.find(list, "中班科学：会跳舞的盐") == null);
        // Reopening the picker and choosing middle class brings the row back, so it can be
        // clicked.
        list.findViewById(R.id.cloud_txt_sel_grade).performClick();
        Screens.tap("中班");
        Screens.row(list, "中班科学：会跳舞的盐").performClick();
        CourseWareInformationActivity courseware = Screens.open(list, CourseWareInformationActivity.class);
        Screens.awaitText(courseware, "中班科学：会跳舞的盐");
    }

    @Test
    public void unpublishAndRepublishOwnCourseware() {
        AppSession.logIn("13800000001");
        CourseWareInformationActivity screen = courseware();
        screen.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("撤销发布");
        // Confirms the withdrawal on the latest dialog. The publish button becoming visible marks
        // the courseware as a draft again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.await(() -> screen.findViewById(R.id.cloud_btn_push).getVisibility() == View.VISIBLE);

        // A second, fresh screen must also show the draft, so the withdrawal reached the backend
        // and is not just state on the first screen.
        CourseWareInformationActivity draft = courseware();
        AppSession.await(() -> draft.findViewById(R.id.cloud_btn_push).getVisibility() == View.VISIBLE);
        draft.findViewById(R.id.cloud_btn_push).performClick();
        // Waiting for the comment header with a count of zero shows the page has refreshed after
        // publishing.
        Screens.awaitText(draft, "课程评论(0)");

        CourseWareInformationActivity published = courseware();
        Screens.awaitText(published, "课程评论(0)");
        // A published courseware hides its publish button entirely (GONE), not just makes it
        // invisible.
        assertEquals(View.GONE, published.findViewById(R.id.cloud_btn_push).getVisibility());
        // 我的创作里它署自己的名重新发布, 不是匿名发布
        CloudMineLiteraryCreationActivity creation = Screens.open(CloudMineLiteraryCreationActivity.class);
        // The author's creation list must mark the courseware as published.
        assertEquals("已发布", Screens.text(Screens.row(creation, "中班科学：会跳舞的盐"), R.id.txt_push_state));
    }

    @Test
    public void collectCourseSeriesAndOpenItsCourseware() {
        AppSession.logIn("13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseWareSeriesActivity.class);
        intent.putExtra("SERIES_ID", "w-cs1");
        CourseWareSeriesActivity series = AppSession.start(CourseWareSeriesActivity.class, intent);
        Screens.awaitText(series, "科学小实验专题");
        // The collect label carries the count: 0 before the click, then the collected wording with
        // 1 after it.
        Screens.awaitText(series, "收藏0").performClick();
        Screens.awaitText(series, "已收藏1");
        Screens.row(series, "中班科学：会跳舞的盐").performClick();
        Screens.open(series, CourseWareInformationActivity.class);

        // The same intent starts a new instance, which must load the collected state rather than
        // the old label.
        CourseWareSeriesActivity again = AppSession.start(CourseWareSeriesActivity.class, intent);
        assertEquals("已收藏1", Screens.awaitText(again, "已收藏1").getText().toString());
    }

    @Test
    public void searchedSeriesListLoadsTheNextPage() {
        AppSession.logIn("13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseWareSeriesListActivity.class).putExtra("FROM_TYPE", 0)
                .putExtra("EDU_FROM_TYPE", 10).putExtra("OBJECT_TYPE", 5).putExtra("SEARCH_CONTENT", "科学").putExtra("AREA_TYPE", "0");
        CourseWareSeriesListActivity list = AppSession.start(CourseWareSeriesListActivity.class, intent);
        Screens.awaitText(list, "科学观察系列");
        // 搜到三个系列, 一页两个: 滚到底接着加载第三个, 前两个还在
        list.onLoadMore();
        Screens.awaitText(list, "科学绘本系列");
        assertNotNull(Screens.find(list, "科学小实验专题"));
    }

    @Test
    public void ownCoursewareCanBeFiledIntoASchoolFolder() {
        AppSession.logIn("13800000001");
        CourseWareInformationActivity screen = courseware();
        screen.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("加入教研档案");
        CloudArchivingActivity archive = Screens.open(screen, CloudArchivingActivity.class);
        // The archiving screen must receive the courseware's id as OBJECT_ID.
        assertEquals("w-c1", archive.getIntent().getStringExtra("OBJECT_ID"));
    }
}
