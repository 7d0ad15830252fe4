/*
 * Checks that pressing the negative button on UpdateManager's update dialog sends message 0 to the
 * handler it was given, exactly once. The handler records each message's what value on the main
 * looper, and the looper is drained before the list is checked.
 */
package com.eldevio.edu.commons.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /** StartPageActivity's handler goes on to the token login on message 0. */
    @Test
    public void decliningTheNewVersionLetsStartupContinue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The support AlertDialog requires an AppCompat theme on its context and throws an
        // exception without one.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        final List<Integer> whats = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                whats.add(msg.what);
            }
        };
        new UpdateManager(activity, "https://login.eduservice.example/Edu.apk",
                activity.getFilesDir() + "/Edu.apk", handler, activity, "1.修复已知问题").checkUpdate();

        // checkUpdate has just shown the update dialog, so it is the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The message is posted to the main looper, so it only reaches the handler once the looper
        // runs.
        ShadowLooper.idleMainLooper();

        assertEquals(1, whats.size());
        assertEquals(0, (int) whats.get(0));
    }
}
