/*
 * Covers school folders: opening a folder's details and editing its name and intro, opening the
 * hall of fame from the author grid, and creating then deleting a folder from the kindergarten
 * tab. Details are loaded by FOLDER_ID. Each edit or create is confirmed with the OK button, and
 * the test waits until that screen is finishing. A change is checked either by starting the
 * details screen again or by waiting for the still-open list to show or lose the entry.
 */
package com.eldevio.edu.ui.folder;

import android.content.Intent;
import android.widget.EditText;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudHallFameListActivity;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.Screens;
import com.eldevio.edu.ui.UserActions;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.eldevio.edu.ui.Screens.text;
import static org.junit.Assert.assertNull;

/** 教研档案: 打开档案详情, 由学校管理者编辑名称和简介 (不换封面), 再打开看到新内容和原封面; 名人堂; 从校园的档案列表新建档案, 再删除 */
@RunWith(RobolectricTestRunner.class)
public class FolderJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    @Test
    public void openSchoolFolderAndEditIt() {
        AppSession.logIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudFolderInformationActivity.class);
        intent.putExtra("FOLDER_ID", "f-1");
        CloudFolderInformationActivity folder = AppSession.start(CloudFolderInformationActivity.class, intent);
        AppSession.await(() -> text(folder, R.id.cloud_txt_issue_name).equals("建构区案例"));
        // The seeded folder shows no background on its cover view. The same check after editing
        // confirms the edit left this state as it was.
        assertNull("档案封面", folder.findViewById(R.id.cloud_img_issue_bg).getBackground());
        Screens.awaitText(folder, "大班建构区的材料投放");

        folder.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("编辑");
        CloudCreateArchivesActivity edit = Screens.open(folder, CloudCreateArchivesActivity.class);
        EditText name = edit.findViewById(R.id.cloud_edit_insert_archives_name);
        // Typing waits until the form shows the loaded name, so the new text is entered over a
        // filled form.
        AppSession.await(() -> name.getText().toString().equals("建构区案例"));
        name.setText("建构区观察案例");
        ((EditText) edit.findViewById(R.id.cloud_edit_insert_archives_story)).setText("大班建构区的观察记录与反思");
        edit.findViewById(R.id.cloud_txt_ok).performClick();
        // isFinishing is the signal that the save finished and the screen closed itself.
        AppSession.await(edit::isFinishing);

        // Starting a new details screen with the same intent shows what the backend now holds.
        CloudFolderInformationActivity again = AppSession.start(CloudFolderInformationActivity.class, intent);
        AppSession.await(() -> text(again, R.id.cloud_txt_issue_name).equals("建构区观察案例"));
        AppSession.await(() -> text(again, R.id.cloud_txt_issue_intro).equals("大班建构区的观察记录与反思"));
        // 没选新封面时, 编辑保留原封面 (没有封面时才显示默认背景)
        assertNull("档案封面", again.findViewById(R.id.cloud_img_issue_bg).getBackground());
    }

    @Test
    public void hallOfFameOpensFromItsMoreTile() {
        AppSession.logIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudFolderInformationActivity.class);
        intent.putExtra("FOLDER_ID", "f-1");
        CloudFolderInformationActivity folder = AppSession.start(CloudFolderInformationActivity.class, intent);
        // 档案里有九位作者时第十格是 "更多", 进入名人堂
        Screens.awaitText(folder, "郭佳");
        // Index 9 is the tenth cell in the fame grid. With nine authors it is the more tile, which
        // opens the hall-of-fame list.
        Screens.clickRow(folder, folder.findViewById(R.id.cloud_fame_recycler_view), 9);
        Screens.awaitText(Screens.open(folder, CloudHallFameListActivity.class), "郭佳");
    }

    @Test
    public void createFolderFromSchoolListAndDeleteIt() {
        CloudMainActivity main = AppSession.start(CloudMainActivity.class, AppSession.logIn("13800000001"));
        // The kindergarten bottom tab holds the school's folder entry.
        main.findViewById(R.id.cloud_ll_bottom_kindergarten).performClick();
        Screens.awaitText(main, "园所文件夹");
        Screens.clickText(main, "园所文件夹");
        CloudFolderListActivity list = Screens.open(main, CloudFolderListActivity.class);
        Screens.awaitText(list, "建构区案例");
        // On the list screen, the more button opens the create form.
        list.findViewById(R.id.cloud_re_more).performClick();
        CloudCreateArchivesActivity create = Screens.open(list, CloudCreateArchivesActivity.class);
        ((EditText) create.findViewById(R.id.cloud_edit_insert_archives_name)).setText("娃娃家故事");
        create.findViewById(R.id.cloud_txt_ok).performClick();
        AppSession.await(create::isFinishing);
        // The list that is still open must show the new folder without being restarted.
        Screens.awaitText(list, "娃娃家故事");

        Screens.clickText(list, "娃娃家故事");
        CloudFolderInformationActivity folder = Screens.open(list, CloudFolderInformationActivity.class);
        AppSession.await(() -> text(folder, R.id.cloud_txt_issue_name).equals("娃娃家故事"));
        folder.findViewById(R.id.cloud_re_more).performClick();
        Screens.tap("删除");
        // Deleting needs a second confirmation before the details screen closes.
        UserActions.confirmDelete();
        AppSession.await(folder::isFinishing);
        // The list must drop the deleted folder on its own.
        AppSession.await(() -> Screens.find(list, "娃娃家故事") == null);
    }
}
