/*
 * Checks that logging in through the real screens with a seeded phone account opens the main
 * screen. The class rule starts the server before the application.
 */
package com.eldevio.edu;

import com.eldevio.edu.ui.CloudMainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogInJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;
    @Test
    public void passwordLogInOpensMain() {
        assertEquals(CloudMainActivity.class.getName(), AppSession.logIn("13800000001").getComponent().getClassName());
    }
}
