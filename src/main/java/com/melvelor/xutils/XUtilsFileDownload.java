/*
 * Starts an asynchronous xUtils download set up through a Builder. You set the remote URL, the
 * local path and the progress callback, then build sends the GET. Progress updates and the
 * finished File reach the callback.
 */
package com.melvelor.xutils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 文件下载 (xUtils): 把 fileNetUrl 下载保存到 localFileUrl, 支持断点续传.
 */
public class XUtilsFileDownload {

    private XUtilsFileDownload() {
    }

    public static class Builder {
        private String mFileNetUrl;
        private String mLocalFileUrl;
        private Callback.ProgressCallback<File> mProgressCallback;

        public Builder fileNetUrl(String fileNetUrl) {
            this.mFileNetUrl = fileNetUrl;
            return this;
        }

        public Builder localFileUrl(String localFileUrl) {
            this.mLocalFileUrl = localFileUrl;
            return this;
        }

        public Builder mProgressCallback(Callback.ProgressCallback<File> progressCallback) {
            this.mProgressCallback = progressCallback;
            return this;
        }

        public void build() {
            RequestParams params = new RequestParams(mFileNetUrl);
            params.setSaveFilePath(mLocalFileUrl);
            // Auto-resume continues a partial file at the same path instead of starting over. With
            // auto-rename off, the download is saved exactly at localFileUrl.
            params.setAutoResume(true);
            params.setAutoRename(false);
            x.http().get(params, mProgressCallback);
        }
    }
}
