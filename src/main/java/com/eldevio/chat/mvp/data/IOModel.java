/*
 * Wraps the HttpUtil singleton as the network layer behind IIOModel. Each method drops a blank
 * URL; otherwise it issues an asynchronous request whose outcome reaches the caller only through
 * the given XRequestCallBack.
 */
package com.eldevio.chat.mvp.data;

import android.content.Context;
import android.text.TextUtils;

import com.melvelor.net.HttpUtil;
import com.melvelor.net.XRequestCallBack;
import com.eldevio.edu.commons.utils.LogcatUtils;

/**
 * 接口请求数据
 */

public class IOModel implements IIOModel{

    private Context mContext;

    public IOModel(Context context) {
        // Only the application context is kept, so this long-lived model holds no Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void getNetRequest(String url, XRequestCallBack callBack) {
        // A null or empty URL returns silently, and the callback is then never called.
        if (TextUtils.isEmpty(url))
            return;
        HttpUtil.getInstance(mContext).getAsynchronousRequest(url, callBack);
    }

    @Override
    public void postNetNoParmsRequest(String url, XRequestCallBack callBack) {
        if (TextUtils.isEmpty(url))
            return;
        HttpUtil.getInstance(mContext).postAsynchronousNoParameterRequest(url, callBack);
    }

    @Override
    public void postNetParmsRequest(String url, String params, XRequestCallBack callBack) {
        try {
            if (TextUtils.isEmpty(url))
                return;
            HttpUtil.getInstance(mContext).postAsynchronousNoParameterRequest(url, params, callBack);
        } catch (NullPointerException e) {
            LogcatUtils.getInstance().logE(e.toString());
        }
    }
}
