package com.melvelor.common;

/**
 * 语音分片上传线程的回调
 */
public interface HttpNetPostCallBack {
}
