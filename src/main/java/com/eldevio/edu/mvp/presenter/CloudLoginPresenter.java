/*
 * Sends the login-screen requests (profile update, avatar upload, logout, phone checks,
 * verification codes, three login modes and first-entry status) through the inherited mIIOModel,
 * and turns each raw response string into a call on mICloudLoginView. Most methods follow one
 * order: reject empty inputs, build the URL with LoginMethod, reject an empty URL or a null
 * mIIOModel, then send. Any early return is silent, so the view gets no callback at all. Responses
 * are read in three ways: an exact match against "true" for yes/no answers, Integer.parseInt for
 * numeric ones, and Gson for JSON bodies. Only the profile-update and avatar-upload paths call
 * showLoading and hideLoading.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.melvelor.common.UploadFileModel;
import com.melvelor.net.XRequestCallBack;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.google.gson.Gson;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.method.LoginMethod;
import com.eldevio.edu.model.LoginModel;
import com.eldevio.edu.model.LoginOutModel;
import com.eldevio.edu.model.LoginResultModel;
import com.eldevio.edu.model.PhoneCodeModel;
import com.eldevio.edu.model.UpdateUserInfoModel;
import com.eldevio.edu.ui.login.ICloudLoginView;

/**
 * 云部落——登录、注册
 */
public class CloudLoginPresenter extends BasePresenter implements ICloudLoginPresenter {
    /**
     * Receives every result and error from this presenter. It is set once in the constructor and
     * never null-checked before use, so a null view throws a NullPointerException on the first
     * callback.
     */
    private ICloudLoginView mICloudLoginView;       // 登录界面的回调接口

    public CloudLoginPresenter(Context context, ICloudLoginView view) {
        super(context);
        this.mICloudLoginView = view;       // 给mICloudLoginView赋值
    }

    /**
     * 登录、注册、忘记密码修改用户信息
     * @param userInfoModel
     */
    @Override
    public void postUpdateUserInfo(UpdateUserInfoModel userInfoModel, boolean isRegisterAndForgetPwd) {
        // Unlike the methods below, there are no input, URL or mIIOModel checks here; the model
        // and callback go straight to mIIOModel.
        mIIOModel.postUpdateUserInfo(userInfoModel, new XRequestCallBack() {
            @Override
            public void onStarted() {
                // The success, network-error and thrown-error paths below each call hideLoading,
                // so the indicator shown here is always cleared once the request ends.
                mICloudLoginView.showLoading();
            }

            @Override
            public void onXSuccess(@NonNull String result) {
                mICloudLoginView.hideLoading();
                // The body must be exactly the text true. Any other body, such as "True" or a
                // quoted "\"true\"", is reported as false rather than as an error.
                mICloudLoginView.postUpdateUserInfo(result.equals("true"));
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
                // A network error only hides the indicator; the view gets no onError call for it.
                mICloudLoginView.hideLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mICloudLoginView.hideLoading();
                // toString gives the exception class name followed by its message, if there is
                // one; that text is what the view receives.
                mICloudLoginView.onError(ex.toString());
            }
        });
    }

