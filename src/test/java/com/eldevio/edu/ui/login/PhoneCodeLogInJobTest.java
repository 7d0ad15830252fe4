/*
 * Logs in a phone number that has no session, using a text-message code. After the countdown it
 * asks for a voice code, then logs in with the text-message code it captured before. The test
 * server records every code it sends, so the test can read it back. The looper is advanced by hand
 * to run the countdown without waiting.
 */
package com.eldevio.edu.ui.login;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.StartPageActivity;
import com.eldevio.edu.ui.CloudWelcomeActivity;
import com.eldevio.server.StandInServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 手机号加短信验证码登录 (倒计时结束后可改收语音验证码)
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeLogInJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    @Test
    public void logInWithSmsCodeAndFallBackToVoiceCode() {
        // Starts the test server and reseeds it, so the test begins from fresh fixture data.
        StandInServer.start();
        StandInServer.reseed();
        // Grants the permissions up front so that no permission prompt stands between the start
        // page and the login screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        GlobalVariable.getGlobalVariable().loginOutToken("");
        // The start page's next intent is the login screen, which is then started by hand.
        Intent login = AppSession.next(AppSession.start(StartPageActivity.class, null));
        EduLoginActivity screen = AppSession.start(EduLoginActivity.class, login);

        // Switches the login screen to its phone-and-code form.
        screen.findViewById(R.id.txt_switch_login).performClick();
        ((EditText) screen.findViewById(R.id.edit_input_phone)).setText("13800000002");
        TextView getCode = screen.findViewById(R.id.txt_verification_code);
        getCode.performClick();
        // sentCode stays null until the server has sent a code to that number. The code is
        // captured here for use after the voice request.
        AppSession.await(() -> StandInServer.sentCode("13800000002") != null);
        String sms = StandInServer.sentCode("13800000002");

        // 45 秒后没收到短信的用户可以要语音验证码
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        // Advancing the main looper by 50 seconds runs past the 45-second countdown, so the button
        // relabels to the voice-code offer.
        assertEquals("获取语音验证码", getCode.getText().toString());
        // Clearing old toasts means the check below can only match the toast from the voice-code
        // request.
        ShadowToast.reset();
        getCode.performClick();
        AppSession.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.edit_verification_code)).setText(sms);
        // Logs in with the text-message code. Since this account is logging in for the first time,
        // the next screen is the welcome page.
        screen.findViewById(R.id.btn_login).performClick();
        // 李静首次登录, 去欢迎页填资料
        assertEquals(CloudWelcomeActivity.class.getName(), AppSession.next(screen).getComponent().getClassName());
    }
}
