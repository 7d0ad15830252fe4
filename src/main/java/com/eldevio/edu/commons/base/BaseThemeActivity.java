/*
 * Base activity that first styles the status bar and then provides the shared base behaviour. That
 * behaviour covers Baidu statistics on resume and pause, one reusable progress dialog, and a
 * no-network overlay that wraps each layout set by resource id. Before super.onCreate, on API 23
 * and above, the status bar is painted white and a light mode is chosen by device brand. After
 * that, the network state is sampled once for setContentView to read. A tap on the overlay leads
 * through lintNetWork and hideNoNetWork to changeChildInit, and from there to the overridable
 * changeInit hook.
 */
package com.eldevio.edu.commons.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.phone.PhoneInformationUtils;
import com.eldevio.edu.commons.utils.StatusBarUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

public class BaseThemeActivity extends DensityActivity implements  NoNetWorkLayoutHelper.NoNetWorkClickListener{

    private ProgressDialog mDialog;

    private NoNetWorkLayoutHelper mNoNetWorkLayoutHelper;

    private boolean isNetWorkConn;

    //Progress Dialog相关
    public void showProgressDialog(String msg) {
        // Returns early so a dialog already on screen keeps its message.
        if (mDialog != null && mDialog.isShowing()) return;

        if (msg == null) return;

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
     * Empty hook that runs after the overlay has been hidden; subclasses override it to reload.
     */
    public void changeInit() {
    }

    @Override
    public void changeChildInit() {
        changeInit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window styling runs before super.onCreate, so it happens before DensityActivity's
        // density setup and before any layout is set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //设置状态栏颜色
            getWindow().setStatusBarColor(Color.WHITE);
            //获取手机品牌
            String brand = PhoneInformationUtils.getInstance().getDeviceBrand();
            if(brand!=null) {
                //进行品牌区分处理
                if ("XIAOMI".equalsIgnoreCase(brand)) {
                    StatusBarUtil.StatusBarLightMode(this, 1);
                } else if ("FLYME".equalsIgnoreCase(brand)) {
                    StatusBarUtil.StatusBarLightMode(this, 2);
                } else {
                    StatusBarUtil.StatusBarLightMode(this, 3);
                }
            }else{
                StatusBarUtil.StatusBarLightMode(this, 3);
            }
        }
        super.onCreate(savedInstanceState);
        // This flag is read later by setContentView(int) to decide whether to show the overlay.
        if (NetworkUtils.isConnected(this)) {
            isNetWorkConn = true;
        } else {
            isNetWorkConn = false;
        }
    }

    public void lintNetWork() {
        try {
            if (NetworkUtils.isConnected(this)) {
                // If setContentView(int) has not created the helper, the null field's exception is
                // caught below.
                mNoNetWorkLayoutHelper.hideNoNetWork(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        try {
            mNoNetWorkLayoutHelper = new NoNetWorkLayoutHelper(this, layoutResID, this);
            // This calls the View overload, so there is no recursion; the frame holds the user
            // layout under the hidden overlay.
            setContentView(mNoNetWorkLayoutHelper.getFrameLayout());
            if (!isNetWorkConn) {
                mNoNetWorkLayoutHelper.showNoNetWork(this);
                // While the overlay is shown, the status bar is also restyled through Eyes with a
                // fixed colour.
                Eyes.setStatusBarLightMode(this,Color.parseColor("#24cfd6"));
            }
        } catch (Exception e) {
            // Exceptions from building the helper or showing the overlay are only logged here, and
            // no other content view is set.
            e.printStackTrace();
        }
    }


}
