/*
 * Read-only holder for the upload response's Data. The piece-upload threads use StartOffset both
 * as progress and as the start of the next piece.
 */
package com.melvelor.uploadmodel;

/**
 * 文件上传接口返回的 Data: 是否成功, 下一片的起始位置 (已收到的长度), 文件地址, 缩略图地址
 */
public class UploadJsonDataModel {
    private boolean IsSuccess;
    private long StartOffset;
    private String Msg;
    private String ThumbnailPath;

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public long getStartOffset() {
        return StartOffset;
    }

    public String getMsg() {
        return Msg;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }
}
