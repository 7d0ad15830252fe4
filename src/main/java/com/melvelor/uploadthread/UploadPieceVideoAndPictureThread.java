/*
 * Uploads a picture or a video in pieces on its own thread, choosing by the file model's video
 * flag. A picture is compressed first, and both kinds then go through the same piece loop. That
 * loop sends the piece at the file model's offset via HttpURLUploadPiece.upload, retries every
 * three seconds until it is accepted, and moves the offset to the server's start offset. On the
 * last piece, the server's thumbnail path and message are copied into the file model. After
 * success, a video is registered and polled for conversion when an add-conversion API is given,
 * while a picture is reported complete at once.
 */
package com.melvelor.uploadthread;

import android.content.Context;

import com.melvelor.common.HttpUploadCallBack;
import com.melvelor.common.LGImgCompressor;
import com.melvelor.common.NetworkConnection;
import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadState;
import com.melvelor.convertvideo.VideoConvert;
import com.melvelor.uploadmodel.UploadJsonDataModel;

public class UploadPieceVideoAndPictureThread extends HttpUploadThread {
    private String mAddViedoConvertApi = "";
    private String mGetVideoConvertApi = "";
    private String TAG = "HttpURLUploadThread";
    private String compressUrl = "";
    private UploadFileModel mFile;
    private HttpUploadCallBack mCallBack = null;
    private Context mContext;

    public UploadPieceVideoAndPictureThread(Context mContext, HttpUploadCallBack mCallBack , UploadFileModel mFile, String mAddViedoConvertApi, String mGetVideoConvertApi) {
        this.mFile = mFile;
        this.mContext = mContext;
        this.mCallBack =mCallBack;
        this.mAddViedoConvertApi =mAddViedoConvertApi;
        this.mGetVideoConvertApi =mGetVideoConvertApi;
    }

    @Override
    public void HttpURLUploadThreadMethod() {
        if (isStop) return;
        UploadJsonDataModel uploadResult = null;
        if (!mFile.isVideo()) {
            // Only pictures are compressed, with the same fixed sizes as the image thread. A null
            // result falls back to the original path and, unlike the image thread, does not stop
            // the upload.
            this.compressUrl = LGImgCompressor.getInstance(mContext).compressImage(mFile.getPath(), 1600, 1200, 1024);
            mFile.setCompressUrl(this.compressUrl == null ? mFile.getPath() : this.compressUrl);
        }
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
            if (file != null && file.length > 0) {
                boolean isOk = false;
                do {
                    // The network wait is always called with false here rather than with the
                    // shared UploadFileSetting value.
                    boolean isOpenNotWifi = NetworkConnection.waitNetwork(mContext, false, mFile, mCallBack);
                    if (isOpenNotWifi) {
                        mFile.setUploadState(UploadState.正在上传);
                        uploadResult = HttpURLUploadPiece.upload(mContext, mFile, file, isStop, mFile.isPieceLast());
                        if (uploadResult != null) {
                            if (uploadResult.getIsSuccess()) {
                                mFile.setProgressLength(uploadResult.getStartOffset());
                                mFile.setOffset(uploadResult.getStartOffset());
                                mFile.setUploadState(UploadState.正在上传);
                                // This thread sets the piece-last flag itself: when the server
                                // offset equals the file length, the upload is complete, so the
                                // final reply's thumbnail path and message are kept and the loop
                                // ends. For a 5,000-byte file, an offset of 5,000 takes the else
                                // branch, while 4,096 clears the flag and sends another piece.
                                if (mFile.length() != uploadResult.getStartOffset()) {
                                    mFile.setPieceLast(false);
                                } else {
                                    mFile.setThumbnailPath(uploadResult.getThumbnailPath());
                                    mFile.setPieceLast(true);
                                    mFile.setMsg(uploadResult.getMsg());
                                }
                                // Progress is reported after the flags are updated, so a listener
                                // sees the thumbnail path on the final callback.
                                mCallBack.uploading(mFile.getBatchdId(), mFile);
                                isOk = true;
                                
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
        // A stop, even during the last retry, reports cancellation; otherwise success is judged by
        // the last response alone.
        if (isStop) {
            mFile.setUploadState(UploadState.取消上传);
            mCallBack.uploadCancelled(mFile.getBatchdId(), mFile);


        } else if (uploadResult != null && uploadResult.getIsSuccess()) {
            if (mFile.isVideo()) {
                // Conversion blocks this thread, and the completion state is reported only after
                // videoConvert returns.
                if (!mAddViedoConvertApi.isEmpty()) {
                    mFile.setUploadState(UploadState.正在转换);
                    mCallBack.uploadFailure(mFile.getBatchdId(), mFile);
                    videoConvert();
                }
                mFile.setUploadState(UploadState.上传完成);
                mCallBack.uploadSuccess(mFile.getBatchdId(), mFile);

            } else {
                mFile.setUploadState(UploadState.上传完成);
                mCallBack.uploadSuccess(mFile.getBatchdId(), mFile);

            }
        } else {
            mFile.setUploadState(UploadState.上传失败);
            mCallBack.uploadFailure(mFile.getBatchdId(), mFile);

        }
    }

    /**
     * Registers the file for conversion, retrying every three seconds until addVideoConvert
     * returns true, then polls the state every five seconds until it is "1". A stop returns from
     * the first phase and breaks out of the second, and each attempt reports the 正在转换 state.
     * Because the method is protected, subclasses may replace it.
     */
    protected void videoConvert() {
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
