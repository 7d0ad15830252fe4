/*
 * Drives the app through its real start and login screens under Robolectric, against the server
 * run by StandInServer. logIn resets that server, grants permissions, clears any saved token,
 * follows the start page to the login screen, then fills in and submits the form. It returns the
 * next intent. await and next run the main looper until a condition holds or 60 s pass.
 */
package com.eldevio.edu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.eldevio.edu.ui.login.EduLoginActivity;
import com.eldevio.server.StandInServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试用的用户会话: 起替身服务器并重置数据, 经启动页 (版本信息存下接口地址) 和登录页以种子用户登录,
 * 之后各界面按应用自己的方式取令牌和地址
 */
public final class AppSession {

    /** 后台先于应用启动 (Robolectric 在建起 BaseApplication 之前跑类规则), 应用启动时问的服务器时间才答得上 */
    public static final TestRule BACKEND = new ExternalResource() {
        @Override
        protected void before() {
            StandInServer.start();
        }
    };

    private AppSession() {
    }

    /** 等到条件成立, 期间主线程处理网络回调和延时消息 */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            if (done.getAsBoolean()) {
                return;
            }
            // Each pass runs main-looper tasks due within 20 ms, then sleeps 10 ms so network
            // threads can post their results.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** 界面启动的下一个界面 */
    public static Intent next(final Activity activity) {
        final Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent once it appears, because
        // getNextStartedActivity removes it from the shadow's list.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <A extends Activity> A start(Class<A> screen, Intent intent) {
        // setup drives the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** 新数据, 用户 (手机号或用户名) 用密码 edu12345 登录, 返回登录后打开的主界面意图 */
    public static Intent logIn(String user) {
        StandInServer.start();
        StandInServer.reseed();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // 像退出登录那样清掉前一个测试留下的令牌 (setLoginToken 不收空串, 留下的令牌会让启动页在时间差到来前签名失败而停住)
        GlobalVariable.getGlobalVariable().loginOutToken("");
        // With no saved token the start page leads to the login screen. Its intent is reused so
        // the login activity gets the same extras.
        Intent login = next(start(StartPageActivity.class, null));
        ActivityController<EduLoginActivity> controller = Robolectric.buildActivity(EduLoginActivity.class, login).setup();
        EduLoginActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.edit_input_use_name)).setText(user);
        ((EditText) screen.findViewById(R.id.edit_input_use_pwd)).setText("edu12345");
        screen.findViewById(R.id.btn_login).performClick();
        // Returns the intent the login screen starts after the click; the caller checks which
        // screen it targets.
        return next(screen);
    }
}
