/*
 * Checks push handling from end to end. Opening the main screen after log-in must leave a push
 * token in GlobalVariable, and signing out from settings must finish that screen. The tap helper
 * fakes a tapped notification: it hands a "pushMsg" extra to the receiver's NOTIFICATION_OPENED
 * event, then reads back the activity the application was asked to start. That lets the tests
 * check which screen and extras each message picks.
 */
package com.eldevio.edu.push;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.EduSettingActivity;
import com.eldevio.edu.ui.chat.CloudChatActivity;
import com.eldevio.edu.ui.studio.CloudConsultInfoActivity;
import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 推送: 主界面注册推送并报给服务器, 点通知打开对应内容, 退出登录时注销
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /**
     * Because this is a class rule, the backend rule wraps the whole class once rather than each
     * test.
     */
    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    @Test
    public void registersOnMainAndUnregistersOnSignOut() {
        Intent main = AppSession.logIn("13800000001");
        AppSession.start(CloudMainActivity.class, main);
        // TextUtils.isEmpty treats null the same as an empty string, so a token that has not been
        // set yet also reads as not registered.
        AppSession.await(() -> !TextUtils.isEmpty(GlobalVariable.getGlobalVariable().getClouPushdToken()));

        EduSettingActivity settings = AppSession.start(EduSettingActivity.class, null);
        settings.findViewById(R.id.btn_sign_out).performClick();
        // 服务器确认注销推送后才关闭
        AppSession.await(settings::isFinishing);
    }

    /**
     * Robolectric's getNextStartedActivity returns null when the receiver started nothing, so a
     * caller that reads getComponent on the result then fails with a NullPointerException rather
     * than an assertion.
     */
    private static Intent tap(String pushMsg) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("pushMsg", pushMsg);
        new EduHUAWEIPushRevicer().onEvent(app, PushReceiver.Event.NOTIFICATION_OPENED, extras);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedNotificationOpensItsContent() {
        AppSession.logIn("13800000001");
        // This message is expected to pick the consult info screen. The returned intent is then
        // started directly, so that screen loads its content from the backend.
        Intent consult = tap("5|co-1");
        assertEquals(CloudConsultInfoActivity.class.getName(), consult.getComponent().getClassName());
        CloudConsultInfoActivity info = AppSession.start(CloudConsultInfoActivity.class, consult);
        TextView content = info.findViewById(R.id.txt_consult_intro);
        AppSession.await(() -> content.getText().toString().equals("新教师如何开始组织区角游戏？"));

        // 私信通知: 打开和对方的会话, 以自己的账号回复
        Intent chat = tap("6|u-wang");
        assertEquals(CloudChatActivity.class.getName(), chat.getComponent().getClassName());
        // The other party arrives as CHAT_ID and the signed-in account as CHAT_USER_ID, so the
        // second value depends on the log-in at the top of this test.
        assertEquals("u-wang", chat.getStringExtra("CHAT_ID"));
        assertEquals("u-zhang", chat.getStringExtra("CHAT_USER_ID"));
    }
}