    /**
     * 用户上传头像
     *
     * @param uploadFileModel
     */
    @Override
    public void postUserHeadPhoto(UploadFileModel uploadFileModel) {
        mIIOModel.postUserHeadPhoto(uploadFileModel, new XRequestCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mICloudLoginView.showLoading();
            }

            @Override
            public void onXSuccess(@NonNull String result) {
                // Loading is hidden before parsing, so it goes away whatever the parse below does.
                mICloudLoginView.hideLoading();
                try {
                    Gson gson = new Gson();
                    // Malformed JSON makes Gson throw, and the catch below turns that into a view
                    // onError call.
                    UploadJsonDataModel jdm = gson.fromJson(result, UploadJsonDataModel.class);
                    // A null parse result produces neither a view call nor a toast; only the
                    // loading indicator is hidden.
                    if (null != jdm) {
                        if (jdm.getIsSuccess()) {   // 上传成功！
                            mICloudLoginView.postUserHeadPhoto(jdm);
                        } else {
                            // When the server reports failure, the view is not called; the user
                            // sees only this toast, raised on the application context.
                            ToastUtils.shortToastMessage(BaseApplication.getContext(), "上传失败!");
                        }
                    }
                } catch (Exception e) {
                    // A malformed body is logged and reported through onError.
                    e.printStackTrace();
                    mICloudLoginView.onError(e.toString());
                }
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
                mICloudLoginView.hideLoading();
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                // Here a thrown error only hides the indicator. Unlike the other methods, it is
                // not forwarded to the view's onError.
                mICloudLoginView.hideLoading();
            }
        });
    }

    /**
     * 退出登录
     * @param loginOutModel
     */
    @Override
    public void postLoginOut(LoginOutModel loginOutModel) {
        //获取并验证退出登录URL
        String URL = LoginMethod.postLoginOut();
        // These guards return without telling the view. A caller waiting for postLoginOut gets
        // nothing if the URL is empty or mIIOModel is null.
        if (isTextsIsEmpty(URL)) {
            return;
        }
        //判断是否系统出错
        if (isObjectNull(mIIOModel)) {
            return;
        }
        //将model转换为Json传入
        String json = mGson.toJson(loginOutModel);
        //Json，URL，回调对象
        mIIOModel.postNetParmsRequest(URL, json, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                // As above, only the exact body true counts as success.
                mICloudLoginView.postLoginOut(result.equals("true"));
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // This override skips super.onError and only forwards the error text to the view.
                mICloudLoginView.onError(e.toString());
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                // Network errors go only to the base callback; the view is not told.
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 判断手机是否注册过
     *
     * @param phone 手机号
     */
    @Override
    public void postIsExistPhone(String phone) {
        //判断传入手机号是否为空
        if (isTextsIsEmpty(phone)) {
            return;
        }
        // The phone number is built into the URL by LoginMethod, so the request below carries no
        // body.
        String URL = LoginMethod.postIsExistPhone(phone);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        // The callback is given the application context rather than the presenter's context.
        mIIOModel.postNetNoParmsRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // This is the same exact match against true; anything else reaches the view as
                // false.
                mICloudLoginView.postIsExistPhone(result.equals("true"));
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                mICloudLoginView.onError(e.toString());

            }
        });
    }

    /**
     * 发送手机验证码
     *
     * @param phone 手机号
     */
    @Override
    public void postSendPhoneCode(String phone) {
        if (isTextsIsEmpty(phone)) {
            return;
        }
        String URL = LoginMethod.postSendPhoneCode(phone);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        mIIOModel.postNetNoParmsRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // There is no local try/catch here, so malformed JSON throws out of onXSuccess
                // instead of going to the view's onError as it does in the avatar upload.
                PhoneCodeModel phoneCodeModel = mGson.fromJson(result, PhoneCodeModel.class);
                mICloudLoginView.postSendPhoneCode(phoneCodeModel);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                mICloudLoginView.onError(e.toString());
            }
        });
    }

    /**
     * 账号密码登录
     *
     * @param loginModel
     */
    @Override
    public void postLoginByPwd(LoginModel loginModel) {
        // Only a null model is rejected; none of its fields are checked before it is sent.
        if (loginModel == null) {
            return;
        }
        String URL = LoginMethod.postLoginByPwd();
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        // The whole LoginModel becomes the JSON request body, using the inherited mGson instance.
        String json = mGson.toJson(loginModel);
        mIIOModel.postNetParmsRequest(URL, json, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                // Parsed without a local try/catch. The three login methods differ only in the URL
                // and in the view method that receives the LoginResultModel.
                LoginResultModel loginResultModel = mGson.fromJson(result, LoginResultModel.class);
                mICloudLoginView.postLoginByPwd(loginResultModel);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                mICloudLoginView.onError(e.toString());
            }
        });
    }

    /**
     * 手机验证码登录
     *
     * @param loginModel
     */
    @Override
    public void postLoginByPhone(LoginModel loginModel) {
        // This follows the same null, URL and mIIOModel guards as the password login above.
        if (loginModel == null) {
            return;
        }
        String URL = LoginMethod.postLoginByPhone();
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        String json = mGson.toJson(loginModel);
        mIIOModel.postNetParmsRequest(URL, json, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                LoginResultModel loginResultModel = mGson.fromJson(result, LoginResultModel.class);
                mICloudLoginView.postLoginByPhone(loginResultModel);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                mICloudLoginView.onError(e.toString());
            }
        });
    }

    /**
     * 口令登录
     *
     * @param loginModel
     */
    @Override
    public void postLoginByToken(LoginModel loginModel) {
        // Token login uses the same guards and body format as the two login methods above.
        if (loginModel == null) {
            return;
        }
        String URL = LoginMethod.postLoginByToken();
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        String json = mGson.toJson(loginModel);
        mIIOModel.postNetParmsRequest(URL, json, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                LoginResultModel loginResultModel = mGson.fromJson(result, LoginResultModel.class);
                mICloudLoginView.postLoginByToken(loginResultModel);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                mICloudLoginView.onError(e.toString());
            }
        });
    }

    /**
     * 语音发送手机验证码
     *
     * @param codeId
     */
    @Override
    public void postSendVoicePhoneCode(String codeId) {
        if (isTextsIsEmpty(codeId)) {
            return;
        }
        // The code id is built into the URL, and the request below carries no body.
        String URL = LoginMethod.postSendVoicePhoneCode(codeId);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        mIIOModel.postNetNoParmsRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                try {
                    // The body must be a plain integer: "60" gives 60, but "60 ", an empty body or
                    // any non-numeric text throws NumberFormatException, which is passed to the
                    // view's onError.
                    mICloudLoginView.postSendVoicePhoneCode(Integer.parseInt(result));
                } catch (NumberFormatException ex) {
                    mICloudLoginView.onError(ex.toString());
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                mICloudLoginView.onError(e.toString());
            }
        });
    }

    /**
     * 验证手机验证码是否正确
     *
     * @param codeId 验证码ID
     * @param code  发送验证码
     */
    @Override
    public void postValidCode(String codeId, String code) {
        // codeId and code are both built into the URL, so both are checked before it is made.
        if (isTextsIsEmpty(codeId, code)) {
            return;
        }
        // The URL is built only after both values have passed the emptiness check above.
        String URL = LoginMethod.postValidCode(codeId, code);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        mIIOModel.postNetNoParmsRequest(URL, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                // This is the same exact match against true used for the other yes/no replies.
                mICloudLoginView.postValidCode(result.equals("true"));
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                mICloudLoginView.onError(e.toString());
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                // Network errors stop at the base callback and never reach the view.
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 获取首次进入应用的状态
     *
     * @param teacherId
     */
    @Override
    public void getFirstStatus(String teacherId) {
        if (isTextsIsEmpty(teacherId)) {
            return;
        }
        // Unlike the POST calls above, this status lookup is sent as a GET through getNetRequest.
        String URL = LoginMethod.getFirstStatus(teacherId);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                try {
                    // Parsed the same way as the voice-code reply: a body of "1" reaches the view
                    // as 1, and non-numeric text goes to onError.
                    mICloudLoginView.getFirstStatus(Integer.parseInt(result));
                } catch (NumberFormatException ex) {
                    mICloudLoginView.onError(ex.toString());
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                // Thrown errors go to the base callback first, then to the view as text.
                mICloudLoginView.onError(e.toString());
            }
        });
    }
}
