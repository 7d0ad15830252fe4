/*
 * Runs the settings screen. It shows the app name, version, cache size and bound phone, and
 * handles sign-out, cache clearing, the support call, the about page and changing the phone.
 * ChatService is started and bound in onCreate, and its binder is kept once connected. Sign-out
 * runs in a chain. A click posts the logout request, and loginOut handles the reply by clearing
 * the token, opening the login screen, tearing down chat and the service, then either finishing or
 * asking the push presenter to unregister. The unregister callback disconnects the brand-specific
 * push client, clears the push token and finishes.
 */
package com.eldevio.edu.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.chat.ChatBinderInterface;
import com.eldevio.chat.ChatService;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.activity.EduWebLoadActivity;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.phone.PhoneCallUtils;
import com.eldevio.edu.commons.phone.PhoneInformationUtils;
import com.eldevio.edu.commons.utils.CommonFunction;
import com.eldevio.edu.commons.utils.PackageUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.model.LoginOutModel;
import com.eldevio.edu.mvp.presenter.CloudLoginPresenter;
import com.eldevio.edu.mvp.presenter.CloudPushPresenter;
import com.eldevio.edu.push.PushView;
import com.eldevio.edu.ui.login.CloudLoginView;
import com.eldevio.edu.ui.login.EduLoginActivity;
import com.eldevio.edu.util.EduImageLoader;
import com.eldevio.edu.util.StorageUtils;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.io.File;

