/*
 * Drives `CloudLoginPresenter` against the in-process `StandInServer`. It covers password,
 * phone-code and token login, then a head photo upload and its download. Each request is
 * asynchronous: the `Replies` view stores the answer, and `await` idles the main looper until that
 * field is set. `setUp` reseeds the server and waits for the signing time difference before
 * building a fresh presenter.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;

import com.britera.R;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.model.LoginModel;
import com.eldevio.edu.model.LoginResultModel;
import com.eldevio.edu.model.PhoneCodeModel;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.parameter.SoftInfoModel;
import com.eldevio.edu.parameter.SoftMethod;
import com.eldevio.edu.ui.login.CloudLoginView;
import com.eldevio.server.StandInServer;
import com.google.gson.Gson;
import com.melvelor.common.UploadFileModel;
import com.melvelor.net.ApiHttpSign;
import com.melvelor.net.HttpUtil;
import com.melvelor.net.SPUtils;
import com.melvelor.net.XRequestCallBack;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.melvelor.xutils.XUtilsFileDownload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 登录: CloudLoginPresenter 经 IOModel / HttpUtil 向 LoginMethod 的地址发请求, 对着进程内的替身服务器 (stubs/server)
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginPresenterTest {

    static {
        // The static block starts the server once, when the class loads, before any test or setup
        // runs.
        StandInServer.start();
    }

    private final Replies replies = new Replies();
    private CloudLoginPresenter presenter;

    /** 登录界面收到的回调 */
    static class Replies extends CloudLoginView {
        /**
         * All three login callbacks store into this single field, so callers reset it to null
         * before each request.
         */
        LoginResultModel login;
        PhoneCodeModel code;
        /**
         * The field is boxed so that null can mean no reply has arrived yet.
         */
        Boolean exists;
        UploadJsonDataModel upload;

        @Override
        public void postLoginByPwd(LoginResultModel model) {
            login = model;
        }

        @Override
        public void postLoginByPhone(LoginResultModel model) {
            login = model;
        }

        @Override
        public void postLoginByToken(LoginResultModel model) {
            login = model;
        }

        @Override
        public void postSendPhoneCode(PhoneCodeModel model) {
            code = model;
        }

        @Override
        public void postIsExistPhone(boolean isTrue) {
            exists = isTrue;
        }

        @Override
        public void postUserHeadPhoto(UploadJsonDataModel model) {
            upload = model;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server data is reseeded before each test, so no test depends on another's changes.
        StandInServer.reseed();
        Context ctx = RuntimeEnvironment.getApplication();
        // BaseApplication 启动时已请求服务器时间; 等它存下时间差, 之后的地址才能签名
        ApiHttpSign.getInstance().getTimeSpanAsyncTask(ctx);
        await(() -> !SPUtils.get(ctx, ctx.getString(R.string.key_app_sign_info),
                ctx.getString(R.string.key_value_time_difference), "").toString().isEmpty());
        // The presenter is built only after the time difference is stored, so its requests can be
        // signed.
        presenter = new CloudLoginPresenter(ctx, replies);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 1000 rounds of idling and a 15 ms sleep, about 15 s, then fails if
        // the condition is still false.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(15);
        }
        assertTrue("no reply from the stand-in server", done.getAsBoolean());
    }

    private Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private LoginModel device() {
        LoginModel model = new LoginModel();
        model.setAppId("YOUR_APP_ID");
        model.setDeviceId("robolectric-device");
        model.setDeviceName("robolectric");
        model.setOSName("35");
        model.setVersionName("1.0");
        return model;
    }

    private LoginResultModel loginByPwd(String name, String password) throws InterruptedException {
        LoginModel model = device();
        model.setPhone(name);
        // The password is sent as its MD5 hash. The reply is cleared first so that an earlier
        // login cannot satisfy the wait.
        model.setPassword(ApiHttpSign.MD5(password));
        replies.login = null;
        presenter.postLoginByPwd(model);
        await(() -> replies.login != null);
        return replies.login;
    }

    @Test
    public void logInByPassword() throws Exception {
        // The server answers 3 for a wrong password, 2 for an unknown name and 1 for success.
        assertEquals(3, loginByPwd("zhangxw", "wrong-password").getLoginStatus());
        assertEquals(2, loginByPwd("nobody", "edu12345").getLoginStatus());

        LoginResultModel ok = loginByPwd("zhangxw", "edu12345");
        assertEquals(1, ok.getLoginStatus());
        assertEquals("u-zhang", ok.getUserId());
        assertFalse(ok.getLoginToken().isEmpty());
        assertFalse(ok.getAccessToken().isEmpty());
        // 手机号也可以当用户名
        assertEquals("u-zhang", loginByPwd("13800000001", "edu12345").getUserId());
    }

    @Test
    public void logInByPhoneCode() throws Exception {
        presenter.postIsExistPhone("13800000002");
        await(() -> replies.exists != null);
        assertTrue(replies.exists);

        presenter.postSendPhoneCode("13800000002");
        await(() -> replies.code != null);
        assertEquals(1, replies.code.getSendStatus());
        // The code is read from what the server recorded as sent to this phone.
        String sent = StandInServer.sentCode("13800000002");
        assertNotNull(sent);

        LoginModel model = device();
        model.setPhone("13800000002");
        // The wrong code is picked so it always differs from the sent one: "111111" if the sent
        // code is "000000", and "000000" otherwise. The server answers 4.
        model.setCode(sent.equals("000000") ? "111111" : "000000");
        presenter.postLoginByPhone(model);
        await(() -> replies.login != null);
        assertEquals(4, replies.login.getLoginStatus());

        replies.login = null;
        // The same model is resent with the real code.
        model.setCode(sent);
        presenter.postLoginByPhone(model);
        await(() -> replies.login != null);
        assertEquals(1, replies.login.getLoginStatus());
        assertEquals("u-li", replies.login.getUserId());
    }

    @Test
    public void logInByToken() throws Exception {
        LoginResultModel first = loginByPwd("wangfang", "edu12345");

        LoginModel model = device();
        model.setUserId(first.getUserId());
        model.setLoginToken(first.getLoginToken());
        replies.login = null;
        presenter.postLoginByToken(model);
        await(() -> replies.login != null);
        assertEquals(1, replies.login.getLoginStatus());
        assertEquals("u-wang", replies.login.getUserId());
        // A token login issues a new access token rather than reusing the first one.
        assertNotEquals(first.getAccessToken(), replies.login.getAccessToken());

        model.setLoginToken("not-a-token");
        replies.login = null;
        presenter.postLoginByToken(model);
        await(() -> replies.login != null);
        // An unknown login token gets status 7.
        assertEquals(7, replies.login.getLoginStatus());
    }

    @Test
    public void uploadAHeadPhotoAndDownloadItBack() throws Exception {
        // 启动页的做法: 从 GetSoftInfo 取文件服务器地址
        AtomicReference<SoftInfoModel> soft = new AtomicReference<>();
        // The file server address comes from the soft info reply and is set globally before the
        // upload, as the upload address needs it.
        x.http().get(new RequestParams(SoftMethod.getSoftInfo("YOUR_APP_ID", 0)), new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                soft.set(new Gson().fromJson(result, SoftInfoModel.class));
            }
        });
        await(() -> soft.get() != null);
        GlobalVariable.getGlobalVariable().setFileUrl(soft.get().getFileUrl());
        // The upload runs with the access token of a fresh password login.
        HttpUtil.getInstance(ctx()).setAccessToken(loginByPwd("lijing", "edu12345").getAccessToken());

        File photo = new File(ctx().getCacheDir(), "head.png");
        byte[] bytes = new byte[150 * 1024];
        // A byte pattern that varies, rather than all zeros, makes a truncated or shifted download
        // fail the final comparison. For example, i = 9 gives 279, which is stored as the byte 23.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        Files.write(photo.toPath(), bytes);
        UploadFileModel file = new UploadFileModel(photo.getPath());
        file.setServerName("head-u-li.png");
        file.setServerSavePath("/ChildPlat/TeacherHeader/head-u-li.png");
        file.setUploadUrl(FileUploadMethod.UploadFile(file.getServerSavePath(), 0));
        presenter.postUserHeadPhoto(file);
        await(() -> replies.upload != null);
        assertTrue(replies.upload.getIsSuccess());
        // The upload reply's message is the public address, which is the file server URL followed
        // by the save path.
        assertEquals(soft.get().getFileUrl() + "/ChildPlat/TeacherHeader/head-u-li.png", replies.upload.getMsg());

        File saved = new File(ctx().getCacheDir(), "saved.png");
        AtomicReference<File> done = new AtomicReference<>();
        // The file is downloaded back from that address into the cache, so the stored bytes can be
        // compared with the ones uploaded.
        new XUtilsFileDownload.Builder()
                .fileNetUrl(replies.upload.getMsg())
                .localFileUrl(saved.getPath())
                .mProgressCallback(new Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                    }

                    @Override
                    public void onSuccess(File result) {
                        done.set(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        throw new AssertionError(ex);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                })
                .build();
        // The bytes are compared once `onSuccess` has set the downloaded file.
        await(() -> done.get() != null);
        assertArrayEquals(bytes, Files.readAllBytes(done.get().toPath()));
    }
}
