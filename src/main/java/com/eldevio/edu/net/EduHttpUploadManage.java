/*
 * Runs batches of file uploads and, when a batch finishes, submits the business data that waits on
 * those files. addBatchUploadThread builds a BatchUploadFileModel, starts one upload thread per
 * file and records both by ID. Each thread's state callback is posted to handlerUpdate, which
 * removes finished files or ends a failed batch. When the last file of a batch completes,
 * saveServerData picks the follow-up request from the batch's resource type. uploadLists and
 * uploadThreads are the shared state, and every start, finish and cancel path has to keep them in
 * step.
 */
package com.eldevio.edu.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melvelor.common.IHttpUploadCallBack;
import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadState;
import com.melvelor.uploadthread.EduHttpURLUploadPieceImageThread;
import com.melvelor.uploadthread.EduHttpURLUploadPieceVideoThread;
import com.melvelor.uploadthread.HttpUploadThread;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.mvp.presenter.CloudQuestionPresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioTeachingPresenter;
import com.eldevio.edu.ui.studio.CloudStudioView;
import com.eldevio.edu.ui.studio.teaching.TeachingView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description：幼教云网络上传管理类
 */
public class EduHttpUploadManage
{
    private static final String TAG = "com.eldevio.edu.net.EduHttpUploadManage";

    /**
     * Images run on executorService and videos on executorPicAndVideo. Each pool has one thread,
     * so files of one kind upload one after another in submission order, while one image and one
     * video may run at the same time.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    private ExecutorService executorVideo = Executors.newFixedThreadPool(1);

    private ExecutorService executorPicAndVideo = Executors.newFixedThreadPool(1);

    /**
     * Holds the application context, so the singleton does not keep an activity alive.
     */
    private Context mContext;
    private static EduHttpUploadManage mInstance;

    /**
     * 批次上传FileModel，线程安全，键为批次ID
     */
    public ConcurrentHashMap<String, BatchUploadFileModel> uploadLists = new ConcurrentHashMap<>();

    /**
     * 上传线程
     */
    public ConcurrentHashMap<String, HttpUploadThread> uploadThreads = new ConcurrentHashMap<>();

