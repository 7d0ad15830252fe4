/*
 * Declares the login and account calls: password, token and phone login, text and voice
 * verification codes, code checking, profile and head photo updates, logout, and the first-run
 * status fetch.
 */
package com.eldevio.edu.mvp.presenter;

import com.melvelor.common.UploadFileModel;
import com.eldevio.edu.model.LoginModel;
import com.eldevio.edu.model.LoginOutModel;
import com.eldevio.edu.model.UpdateUserInfoModel;

public interface ICloudLoginPresenter {

    //密码登录
    void postLoginByPwd(LoginModel loginModel);

    //发送验证码
    void postSendPhoneCode(String phone);

    //发送语音验证码
    void postSendVoicePhoneCode(String codeId);

    //登录验证
    void postValidCode(String codeId, String code);

    //渠道Token登录
    void postLoginByToken(LoginModel loginModel);

    /**
     * isRegist is the only flag here; every other call takes a single model or plain strings.
     */
    void postUpdateUserInfo(UpdateUserInfoModel userInfoModel, boolean isRegist);

    void postUserHeadPhoto(UploadFileModel uploadFileModel);

    void postLoginOut(LoginOutModel loginOutModel);

    //是否为首次安装，获取配置
    void getFirstStatus(String teacherId);


    void postIsExistPhone(String phone);

    void postLoginByPhone(LoginModel loginModel);
}
