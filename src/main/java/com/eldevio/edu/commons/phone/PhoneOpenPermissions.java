/*
 * Sends the user to this app's system details page, where permissions can be changed.
 */
package com.eldevio.edu.commons.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统权限设置页
 */
public class PhoneOpenPermissions {

    public static void settingPermissionActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // The result comes back to the Activity's onActivityResult under requestCode, so the
        // caller can check the permission again there.
        activity.startActivityForResult(intent, requestCode);
    }
}
