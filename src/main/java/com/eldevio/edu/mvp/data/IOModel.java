/*
 * Maps the IIOModel contract onto a shared HttpUtil instance and an upload builder. Each request
 * method drops the call when the url is null or empty. Otherwise it hands the url, any JSON body
 * and the caller's XRequestCallBack to HttpUtil, so results arrive only through that callback.
 * postUpdateUserInfo serializes its model with Gson and reuses the JSON post path. Every call uses
 * the application context captured at construction.
 */
package com.eldevio.edu.mvp.data;

import android.content.Context;
import android.text.TextUtils;

import com.melvelor.common.UploadFileModel;
import com.melvelor.net.HttpUtil;
import com.melvelor.net.XRequestCallBack;
import com.melvelor.xutils.XUtilsFileUpload;
import com.google.gson.Gson;
import com.eldevio.edu.commons.utils.LogcatUtils;
import com.eldevio.edu.method.CommunityMethod;
import com.eldevio.edu.model.UpdateUserInfoModel;

/**
 * 数据IO操作
 */

public class IOModel implements IIOModel {

    private Context mContext;

    public IOModel(Context context) {
        // Stores the application context instead of the one passed in, so the model does not keep
        // an Activity reachable.
        mContext = context.getApplicationContext();
    }

    /**
     * get请求
     *
     * @param url
     * @param xRequestCallBack
     */
    @Override
    public void getNetRequest(final String url, XRequestCallBack xRequestCallBack) {
        // A null or empty url returns without invoking the callback, so the caller gets neither a
        // success nor an error notice.
        if (TextUtils.isEmpty(url))
            return;

        HttpUtil.getInstance(mContext).getAsynchronousRequest(url, xRequestCallBack);
    }

    /**
     * post请求，无参
     *
     * @param url
     * @param xRequestCallBack
     */
    @Override
    public void postNetNoParmsRequest(String url, XRequestCallBack xRequestCallBack) {
        if (TextUtils.isEmpty(url))
            return;

        HttpUtil.getInstance(mContext).postAsynchronousNoParameterRequest(url, xRequestCallBack);

    }

    /**
     * post请求，有参
     *
     * @param url
     * @param json
     * @param xRequestCallBack
     */
    @Override
    public void postNetParmsRequest(String url, String json, XRequestCallBack xRequestCallBack) {
        // A NullPointerException raised while dispatching is logged and swallowed, and the
        // callback is then never invoked.
        try {
            if (TextUtils.isEmpty(url))
                return;

            HttpUtil.getInstance(mContext).postAsynchronousNoParameterRequest(url, json, xRequestCallBack);
        } catch (NullPointerException e) {
            LogcatUtils.getInstance().logE(e.toString());
        }

    }

    /**
     * 请求方式post，需要参数,使用之前无需配置token
     */
    @Override
    public void postNetNoTokenParmsRequest(String url, String json, XRequestCallBack xRequestCallBack) {
        try {
            if (TextUtils.isEmpty(url))
                return;

            HttpUtil.getInstance(mContext).postAsynchronousNoTokenParameterRequest(url, json, xRequestCallBack);
        } catch (NullPointerException e) {
            LogcatUtils.getInstance().logE(e.toString());
        }
    }

    /**
     * 上传个人信息
     *
     * @param updateUserInfoModel
     * @param xRequestCallBack
     */
    @Override
    public void postUpdateUserInfo(UpdateUserInfoModel updateUserInfoModel, XRequestCallBack xRequestCallBack) {
        // Both the model and the callback must be non-null; otherwise nothing is sent.
        if (updateUserInfoModel == null || xRequestCallBack == null)
            return;

        String url = CommunityMethod.postUpdateUserInfo();
        Gson gson = new Gson();
        String json = gson.toJson(updateUserInfoModel);
        // Goes through postNetParmsRequest, so an empty url from CommunityMethod is dropped there
        // and its NullPointerException handling applies.
        postNetParmsRequest(url, json, xRequestCallBack);
    }

    @Override
    public void postUserHeadPhoto(UploadFileModel uploadFileModel, XRequestCallBack xRequestCallBack) {
        // Passes the application context, the file model and the callback to the upload builder
        // and ends with build().
        XUtilsFileUpload.Builder builder = new XUtilsFileUpload.Builder();
        builder.mContext(mContext)
                .mFile(uploadFileModel)
                .mCommonCallback(xRequestCallBack)
                .build();
    }

}
