package com.eldevio.edu.mvp.data;

import com.melvelor.common.UploadFileModel;
import com.melvelor.net.XRequestCallBack;
import com.eldevio.edu.model.UpdateUserInfoModel;

/**
 * 数据
 */

public interface IIOModel {

    /**
     * 请求方式get，无参
     *
     * @param url
     */
    void getNetRequest(final String url, XRequestCallBack xRequestCallBack);

    /**
     * 请求方式post，无参,使用之前需要配置token
     *
     * @param url
     */
    void postNetNoParmsRequest(final String url, XRequestCallBack xRequestCallBack);

    /**
     * 请求方式post，需要参数,使用之前需要配置token
     */
    void postNetParmsRequest(final String url, final String json, XRequestCallBack xRequestCallBack);


    /**
     * 请求方式post，需要参数,使用之前不需要配置token
     */
    void postNetNoTokenParmsRequest(final String url, final String json, XRequestCallBack xRequestCallBack);

    /**
     * 上传个人信息
     */
    void postUpdateUserInfo(UpdateUserInfoModel updateUserInfoModel, XRequestCallBack xRequestCallBack);

    /**
     * 上传用户头像
     * @param uploadFileModel
     * @param xRequestCallBack
     */
    void postUserHeadPhoto(UploadFileModel uploadFileModel, XRequestCallBack xRequestCallBack);
}
