/*
 * Empty implementation of all ten IHttpUploadCallBack methods, so a subclass overrides only the
 * states it needs. An instance can be passed to the synchronous addBatchUploadThread overload,
 * which rejects only a null callback. Any method left unchanged simply drops that state. It
 * differs only by letter case from the manager's private HttpUploadCallback, which forwards every
 * state to its handler.
 */
package com.eldevio.edu.net;

import com.melvelor.common.IHttpUploadCallBack;
import com.melvelor.common.UploadFileModel;

/**
 * Description：Http上传回调
 */
public class HttpUploadCallBack implements IHttpUploadCallBack
{
    @Override
    public void prepareUpload(String batchId, UploadFileModel uploadFileModel)
    {

    }

    @Override
    public void uploadSuccess(String batchId, UploadFileModel uploadFileModel)
    {

    }

    @Override
    public void fileExists(String batchId, UploadFileModel uploadFileModel)
    {

    }

    @Override
    public void startUpload(String batchId, UploadFileModel uploadFileModel)
    {

    }

    @Override
    public void uploading(String batchId, UploadFileModel uploadFileModel)
    {

    }

    @Override
    public void uploadFailure(String batchId, UploadFileModel uploadFileModel)
    {

    }

    @Override
    public void uploadCancelled(String batchId, UploadFileModel uploadFileModel)
    {

    }

    @Override
    public void waitNetworkWiFi(String batchId, UploadFileModel uploadFileModel)
    {

    }

    @Override
    public void waitNetworkMobile(String batchId, UploadFileModel uploadFileModel)
    {

    }

    @Override
    public void connTimeout(String batchId, UploadFileModel uploadFileModel)
    {

    }
}
