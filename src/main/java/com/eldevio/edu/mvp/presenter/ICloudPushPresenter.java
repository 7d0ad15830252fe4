package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.RegistPushModel;

/**
 * Registers a push registration id and unregisters push by user id.
 */
public interface ICloudPushPresenter {

    //提交注册Id
    void postRegistPush(RegistPushModel model);

    //撤销注册id
    void postUnRegistPush(String userId);

}
