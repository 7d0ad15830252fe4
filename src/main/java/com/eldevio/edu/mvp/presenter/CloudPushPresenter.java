/*
 * Registers and unregisters push delivery for a user. Each method checks its input, gets an
 * endpoint from PushMethod and sends it through the inherited mIIOModel. It then reports to
 * mIPushView a boolean that is true only when the response body is exactly "true". An exception
 * first runs the base XRequestCallBack handling and then reaches the view's onError as text.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;

import com.melvelor.net.XRequestCallBack;
import com.eldevio.edu.method.PushMethod;
import com.eldevio.edu.model.RegistPushModel;
import com.eldevio.edu.push.IPushView;

public class CloudPushPresenter extends BasePresenter implements ICloudPushPresenter {
    private IPushView mIPushView;

    public CloudPushPresenter(Context context, IPushView iPushView) {
        super(context);
        mIPushView = iPushView;
    }

    /**
     * The whole RegistPushModel is serialized with Gson as the POST body; a null model or an empty
     * URL returns without a request.
     */
    @Override
    public void postRegistPush(RegistPushModel model) {
        if (model == null)
            return;

        String url = PushMethod.postRegistPush();
        if (isTextsIsEmpty(url))
            return;

        String trans = mGson.toJson(model);

        mIIOModel.postNetParmsRequest(url, trans, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXNetErrorInformation(int statusCode) {
                super.onXNetErrorInformation(statusCode);
            }

            @Override
            public void onXSuccess(String result) {
                mIPushView.postRegistPush(result.equals("true"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mIPushView.onError(ex.toString());
            }
        });
    }

    @Override
    public void postUnRegistPush(String userId) {
        // Without a user id nothing is sent and the view is not notified.
        if (isTextsIsEmpty(userId))
            return;

        String url = PushMethod.postUnRegistPush(userId);
        if (isTextsIsEmpty(url))
            return;

        // The user id travels only inside the URL built by PushMethod, so this POST carries no
        // body.
        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXNetErrorInformation(int statusCode) {
                super.onXNetErrorInformation(statusCode);
            }

            @Override
            public void onXSuccess(String result) {
                mIPushView.postUnRegistPush(result.equals("true"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mIPushView.onError(ex.toString());
            }
        });
    }
}
