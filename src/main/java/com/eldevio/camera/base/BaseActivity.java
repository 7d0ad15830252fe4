/*
 * Base activity that handles Android runtime permission requests and shows one reusable progress
 * dialog for subclasses. requestPermission either reports success at once through
 * permissionSuccess, when the SDK is below 23 or every permission is already granted, or asks the
 * system for the subset still missing. onRequestPermissionsResult then sends the outcome to
 * permissionSuccess or permissionFail, and on failure shows a dialog that opens the app's settings
 * page. Subclasses override the two hooks, which only log here. The stored request code is shared
 * state: each requestPermission call replaces it, and only results carrying the latest code are
 * handled.
 */
package com.eldevio.camera.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    private final String TAG = "MPermissions";
    /** 权限申请code **/
    private int REQUEST_CODE_PERMISSION = 153;
    /** Progress Dialog **/
    private ProgressDialog mDialog;

    /**
     * 动态权限申请方法
     */
    public void requestPermission(String[] permissions, int requestCode) {
        // Stored so onRequestPermissionsResult can match the callback; a second request made
        // before the first returns overwrites it, and results for the earlier code are then
        // ignored.
        REQUEST_CODE_PERMISSION = requestCode;
        if (checkPermissions(permissions)) {
            permissionSuccess(REQUEST_CODE_PERMISSION);
        } else {
            // Only the subset not yet granted is passed to the system; an empty permissions array
            // never reaches here because checkPermissions returns true when it has nothing to
            // check.
            List<String> needPermissions = getDeniedPermissions(permissions);
            ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * 检测是否说有的权限都已经授权
     */
    private boolean checkPermissions(String[] permissions) {
        // Before API 23, permissions are granted at install time, so everything counts as granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is also listed when the system reports that a rationale should be
            // shown.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code, such as one replaced by a later request, are
        // ignored here.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty grantResults array counts as granted, because the loop finds no denial; the
            // system can deliver an empty array when the request is cancelled.
            if (verifyPermissions(grantResults)) {
                permissionSuccess(REQUEST_CODE_PERMISSION);
            } else {
                permissionFail(REQUEST_CODE_PERMISSION);
                // The settings dialog follows the permissionFail hook on every denial, whatever
                // the subclass does in that hook.
                showTipsDialog();
            }
        }
    }

    /**
     * 确认所有的权限是否都已授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示对话框
     */
    private void showTipsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                }).show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme with this app's package name opens this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 获取权限成功
     */
    public void permissionSuccess(int requestCode) {
        Log.d(TAG, "获取权限成功=" + requestCode);
    }


    /**
     * 获取权限失败
     */
    public void permissionFail(int requestCode) {
        Log.d(TAG, "获取权限失败=" + requestCode);
    }

    /**
     * Progress Dialog
     */
    public void showProgressDialog(String message) {
        // A null message shows nothing, but an empty string still shows the dialog.
        if (message == null) return;
        // One ProgressDialog is created lazily and reused, so repeated calls change the message of
        // the same dialog instead of stacking new ones.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(message);
        mDialog.show();
    }

    /** Close Progress Dialog **/
    public void closeProgressDialog() {
        // Returns quietly when no dialog was ever created; after dismissal the dialog object is
        // kept for the next showProgressDialog.
        if (mDialog == null) return;
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
