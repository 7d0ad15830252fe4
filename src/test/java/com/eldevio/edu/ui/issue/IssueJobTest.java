/*
 * Covers topics: reaching a topic's details from the topic tag on an article, and a manager
 * renaming it. It also creates a topic with chosen grades from the kindergarten tab's topic list
 * and then deletes it. Edit and create screens signal a finished save by finishing. Results are
 * checked on a freshly started details screen or on the list that is still open.
 */
package com.eldevio.edu.ui.issue;

import android.content.Intent;
import android.widget.EditText;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.Screens;
import com.eldevio.edu.ui.UserActions;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.eldevio.edu.ui.Screens.text;
import static com.eldevio.edu.ui.UserActions.pageLoaded;
import static org.junit.Assert.assertEquals;

/** 课题: 从文章的课题标签进入课题详情, 由管理者编辑后再打开看到新内容; 从校园的课题列表新建课题 (列表显示所选年级), 再删除 */
@RunWith(RobolectricTestRunner.class)
public class IssueJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    @Test
    public void openTopicFromArticleAndEditIt() {
        AppSession.logIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudArticleInformationAcitivity.class);
        intent.putExtra("ARTICLE_ID", "w-a1");
        CloudArticleInformationAcitivity article = AppSession.start(CloudArticleInformationAcitivity.class, intent);
        // The article title must be filled and its web content loaded before the topic tag is
        // clicked.
        AppSession.await(() -> !text(article, R.id.cloud_txt_article_name).trim().isEmpty());
        pageLoaded(article.findViewById(R.id.cloud_content_web_view));
        article.findViewById(R.id.cloud_re_collection_issue).performClick();
        // The topic screen is started from the intent the article fired, which is reused below to
        // reopen it.
        Intent topic = AppSession.next(article);
        CloudIssueInformationActivity issue = AppSession.start(CloudIssueInformationActivity.class, topic);
        AppSession.await(() -> text(issue, R.id.cloud_txt_issue_name).equals("幼儿游戏观察与支持"));

        issue.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("编辑");
        CloudCreateIssueActivity edit = Screens.open(issue, CloudCreateIssueActivity.class);
        EditText name = edit.findViewById(R.id.cloud_edit_insert_studio_name);
        // Waits for the loaded name so that the new name is typed over a filled form.
        AppSession.await(() -> name.getText().toString().equals("幼儿游戏观察与支持"));
        name.setText("区角游戏中的观察与支持");
        edit.findViewById(R.id.cloud_txt_ok).performClick();
        AppSession.await(edit::isFinishing);

        CloudIssueInformationActivity again = AppSession.start(CloudIssueInformationActivity.class, topic);
        // The reopened topic must show the new name.
        AppSession.await(() -> text(again, R.id.cloud_txt_issue_name).equals("区角游戏中的观察与支持"));
        // 只改了名称, 课题原有的年级 (中班、大班) 不应被清空
        assertEquals("调研对象：中班,大班", text(again, R.id.cloud_txt_issue_object));
    }

    @Test
    public void createTopicFromSchoolListAndDeleteIt() {
        CloudMainActivity main = AppSession.start(CloudMainActivity.class, AppSession.logIn("13800000001"));
        main.findViewById(R.id.cloud_ll_bottom_kindergarten).performClick();
        Screens.awaitText(main, "园所议题");
        Screens.clickText(main, "园所议题");
        CloudIssueListActivity list = Screens.open(main, CloudIssueListActivity.class);
        Screens.awaitText(list, "幼儿游戏观察与支持");
        list.findViewById(R.id.cloud_re_more).performClick();
        CloudCreateIssueActivity create = Screens.open(list, CloudCreateIssueActivity.class);
        ((EditText) create.findViewById(R.id.cloud_edit_insert_studio_name)).setText("户外游戏中的冒险");
        // Opens the grade picker. Grades are tapped in the order large class, then middle class,
        // then confirmed.
        create.findViewById(R.id.cloud_re_sel_range).performClick();
        Screens.tap("大班");
        Screens.tap("中班");
        Screens.tap("确定");
        create.findViewById(R.id.cloud_txt_ok).performClick();
        AppSession.await(create::isFinishing);
        Screens.awaitText(list, "户外游戏中的冒险");
        // The list row shows the grades in the order they were tapped, joined by a comma.
        assertEquals("大班,中班", text(Screens.row(list, "户外游戏中的冒险"), R.id.cloud_txt_issue_graden_name));

        Screens.clickText(list, "户外游戏中的冒险");
        CloudIssueInformationActivity issue = Screens.open(list, CloudIssueInformationActivity.class);
        AppSession.await(() -> text(issue, R.id.cloud_txt_issue_name).equals("户外游戏中的冒险"));
        issue.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("删除");
        // Delete asks for confirmation before the details screen closes.
        UserActions.confirmDelete();
        AppSession.await(issue::isFinishing);
        // The open list must drop the deleted topic.
        AppSession.await(() -> Screens.find(list, "户外游戏中的冒险") == null);
    }
}
