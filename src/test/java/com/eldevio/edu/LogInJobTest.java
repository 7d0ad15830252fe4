package com.eldevio.edu;

import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogInJobTest {

    /** 后台先于应用启动 (Robolectric 在建起 BaseApplication 之前跑 @BeforeClass), 应用启动时问的服务器时间才答得上 */
    @BeforeClass
    public static void backend() {
        StandInServer.start();
    }
    @Test
    public void passwordLogInOpensMain() {
        assertEquals(CloudMainActivity.class.getName(), AppSession.logIn("13800000001").getComponent().getClassName());
    }
}
