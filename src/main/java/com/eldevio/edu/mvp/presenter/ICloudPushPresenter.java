package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.RegistPushModel;

/**
 * Registers and unregisters a push registration id.
 */
public interface ICloudPushPresenter {

    //提交注册Id
    void postRegistPush(RegistPushModel model);

    //撤销注册id
    void postUnRegistPush(String registId);

}
