/*
 * Base upload listener for UploadFileModel transfers. Every event handler has an empty body,
 * including preparing, starting, progress, success, failure, cancel, the network-wait cases, the
 * file-existence case and connection timeout, so a subclass overrides only the events it needs.
 * Each handler receives a path and the model it concerns.
 */
package com.melvelor.common;

/**
 * 上传状态回调类
 */

public class HttpUploadCallBack implements IHttpUploadCallBack {
    /**
     * Two opaque slots that a caller can attach to the callback and read back later; the class
     * itself never reads them, and neither constructor sets them.
     */
    protected Object userTag;
    protected Object userObj;

    public HttpUploadCallBack() {
    }

    public HttpUploadCallBack(UploadFileModel file) {
    }

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    public Object getUserObj() {
        return userObj;
    }

    public void setUserObj(Object userObj) {
        this.userObj = userObj;
    }

    /**
     * 开始上传
     */
    public void startUpload(String path, UploadFileModel file) {
    }

    /**
     * 准备上传
     */
    public void prepareUpload(String path, UploadFileModel file) {
    }

    /**
     * 文件上传中
     */
    public void uploading(String path, UploadFileModel file) {
    }

    /**
     * 文件上传完成
     */
    public void uploadSuccess(String path, UploadFileModel file) {
    }

    /**
     * 文件上传失败
     */

    public void uploadFailure(String path, UploadFileModel file) {
    }

    /**
     * 文件上传取消
     */
    public void uploadCancelled(String path, UploadFileModel file) {
    }

    /**
     * 等待WIFI连接
     */
    public void waitNetworkWiFi(String path, UploadFileModel file) {
    }

    public void waitNetworkMobile(String path, UploadFileModel file) {
    }

    /**
     * 文件不存在
     */
    public void fileExists(String path, UploadFileModel file) {
    }

    public void connTimeout(String path, UploadFileModel file) {
    }

}
