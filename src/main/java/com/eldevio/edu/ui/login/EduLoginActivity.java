/*
 * Login screen that signs a user in either by username and MD5-hashed password or by phone number
 * plus an SMS or voice code. onClick builds a LoginModel with device and version details and hands
 * it to CloudLoginPresenter. Results come back through the anonymous CloudLoginView made in
 * eventCallBack. A successful login stores the tokens, asks the presenter for first-login status
 * and then opens the welcome or main screen and finishes. A code request first checks that the
 * phone exists, then sends the code and runs a 45-second countdown driven by MyHandler.
 * loginPattern (mode) and countDown (45 means idle) are the state shared across these steps.
 */
package com.eldevio.edu.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelor.net.ApiHttpSign;
import com.melvelor.net.HttpUtil;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.phone.PhoneInformationUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.LoginModel;
import com.eldevio.edu.model.LoginResultModel;
import com.eldevio.edu.model.PhoneCodeModel;
import com.eldevio.edu.mvp.presenter.CloudLoginPresenter;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.CloudWelcomeActivity;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EduLoginActivity extends BaseActivity implements  View.OnClickListener {

    private LinearLayout mLlUseInput, mLlPwdInput, mLlInput;
    private EditText mEditInputUseName, mEditInputUsePwd, mEditInputPhone, mEditVerificationCode;
    private Button mBtnLogin;
    private TextView mTxtPwdHint, mTxtVerificationCode, mTxtLoginAppName, mTxtSwitchLogin, mTxtCopyrightInfo;
    private ImageViewFillet mImgLogo;

    /**
     * 当前登录模式，0为用户名密码登录，1为手机号登录
     */
    private int loginPattern = 0;
    /**
     * 倒计时
     */
    private int countDown = 45;

    /**
     * Holds the MD5 digest computed in onClick for the most recent password login, the same value
     * placed on the LoginModel.
     */
    private String password;
    /**
     * Presenter层的实现类
     */
    private CloudLoginPresenter mCloudLoginPresenter;
    /**
     * 手机验证码短信发信息对象
     */
    private PhoneCodeModel mPhoneCodeModel;

    /**
     * Every countdown tick is a message with what 0 on this handler. It is created with the
     * activity on the UI thread, so initCountDown runs there and may touch views.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Static, holding the activity only weakly, so a delayed tick still queued after the screen
     * closes does not keep the activity in memory.
     */
    private static class MyHandler extends Handler {
        WeakReference<EduLoginActivity> mWeakReference;

        public MyHandler(EduLoginActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EduLoginActivity loginActivity = mWeakReference.get();
            // The activity has been collected, so the tick is dropped.
            if (loginActivity == null) return;
            switch (msg.what) {
                // The only message kind; it is posted by initIsExistPhone, initCountDown and
                // onResume.
                case 0:
                    loginActivity.initCountDown();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which writes into text views it finds; eventCallBack
        // creates the presenter that onClick relies on.
        setContentView(R.layout.activity_login);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        initView();
        eventCallBack();
        initData();
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        mTxtCopyrightInfo.setText(year + "©" + " EDUCLOUD.EXAMPLE");
        // loginPattern starts at 0, so the switch link first offers phone-code login.
        mTxtSwitchLogin.setText("手机号验证码登录");
    }

    private void eventCallBack() {
        // Only the callbacks this screen reacts to are overridden; the rest keep CloudLoginView's
        // empty bodies.
        mCloudLoginPresenter = new CloudLoginPresenter(this, new CloudLoginView() {
            @Override
            public void postLoginByPwd(LoginResultModel loginResultModel) {
                initLoginResultModel(loginResultModel);
            }

            @Override
            public void postLoginByPhone(LoginResultModel loginResultModel) {
                initLoginResultModel(loginResultModel);
            }

            @Override
            public void postSendPhoneCode(PhoneCodeModel phoneCodeModel) {
                initPhoneCodeModel(phoneCodeModel);
            }

            @Override
            public void postSendVoicePhoneCode(int sendStatus) {
                initSendVoicePhoneCode(sendStatus);
            }

            @Override
            public void postIsExistPhone(boolean isTrue) {
                initIsExistPhone(isTrue);
            }

            @Override
            public void getFirstStatus(int status) {
               initFirstStatus(status);
            }

            @Override
            public void onError(String errorMsg) {
                // The inherited onError is empty, so the error text is not shown; the visible
                // effect is that the progress dialog opened by onClick closes.
                super.onError(errorMsg);
                closeProgressDialog();
            }
        });
    }

    /**
     * 语音验证码发送推送信息
     * @param sendStatus
     */
    private void initSendVoicePhoneCode(int sendStatus) {
        // Status 0 means send failed, 1 sent, 2 sent too often, 3 bad phone number; any other
        // value shows nothing.
        switch (sendStatus) {
            case 0:
                ToastUtils.shortToastMessage(EduLoginActivity.this, "发送失败");
                break;
            case 1:
                ToastUtils.shortToastMessage(EduLoginActivity.this, "发送成功");
                break;
            case 2:
                ToastUtils.shortToastMessage(EduLoginActivity.this, "发送太频繁");
                break;
            case 3:
                ToastUtils.shortToastMessage(EduLoginActivity.this, "手机号码有误");
                break;
            default:
                break;
        }
    }

    /**
     * 是否首次登录
     * @param status
     */
    private void initFirstStatus(int status) {
        // Status 1 marks a first login and opens the welcome screen; 0 opens the main screen.
        // finish runs for every status, so any other value closes login without opening a screen.
        if (status == 1) {
            GlobalVariable.getGlobalVariable().setCloudIsFirstLogin("是"); //设置为首次登录
            startActivity(new Intent(EduLoginActivity.this, CloudWelcomeActivity.class));
        } else if (status == 0) {
            GlobalVariable.getGlobalVariable().setCloudIsFirstLogin("否"); //设置为非首次登录
            startActivity(new Intent(EduLoginActivity.this, CloudMainActivity.class));
        }
        finish();
    }

    /**
     * 发送手机验证码推送信息
     * @param phoneCodeModel
     */
    private void initPhoneCodeModel(PhoneCodeModel phoneCodeModel) {
        // A null result is ignored and any earlier mPhoneCodeModel stays in place.
        if (phoneCodeModel != null) {
            // Kept because its code id is what a later voice-code request sends in
            // initIsExistPhone.
            this.mPhoneCodeModel = phoneCodeModel;
            switch (phoneCodeModel.getSendStatus()) {
                case 0:
                    ToastUtils.shortToastMessage(EduLoginActivity.this, "发送失败");
                    break;
                case 1:
                    ToastUtils.shortToastMessage(EduLoginActivity.this, "发送成功");
                    break;
                // Status 2 shows no message here, unlike the voice-code path.
                case 2:
                    break;
                case 3:
                    ToastUtils.shortToastMessage(EduLoginActivity.this, "手机号码有误");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 倒计时统计显示
     */
    private void initCountDown() {
        // Each tick lowers the count and re-posts itself one second later. Starting from 45 the
        // label shows 44s down to 0s, and the tick after 0s takes the reset branch.
        if (countDown > 0) {
            countDown--;
            mTxtVerificationCode.setTextColor(Color.parseColor("#dbdbdb"));
            mTxtVerificationCode.setText(countDown + "s");
            mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            // Restores the idle value that onPause, onResume and the switch-login guard test for.
            countDown = 45;
            mTxtVerificationCode.setEnabled(true);
            // The tag holds the label shown when the code was requested. After an SMS request the
            // button now offers a voice code, and after a voice request it offers SMS again.
            if ("获取验证码".equals(mTxtVerificationCode.getTag())) { //倒计时已改写文字, 按发送时的类型翻转
                mTxtVerificationCode.setTextColor(getResources().getColor(R.color.app_theme_color));
                mTxtVerificationCode.setText("获取语音验证码");
            } else if ("获取语音验证码".equals(mTxtVerificationCode.getTag())){
                mTxtVerificationCode.setTextColor(Color.parseColor("#f14e4f"));
                mTxtVerificationCode.setText("获取验证码");
            }
            // Clears any extra tick still queued, such as one posted again by onResume.
            mHandler.removeMessages(0);
            // Re-shows the mode switch that initIsExistPhone hid while the countdown ran.
            mTxtSwitchLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True until the first onResume, which follows onCreate, when no countdown can be running yet.
     */
    private boolean isFirstGoInto = true;
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstGoInto) {
            // Resumes ticking only mid-countdown (1 to 44); onPause removed the pending tick, so
            // the count freezes while the screen is hidden.
            if (countDown > 0 && countDown < 45) {
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
        isFirstGoInto = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While countDown is still 45, during the first second after a request, the first queued
        // tick is left in place.
        if (countDown > 0 && countDown < 45) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * 判断手机号当前有没有绑定
     * @param isTrue
     */
    private void initIsExistPhone(boolean isTrue) {
        // On true, the current label picks the channel. The SMS label sends an SMS code. The voice
        // label sends a voice code using the code id from an earlier SMS result, and nothing is
        // sent if there was none. The countdown starts in either case.
        if (isTrue) {
            // Read before the countdown text overwrites the label below.
            String phoneType = mTxtVerificationCode.getText().toString().trim();
            String phone = mEditInputPhone.getText().toString().trim();
            if (phoneType.equals("获取验证码")) {
                //发送短信验证码获取验证码
                if (mCloudLoginPresenter != null)
                mCloudLoginPresenter.postSendPhoneCode(phone);
            } else if (phoneType.equals("获取语音验证码")) {
                //发送语音验证码获取验证码
                if (mPhoneCodeModel != null && mCloudLoginPresenter != null)
                mCloudLoginPresenter.postSendVoicePhoneCode(mPhoneCodeModel.getCodeId());
            }
            // Saved for initCountDown, which flips the label by this value when the count ends.
            mTxtVerificationCode.setTag(phoneType);
            mTxtVerificationCode.setTextColor(Color.parseColor("#dbdbdb"));
            mTxtVerificationCode.setText(countDown + "s");
            // Disabled so a second tap cannot start another countdown while one is ticking.
            mTxtVerificationCode.setEnabled(false);
            mTxtSwitchLogin.setVisibility(View.GONE);
            // The first tick fires a second after "45s" is shown.
            mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            ToastUtils.shortToastMessage(EduLoginActivity.this, "手机号不存在");
        }
    }

    /**
     * 登入结果反馈
     * 如果结果为成功，将信息存入内存并且跳转到欢迎页面/主页
     * 失败返回失败信息
     * @param loginResultModel
     */
    private void initLoginResultModel(LoginResultModel loginResultModel) {
        // Closed first so the dialog goes away even for a null or failed result.
        closeProgressDialog();
        if (loginResultModel == null) return;

        // Status 1 is success. 2 is an unknown account, worded by loginPattern. 3 is wrong
        // password, 4 wrong code, 6 already signed in on another device and 7 login failed. 5 and
        // any other value show nothing.
        switch (loginResultModel.getLoginStatus()) {
            case 1:
                // The login token and user id go into GlobalVariable, and the access token goes
                // onto the shared HttpUtil instance.
                GlobalVariable.getGlobalVariable().setLoginToken(loginResultModel.getLoginToken());
                HttpUtil.getInstance(this).setAccessToken(loginResultModel.getAccessToken());
                GlobalVariable.getGlobalVariable().setCloudUserId(loginResultModel.getUserId());
                //获取是否首次登入
                if (mCloudLoginPresenter != null)
                mCloudLoginPresenter.getFirstStatus(loginResultModel.getUserId());
                // Navigation waits for the first-status reply, which reaches initFirstStatus
                // through getFirstStatus.
                break;
            case 2:
                if (loginPattern == 0) {
                    ToastUtils.shortToastMessage(EduLoginActivity.this, "用户名不存在");
                }
                if (loginPattern == 1) {
                    ToastUtils.shortToastMessage(EduLoginActivity.this, "手机号不存在");
                }
                break;
            case 3:
                ToastUtils.shortToastMessage(EduLoginActivity.this, "密码错误");
                break;
            case 4:
                ToastUtils.shortToastMessage(EduLoginActivity.this, "验证码错误");
                break;
            case 6:
                ToastUtils.shortToastMessage(EduLoginActivity.this, "该账号已在其他设备登录");
                break;
            case 7:
                ToastUtils.shortToastMessage(EduLoginActivity.this, "登录失败");
                break;
            default:
                break;
        }
    }

    public boolean checkCellphone(String cellphone) {
        // Matches exactly 11 digits with an allowed prefix. For example, 13812345678 is 138 plus
        // eight digits and matches, 17712345678 matches through 177, and 17012345678 does not.
        Pattern p = Pattern.compile("^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(18[0,1,2,5-9])|(177))\\d{8}$");
        Matcher m = p.matcher(cellphone);
        return m.matches();

    }

    /**
     * 判断传入的字符数里面只要有一个为空就返回true
     * @param str
     * @return
     */
    private boolean isTextsIsEmpty (String... str) {
        // No arguments counts as empty; otherwise any null or zero-length entry returns true.
        // Callers pass trimmed text, so input of only spaces counts as empty.
        if (str == null || str.length == 0) return true;

        for (int i = 0; i < str.length; i++) {
            if (TextUtils.isEmpty(str[i])) {
                return true;
            }
        }
        return false;
    }


    private void initView() {
        mImgLogo = (ImageViewFillet) findViewById(R.id.img_logo);
        mTxtLoginAppName = (TextView) findViewById(R.id.txt_login_app_name);
        mEditInputUseName = (EditText) findViewById(R.id.edit_input_use_name);
        mEditInputUsePwd = (EditText) findViewById(R.id.edit_input_use_pwd);
        mLlUseInput = (LinearLayout) findViewById(R.id.ll_use_input);
        mEditInputPhone = (EditText) findViewById(R.id.edit_input_phone);
        mEditVerificationCode = (EditText) findViewById(R.id.edit_verification_code);
        mTxtVerificationCode = (TextView) findViewById(R.id.txt_verification_code);
        // The code label, login button and mode switch all route to onClick, which tells them
        // apart by view id.
        mTxtVerificationCode.setOnClickListener(this);
        mLlPwdInput = (LinearLayout) findViewById(R.id.ll_pwd_input);
        mTxtPwdHint = (TextView) findViewById(R.id.txt_pwd_hint);
        mLlInput = (LinearLayout) findViewById(R.id.ll_input);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mTxtSwitchLogin = (TextView) findViewById(R.id.txt_switch_login);
        mTxtCopyrightInfo = (TextView) findViewById(R.id.txt_copyright_info);

        mTxtSwitchLogin.setOnClickListener(this);

        // Both fields share one watcher, so the login button follows whichever field last changed.
        // Switching mode clears fields with setText(""), which fires the watcher and disables the
        // button.
        mEditInputUseName.addTextChangedListener(useWatcher);
        mEditInputPhone.addTextChangedListener(useWatcher);
    }

    private TextWatcher useWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text of only spaces enables the button, but onClick trims it and rejects it as
            // empty.
            if (!TextUtils.isEmpty(editable.toString())) {
                mBtnLogin.setEnabled(true);
            } else {
                mBtnLogin.setEnabled(false);
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (loginPattern == 0) { //用户名登录
                    String username = mEditInputUseName.getText().toString().trim();
                    String psw = mEditInputUsePwd.getText().toString().trim();

                    // Each empty field stops the request with a prompt before any model is built
                    // or dialog shown.
                    if (isTextsIsEmpty(username)) {
                        ToastUtils.shortToastMessage(EduLoginActivity.this, "请输入用户名");
                        return;
                    }
                    if (isTextsIsEmpty(psw)) {
                        ToastUtils.shortToastMessage(EduLoginActivity.this, "请输入密码");
                        return;
                    }
                    LoginModel loginModel = new LoginModel();
                    loginModel.setAppId(GlobalVariable.getGlobalVariable().getAppId());  //appID
                    loginModel.setDeviceId(PhoneInformationUtils.getInstance().getPhoneId(EduLoginActivity.this)); //手机码
                    loginModel.setDeviceName(PhoneInformationUtils.getInstance().getPhoneProduct(EduLoginActivity.this)); //手机名
                    loginModel.setOSName(PhoneInformationUtils.getInstance().phoneAndroidCode());  //手机系统码
                    // The username is sent in the phone field of the model.
                    loginModel.setPhone(username); //用户名
                    //密码MD5摘要
                    password = ApiHttpSign.MD5(psw);
                    loginModel.setPassword(password);
                    loginModel.setVersionName(getLocalVersionName(this)); //应用版本

                    // Closed again by initLoginResultModel or by the onError callback.
                    showProgressDialog("正在登录请稍后。。。");
                    if (mCloudLoginPresenter != null)
                    mCloudLoginPresenter.postLoginByPwd(loginModel);
                } else if (loginPattern == 1) { //验证码登录
                    String phone = mEditInputPhone.getText().toString().trim();
                    String vCode = mEditVerificationCode.getText().toString().trim();

                    if (isTextsIsEmpty(phone)) {
                        ToastUtils.shortToastMessage(EduLoginActivity.this, "请输入手机号");
                        return;
                    }
                    if (isTextsIsEmpty(vCode)) {
                        ToastUtils.shortToastMessage(EduLoginActivity.this, "请输入验证码");
                        return;
                    }
                    LoginModel loginModel = new LoginModel();
                    loginModel.setAppId(GlobalVariable.getGlobalVariable().getAppId());  //appID
                    loginModel.setDeviceId(PhoneInformationUtils.getInstance().getPhoneId(EduLoginActivity.this)); //手机码
                    loginModel.setDeviceName(PhoneInformationUtils.getInstance().getPhoneProduct(EduLoginActivity.this)); //手机名
                    loginModel.setOSName(PhoneInformationUtils.getInstance().phoneAndroidCode());  //手机系统码
                    loginModel.setPhone(phone); //手机号
                    // Phone login sends the typed code and no password.
                    loginModel.setCode(vCode); //验证码
                    loginModel.setVersionName(getLocalVersionName(this)); //应用版本
                    showProgressDialog("正在登录请稍后。。。");
                    if (mCloudLoginPresenter != null)
                    mCloudLoginPresenter.postLoginByPhone(loginModel);
                }
                break;
            case R.id.txt_switch_login:
                if (loginPattern == 0) { //切换到手机登录页面
                    mLlUseInput.setVisibility(View.GONE);
                    mLlPwdInput.setVisibility(View.VISIBLE);
                    loginPattern = 1;
                    // Clearing the fields also disables the login button through the shared
                    // watcher.
                    mEditInputUseName.setText("");
                    mEditInputUsePwd.setText("");
                    mTxtSwitchLogin.setText("用户名密码登录");
                } else if (loginPattern == 1 && countDown == 45) { //切换到密码登录页面
                    mLlUseInput.setVisibility(View.VISIBLE);
                    mLlPwdInput.setVisibility(View.GONE);
                    loginPattern = 0;
                    mTxtSwitchLogin.setText("手机号密码登录");
                    mTxtVerificationCode.setTextColor(Color.parseColor("#f14e4f" ));
                    // Resets the code label to the SMS default so the next request starts with
                    // SMS.
                    mTxtVerificationCode.setText("获取验证码");
                    mEditInputPhone.setText("");
                    mEditVerificationCode.setText("");
                }
                break;
            case R.id.txt_verification_code: //获取短信验证码
                // Acts only in phone mode. The send itself happens in initIsExistPhone once the
                // presenter confirms that the number exists.
                if (loginPattern == 1) {
                    String phone = mEditInputPhone.getText().toString().trim();
                    if (isTextsIsEmpty(phone)) {
                        ToastUtils.shortToastMessage(EduLoginActivity.this, "请输入手机号");
                        return;
                    }
                    if (mCloudLoginPresenter != null)
                    mCloudLoginPresenter.postIsExistPhone(phone);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup throws.
     */
    private String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

}
