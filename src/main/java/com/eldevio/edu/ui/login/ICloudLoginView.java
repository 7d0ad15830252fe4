/*
 * Declares the callbacks through which CloudLoginPresenter reports results back to a view, such as
 * login, logout, user-info updates, phone-code sending and head-photo upload. It extends
 * ILoadDataView, whose loading and onError methods CloudLoginView implements as well.
 */
package com.eldevio.edu.ui.login;

import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.LoginResultModel;
import com.eldevio.edu.model.PhoneCodeModel;

/**
 * CloudLoginView gives every method an empty body. EduLoginActivity overrides the two login
 * results, both code-sending results, the phone-exists check, first status and onError.
 */
public interface ICloudLoginView extends ILoadDataView {

    /**
     * 账号登入完成之后反馈
     * @param loginResultModel
     */
    void postLoginByPwd (LoginResultModel loginResultModel);

    /**
     * 登入方式为手机号验证码登录获取反馈信息
     */
     void postLoginByPhone(LoginResultModel loginResultModel);


    /**
     * 手机token登录
     * @param loginResultModel
     */
    void postLoginByToken(LoginResultModel loginResultModel);

    /**
     * 退出云端用户登入
     */
    void postLoginOut(boolean isSuccess);

    /**
     * 更新云端用户信息
     * @param isTure
     */
    void postUpdateUserInfo(boolean isTure);

    void postValidCode(boolean isTrue);

    //IsExistPhone(判断云端用户账户是否存在)
    void postIsExistPhone(boolean isTrue);

    /**
     * 发送手机验证码（回调）
     */
    void postSendPhoneCode(PhoneCodeModel phoneCodeModel);

    /**
     * 发送语音验证码（回调）
     */
    void postSendVoicePhoneCode(int sendStatus);

    //登录用户是否第一次登入
    void getFirstStatus(int status);

    void postUserHeadPhoto(UploadJsonDataModel load);


}
