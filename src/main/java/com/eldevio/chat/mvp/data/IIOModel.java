package com.eldevio.chat.mvp.data;

import com.melvelor.net.XRequestCallBack;

/**
 * 接口请求接口
 */

public interface IIOModel {

    /**
     * get 无参数请求网络
     */
    void getNetRequest(String url, XRequestCallBack callBack);

    /**
     * post 无参数请求
     */
    void postNetNoParmsRequest(String url, XRequestCallBack callBack);

    /**
     * post 参数请求
     */
    void postNetParmsRequest(String url, String params, XRequestCallBack callBack);


}
