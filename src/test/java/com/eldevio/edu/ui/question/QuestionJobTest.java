/*
 * Walks the question flow under Robolectric against the shared backend: title screen, description
 * screen, settings screen and publish-place screen. Each one is started from the intent the
 * previous one launched, fetched with AppSession.next. Other tests read and follow a question;
 * edit, archive, unpublish and republish an existing one; and attach photos from the camera or the
 * album. open(questionId) starts the detail screen and returns once its title is non-blank.
 * describeWithPhotos fills the first two steps and answers the album request with generated
 * photos.
 */
package com.eldevio.edu.ui.question;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.eldevio.camera.CameraRecordingShootActivity;
import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.EduFileSelAdapter;
import com.eldevio.edu.commons.activity.PreviewImageActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.host.Gallery;
import com.eldevio.edu.model.AddQuestionModel;
import com.eldevio.edu.ui.CloudArchivingActivity;
import com.eldevio.edu.ui.Screens;
import com.eldevio.edu.ui.answer.CloudAnswerInformationActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.eldevio.edu.ui.Screens.row;
import static com.eldevio.edu.ui.Screens.text;
import static com.eldevio.edu.ui.UserActions.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 提问 (标题、描述、设置、发布位置) 与阅读问题和回答 */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    /**
     * This class's own open, separate from Screens.open, which is always written qualified here.
     * The title is trimmed so that a blank placeholder does not count as loaded.
     */
    static CloudQuestionInformationActivity open(String questionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudQuestionInformationActivity.class);
        intent.putExtra("QUESTION_ID", questionId);
        CloudQuestionInformationActivity question = AppSession.start(CloudQuestionInformationActivity.class, intent);
        AppSession.await(() -> !text(question, R.id.cloud_txt_question_name).trim().isEmpty());
        return question;
    }

    @Test
    public void askQuestionAndPublishToSchoolTopic() {
        enter("13800000001");
        CloudPutQuestionActivity title = AppSession.start(CloudPutQuestionActivity.class, null);
        ((EditText) title.findViewById(R.id.cloud_edit_insert_question)).setText("午睡时孩子总聊天怎么办？");
        title.findViewById(R.id.cloud_txt_next).performClick();
        // Robolectric only records the intent a click launches, so each step is started by hand
        // from the intent its predecessor produced.
        CloudQuestionDescribeActivity describe = AppSession.start(CloudQuestionDescribeActivity.class, AppSession.next(title));
        assertEquals("午睡时孩子总聊天怎么办？", text(describe, R.id.cloud_txt_question_name));
        ((EditText) describe.findViewById(R.id.cloud_edit_insert_question_intro)).setText("午睡室里总有几个孩子小声聊天，影响别人休息。");
        describe.findViewById(R.id.cloud_txt_next).performClick();
        CloudQuestionPutSettingActivity setting = AppSession.start(CloudQuestionPutSettingActivity.class, AppSession.next(describe));
        setting.findViewById(R.id.cloud_txt_push).performClick();
        Intent place = AppSession.next(setting);
        // The question id already exists in the model passed to the publish screen. It is read
        // here so the question can be reopened after publishing.
        String questionId = ((AddQuestionModel) place.getSerializableExtra("SET_PUSH_SETTING_MODEL")).getId();

        CloudPushSettingActivity push = AppSession.start(CloudPushSettingActivity.class, place);
        AppSession.await(() -> text(push, R.id.cloud_txt_school_name).equals("阳光幼儿园"));
        push.findViewById(R.id.cloud_check_school).performClick();
        RecyclerView issues = push.findViewById(R.id.recyclerview_sel_issue);
        // Checking the school box loads its topics; the wait needs an adapter holding exactly one,
        // so row 0 below is that topic.
        AppSession.await(() -> issues.getAdapter() != null && issues.getAdapter().getItemCount() == 1);
        push.findViewById(R.id.cloud_re_issue).performClick();
        row(issues, 0).performClick();
        assertEquals("幼儿游戏观察与支持", text(push, R.id.cloud_txt_issue_name));
        push.findViewById(R.id.cloud_txt_push).performClick();
        // The publish screen finishing is the success signal. showedToast checks every toast
        // shown, not only the latest.
        AppSession.await(push::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));

        CloudQuestionInformationActivity question = open(questionId);
        assertEquals("午睡时孩子总聊天怎么办？", text(question, R.id.cloud_txt_question_name).trim());
        assertEquals("主题教研：幼儿游戏观察与支持", text(question, R.id.cloud_txt_collect_issue));
    }

    @Test
    public void editOwnQuestionTitleReachesDescribe() {
        AppSession.logIn("13800000001");
        CloudQuestionInformationActivity question = open("w-q1");
        question.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("编辑");
        CloudPutQuestionActivity title = Screens.open(question, CloudPutQuestionActivity.class);
        // 旧标题先查到相似问题 (它自己), 改了标题后没有相似的
        RecyclerView similar = title.findViewById(R.id.recyclerview);
        // Waiting for one similar result first ensures the search for the old title has run before
        // the text changes. The later count of zero can then be caused only by the new title.
        AppSession.await(() -> similar.getAdapter().getItemCount() == 1);
        ((EditText) title.findViewById(R.id.cloud_edit_insert_question)).setText("小班孩子收玩具总是拖拉怎么办？");
        AppSession.await(() -> similar.getAdapter().getItemCount() == 0);
        title.findViewById(R.id.cloud_txt_next).performClick();
        CloudQuestionDescribeActivity describe = AppSession.start(CloudQuestionDescribeActivity.class, AppSession.next(title));
        assertEquals("小班孩子收玩具总是拖拉怎么办？", text(describe, R.id.cloud_txt_question_name));
    }

    @Test
    public void cameraPhotoReachesTheQuestion() throws Exception {
        enter("13800000001");
        Gallery.install();
        CloudPutQuestionActivity title = AppSession.start(CloudPutQuestionActivity.class, null);
        ((EditText) title.findViewById(R.id.cloud_edit_insert_question)).setText("区角材料怎么摆？");
        title.findViewById(R.id.cloud_txt_next).performClick();
        CloudQuestionDescribeActivity describe = AppSession.start(CloudQuestionDescribeActivity.class, AppSession.next(title));
        RecyclerView files = describe.findViewById(R.id.recyclerview);
        row(files, 0).findViewById(R.id.selec_image_default_add).performClick();
        Screens.tap("拍摄");
        Intent asked = AppSession.next(describe);
        CameraRecordingShootActivity camera = AppSession.start(CameraRecordingShootActivity.class, asked);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Screens.shoot(camera);
        // The camera's result code and intent are handed back to the description screen as the
        // answer to the very request it launched.
        shadowOf(describe).receiveResult(asked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        String shot = "file://" + shadowOf(camera).getResultIntent().getStringExtra("localFileUrl");
        AppSession.await(() -> ((EduFileSelAdapter) files.getAdapter()).getMds().stream().anyMatch(m -> shot.equals(m.getFilePath())));
    }

    @Test
    public void readQuestionFollowItAndOpenAnAnswer() {
        AppSession.logIn("13800000004");
        CloudQuestionInformationActivity question = open("w-q1");
        RecyclerView answers = question.findViewById(R.id.cloud_question_recycler_view);
        AppSession.await(() -> answers.getAdapter().getItemCount() == 1);
        assertEquals("用收纳儿歌和图示标签，把收玩具变成游戏。", text(row(answers, 0), R.id.cloud_txt_answer_content));
        assertEquals("1 回答", text(question, R.id.cloud_txt_answer_num));
        question.findViewById(R.id.cloud_txt_question_follow).performClick();
        AppSession.await(() -> text(question, R.id.cloud_txt_collect_num).equals("1 关注"));

        row(answers, 0).performClick();
        Intent answer = AppSession.next(question);
        assertEquals(CloudAnswerInformationActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("w-an1", answer.getStringExtra("QUESTION_ID"));
        // Reopening the question shows one follow, so the follow was saved.
        assertEquals("1 关注", text(open("w-q1"), R.id.cloud_txt_collect_num));
    }

    /** 写好标题和描述, 在描述页 "选择照片" 选手机里的几张照片 */
    static CloudQuestionDescribeActivity describeWithPhotos(String... names) throws Exception {
        CloudPutQuestionActivity title = AppSession.start(CloudPutQuestionActivity.class, null);
        ((EditText) title.findViewById(R.id.cloud_edit_insert_question)).setText("区角材料多久换一次？");
        title.findViewById(R.id.cloud_txt_next).performClick();
        CloudQuestionDescribeActivity describe = AppSession.start(CloudQuestionDescribeActivity.class, AppSession.next(title));
        ((EditText) describe.findViewById(R.id.cloud_edit_insert_question_intro)).setText("新材料孩子玩两天就不玩了。");
        row(describe.findViewById(R.id.recyclerview), 0).findViewById(R.id.selec_image_default_add).performClick();
        Screens.tap("选择照片");
        // The album request is answered directly with an IS_SELECT_IMAGE list. It holds one
        // EduFileModel per name, built by Screens.albumPhoto in the order the names are given.
        Intent pick = AppSession.next(describe);
        ArrayList<EduFileModel> photos = new ArrayList<>();
        for (String name : names) {
            photos.add(Screens.albumPhoto(describe, name));
        }
        shadowOf(describe).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("IS_SELECT_IMAGE", photos));
        return describe;
    }

    @Test
    public void photoDeletedInPreviewLeavesTheQuestion() throws Exception {
        AppSession.logIn("13800000001");
        CloudQuestionDescribeActivity describe = describeWithPhotos("a.jpg", "b.jpg", "c.jpg");
        RecyclerView files = describe.findViewById(R.id.recyclerview);
        EduFileSelAdapter adapter = (EduFileSelAdapter) files.getAdapter();
        // The id of the third photo is kept so its absence can be checked after deleting it from
        // the preview.
        String deleted = adapter.getMds().get(2).getFileId();
        row(files, 2).findViewById(R.id.add_photo_image_item_img).performClick();
        PreviewImageActivity preview = Screens.open(describe, PreviewImageActivity.class);
        preview.findViewById(R.id.cloud_txt_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The preview title becomes 2/2 once one of the three photos is gone.
        AppSession.await(() -> "2/2".equals(text(preview, R.id.cloud_txt_title)));
        // 剩两张, 末尾又有添加格
        assertFalse(adapter.getItemHashMapModels().containsKey(deleted));
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void saveQuestionWithAPhotoAsDraft() throws Exception {
        AppSession.logIn("13800000001");
        CloudQuestionDescribeActivity describe = describeWithPhotos("a.jpg");
        describe.findViewById(R.id.cloud_txt_next).performClick();
        Intent next = AppSession.next(describe);
        String questionId = ((AddQuestionModel) next.getSerializableExtra("ADD_QUESTION_MODEL")).getId();
        CloudQuestionPutSettingActivity setting = AppSession.start(CloudQuestionPutSettingActivity.class, next);
        setting.findViewById(R.id.cloud_txt_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving the draft and confirming closes both the settings screen and the description
        // screen.
        AppSession.await(() -> setting.isFinishing() && describe.isFinishing());
        GridView photos = open(questionId).findViewById(R.id.gridview_question);
        // The reopened question grid holds exactly the one photo attached before saving.
        assertEquals(1, photos.getAdapter().getCount());
    }

    @Test
    public void filedQuestionShowsItsFolderAtOnce() {
        enter("13800000001");
        CloudQuestionInformationActivity question = open("w-q1");
        question.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("加入教研档案");
        CloudArchivingActivity archive = Screens.open(question, CloudArchivingActivity.class);
        // OK is pressed only after the folder spinner has an adapter, so a folder is there to be
        // chosen.
        AppSession.await(() -> ((Spinner) archive.findViewById(R.id.et_archiving_spinner)).getAdapter() != null);
        archive.findViewById(R.id.cloud_txt_ok).performClick();
        AppSession.await(() -> ShadowToast.showedToast("归档成功"));
        // 问题页随即重载, 档案一行显示新归入的文件夹
        AppSession.await(() -> Screens.find(question, "建构区案例") != null);
    }

    @Test
    public void unpublishOwnQuestionThenPublishItToCommunity() {
        AppSession.logIn("13800000001");
        CloudQuestionInformationActivity question = open("w-q1");
        question.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("撤销发布");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.await(() -> ShadowToast.showedToast("撤销成功"));

        CloudQuestionInformationActivity draft = open("w-q1");
        draft.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("发布");
        CloudPushSettingActivity push = Screens.open(draft, CloudPushSettingActivity.class);
        push.findViewById(R.id.cloud_check_community).performClick();
        push.findViewById(R.id.cloud_txt_push).performClick();
        AppSession.await(() -> ShadowToast.showedToast("发布成功"));

        // A freshly opened page offers unpublish again, which the final tap relies on to show the
        // question is published once more.
        CloudQuestionInformationActivity published = open("w-q1");
        published.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("撤销发布");
    }
}
