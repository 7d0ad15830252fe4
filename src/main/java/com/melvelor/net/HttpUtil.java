/*
 * Builds and sends signed asynchronous xUtils requests. Every public send goes through
 * signedParams, which signs the URL with ApiHttpSign and adds the stored token header when asked.
 * If signing fails, signedParams reports an error to the callback and nothing is sent. The
 * singleton holds the application context and the token, and all callers share them.
 */
package com.melvelor.net;

import android.content.Context;
import android.text.TextUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求 (xUtils): 每个接口地址先经 ApiHttpSign 签名, 登录后得到的 AccessToken 放在请求头 AccessToken 中.
 */
public class HttpUtil {
    /**
     * 服务端从这个请求头读取访问令牌
     */
    public static final String HEADER_ACCESS_TOKEN = "AccessToken";

    private static HttpUtil instance;
    private Context mContext;
    private String mAccessToken = "";

    private HttpUtil() {
    }

    /**
     * 单例; 上下文只用来读签名信息, 取最近一次传入的 Application
     */
    public static synchronized HttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new HttpUtil();
        }
        // Keeping the application context rather than the passed one means the singleton never
        // holds on to an Activity.
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public void setAccessToken(String accessToken) {
        // Null is stored as empty, so signedParams treats a cleared token and a null one the same
        // way and sends no header.
        this.mAccessToken = accessToken == null ? "" : accessToken;
    }

    /**
     * get请求
     */
    public void getAsynchronousRequest(String url, XRequestCallBack callBack) {
        RequestParams params = signedParams(url, true, callBack);
        // A null result means the callback has already received onError, so nothing more is done
        // here.
        if (params != null) {
            x.http().get(params, callBack);
        }
    }

    /**
     * post请求, 无请求体
     */
    public void postAsynchronousNoParameterRequest(String url, XRequestCallBack callBack) {
        RequestParams params = signedParams(url, true, callBack);
        if (params != null) {
            x.http().post(params, callBack);
        }
    }

    /**
     * post请求, Json 请求体
     */
    public void postAsynchronousNoParameterRequest(String url, String json, XRequestCallBack callBack) {
        // Takes the same route as the tokenless variant below; only the withToken flag differs.
        postJson(url, json, true, callBack);
    }

    /**
     * post请求, Json 请求体, 不带令牌
     */
    public void postAsynchronousNoTokenParameterRequest(String url, String json, XRequestCallBack callBack) {
        postJson(url, json, false, callBack);
    }

    private void postJson(String url, String json, boolean withToken, XRequestCallBack callBack) {
        RequestParams params = signedParams(url, withToken, callBack);
        if (params != null) {
            params.setAsJsonContent(true);
            params.setBodyContent(json);
            x.http().post(params, callBack);
        }
    }

    /**
     * 签名后的请求参数; 本地还没有服务器时间差时签名为空 (ApiHttpSign 会重新获取时间), 这时请求不发, 回调收到错误.
     */
    public RequestParams signedParams(String url, boolean withToken, Callback.CommonCallback<?> callBack) {
        String signUrl = ApiHttpSign.getInstance().splicingApiSignUrl(mContext, url);
        if (TextUtils.isEmpty(signUrl)) {
            if (callBack != null) {
                callBack.onError(new IllegalStateException("服务器时间未同步"), false);
            }
            return null;
        }
        RequestParams params = new RequestParams(signUrl);
        // An empty token sends no header at all, rather than an empty AccessToken value.
        if (withToken && !TextUtils.isEmpty(mAccessToken)) {
            params.addHeader(HEADER_ACCESS_TOKEN, mAccessToken);
        }
        return params;
    }
}
