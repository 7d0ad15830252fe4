/*
 * Runs the screen for changing the account password and signs the user out once the server accepts
 * the change. Three text fields feed a shared TextWatcher that enables the submit button only
 * while all three hold text. onClick validates the input and sends the request through
 * cloudMinePresenter, whose postUpdatePassword callback reacts to the result code. On success a
 * dialog starts a logout through mCloudLoginPresenter, and its callback loginOut tears down the
 * chat service bound in onCreate. After that, push unregistration through mCloudPushPresenter
 * finishes the screen.
 */
package com.eldevio.edu.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvelor.net.ApiHttpSign;
import com.eldevio.chat.ChatBinderInterface;
import com.eldevio.chat.ChatService;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.PwdCheckUtil;
import com.eldevio.edu.commons.base.BaseThemeActivity;
import com.eldevio.edu.commons.phone.PhoneInformationUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.txt.ClearEditText;
import com.eldevio.edu.model.LoginOutModel;
import com.eldevio.edu.model.UpdatePasswordModel;
import com.eldevio.edu.mvp.presenter.CloudLoginPresenter;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.mvp.presenter.CloudPushPresenter;
import com.eldevio.edu.push.PushView;
import com.eldevio.edu.ui.login.CloudLoginView;
import com.eldevio.edu.ui.login.EduLoginActivity;
import com.eldevio.edu.ui.mine.CloudMineView;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

/**
 * 描述：修改密码界面
 */
public class EduModifyPhoneActivity extends BaseThemeActivity implements View.OnClickListener {
    private ImageView mCloudImgReturn;

    private RelativeLayout mReReturn, mReTitle;
    private TextInputEditText mEditOldPassword;
    private TextInputLayout mTxtInputLayoutOld;
    private ClearEditText mEditNewPassword;
    private TextInputLayout mTxtInputLayoutNew;
    private ClearEditText mEditNewConfirmPassword;
    private TextInputLayout mTxtInputLayoutConfirm;
    //提交按钮
    private Button mCloudBtnSubmit;

    /**
     * All three presenters are created in initEvenCallBack, each paired with a view callback. The
     * null checks before their use guard against a click or dialog firing before they exist.
     */
    private CloudMinePresenter cloudMinePresenter;
    private CloudLoginPresenter mCloudLoginPresenter;
    private CloudPushPresenter mCloudPushPresenter;

    /**
     * 聊天服务接口
     */
    private ChatBinderInterface mChatBinderInterface;

    /**
     * mChatBinderInterface stays null until the service connects, so logout code checks it before
     * use. mConnection itself is set to null after unbinding, which tells onDestroy that no unbind
     * is left to do.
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
        setContentView(R.layout.activity_cloud_modfiy_phone);
        // The views must be looked up first, because the click listener and TextWatcher set up
        // here read those fields on every event.
        initView();
        initEvenCallBack();
        initData();
        initChatService();
    }

    /**
     * 初始化聊天服务
     */
    private void initChatService() {
        // Starting the service as well as binding keeps it alive independently of this activity's
        // binding, which is why loginOut must also call stopService to end it.
        Intent intent = new Intent(this, ChatService.class);
        startService(intent);
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // loginOut may already have unbound and cleared mConnection; calling unbindService a
        // second time on the same connection would throw IllegalArgumentException.
        if (mConnection != null) {
            unbindService(mConnection);
            mConnection = null;
        }
        super.onDestroy();
    }

    /**
     * Receives the server's logout result. On success it clears the token, opens the login screen,
     * broadcasts the logout and shuts down chat. Finishing is then left to the push-unregister
     * callback when that request is sent, or done directly otherwise.
     */
    private void loginOut(boolean loginOut) {
        closeProgressDialog();
        if (loginOut) {
            //清除token
            GlobalVariable.getGlobalVariable().loginOutToken("");
            Intent mIntent = new Intent(this, EduLoginActivity.class);
            // FLAG_ACTIVITY_SINGLE_TOP reuses the login activity if it is already on top instead
            // of stacking a second copy.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mIntent);
            // Other EventBus subscribers listening for this type string react to the logout, so
            // the string must match what they compare against.
            EventBus.getDefault().post(new EduEventData<String>("TYPE_LOGIN_OUT"));
            // Chat accounts are logged out before the binder's resources are destroyed. Both calls
            // are skipped if the service never connected.
            if (mChatBinderInterface != null) {
                mChatBinderInterface.logOutAll();
            }
            if (mChatBinderInterface != null) {
                mChatBinderInterface.destroyAll();
            }
            if (mConnection != null) {
                unbindService(mConnection);
                mConnection = null;
            }

            stopService(new Intent(this, ChatService.class));
            String cloudDeviceToken = GlobalVariable.getGlobalVariable().getClouPushdToken();
            // Unregistering needs a network, a stored push token and the presenter. If any is
            // missing the screen finishes at once so it does not wait for a callback that will
            // never come.
            if (NetworkUtils.isConnected(this) && !TextUtils.isEmpty(cloudDeviceToken) && mCloudPushPresenter != null) {
                mCloudPushPresenter.postUnRegistPush(GlobalVariable.getGlobalVariable().getCloudUserId());
            } else {
                finish();
            }
        } else {
            ToastUtils.shortToastMessage(this, "注销失败");
        }
    }

