/*
 * Uploads a video in pieces on its own thread and, once the pieces are accepted, can ask a server
 * to convert it. The piece loop mirrors the image thread but has no compression step. Each piece
 * at the file model's offset goes through HttpURLUploadPiece.upload and is retried every three
 * seconds until the server accepts it; the offset then jumps to the server's start offset. The two
 * API strings given to the constructor are used only after a successful upload, and an empty
 * add-conversion API skips conversion. Progress and state changes travel through the callback
 * keyed by the batch id.
 */
package com.melvelor.uploadthread;

import android.content.Context;

import com.melvelor.common.IHttpUploadCallBack;
import com.melvelor.common.NetworkConnection;
import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadFileSetting;
import com.melvelor.common.UploadState;
import com.melvelor.convertvideo.VideoConvert;
import com.melvelor.uploadmodel.UploadJsonDataModel;

public class EduHttpURLUploadPieceVideoThread extends HttpUploadThread {
    /**
     * Endpoint that registers the uploaded file for conversion; an empty string turns conversion
     * off.
     */
    private String mAddViedoConvertApi = "";
    /**
     * Endpoint polled for the conversion state after registration succeeds.
     */
    private String mGetVideoConvertApi = "";
    private String TAG = "HttpURLUploadThread";
    private UploadFileModel mFile;
    private IHttpUploadCallBack mCallBack;
    private Context mContext;

    public EduHttpURLUploadPieceVideoThread(UploadFileModel file, Context context, String addViedoConvertApi, String getVideoConvertApi, IHttpUploadCallBack callBack) {
        this.mFile = file;
        this.mContext = context;
        this.mCallBack = callBack;
        this.mAddViedoConvertApi = addViedoConvertApi;
        this.mGetVideoConvertApi = getVideoConvertApi;
    }

    @Override
    public void HttpURLUploadThreadMethod() {
        if (isStop) return;
        UploadJsonDataModel uploadResult = null;

        // Without the local file nothing is sent, and the 文件不存在 state is reported through
        // prepareUpload.
        if (!this.mFile.exists()) {
            this.mFile.setUploadState(UploadState.文件不存在);
            mCallBack.prepareUpload(mFile.getBatchdId(), this.mFile);
            return;
        }
        this.mFile.setUploadState(UploadState.开始上传);
        mCallBack.startUpload(mFile.getBatchdId(), this.mFile);

        while (!mFile.isPieceLast()) {
            if (isStop) break;
            byte[] file = mFile.getFileByte(mFile.getOffset());
            // The retry loop below runs only for a non-empty piece. It keeps going until the
            // server accepts that piece or a stop is requested.
            boolean isOk = false;
            if (file != null && file.length > 0) {
                do {
                    boolean isOpenNotWifi = NetworkConnection.waitNetwork(mContext, UploadFileSetting.S_IsJustWifi, mFile, mCallBack);
                    if (isOpenNotWifi) {
                        mFile.setUploadState(UploadState.正在上传);
                        uploadResult = HttpURLUploadPiece.upload(mContext, mFile, file, isStop, mFile.isPieceLast());
                        if (uploadResult != null) {
                            if (uploadResult.getIsSuccess()) {
                                mFile.setProgressLength(uploadResult.getStartOffset());
                                mFile.setOffset(uploadResult.getStartOffset());
                                mFile.setUploadState(UploadState.正在上传);
                                mCallBack.uploading(mFile.getBatchdId(), mFile);
                                // Both branches accept the piece. Only when the server offset
                                // falls short of the file length is the piece-last flag cleared,
                                // so the outer loop reads another piece.
                                if (mFile.length() != uploadResult.getStartOffset()) {
                                    isOk = true;
                                    mFile.setPieceLast(false);
                                } else {
                                    isOk = true;
                                }
                            } else {
                                try {
                                    sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                while (isOk == false && !isStop);

            }
        }
        if (isStop) {
            mFile.setUploadState(UploadState.取消上传);
            mCallBack.uploadCancelled(mFile.getBatchdId(), mFile);
        } else if (uploadResult != null && uploadResult.getIsSuccess()) {
            // Conversion runs on this same thread and blocks here, so the completion state below
            // is reported only after videoConvert returns.
            if (!mAddViedoConvertApi.isEmpty()) {
                mFile.setUploadState(UploadState.正在转换);
                mCallBack.uploadFailure(mFile.getBatchdId(), mFile);
                videoConvert();
            }
            mFile.setUploadState(UploadState.上传完成);
            mCallBack.uploadSuccess(mFile.getBatchdId(), mFile);

        } else {
            mFile.setUploadState(UploadState.上传失败);
            mCallBack.uploadFailure(mFile.getBatchdId(), mFile);

        }
    }

    /**
     * Runs in two phases. It calls addVideoConvert every three seconds until that returns true,
     * then calls getVideoConvertState every five seconds until it returns "1". A stop ends the
     * first phase by returning and the second by breaking out, and each attempt reports the 正在转换
     * state through the callback.
     */
    private void videoConvert() {
        boolean isAdded = false;
        while (!isAdded) {
            if (isStop) return;
            isAdded = VideoConvert.addVideoConvert(mContext, mAddViedoConvertApi, mFile.getServerId(), mFile.getName(), mFile.getServerSavePath());
            mFile.setUploadState(UploadState.正在转换);
            mCallBack.uploadFailure(mFile.getBatchdId(), mFile);
            try {
                sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Seeded with "0" so the polling loop runs at least once; any string other than "1" keeps
        // it polling.
        String isConvertSuccess = "0";
        while (!isConvertSuccess.equals("1")) {
            if (isStop) break;
            try {
                isConvertSuccess = VideoConvert.getVideoConvertState(mContext, mGetVideoConvertApi);
                mFile.setUploadState(UploadState.正在转换);
                mCallBack.uploadFailure(mFile.getBatchdId(), mFile);
                sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
