/*
 * Uploads one image in pieces on its own thread: it compresses the image first, then reads the
 * piece at the current offset and sends it through HttpURLUploadPiece.upload. After each accepted
 * piece, it moves the offset to the start offset the server returns. The file model holds all
 * progress state, including the offset, progress length, piece-last flag and upload state, and
 * each change goes to the callback keyed by the batch id. The piece loop handles waiting for a
 * usable network, retrying a rejected piece and stopping. The outcome is decided from the last
 * server response once that loop ends.
 */
package com.melvelor.uploadthread;

import android.content.Context;

import com.melvelor.common.IHttpUploadCallBack;
import com.melvelor.common.LGImgCompressor;
import com.melvelor.common.NetworkConnection;
import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadFileSetting;
import com.melvelor.common.UploadState;
import com.melvelor.uploadmodel.UploadJsonDataModel;

public class EduHttpURLUploadPieceImageThread extends HttpUploadThread {
    String TAG = "HttpURLUploadThread";
    UploadFileModel mFile;
    IHttpUploadCallBack mCallBack = null;
    Context mContext;
    /**
     * Holds the compressor's output path; null means compression failed, which ends the upload
     * before any piece is sent.
     */
    String compressUrl = "";

    public EduHttpURLUploadPieceImageThread(UploadFileModel mFile, Context mContext, IHttpUploadCallBack mCallBack) {
        this.mFile = mFile;
        this.mCallBack =mCallBack;
        this.mContext = mContext;
    }

    @Override
    public void HttpURLUploadThreadMethod() {
        if (isStop) return;
        UploadJsonDataModel uploadResult = null;
        // The three numbers are passed to the compressor unchanged. The compressed path, or the
        // original path when compression returns null, becomes the file's compress URL.
        this.compressUrl = LGImgCompressor.getInstance(mContext).compressImage(mFile.getPath(), 1600, 1200, 1024);
        mFile.setCompressUrl(this.compressUrl == null ? mFile.getPath() : this.compressUrl);
        // A failed compression reports the 准备上传 state through prepareUpload and returns without
        // sending anything.
        if (this.compressUrl == null) {
            this.mFile.setUploadState(UploadState.准备上传);
            mCallBack.prepareUpload(mFile.getBatchdId(), this.mFile);
            return;
        } else if (!this.mFile.exists()) {
            this.mFile.setUploadState(UploadState.文件不存在);
            mCallBack.prepareUpload(mFile.getBatchdId(), this.mFile);

            return;
        }
        this.mFile.setUploadState(UploadState.开始上传);
        mCallBack.startUpload(mFile.getBatchdId(), this.mFile);

        // Only this flag ends the loop normally. In this method the flag is only ever cleared, so
        // ending depends on the file model reporting its last piece.
        while (!mFile.isPieceLast()) {
            if (isStop) break;
            byte[] file = mFile.getFileByte(mFile.getOffset());
            if (file != null && file.length > 0) {
                boolean isOk = false;
                // This retry has no limit, so it leaves only after a successful response or on
                // stop.
                do {
                    boolean isOpenNotWifi = NetworkConnection.waitNetwork(mContext, UploadFileSetting.S_IsJustWifi, mFile, mCallBack);
                    if (isOpenNotWifi) {
                        mFile.setUploadState(UploadState.正在上传);
                        uploadResult = HttpURLUploadPiece.upload(mContext, mFile, file, isStop, mFile.isPieceLast());
                        if (uploadResult != null) {
                            if (uploadResult.getIsSuccess()) {
                                // The server's start offset is the next byte it expects. For a
                                // 10,000-byte file answering 4,096, both offset and progress
                                // become 4,096; since that differs from the length, the next pass
                                // reads from byte 4,096.
                                mFile.setProgressLength(uploadResult.getStartOffset());
                                mFile.setOffset(uploadResult.getStartOffset());
                                mFile.setUploadState(UploadState.正在上传);
                                mCallBack.uploading(mFile.getBatchdId(), mFile);
                                isOk = true;
                                if (mFile.length() != uploadResult.getStartOffset()) {
                                    mFile.setPieceLast(false);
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
        // A stop outranks any result. Otherwise success depends only on the last response, which
        // stays null if no piece was ever sent.
        if (isStop) {
            mFile.setUploadState(UploadState.取消上传);
            mCallBack.uploadCancelled(mFile.getBatchdId(), mFile);
        } else if (uploadResult != null && uploadResult.getIsSuccess()) {
            mFile.setUploadState(UploadState.上传完成);
            mCallBack.uploadSuccess(mFile.getBatchdId(), mFile);
        } else {
            mFile.setUploadState(UploadState.上传失败);
            mCallBack.uploadFailure(mFile.getBatchdId(), mFile);
        }
    }
}