    private EduHttpUploadManage(Context context)
    {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept; later calls ignore their argument.
     */
    public static EduHttpUploadManage getInstance(Context context)
    {
        if (mInstance == null)
        {
            synchronized (EduHttpUploadManage.class)
            {
                if (mInstance == null)
                {
                    mInstance = new EduHttpUploadManage(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * 添加资源相关的批量上传多个文件线程
     *
     * @param uploadFiles
     * @param batchId
     * @param uploadResources 请参照{@link UploadResourcesType}作为参数，传值就是对应着相应的操作，可以根据此字段进行相应的数据逻辑处理。
     */
    public void addBatchUploadThread(ArrayList<UploadFileModel> uploadFiles, String batchId, UploadResourcesType uploadResources)
    {
        BatchUploadFileModel model = new BatchUploadFileModel();
        model.setBatchId(batchId);
        model.setResourcesType(uploadResources);

        // Only the listed types start threads. Any other type, including 幼教研_同步上传, stores an empty
        // batch whose count is 0.
        switch (uploadResources)
        {
            case 幼教研_提问:
            case 幼教研_咨询:
            case 幼教研_交流:
            case 幼教研_回复:
            case 工作室教研_观点:
            case 工作室教研_观点_修改:
            case 工作室教研_总结_修改:
            case 工作室教研_总结:
            case 工作室教研_评论:
            case 工作室教研_评论_修改:
                for (UploadFileModel file : uploadFiles)
                {
                    file.setBatchdId(batchId);
                    HttpUploadThread uploadThread;
                    if (!file.isVideo())
                    {
                        uploadThread = new EduHttpURLUploadPieceImageThread(file, mContext, new HttpUploadCallback());
                    }
                    else
                    {
                        uploadThread = new EduHttpURLUploadPieceVideoThread(file, mContext, FileUploadMethod.AddVideoConvertTaskUrl(), FileUploadMethod.GetVideoConvertStatusUrl(file.getServerId()), new HttpUploadCallback());
                    }
                    // The file and its thread are registered under the same server ID, which
                    // removeUploadThread and removeUploadSuccessThread use to find the thread
                    // again.
                    model.addUploadInfo(file);
                    uploadThreads.put(file.getServerId(), uploadThread);//文件ID，就是上传线程的ID

                    if (!file.isVideo())
                    {
                        executorService.execute(uploadThread);
                    }
                    else
                    {
                        executorPicAndVideo.execute(uploadThread);
                    }
                }
                break;
            default:
                break;
        }
        // uploadCount is taken from the map size, so files sharing a server ID count once: three
        // files with two distinct IDs give 2. The batch is stored only after every thread is
        // queued. Callbacks reach it through handlerUpdate, so if this method runs on the
        // handler's thread, no message is handled before the put.
        model.setUploadCount(model.getCurrentUploadCount());
        uploadLists.put(batchId, model);
    }

    /**
     * 同步上传增加传入回调接口
     */
    public void addBatchUploadThread(ArrayList<UploadFileModel> uploadFiles, String batchId, UploadResourcesType selectUploadResources,
                                     IHttpUploadCallBack iHttpUploadCallBack) throws NullPointerException
    {
        if (iHttpUploadCallBack == null)
        {//传入同步上传回调为空，抛出异常
            throw new NullPointerException("同步上传接口回调为空");
        }
        // Same flow as the other overload, but the caller's callback receives every state, so
        // handlerUpdate never sees these files. This class does not remove them or call
        // saveServerData unless that callback calls removeUploadSuccessThread or
        // removeUploadThread itself.
        BatchUploadFileModel model = new BatchUploadFileModel();
        model.setBatchId(batchId);
        model.setResourcesType(selectUploadResources);

        // Only 幼教研_同步上传 starts threads here; any other type stores an empty batch.
        switch (selectUploadResources)
        {
            case 幼教研_同步上传:
                for (UploadFileModel file : uploadFiles)
                {
                    file.setBatchdId(batchId);
                    HttpUploadThread uploadThread;
                    if (!file.isVideo())
                    {
                        uploadThread = new EduHttpURLUploadPieceImageThread(file, mContext, iHttpUploadCallBack);
                    }
                    else
                    {
                        uploadThread = new EduHttpURLUploadPieceVideoThread(file, mContext,
                                FileUploadMethod.AddVideoConvertTaskUrl(),
                                FileUploadMethod.GetVideoConvertStatusUrl(file.getServerId()),
                                iHttpUploadCallBack);
                    }
                    model.addUploadInfo(file);
                    uploadThreads.put(file.getServerId(), uploadThread);//文件ID，就是上传线程的ID
                    if (!file.isVideo())
                    {
                        executorService.execute(uploadThread);
                    }
                    else
                    {
                        executorPicAndVideo.execute(uploadThread);
                    }
                }
                break;
        }
        model.setUploadCount(model.getCurrentUploadCount());
        uploadLists.put(batchId, model);
    }


    /**
     * 删除某一小批次需要上传的
     *
     * @param batchId 小批次ID
     */
    public void removeUploadThread(String batchId)
    {
        // Empty or unknown batch IDs are ignored. Each file's thread has isStopUpload called and
        // is dropped from uploadThreads before the batch is removed, so later callbacks for this
        // batch find nothing in uploadLists and do nothing.
        if (TextUtils.isEmpty(batchId))
        {
            return;
        }
        if (uploadLists.containsKey(batchId))
        {
            // containsKey and get are separate reads, hence the null check after get.
            BatchUploadFileModel modelList = uploadLists.get(batchId);
            if (modelList == null)
            {
                return;
            }
            for (UploadFileModel model : modelList.getConcurrentFile().values())
            {
                if (model.isVideo())
                {

                }
                if (uploadThreads.containsKey(model.getServerId()))
                {
                    uploadThreads.get(model.getServerId()).isStopUpload();
                    uploadThreads.remove(model.getServerId());
                }
            }
            uploadLists.remove(batchId);
        }
    }

    /**
     * The public form passes no model, so no local file is deleted and saveServerData gets null,
     * which leaves a 幼教研_交流 message unchanged.
     */
    public void removeUploadSuccessThread(String batchId, String modelId)
    {
        removeUploadSuccessThread(batchId, modelId, null);
    }

    /**
     * 根据文件ID，删除其中一个文件上传
     *
     * @param batchId 批次ID
     * @param modelId 文件ID
     */
    private void removeUploadSuccessThread(String batchId, String modelId, UploadFileModel uploadFileModel)
    {
        if (TextUtils.isEmpty(batchId))
        {
            return;
        }
        if (TextUtils.isEmpty(modelId))
        {
            return;
        }
        if (uploadLists.containsKey(batchId))
        {
            BatchUploadFileModel modelList = uploadLists.get(batchId);
            if (modelList == null)
            {
                return;
            }
            // Counted before the file is removed, so a pending size of 1 means this file is the
            // last. With two files, the first completion sees 2 and leaves one pending. The second
            // sees 1 and sets the success flag, and the batch is then removed and saved below.
            updateCurrentUploadInfo(batchId);
            if (modelList.getConcurrentFile().containsKey(modelId))
            {
                UploadFileModel model = uploadLists.get(batchId).getConcurrentFile().get(modelId);
                if (model == null)
                {
                    return;
                }
                uploadLists.get(batchId).getConcurrentFile().remove(modelId);
                // Dropping the thread entry as well keeps uploadThreads in step with the batch
                // map.
                uploadThreads.remove(modelId);

                String filePath = uploadFileModel == null ? null : uploadFileModel.getPath();
                // The local copy is deleted only when the finished model has a non-empty path and
                // a file type of 2.
                if (!TextUtils.isEmpty(filePath) && uploadFileModel.getFileType() == 2)
                {
                    //有路径，删掉
                    File file = new File(filePath);
                    if (file.exists())
                    {
                        file.delete();
                    }
                }

            }
            // The batch leaves uploadLists before saveServerData runs, so a repeated completion
            // for this batch fails the containsKey check and cannot submit the data twice.
            if (modelList.isAllUploadSuccess())
            {
                uploadLists.remove(batchId);
                saveServerData(batchId, modelList.getResourcesType(), uploadFileModel);
            }
        }
    }

    /**
     * 批次上传完成后，按资源类型提交对应的业务数据
     *
     * @param uploadResources
     */
    protected void saveServerData(final String iBatchId, UploadResourcesType uploadResources, UploadFileModel uploadFileModel)
    {
        // Each resource type reads the record stored locally under the batch ID and sends it
        // through its presenter, while 幼教研_同步上传 and unlisted types do nothing. Presenters are
        // built with the application context. Apart from 幼教研_回复, the view passed in gets no
        // override here.
        switch (uploadResources)
        {
            /**
             * 读取本地缓存，发布提问
             */
            case 幼教研_提问:
                new CloudQuestionPresenter(BaseApplication.getContext()).getLocalAddQuestionCahe(iBatchId, false);
                break;
            /**
             * 读取本地缓存，发布咨询
             */
            case 幼教研_咨询:
                new CloudStudioPresenter(BaseApplication.getContext()).getLocalAddConsultCahe(iBatchId, false);
                break;
            /**
             * 更新本地聊天消息的文件地址
             */
            case 幼教研_交流:
                ChatSqLiteIOUtils sqLiteIOUtils = ChatSqLiteIOUtils.getInstance(mContext);
                if (null != uploadFileModel)
                {
                    // Writes the full URL, SERVER_FILE_PATH followed by the file's server save
                    // path, into the chat message found by the file's model ID.
                    sqLiteIOUtils.modifyMsgModel(uploadFileModel.getModelId(), 0, UploadFileServerPath.SERVER_FILE_PATH + uploadFileModel.getServerSavePath());
                }
                break;
            /**
             * 提交本地保存的回复，成功后删除本地记录
             */
            case 幼教研_回复:
                // The local reply is deleted only inside postAddDiscussReply, so the record stays
                // if that view method is never called.
                new CloudStudioPresenter(BaseApplication.getContext(), new CloudStudioView()
                {
                    @Override
                    public void postAddDiscussReply(String jsonString)
                    {
                        // Posts the server's reply JSON under this event type before the local
                        // record is removed.
                        EventBus.getDefault().post(new EduEventData<>(jsonString, "TYPE_REPLY_FILE_UP_SUCCESS"));
                        EduSqLiteIOUtils.getInstance(mContext).delAddDiscussReplyModel(iBatchId);
                    }
                }).postAddDiscussReply(EduSqLiteIOUtils.getInstance(mContext).selAddDiscussReplyModel(iBatchId));
                break;
            /**
             * 工作室教研上传，文件已上传完成，触发新增观点
             */
            case 工作室教研_观点:
                new CloudStudioTeachingPresenter(BaseApplication.getContext(), new TeachingView()).postFileAddViewPoint(EduSqLiteIOUtils.getInstance(mContext).getAddViewPointModel(iBatchId));
                break;
            /**
             * 工作室教研上传，文件已上传完成，触发修改观点
             */
            case 工作室教研_观点_修改:
                new CloudStudioTeachingPresenter(BaseApplication.getContext(), new TeachingView()).postFileUpdateViewPoint(EduSqLiteIOUtils.getInstance(mContext).getUpdateViewPointModel(iBatchId));
                break;
            /**
             * 工作室教研上传，新增/修改总结 文件已上传完成，触发保存总结
             */
            case 工作室教研_总结_修改:
            // New and edited summaries both go through postFileUpdateTeaching with the same stored
            // model.
            case 工作室教研_总结:
                new CloudStudioTeachingPresenter(BaseApplication.getContext(), new TeachingView()).postFileUpdateTeaching(EduSqLiteIOUtils.getInstance(mContext).getTeachingSaveModel(iBatchId));
                break;
            /**
             * 工作室教研上传，文件已上传完成，触发新增评论
             */
            case 工作室教研_评论:
                new CloudStudioTeachingPresenter(BaseApplication.getContext(), new TeachingView()).postFileAddTeachingRemark(EduSqLiteIOUtils.getInstance(mContext).getAddRemarkModel(iBatchId));
                break;
            /**
             * 工作室教研上传，文件已上传完成，触发修改评论
             */
            case 工作室教研_评论_修改:
                new CloudStudioTeachingPresenter(BaseApplication.getContext(), new TeachingView()).postFileUpdateTeachRemark(EduSqLiteIOUtils.getInstance(mContext).getUpdateRemarkModel(iBatchId));
                break;
            default:
                break;
        }
    }

    /**
     * 更新当前批次本地上传状态
     *
     * @param batchId
     */
    protected void updateCurrentUploadInfo(String batchId)
    {
        // Advances currentIndex on every completion; the index is only a counter and decides
        // nothing here. The success flag is set when the pending size is 1, which relies on the
        // caller running this before removing the finished file.
        if (uploadLists.containsKey(batchId))
        {
            BatchUploadFileModel uploadfileModel = uploadLists.get(batchId);
            int index = uploadfileModel.getCurrentIndex() + 1;
            uploadfileModel.setCurrentIndex(index);
            if (uploadfileModel.getCurrentUploadCount() == 1)
            {
                uploadLists.get(batchId).setAllUploadSuccess(true);
                Log.d(TAG, batchId + "批次上传完成");
            }
        }
    }

    protected void callBackSendToHandle(int what, String batchId, UploadFileModel uploadFileModel)
    {
        // Packs the state ordinal into arg1 and the batch ID into the bundle. The handler turns
        // arg1 back into an UploadState with values(), which works because both sides run in the
        // same process. A null model throws here.
        Message msg = new Message();
        msg.what = what;
        msg.obj = uploadFileModel;
        msg.arg1 = uploadFileModel.getUploadState().ordinal();
        Bundle bundle = new Bundle();
        bundle.putString("batchId", batchId);
        msg.setData(bundle);
        handlerUpdate.sendMessage(msg);
    }

    /**
     * Created without a Looper, so it binds to the thread that first builds the manager. That
     * thread must have a Looper, and all batch bookkeeping from callbacks runs on it, one message
     * at a time.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerUpdate = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // The shown callbacks never send what 0; every state arrives as 1.
                case 0:
                    break;
                case 1:
                    // The state comes from the arg1 ordinal, not from which callback fired.
                    UploadState uploadState = UploadState.values()[msg.arg1];
                    UploadFileModel uploadFileModel = (UploadFileModel) msg.obj;
                    String batchId = msg.getData().getString("batchId");
                    // 上传完成 removes the file from its batch. 上传失败 and 连接超时 end the whole batch
                    // and tell the waiting screen, as a failed submit does. 取消上传 only comes from
                    // removeUploadThread, which has already ended the batch. Other states are dropped.
                    switch (uploadState)
                    {
                        case 上传完成:
                            //上传完成后从批次中移除该文件
                            removeUploadSuccessThread(batchId, uploadFileModel.getServerId(), uploadFileModel);
                            break;
                        case 上传失败:
                        case 连接超时:
                            //上传失败后结束该批次，并关闭等待的加载框
                            removeUploadThread(batchId);
                            EventBus.getDefault().post(new EduEventData<>(false, "TYPE_SHUT_DOWN_LOADING"));
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 上传状态回调类
     */
    private class HttpUploadCallback implements IHttpUploadCallBack
    {

        /**
         * Every callback forwards the same way with what 1, so handlerUpdate acts on the model's
         * upload state alone. The ten methods differ only in when the upload thread calls them.
         */
        @Override
        public void prepareUpload(String batchId, UploadFileModel uploadFileModel)
        {
            callBackSendToHandle(1, batchId, uploadFileModel);
        }

        @Override
        public void uploadSuccess(String batchId, UploadFileModel uploadFileModel)
        {
            callBackSendToHandle(1, batchId, uploadFileModel);
        }

        @Override
        public void fileExists(String batchId, UploadFileModel uploadFileModel)
        {
            callBackSendToHandle(1, batchId, uploadFileModel);
        }

        @Override
        public void startUpload(String batchId, UploadFileModel uploadFileModel)
        {
            callBackSendToHandle(1, batchId, uploadFileModel);
        }

        @Override
        public void uploading(String batchId, UploadFileModel uploadFileModel)
        {
            callBackSendToHandle(1, batchId, uploadFileModel);
        }

        @Override
        public void uploadFailure(String batchId, UploadFileModel uploadFileModel)
        {
            callBackSendToHandle(1, batchId, uploadFileModel);
        }

        @Override
        public void uploadCancelled(String batchId, UploadFileModel uploadFileModel)
        {
            callBackSendToHandle(1, batchId, uploadFileModel);
        }

        @Override
        public void waitNetworkWiFi(String batchId, UploadFileModel uploadFileModel)
        {
            callBackSendToHandle(1, batchId, uploadFileModel);
        }

        @Override
        public void waitNetworkMobile(String batchId, UploadFileModel uploadFileModel)
        {
            callBackSendToHandle(1, batchId, uploadFileModel);
        }

        @Override
        public void connTimeout(String batchId, UploadFileModel uploadFileModel)
        {
            callBackSendToHandle(1, batchId, uploadFileModel);
        }
    }
}