    private void initEvenCallBack() {
        cloudMinePresenter = new CloudMinePresenter(this, new CloudMineView() {
            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                EduModifyPhoneActivity.this.closeProgressDialog();
            }

            @Override
            public void postUpdatePassword(String result) {
                closeProgressDialog();
                // Maps the server's string code to an int. Any other string, for example "3",
                // leaves type at -1, matches no case below, and only the progress dialog gets
                // closed.
                int type = -1;
                switch (result) {
                    case "0":
                        type = 0;
                        break;
                    case "1":
                        type = 1;
                        break;
                    case "2":
                        type = 2;
                        break;
                }
                switch (type) {
                    case 0:
                        // Code 0 means the server rejected the old password, so the error is shown
                        // on the old-password field only.
                        mTxtInputLayoutOld.setError("原始密码错误");
                        break;
                    case 1:
                        // Code 1 means the change succeeded. The dialog's only button builds a
                        // logout request from the user id, device id and app id, and hands it to
                        // mCloudLoginPresenter, whose callback then runs loginOut.
                        AlertDialog mAlertDialog = new MyAlertDialog().showDetermineAlertDialog(EduModifyPhoneActivity.this, "提示", "密码修改成功，需重新登录", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoginOutModel mLoginOutModel = new LoginOutModel();
                                mLoginOutModel.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());
                                mLoginOutModel.setDeviceId(PhoneInformationUtils.getInstance().getDeviceId(EduModifyPhoneActivity.this));
                                mLoginOutModel.setAppId(GlobalVariable.getGlobalVariable().getAppId());
                                if (mCloudLoginPresenter != null) {
                                    mCloudLoginPresenter.postLoginOut(mLoginOutModel);
                                }
                            }
                        });
                        // The dialog is shown only when the helper returns one.
                        if (mAlertDialog != null) {
                            //点击空白处Dialog不消失
                            mAlertDialog.setCanceledOnTouchOutside(false);
                            mAlertDialog.show();
                        }
                        break;
                    case 2:
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "修改失败");
                        break;
                }
            }

        });

        // The logout result is routed straight into loginOut, which handles both success and
        // failure.
        mCloudLoginPresenter = new CloudLoginPresenter(this, new CloudLoginView() {
            @Override
            public void postLoginOut(boolean success) {
                loginOut(success);
            }
        });

        mCloudPushPresenter = new CloudPushPresenter(this, new PushView() {
            @Override
            public void postUnRegistPush(boolean success) {
                // On success the push client is released and the stored push token cleared. finish
                // runs whether or not unregistration succeeded, so the screen always closes here.
                if (success) {
                    //清除Token
                    if (PhoneInformationUtils.getInstance().getDeviceBrand() == "HUAWEI") {
                        CloudMainActivity.mHuaweiClient.disconnect();//释放华为 HMS 服务。
                    } else if (PhoneInformationUtils.getInstance().getDeviceBrand() == "XIAOMI") {
                        MiPushClient.unregisterPush(EduModifyPhoneActivity.this);//小米
                    }
                    GlobalVariable.getGlobalVariable().setCloudPushToken("");
                }
                finish();
            }
        });
    }


    /**
     * Static launcher for this screen; a null context is ignored rather than failing.
     */
    public static void openActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, EduModifyPhoneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }


    private void initView() {

        mCloudImgReturn = (ImageView) findViewById(R.id.cloud_img_return);

        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);


        mEditOldPassword = (TextInputEditText) findViewById(R.id.edit_old_password);
        mTxtInputLayoutOld = (TextInputLayout) findViewById(R.id.txt_input_layout_old);

        mEditNewPassword = (ClearEditText) findViewById(R.id.edit_new_password);
        mTxtInputLayoutNew = (TextInputLayout) findViewById(R.id.txt_input_layout_new);

        mEditNewConfirmPassword = (ClearEditText) findViewById(R.id.edit_new_confirm_password);
        mTxtInputLayoutConfirm = (TextInputLayout) findViewById(R.id.txt_input_layout_confirm);

        mReReturn.setOnClickListener(this);

        mCloudBtnSubmit = (Button) findViewById(R.id.cloud_btn_submit);
        mCloudBtnSubmit.setOnClickListener(this);
        // The button's final state is disabled, so submission stays impossible until the
        // TextWatcher sees text in all three fields.
        mCloudBtnSubmit.setEnabled(true);
        mCloudBtnSubmit.setEnabled(false);

        // One shared watcher on all three fields means a change in any field re-evaluates every
        // field together.
        mEditOldPassword.addTextChangedListener(textWatcher);
        mEditNewPassword.addTextChangedListener(textWatcher);
        mEditNewConfirmPassword.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clears a stale confirmation error as soon as both new-password fields match, for
            // example when both read "abc12345". A mismatch is not reported here, only on submit.
            if (mEditNewPassword.getText().toString().equals(mEditNewConfirmPassword.getText().toString())) {
                mTxtInputLayoutConfirm.setErrorEnabled(false);
                mTxtInputLayoutConfirm.setError("");
            }
            // Exactly one of these two conditions holds on each change: the button is enabled when
            // every field has text and disabled when any is empty.
            if (mEditOldPassword.getText().length() > 0 && mEditNewConfirmPassword.getText().length() > 0 &&
                    mEditNewPassword.getText().length() > 0) {
                mCloudBtnSubmit.setEnabled(true);
            }
            if (mEditOldPassword.getText().length() == 0 || mEditNewConfirmPassword.getText().length() == 0 ||
                    mEditNewPassword.getText().length() == 0) {
                mCloudBtnSubmit.setEnabled(false);
            }
        }
    };

    private void initData() {
    }


    @Override
    public void onClick(View v) {
        // Besides the submit button, only the back row re_return has this activity as its
        // listener.
        switch (v.getId()) {

            case R.id.re_return:
                finish();
                break;
            case R.id.cloud_btn_submit:
                // The checks run in order and each failure breaks out of the switch, so only the
                // first problem found gets an error and no request is sent.
                String oldPassword = mEditOldPassword.getText().toString();
                if (TextUtils.isEmpty(oldPassword)) {
                    mTxtInputLayoutOld.setErrorEnabled(true);
                    mTxtInputLayoutOld.setError("*请输入原密码");
                    break;
                }
                String newPassword = mEditNewPassword.getText().toString();
                if (TextUtils.isEmpty(newPassword)) {
                    mTxtInputLayoutNew.setErrorEnabled(true);
                    mTxtInputLayoutNew.setError("*请输入原密码");
                    break;
                }
                String confirmPassword = mEditNewConfirmPassword.getText().toString();
                if (TextUtils.isEmpty(confirmPassword)) {
                    mTxtInputLayoutConfirm.setErrorEnabled(true);
                    mTxtInputLayoutConfirm.setError("*请输入原密码");
                    break;
                }
                // Both new passwords must be 8 to 16 characters inclusive. For example, "abc123"
                // has length 6 and stops here with the error on the confirmation field.
                if (confirmPassword.length() < 8 || confirmPassword.length() > 16 || newPassword.length() < 8 || newPassword.length() > 16) {
                    mTxtInputLayoutConfirm.setErrorEnabled(true);
                    mTxtInputLayoutConfirm.setError("*8到16位字母、数字组合");
                    break;
                }
                // Character content is checked by PwdCheckUtil.isLetterDigit, and any failure
                // reuses the same error text as the length rule.
                if (!PwdCheckUtil.isLetterDigit(newPassword) || !PwdCheckUtil.isLetterDigit(confirmPassword)) {
                    mTxtInputLayoutConfirm.setErrorEnabled(true);
                    mTxtInputLayoutConfirm.setError("*8到16位字母、数字组合");
                    break;
                }
                // Only after format checks pass is the match verified, so a mismatch error implies
                // both entries are individually valid.
                if (!confirmPassword.equals(newPassword)) {
                    mTxtInputLayoutConfirm.setErrorEnabled(true);
                    mTxtInputLayoutConfirm.setError("*两次输入密码不一致");
                    break;
                }
                // The old password is sent as the MD5 string from ApiHttpSign, and the new one as
                // entered. The progress dialog shown after posting is closed by either
                // postUpdatePassword or onError.
                if (cloudMinePresenter != null) {
                    UpdatePasswordModel updatePasswordModel = new UpdatePasswordModel();
                    updatePasswordModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    updatePasswordModel.setNewPassword(newPassword);
                    updatePasswordModel.setOldPassword(ApiHttpSign.MD5(oldPassword));
                    cloudMinePresenter.postUpdatePassword(updatePasswordModel);
                    showProgressDialog("正在提交请稍后");
                }
                break;
        }
    }
}
