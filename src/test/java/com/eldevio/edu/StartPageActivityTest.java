/*
 * Runs the start page under Robolectric and checks where it routes. setUp resets the server and
 * grants permissions before each test. launch builds the start page and waits for its first
 * started activity. One test clears the token; the other logs in through CloudLoginPresenter,
 * stores the returned token and user id, then launches again.
 */
package com.eldevio.edu;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.eldevio.edu.commons.phone.PhoneInformationUtils;
import com.eldevio.edu.model.LoginModel;
import com.eldevio.edu.model.LoginResultModel;
import com.eldevio.edu.mvp.presenter.CloudLoginPresenter;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.login.CloudLoginView;
import com.eldevio.edu.ui.login.EduLoginActivity;
import com.eldevio.server.StandInServer;
import com.melvelor.net.ApiHttpSign;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动: BaseApplication 加启动页, 对着替身服务器; 没有保存的令牌去登录页, 有效令牌直接进主界面
 */
@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    private Application app;
    /**
     * Kept from the last launch so the second test can use it as a Context.
     */
    private StartPageActivity start;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reseed();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** 启动页跳到的下一个界面 */
    private Intent launch() throws Exception {
        start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // The wait is bounded at 600 passes, each idling the main looper by 20 ms and then
        // sleeping 20 ms.
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(start).getNextStartedActivity();
            // An intent without a component is skipped, because the assertions read its class
            // name.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the start page went nowhere");
    }

    @Test
    public void withoutSavedTokenGoesToLogIn() throws Exception {
        GlobalVariable.getGlobalVariable().loginOutToken("");
        assertEquals(EduLoginActivity.class.getName(), launch().getComponent().getClassName());
        // 版本信息给出的接口地址已存下
        assertEquals("https://api.eduservice.example", GlobalVariable.getGlobalVariable().getApiUrl());
    }

    @Test
    public void withValidTokenGoesToMain() throws Exception {
        // The first launch's target is ignored. It only runs the start page so that start is set
        // and can serve as the Context for getPhoneId.
        launch();
        final AtomicReference<LoginResultModel> result = new AtomicReference<>();
        LoginModel model = new LoginModel();
        model.setAppId(GlobalVariable.getGlobalVariable().getAppId());
        model.setDeviceId(PhoneInformationUtils.getInstance().getPhoneId(start));
        model.setPhone("13800000003");
        // The password is sent as its MD5 digest, so the login model gets ApiHttpSign.MD5 output
        // rather than the plain text.
        model.setPassword(ApiHttpSign.MD5("edu12345"));
        new CloudLoginPresenter(app, new CloudLoginView() {
            @Override
            public void postLoginByPwd(LoginResultModel loginResultModel) {
                result.set(loginResultModel);
            }
        }).postLoginByPwd(model);
        // Waits up to 500 passes, each idling the main looper and sleeping 20 ms, for the
        // presenter to deliver the result.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(result.get());
        // Storing the token and user id gives the second launch a saved login to find.
        GlobalVariable.getGlobalVariable().setLoginToken(result.get().getLoginToken());
        GlobalVariable.getGlobalVariable().setCloudUserId(result.get().getUserId());

        assertEquals(CloudMainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
