/*
 * An empty implementation of ICloudLoginView in which every callback, including the loading and
 * error ones, does nothing. Callers subclass it anonymously and override only the results they
 * need. EduLoginActivity does this when it builds its CloudLoginPresenter.
 */
package com.eldevio.edu.ui.login;

import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.eldevio.edu.model.LoginResultModel;
import com.eldevio.edu.model.PhoneCodeModel;

public class CloudLoginView implements ICloudLoginView {

    @Override
    public void postLoginByPwd(LoginResultModel loginResultModel) {

    }

    @Override
    public void postLoginByPhone(LoginResultModel loginResultModel) {

    }

    @Override
    public void postLoginByToken(LoginResultModel loginResultModel) {

    }

    @Override
    public void postLoginOut(boolean isSuccess) {

    }

    @Override
    public void postUpdateUserInfo(boolean isTure) {

    }

    @Override
    public void postValidCode(boolean isTrue) {

    }

    @Override
    public void postIsExistPhone(boolean isTrue) {

    }

    @Override
    public void postSendPhoneCode(PhoneCodeModel phoneCodeModel) {

    }

    @Override
    public void postSendVoicePhoneCode(int sendStatus) {

    }

    @Override
    public void getFirstStatus(int status) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoading(boolean isShow) {

    }

    /**
     * Does nothing, so an anonymous subclass that calls super.onError gets no message or dialog
     * handling from here; it must do its own, as EduLoginActivity does by closing its progress
     * dialog.
     */
    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void postUserHeadPhoto(UploadJsonDataModel uploadJsonDataModel) {

    }
}
