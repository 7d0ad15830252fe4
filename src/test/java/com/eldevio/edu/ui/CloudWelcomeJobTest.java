/*
 * Covers the first log-in of an account whose profile is not filled in. Log-in leads to the
 * welcome screen, which loads the current nickname before it enables submit. Submitting the edited
 * fields starts the main screen. A new welcome screen started from the same intent then shows the
 * edited values, which shows they came back from the backend.
 */
package com.eldevio.edu.ui;

import android.content.Intent;
import android.widget.EditText;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * 首次登录填资料: 昵称、简介提交后进主界面, 服务器记下新资料
 */
@RunWith(RobolectricTestRunner.class)
public class CloudWelcomeJobTest {

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    @Test
    public void firstLogInFillsInProfile() {
        Intent welcome = AppSession.logIn("13800000002");
        assertEquals(CloudWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        CloudWelcomeActivity screen = AppSession.start(CloudWelcomeActivity.class, welcome);
        // Submit stays disabled until the profile has loaded, so the nickname is read only after
        // it becomes enabled.
        AppSession.await(() -> screen.findViewById(R.id.cloud_btn_submit).isEnabled());
        assertEquals("李静", ((EditText) screen.findViewById(R.id.cloud_edit_nick)).getText().toString());

        ((EditText) screen.findViewById(R.id.cloud_edit_nick)).setText("李静老师");
        ((EditText) screen.findViewById(R.id.edit_input_use_intro)).setText("小班配班老师");
        screen.findViewById(R.id.cloud_btn_submit).performClick();
        assertEquals(CloudMainActivity.class.getName(), AppSession.next(screen).getComponent().getClassName());

        // A new activity instance is used, so the values it shows come from loading again, not
        // from the edited fields of the first one.
        CloudWelcomeActivity again = AppSession.start(CloudWelcomeActivity.class, welcome);
        AppSession.await(() -> again.findViewById(R.id.cloud_btn_submit).isEnabled());
        assertEquals("李静老师", ((EditText) again.findViewById(R.id.cloud_edit_nick)).getText().toString());
        assertEquals("小班配班老师", ((EditText) again.findViewById(R.id.edit_input_use_intro)).getText().toString());
    }
}
