/*
 * Base activity that reports resume and pause to Baidu statistics, keeps one reusable progress
 * dialog, and wraps every layout set by resource id in a NoNetWorkLayoutHelper frame. onCreate
 * records whether the network was connected, and setContentView(int) reads that flag to show the
 * no-network overlay when it was not. A tap on the overlay calls lintNetWork, which hides the
 * overlay once the network is back. The helper then calls changeChildInit, which forwards to the
 * overridable changeInit hook.
 */
package com.eldevio.edu.commons.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.eldevio.edu.commons.eyes.Eyes;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

public class BaseActivity extends DensityActivity implements NoNetWorkLayoutHelper.NoNetWorkClickListener {

    private ProgressDialog mDialog;

    private NoNetWorkLayoutHelper mNoNetWorkLayoutHelper;

    private boolean isNetWorkConn;

    //Progress Dialog相关
    public void showProgressDialog(String msg) {
        // Returns early while the dialog is visible, so a second call keeps the message already on
        // screen.
        if (mDialog != null && mDialog.isShowing()) return;

        if (msg == null) return;

        // The dialog is created lazily on first use and reused by later calls.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(msg);
        mDialog.show();
    }

    public void closeProgressDialog() {
        if (mDialog == null) return;

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //百度统计
        StatService.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //百度统计
        StatService.onPause(this);
        // Dismisses any visible dialog before the activity leaves the foreground.
        closeProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void noNetWorkClick(View view) {
        lintNetWork();
    }

    /**
     * Empty hook that runs after the no-network overlay has been hidden; subclasses override it to
     * reload their content.
     */
    public void changeInit() {
    }

    @Override
    public void changeChildInit() {
        changeInit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connection state is sampled only here, before setContentView reads it.
        if (NetworkUtils.isConnected(this)) {
            isNetWorkConn = true;
        } else {
            isNetWorkConn = false;
        }
    }

    public void lintNetWork() {
        try {
            if (NetworkUtils.isConnected(this)) {
                // If setContentView(int) has not created the helper, the field is still null and
                // the resulting exception is caught below.
                mNoNetWorkLayoutHelper.hideNoNetWork(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        boolean contentSet = false;
        try {
            mNoNetWorkLayoutHelper = new NoNetWorkLayoutHelper(this, layoutResID, this);
            // This calls the View overload rather than this method, so there is no recursion; the
            // frame holds the user layout with the hidden overlay stacked above it.
            setContentView(mNoNetWorkLayoutHelper.getFrameLayout());
            contentSet = true;
            if (!isNetWorkConn) {
                mNoNetWorkLayoutHelper.showNoNetWork(this);
                Eyes.setStatusBarLightMode(this, Color.parseColor("#24cfd6"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The flag stops the raw layout from being set a second time when the failure happens
            // after the wrapped frame was already installed, for example inside showNoNetWork.
            if (!contentSet) {
                super.setContentView(layoutResID);
            }
        }
    }
}
