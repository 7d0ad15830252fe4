/*
 * Splash screen that holds startup until five runtime permissions are granted, then asks a server
 * whether a newer build exists, then either logs in again with a stored token or opens the login
 * screen. Control runs from onCreate to postPhonePermissions. Once all permissions are held, the
 * chat service starts and getSoftInfoModel fetches version info over xUtils HTTP. Its callback
 * sends MyHandler message 1 (newer version, start the update flow) or message 0 (continue), which
 * call initUpgrade or lintLoginToken on the main thread. lintLoginToken passes a LoginModel to
 * CloudLoginPresenter, and the result returns through initLoginResultModel to open the main or
 * login screen.
 */
package com.eldevio.edu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvelor.net.HttpUtil;
import com.melvelor.net.XRequestCallBack;
import com.google.gson.Gson;
import com.eldevio.chat.ChatService;
import com.eldevio.edu.commons.phone.PhoneInformationUtils;
import com.eldevio.edu.commons.update.UpdateManager;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.model.LoginModel;
import com.eldevio.edu.model.LoginResultModel;
import com.eldevio.edu.mvp.presenter.CloudLoginPresenter;
import com.eldevio.edu.parameter.SoftInfoModel;
import com.eldevio.edu.parameter.SoftMethod;
import com.eldevio.edu.parameter.VersionModel;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.login.CloudLoginView;
import com.eldevio.edu.ui.login.EduLoginActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class StartPageActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private static final int APP_SETTINGS_RC = 7534;

    /**
     * Built in eventCallBack during onCreate, before the permission flow can reach lintLoginToken;
     * lintLoginToken still checks it for null before sending the token login.
     */
    private CloudLoginPresenter mCloudLoginPresenter;

    /**
     * Records, by permission name, each permission reported as granted for request code 0. Only
     * true is ever stored, so granting the same permission again overwrites its entry and does not
     * grow the map.
     */
    private HashMap<String, Boolean> map = new HashMap<String, Boolean>();

    /**
     * Carries message 0 (continue to the saved-login check) and message 1 (show the update prompt)
     * from the HTTP callback. It also runs the delayed navigation after a successful login and is
     * passed to UpdateManager.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flag = getIntent().getFlags();
        // An intent flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT makes the activity finish at once,
        // skipping the permission, update and login steps.
        if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        Bundle extras = getIntent().getExtras();
        if (null != extras) {

            //获取调起方传入的 Studio ID
            String studioId = extras.getString("TUNE_UP_STUDIO_ID", "");

            // A missing key gives an empty string, which is still stored. A launch with extras but
            // without this key therefore clears any earlier studio id, while a launch with no
            // extras leaves it unchanged.
            GlobalVariable.getGlobalVariable().setCallStudioId(studioId);
        }

        // requestWindowFeature has to run before setContentView, which is why the window setup
        // comes first and the layout is set afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_page);

        eventCallBack();
        postPhonePermissions();
    }

    /**
     * 初始化Chat 服务
     */
    private void initChatService() {
        // Reached from postPhonePermissions when every permission is already held, or from
        // onPermissionsGranted once all five are recorded. Calling startService on a service that
        // is already running does not create a second instance.
        Intent intent = new Intent(StartPageActivity.this,
                ChatService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 事件处理
     */
    private void eventCallBack() {
        // The anonymous view is the only way login-by-token results get back to this activity.
        mCloudLoginPresenter = new CloudLoginPresenter(this, new CloudLoginView() {

            @Override
            public void postLoginByToken(LoginResultModel loginResultModel) {
                initLoginResultModel(loginResultModel);
            }
        });
    }

    /**
     * 登录结束处理
     */
    private void initLoginResultModel(LoginResultModel loginResultModel) {

        // A null result does nothing, so the user stays on the start screen.
        if (null == loginResultModel) {
            return;
        }

        // 登录成功 = 1，失败 = 2~7
        int loginStatus = loginResultModel.getLoginStatus();
        // Status 1 navigates to the main screen. Statuses 2 to 7 show a short failure toast and
        // open the login screen. Any other value matches no case and leaves the user on this
        // screen.
        switch (loginStatus) {

            case 1:
                // The login token and user id are stored globally, and the access token is set on
                // the shared HttpUtil, before navigation happens.
                GlobalVariable.getGlobalVariable().setLoginToken(loginResultModel.getLoginToken());
                HttpUtil.getInstance(this).setAccessToken(loginResultModel.getAccessToken());
                GlobalVariable.getGlobalVariable().setCloudUserId(loginResultModel.getUserId());

                // Navigation waits 200 ms on mHandler. The finish() call removes the splash from
                // the back stack, so Back does not return to it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(StartPageActivity.this, CloudMainActivity.class));
                        finish();
                    }
                }, 200);

                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                ToastUtils.shortToastMessage(this, "登录失败");
                Intent intent = new Intent(StartPageActivity.this, EduLoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The super call runs first, so AppCompat's own handling still happens before
        // EasyPermissions dispatches the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        // Request code 0 is the only one postPhonePermissions uses.
        if (requestCode == 0) {

            if (perms.size() > 0) {

                for (String permission : perms) {

                    map.put(permission, true);
                }
            }

            // Work starts only once all five permissions requested by postPhonePermissions are
            // recorded. Example: granting all five in one result fills the map to 5. Denying the
            // camera leaves 4, nothing starts here, and onPermissionsDenied takes over.
            if (null != map && map.size() == 5) {

                boolean isGranted = false;

                // isGranted ends true only if a true value is reached before any false one.
                // Because only true values are stored, five entries always give true.
                for (boolean granted : map.values()) {

                    if (!granted) {
                        break;
                    }
                    isGranted = granted;
                }

                if (isGranted) {

                    initChatService();
                    getSoftInfoModel();
                }
            }
        }
    }

    /**
     * On API 16 and above, checks the five permissions and starts the chat service and version
     * check right away if all are held. Otherwise it makes one request for the whole set, with the
     * rationale text chosen by the first missing group, in the order storage, phone state, camera,
     * audio. Below API 16 neither branch runs.
     */
    private void postPhonePermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };

            if (EasyPermissions.hasPermissions(this, permissions)) {
                // 启动服务
                initChatService();
                getSoftInfoModel();

            } else {
                // Every branch passes the full array, so one system dialog covers all missing
                // permissions; only the rationale text differs. Each return keeps the request to a
                // single call.
                if (!EasyPermissions.hasPermissions(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    EasyPermissions.requestPermissions(this,
                            getString(R.string.storage_location_rationale),
                            0, permissions);

                    return;
                }

                if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {

                    EasyPermissions.requestPermissions(this,
                            getString(R.string.please_read_phone_state),
                            0, permissions);
                    return;
                }

                if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {

                    EasyPermissions.requestPermissions(this,
                            getString(R.string.please_permissions_camera),
                            0, permissions);
                    return;
                }

                if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {

                    EasyPermissions.requestPermissions(this,
                            getString(R.string.please_permissions_audio),
                            0, permissions);
                    return;
                }

            }
        }

    }

    /**
     * Picks the message for the first denied permission, in list order, that matches a known key.
     * It then shows a dialog where Cancel finishes the activity and the settings button opens this
     * app's details page in system settings and also finishes.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        if (requestCode == 0) {

            if (perms.size() > 0) {

                // Stays empty when no denied permission matches; in that case no dialog is shown
                // and the splash stays on screen.
                String msgKey = "";

                for (String key : perms) {

                    if (key.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || key.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        msgKey = getString(R.string.go_storage_location_rationale);
                        break;

                    } else if (key.equals(Manifest.permission.CAMERA)) {

                        msgKey = getString(R.string.go_please_permissions_camera);
                        break;

                    } else if (key.equals(Manifest.permission.READ_PHONE_STATE)) {

                        msgKey = getString(R.string.go_please_read_phone_state);
                        break;

                    } else if (key.equals(Manifest.permission.RECORD_AUDIO)) {

                        msgKey = getString(R.string.go_please_permissions_audio);
                        break;
                    }
                }

                if (!TextUtils.isEmpty(msgKey)) {

                    new MyAlertDialog()
                            .showAlertDialog(this, "提示：", msgKey, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, "去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The package URI built from this app's package name opens its
                                    // details page. Because the splash then finishes, coming back
                                    // from settings does not run the permission check again in
                                    // this instance.
                                    Intent settingsIntent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    ).setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(settingsIntent);
                                    finish();
                                }
                            })
                            .show();
                }
            }

        }


    }

    /**
     * The body is empty, so any click routed to this listener does nothing.
     */
    @Override
    public void onClick(View view) {
    }


    /**
     * 防止内存泄漏，使用Handler+弱引用的方式
     */
    private static class MyHandler extends Handler {

        /**
         * The handler class is static and holds the activity only weakly, so queued or delayed
         * messages do not keep a destroyed activity from being collected.
         */
        WeakReference<Activity> mWeakReference;

        public MyHandler(Activity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            StartPageActivity activity = (StartPageActivity) mWeakReference.get();

            super.handleMessage(msg);

            // what 0 continues to the saved-login check. what 1 expects a VersionModel in obj and
            // starts the update prompt. Any other code is ignored.
            switch (msg.what) {
                case 0:

                    activity.lintLoginToken();

                    break;

                case 1:
                    VersionModel data = (VersionModel) msg.obj;

                    activity.initUpgrade(data);
                    break;
            }
        }
    }

    /**
     * 获取软件更新信息
     */
    private void getSoftInfoModel() {
        // Builds the version-info URL from the app id and the installed versionCode. An empty URL
        // returns before any handler message is sent, so startup goes no further from here.
        String strApi = SoftMethod.getSoftInfo(GlobalVariable.getGlobalVariable().getAppId(), getLocalVersionCode(this));
        if (TextUtils.isEmpty(strApi)) {
            return;
        }

        RequestParams params = new RequestParams(strApi);
        final Gson gson = new Gson();
        // The request runs asynchronously. Its outcomes are passed to the UI as mHandler messages
        // rather than direct calls, so the next step runs on the main thread.
        x.http().get(params, new XRequestCallBack() {

            @Override
            public void onXSuccess(String strJson) {

                try {
                    SoftInfoModel infoModel = gson.fromJson(strJson, SoftInfoModel.class);
                    // A null parse result, as Gson returns for empty JSON, sends no message.
                    if (null != infoModel) {
                        VersionModel versionModel = infoModel.getNewVersion();
                        if (null != versionModel) {

                            // Example: a server versionNum of 12 against installed code 10 sends
                            // message 1 with the model. A versionNum of 10 or lower counts as
                            // current, so the server's file and API base URLs are saved and
                            // message 0 continues to login. When an update is offered, those URLs
                            // are not saved.
                            if (versionModel.getVersionNum() > getLocalVersionCode(StartPageActivity.this)) {
                                Message message = mHandler.obtainMessage(1);
                                message.obj = versionModel;
                                mHandler.sendMessage(message);
                            } else {

                                //到这里说明已经是最新版本
                                GlobalVariable.getGlobalVariable().setFileUrl(infoModel.getFileUrl());
                                GlobalVariable.getGlobalVariable().setApiUrl(infoModel.getApiUrl());

                                if (null != mHandler) {
                                    mHandler.sendEmptyMessage(0);
                                }
                            }
                        } else {

                            //到这里说明已经是最新版本
                            GlobalVariable.getGlobalVariable().setFileUrl(infoModel.getFileUrl());
                            GlobalVariable.getGlobalVariable().setApiUrl(infoModel.getApiUrl());

                            if (null != mHandler) {
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parsing or handling error still sends message 0, so a bad response moves
                    // on to the login check.
                    e.printStackTrace();
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure is treated the same way: message 0 skips the update check.
                super.onError(throwable, b);
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 弹出更新窗口
     */
    private void initUpgrade(VersionModel versionModel) {

        if (null == versionModel) {
            return;
        }

        try {
            // The APK target is Edu.apk in app-private storage. UpdateManager gets the download
            // path, this target, the handler and the release notes from getUploadLog.
            String targetDir = BaseApplication.getContext().getFilesDir().getAbsolutePath() + "/" + "Edu.apk";
            String tips = versionModel.getUploadLog();
            UpdateManager updateManager = new UpdateManager(this, versionModel.getDownloadPath(),
                    targetDir,
                    mHandler,
                    StartPageActivity.this,
                    tips);
            updateManager.checkUpdate();
        } catch (Exception e) {
            // Any exception while building or starting the update is logged and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 查询 之前 有没有登录过
     */
    private void lintLoginToken() {

        // 从本地获取 Login的Token
        String currentLoginToken = GlobalVariable.getGlobalVariable().getLoginToken();

        // A non-empty stored token triggers an automatic login with device details. An empty one
        // sends the user straight to the login screen and finishes the splash.
        if (!TextUtils.isEmpty(currentLoginToken)) {
            // 设置登录数据
            LoginModel loginModel = new LoginModel();
            loginModel.setAppId(GlobalVariable.getGlobalVariable().getAppId());
            // Device id, product name and Android version all come from the PhoneInformationUtils
            // singleton.
            loginModel.setDeviceId(PhoneInformationUtils.getInstance().getPhoneId(this));
            loginModel.setDeviceName(PhoneInformationUtils.getInstance().getPhoneProduct(this));
            loginModel.setOSName(PhoneInformationUtils.getInstance().phoneAndroidCode());
            loginModel.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());
            loginModel.setLoginToken(currentLoginToken);
            // Uses an empty version name if the package lookup fails.
            loginModel.setVersionName(getLocalVersionName(StartPageActivity.this));

            //如果有说明以前登录过
            if (null != mCloudLoginPresenter) {
                mCloudLoginPresenter.postLoginByToken(loginModel);
            }
        } else {
            Intent intentLogin = new Intent(StartPageActivity.this, EduLoginActivity.class);
            startActivity(intentLogin);
            finish();
        }
    }

    /**
     * 获取当前版本号code
     */
    private int getLocalVersionCode(Context context) {

        int versionCode;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup gives 0, so any server versionNum above 0 counts as newer in
            // getSoftInfoModel. For example, versionNum 1 would offer an update.
            versionCode = 0;
        }
        return versionCode;
    }

    /**
     * 获取当前版本号name
     */
    private String getLocalVersionName(Context context) {

        String versionName = "";

        try {
            // Goes through the application context's PackageManager, but the package name still
            // comes from the context passed in.
            PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
