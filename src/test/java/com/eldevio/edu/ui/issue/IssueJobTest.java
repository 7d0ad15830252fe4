package com.eldevio.edu.ui.issue;

import android.content.Intent;
import android.widget.EditText;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.Screens;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.eldevio.edu.ui.Screens.text;
import static com.eldevio.edu.ui.UserActions.pageLoaded;

/** 课题: 从文章的课题标签进入课题详情, 由管理者编辑后再打开看到新内容 */
@RunWith(RobolectricTestRunner.class)
public class IssueJobTest {

    @Test
    public void openTopicFromArticleAndEditIt() {
        AppSession.logIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudArticleInformationAcitivity.class);
        intent.putExtra("ARTICLE_ID", "w-a1");
        CloudArticleInformationAcitivity article = AppSession.start(CloudArticleInformationAcitivity.class, intent);
        AppSession.await(() -> !text(article, R.id.cloud_txt_article_name).trim().isEmpty());
        pageLoaded(article.findViewById(R.id.cloud_content_web_view));
        article.findViewById(R.id.cloud_re_collection_issue).performClick();
        Intent topic = AppSession.next(article);
        CloudIssueInformationActivity issue = AppSession.start(CloudIssueInformationActivity.class, topic);
        AppSession.await(() -> text(issue, R.id.cloud_txt_issue_name).equals("幼儿游戏观察与支持"));

        issue.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("编辑");
        CloudCreateIssueActivity edit = Screens.open(issue, CloudCreateIssueActivity.class);
        EditText name = edit.findViewById(R.id.cloud_edit_insert_studio_name);
        AppSession.await(() -> name.getText().toString().equals("幼儿游戏观察与支持"));
        name.setText("区角游戏中的观察与支持");
        edit.findViewById(R.id.cloud_txt_ok).performClick();
        AppSession.await(edit::isFinishing);

        CloudIssueInformationActivity again = AppSession.start(CloudIssueInformationActivity.class, topic);
        AppSession.await(() -> text(again, R.id.cloud_txt_issue_name).equals("区角游戏中的观察与支持"));
    }
}
