/*
 * Uploads a whole file in one signed multipart POST built through a Builder. build reuses
 * HttpUtil.signedParams, so the context, file and callback must all be set first. When signing
 * fails, the callback has already received onError and nothing is sent.
 */
package com.melvelor.xutils;

import android.content.Context;

import com.melvelor.common.UploadFileModel;
import com.melvelor.net.HttpUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 整个文件一次上传 (xUtils multipart): 上传地址为 UploadFileModel.getUploadUrl(), 签名并带上令牌,
 * 文件放在表单字段 file 中, 文件名为服务端文件名.
 */
public class XUtilsFileUpload {

    private XUtilsFileUpload() {
    }

    public static class Builder {
        private Context mContext;
        private UploadFileModel mFile;
        private Callback.CommonCallback<String> mCommonCallback;

        public Builder mContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder mFile(UploadFileModel file) {
            this.mFile = file;
            return this;
        }

        public Builder mCommonCallback(Callback.CommonCallback<String> commonCallback) {
            this.mCommonCallback = commonCallback;
            return this;
        }

        public void build() {
            // getInstance also replaces the singleton's stored context with this one.
            RequestParams params = HttpUtil.getInstance(mContext).signedParams(mFile.getUploadUrl(), true, mCommonCallback);
            if (params == null) {
                return;
            }
            params.setMultipart(true);
            params.addBodyParameter("file", mFile, "application/octet-stream", mFile.getServerName());
            x.http().post(params, mCommonCallback);
        }
    }
}