public class EduSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mCloudImgReturn;
    private RelativeLayout mReDelCache, mReCallPhone, mReGrowingAbout, mRePhone, mReReturn, mReChangePhone;
    private Button mBtnSignOut;
    private TextView mTxtAppName, mTxtAppVersion, mTxtAppCache, mTxtAppPhone;
    private CloudLoginPresenter mCloudLoginPresenter; //退出登录网络操作
    private CloudPushPresenter mCloudPushPresenter; //注销消息推送账号
    /**
     * Set only in onServiceConnected, so it stays null until the bind completes; sign-out checks
     * it before every use.
     */
    private ChatBinderInterface mChatBinderInterface;
    /**
     * Set to null once loginOut unbinds it, so onDestroy does not unbind the same connection a
     * second time.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mChatBinderInterface = (ChatBinderInterface) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initCache, which writes into mTxtAppCache. eventCallBack must
        // run before any click, since the sign-out handler uses its presenters.
        setContentView(R.layout.activity_setting);
        initView();
        initCache();
        eventCallBack();
        initChatService();
    }

    //初始化聊天服务
    private void initChatService() {
        Intent intent = new Intent(this, ChatService.class);
        // The service is started as well as bound, so unbinding alone does not end it; loginOut
        // calls stopService explicitly.
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    //处理网络请求
    private void eventCallBack() {
        //退出登录的回调
        mCloudLoginPresenter = new CloudLoginPresenter(this, new CloudLoginView() {
            @Override
            public void postLoginOut(boolean checkedOut) {
                // The progress dialog opened by the sign-out click is closed inside loginOut on
                // both success and failure.
                loginOut(checkedOut);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // On a network error only the dialog is closed; the session and screen are left as
                // they were.
                closeProgressDialog(); //关闭进度提示框
            }
        });

        //注销消息推送的回调
        mCloudPushPresenter = new CloudPushPresenter(this, new PushView() {
            @Override
            public void postUnRegistPush(boolean success) {
                // When unregistering fails, the brand client and stored push token are left
                // untouched, but the screen still finishes below.
                if (success) {
                    // The brand comparison is exact and case-sensitive. Any other brand skips both
                    // branches but still has its push token cleared.
                    if ("HUAWEI".equals(PhoneInformationUtils.getInstance().getDeviceBrand())) { //是否是华为手机
                        CloudMainActivity.mHuaweiClient.disconnect();
                    } else if ("XIAOMI".equals(PhoneInformationUtils.getInstance().getDeviceBrand())){
                        MiPushClient.unregisterPush(EduSettingActivity.this);
                    }
                    GlobalVariable.getGlobalVariable().setCloudPushToken("");
                }
                // Runs on success and failure alike, ending the sign-out chain.
                finish();
            }
        });
    }

    //处理退出登录的结果
    private void loginOut(boolean checkedOut) {
        // Closed first so the dialog is gone whichever branch follows.
        closeProgressDialog();
        if(checkedOut) { //退出登录网络操作成功
            GlobalVariable.getGlobalVariable().loginOutToken(""); //把token清空
            //跳转到登录的界面
            Intent intent = new Intent(this, EduLoginActivity.class);
            // With SINGLE_TOP, an existing login activity already on top is reused rather than
            // stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // Lets any EventBus subscriber react to the sign-out.
            EventBus.getDefault().post(new EduEventData<>("TYPE_LOGIN_OUT"));

            //退出聊天并销毁
            if(mChatBinderInterface != null) {
                mChatBinderInterface.logOutAll();
            }

            if(mChatBinderInterface != null) {
                mChatBinderInterface.destroyAll();
            }

            if(mConnection != null) {
                // Unbinding and then nulling the field keeps onDestroy from unbinding a connection
                // that is already released.
                unbindService(mConnection);
                mConnection = null;
            }
            // Needed because the service was also started, not just bound.
            stopService(new Intent(this, ChatService.class));

            // Offline, the screen finishes at once. Online with a token, finish() is left to the
            // unregister callback. Online without a token, the screen also finishes at once.
            String cloudPushToken = GlobalVariable.getGlobalVariable().getClouPushdToken(); //获取pushToken
            if (NetworkUtils.isConnected(this)) { //手机网络已经连接
                if (!TextUtils.isEmpty(cloudPushToken)) { //注销注册的消息推送
                    if (mCloudPushPresenter != null) {
                        // The push token itself is cleared only in postUnRegistPush, after the
                        // server confirms.
                        mCloudPushPresenter.postUnRegistPush(GlobalVariable.getGlobalVariable().getCloudUserId());
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            // On failure the token and chat session stay intact, and the user remains on this
            // screen.
            ToastUtils.shortToastMessage(this, "注销失败");
        }
    }

    //初始化应用缓存路径
    private void initCache() {
        try {
            // If no cache directory is returned, the cache text keeps its layout value.
            File fileCache = StorageUtils.getCacheDirectory(this);
            if(fileCache != null) {
                String appCache = CommonFunction.FormatFileLenghtToStr(getDirectorySize(fileCache));
                // A size that formats as ".00K" is shown as "0K" instead.
                if(appCache.equals(".00K")) {
                    appCache = "0K";
                }
                mTxtAppCache.setText(appCache);
            }
        } catch (Exception e) {
            // Any exception, including one from walking the directory, leaves the cache label
            // unchanged.
            e.printStackTrace();
        }
    }

    //递归查询目录的大小
    private long getDirectorySize(File dir) {
        // Sums file lengths depth-first. For example, a directory holding a 100-byte file and a
        // subdirectory with a 50-byte file returns 150. A plain file returns its own length.
        long dirSize = 0;
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    dirSize += getDirectorySize(file);
                } else {
                    dirSize += file.length();
                }
            }
        } else {
            dirSize += dir.length();
        }
        return dirSize;
    }

    @Override
    protected void onDestroy() {
        // Null here means loginOut has already unbound the connection.
        if(mConnection != null) {
            unbindService(mConnection);
        }
        super.onDestroy();
    }

    private void initView() {
        mCloudImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mReDelCache = (RelativeLayout) findViewById(R.id.re_del_cache);
        mReDelCache.setOnClickListener(this);

        mReCallPhone = (RelativeLayout) findViewById(R.id.re_call_phone);
        mReCallPhone.setOnClickListener(this);

        mReGrowingAbout = (RelativeLayout) findViewById(R.id.re_growing_about);
        mReGrowingAbout.setOnClickListener(this);

        mBtnSignOut = (Button) findViewById(R.id.btn_sign_out);
        mBtnSignOut.setOnClickListener(this);

        mTxtAppName = (TextView) findViewById(R.id.txt_app_name);
        mTxtAppVersion = (TextView) findViewById(R.id.txt_app_version);
        // A failure reading the name or version is only logged, leaving those labels at their
        // layout defaults.
        try {
            mTxtAppName.setText(getResources().getString(R.string.app_name)); //设置当前应用的名称
            mTxtAppVersion.setText("当前版本：v" + PackageUtils.getAppVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This must be assigned before initCache runs, which onCreate ensures.
        mTxtAppCache = (TextView) findViewById(R.id.txt_app_cache);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);

        mTxtAppPhone = (TextView) findViewById(R.id.txt_app_phone);
        mRePhone = (RelativeLayout) findViewById(R.id.re_phone);
        mReChangePhone = (RelativeLayout) findViewById(R.id.re_change_phone);
        mReChangePhone.setOnClickListener(this);
        // Read once at creation from global state.
        mTxtAppPhone.setText(GlobalVariable.getGlobalVariable().getCloudPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_growing_about:
                //跳转到关于的web界面

                Intent intent = new Intent(this, EduWebLoadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("WEB_URL", "https://www.app-about.example");
                startActivity(intent);
                break;
            case R.id.btn_sign_out: //退出账号
                // Carries the user, device and app ids that the logout request sends.
                LoginOutModel outModel = new LoginOutModel();
                outModel.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());
                outModel.setDeviceId(PhoneInformationUtils.getInstance().getDeviceId(this));
                outModel.setAppId(GlobalVariable.getGlobalVariable().getAppId());

                // Closed later by loginOut or by the presenter's onError callback.
                showProgressDialog("正在退出请稍后");
                if (mCloudLoginPresenter != null) {
                    mCloudLoginPresenter.postLoginOut(outModel);
                }
                break;
            case R.id.re_del_cache: //删除应用的缓存
                new MyAlertDialog()
                        .showAlertDialog(EduSettingActivity.this,
                                "清除缓存",
                                "缓存可以方便您离线浏览，确认要清空缓存吗？",
                                "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Clears only the image loader's cache. The label is
                                        // emptied rather than recomputed with initCache.
                                        EduImageLoader.getInstance(EduSettingActivity.this).clearCache();
                                        mTxtAppCache.setText("");
                                    }
                                }).show();
                break;
            case R.id.re_call_phone:
                //拨打电话
                PhoneCallUtils.callPhone(this, "400-555-0100");
                break;
            case R.id.re_return:
                finish();
                break;
            case R.id.re_change_phone: //更换绑定手机号码的界面
                EduModifyPhoneActivity.openActivity(this);
                break;
            default:
                break;
        }
    }

}
