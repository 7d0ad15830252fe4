package com.eldevio.edu.ui.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.model.AddArticleModel;
import com.eldevio.edu.ui.CloudArchivingActivity;
import com.eldevio.edu.ui.CloudMainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.eldevio.edu.ui.Screens.row;
import static com.eldevio.edu.ui.Screens.text;
import static com.eldevio.edu.ui.UserActions.answerScript;
import static com.eldevio.edu.ui.UserActions.chooseMenu;
import static com.eldevio.edu.ui.UserActions.enter;
import static com.eldevio.edu.ui.UserActions.pageLoaded;
import static com.eldevio.edu.ui.UserActions.typeComment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 文章: 写作发布、阅读互动。Robolectric 的 WebView 不跑 JavaScript, 测试替编辑页回答应用
 * 经 evaluateJavascript 发出的取值 (getAbst()/getEditor()), 像页面那样把结果交回应用的回调。
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    /** 互动栏 (赞/评论/收藏) 上的数字; 评论行里也有同名的数字, 所以在栏内找 */
    private static String count(CloudArticleInformationAcitivity article, int bar) {
        ViewGroup label = (ViewGroup) ((ViewGroup) article.findViewById(bar)).getChildAt(0);
        return ((TextView) label.getChildAt(1)).getText().toString();
    }

    private static CloudArticleInformationAcitivity open(String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudArticleInformationAcitivity.class);
        intent.putExtra("ARTICLE_ID", articleId);
        CloudArticleInformationAcitivity article = AppSession.start(CloudArticleInformationAcitivity.class, intent);
        AppSession.await(() -> !text(article, R.id.cloud_txt_article_name).trim().isEmpty());
        pageLoaded(article.findViewById(R.id.cloud_content_web_view));
        return article;
    }

    @Test
    public void writeFormatAndPublishArticle() {
        CloudMainActivity main = enter("13800000001");
        main.findViewById(R.id.img_add).performClick();
        CloudWriteArticleActivity write = AppSession.start(CloudWriteArticleActivity.class, AppSession.next(main));
        WebView web = ((com.eldevio.editor.module.web.WebLoadingView) write.findViewById(R.id.web_view)).mWebView;
        assertEquals("http://file.eduservice.example/editor/index.html", shadowOf(web).getLastLoadedUrl());

        ((EditText) write.findViewById(R.id.edit_article_name)).setText("户外沙水区的规则");
        write.findViewById(R.id.re_bold_style).performClick();
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bar.getContentView().findViewById(com.eldevio.editor.module.R.id.re_bold_status).performClick();
        assertEquals("javascript:tinyMCE.execCommand('bold')", shadowOf(web).getLastLoadedUrl());

        write.findViewById(R.id.cloud_txt_next).performClick();
        assertEquals("javascript:getAbst()", answerScript(web, "\"孩子们自己商量出玩沙的规则。\""));
        AppSession.await(() -> "javascript:getEditor()".equals(shadowOf(web).getLastEvaluatedJavascript()));
        answerScript(web, "\"<p class=\\\"a\\\"><b>孩子们自己商量出玩沙的规则。</b></p>\"");
        CloudArticleSettingActivity setting = AppSession.start(CloudArticleSettingActivity.class, AppSession.next(write));

        setting.findViewById(R.id.cloud_txt_push).performClick();
        Intent info = AppSession.next(setting);
        CloudArticleInformationAcitivity article = AppSession.start(CloudArticleInformationAcitivity.class, info);
        TextView title = article.findViewById(R.id.cloud_txt_article_name);
        AppSession.await(() -> title.getText().toString().trim().equals("户外沙水区的规则"));
        // 编辑页交回的是 JSON 字符串, 解码后保存的正文保留属性的引号
        pageLoaded(article.findViewById(R.id.cloud_content_web_view));
        article.findViewById(R.id.cloud_re_more).performClick();
        chooseMenu("编辑");
        AddArticleModel saved = AppSession.next(article).getParcelableExtra("ADD_ARTICLE_MODEL");
        assertEquals("<p class=\"a\"><b>孩子们自己商量出玩沙的规则。</b></p>", saved.getContent());
    }

    @Test
    public void readArticleLikeCollectFollowAndComment() {
        AppSession.logIn("13800000001");
        CloudArticleInformationAcitivity article = open("w-a3");
        // 正文里指向外站的链接交给系统浏览器, 不在带桥的正文视图里打开
        WebView body = article.findViewById(R.id.cloud_content_web_view);
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://sand.example/rules"));
        assertEquals(Intent.ACTION_VIEW, AppSession.next(article).getAction());
        article.findViewById(R.id.cloud_re_good).performClick();
        AppSession.await(() -> count(article, R.id.cloud_re_good).equals("1"));
        article.findViewById(R.id.cloud_re_follow).performClick();
        AppSession.await(() -> count(article, R.id.cloud_re_follow).equals("1"));
        article.findViewById(R.id.cloud_txt_follow).performClick();
        AppSession.await(() -> ShadowToast.showedToast("关注成功"));
        article.findViewById(R.id.cloud_btn_write_comment).performClick();
        typeComment(article, "毛毛虫的洞洞书孩子们最爱");
        AppSession.await(() -> count(article, R.id.cloud_re_comment).equals("1"));

        CloudArticleInformationAcitivity again = open("w-a3");
        assertEquals("1", count(again, R.id.cloud_re_good));
        assertEquals("1", count(again, R.id.cloud_re_follow));
        RecyclerView comments = again.findViewById(R.id.cloud_recycler_view_comment);
        AppSession.await(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("毛毛虫的洞洞书孩子们最爱", text(row(comments, 0), R.id.cloud_txt_intro));
        assertEquals(shadowOf(again.getResources().getDrawable(R.drawable.already_follow)).getCreatedFromResId(),
                shadowOf(again.findViewById(R.id.cloud_txt_follow).getBackground()).getCreatedFromResId());
    }

    @Test
    public void unpublishRepublishAndDeleteOwnArticle() {
        AppSession.logIn("13800000001");
        CloudArticleInformationAcitivity article = open("w-a1");
        article.findViewById(R.id.cloud_re_more).performClick();
        chooseMenu("撤销发布");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.await(() -> ShadowToast.showedToast("撤销成功"));

        CloudArticleInformationAcitivity draft = open("w-a1");
        assertEquals(View.VISIBLE, draft.findViewById(R.id.cloud_btn_push).getVisibility());
        draft.findViewById(R.id.cloud_btn_push).performClick();
        AppSession.await(draft::isFinishing);

        CloudArticleInformationAcitivity published = open("w-a1");
        assertEquals(View.GONE, published.findViewById(R.id.cloud_btn_push).getVisibility());
        published.findViewById(R.id.cloud_re_more).performClick();
        chooseMenu("删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.await(published::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功"));
    }

    @Test
    public void insertTypedVideoOuterLinkAndInnerLink() {
        CloudMainActivity main = enter("13800000001");
        main.findViewById(R.id.img_add).performClick();
        CloudWriteArticleActivity write = AppSession.start(CloudWriteArticleActivity.class, AppSession.next(main));
        WebView web = ((com.eldevio.editor.module.web.WebLoadingView) write.findViewById(R.id.web_view)).mWebView;

        write.findViewById(R.id.re_video).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        ((EditText) video.findViewById(R.id.cloud_edit_video_address)).setText("http://media.example/sand.mp4");
        video.findViewById(R.id.cloud_txt_ok).performClick();
        assertEquals("javascript:insertVideo('http\\u003a\\u002f\\u002fmedia\\u002eexample\\u002fsand\\u002emp4')",
                shadowOf(web).getLastLoadedUrl());

        write.findViewById(R.id.cloud_txt_external_line).performClick();
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.cloud_edit_insert_super_line)).setText("http://sand.example");
        ((EditText) link.findViewById(R.id.cloud_edit_insert_super_line_title)).setText("Sand");
        link.findViewById(R.id.cloud_txt_ok).performClick();
        assertEquals("javascript:insertLink('Sand','http\\u003a\\u002f\\u002fsand\\u002eexample')",
                shadowOf(web).getLastLoadedUrl());

        write.findViewById(R.id.cloud_txt_inside_line).performClick();
        Intent pick = AppSession.next(write);
        CloudInsideLineActivity inside = AppSession.start(CloudInsideLineActivity.class, pick);
        inside.findViewById(R.id.cloud_re_push).performClick();
        row(inside, "大班建构区的材料投放").performClick();
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(inside).getResultIntent());
        String inner = shadowOf(web).getLastLoadedUrl();
        assertTrue(inner, inner.startsWith("javascript:insertInnerLink('1',") && inner.contains(",'w\\u002da1',"));
    }

    @Test
    public void ownArticleCanBeFiledIntoASchoolFolder() {
        AppSession.logIn("13800000001");
        CloudArticleInformationAcitivity article = open("w-a1");
        article.findViewById(R.id.cloud_re_more).performClick();
        chooseMenu("加入教研档案");
        Intent archive = AppSession.next(article);
        assertEquals(CloudArchivingActivity.class.getName(), archive.getComponent().getClassName());
        assertEquals("w-a1", archive.getStringExtra("OBJECT_ID"));
    }
}
