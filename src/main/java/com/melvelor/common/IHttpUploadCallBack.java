/*
 * Callback set through which an upload reports each state change of one file; every method
 * receives the batch number or path first and the file's model second.
 */
package com.melvelor.common;

/**
 * 上传状态回调接口, 第一个参数为批次号 (或路径)
 */
public interface IHttpUploadCallBack {
    void prepareUpload(String path, UploadFileModel file);

    void uploadSuccess(String path, UploadFileModel file);

    void fileExists(String path, UploadFileModel file);

    void startUpload(String path, UploadFileModel file);

    void uploading(String path, UploadFileModel file);

    void uploadFailure(String path, UploadFileModel file);

    void uploadCancelled(String path, UploadFileModel file);

    void waitNetworkWiFi(String path, UploadFileModel file);

    void waitNetworkMobile(String path, UploadFileModel file);

    void connTimeout(String path, UploadFileModel file);
}
