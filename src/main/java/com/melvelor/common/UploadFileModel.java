/*
 * Describes one file queued for upload and reads its bytes whole or in fixed-size pieces. It
 * extends File, but once compressUrl holds a non-empty path, getPath switches to that compressed
 * copy, and so does length for non-video files, so the reads come from it. getFileByte(pos) sizes
 * each piece from pieceSize and the current length and records in isPieceLast whether the piece
 * reached the end, so a caller checks isPieceLast after each read. The remaining fields are
 * per-upload metadata and progress values kept for callers.
 */
package com.melvelor.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class UploadFileModel extends File {

    /**
     * Piece size in bytes, 102400 by default; because it is public and mutable, a change moves
     * every piece boundary that getFileByte(pos) computes afterwards.
     */
    public int pieceSize = 1024 * 100;

    private int fileType;
    //本地路径
    private String localPath;
    //压缩文件路径
    private String compressUrl = "";
    private long offset;
    private String uploadUrl;

    /**
     * Holds the last extension lookup; it starts as jpg, and that is what getExtensionFile returns
     * when the name is empty.
     */
    private String extensionFile = "jpg";
    //已经上传的长度
    private long progressLength;

    private UploadState uploadState;
    private String serverName;
    private String serverId;
    private String methodName;
    private String msg;
    private String serverSavePath;
    private boolean isVideo;
    private String shootDate;
    private String longitude;
    private String latitude;
    private String batchdId;
    private String videoYearBookPath;
    /**
     * 视频缩略图
     */
    private String videoThumbnail = "";
    private String studentId;
    private String isWaitWifi;
    private String thumbnailPath;

    public UploadFileModel(String pathname) {
        super(pathname);
    }

    /**
     * Set as a side effect of getFileByte(pos): true when the piece just read runs to the end of
     * the file.
     */
    private boolean isPieceLast = false;
    private String averageSpeed = "0KB/秒";

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    private String modelId;

    // 图片类扩展名统一返回jpg
    public String getExtensionFile() {
        // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole name
        // is kept. For example, photo.jpeg gives jpeg, which is folded to jpg, while clip.mp4
        // stays mp4; the comparison is case-sensitive, so IMG.PNG stays PNG.
        String name = this.getName();
        if (name != null && name.length() > 0) {
            extensionFile = name.substring(name.lastIndexOf(".") + 1);
            if (extensionFile.equals("jpg") || extensionFile.equals("png") || extensionFile.equals("gif") || extensionFile.equals("bmp")
                    || extensionFile.equals("jpeg"))
                return "jpg";
            return extensionFile;
        }
        return extensionFile;
    }

    // 从pos开始读取一个分片，同时标记是否为最后一片
    public byte[] getFileByte(long pos) {
        if (pos < 0)
            return null;
        int l = -1;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(this.getPath(), "r");

            // Strictly less than, so a piece ending exactly at the end of the file is flagged as
            // last. With length 250000, pos 0 and pos 102400 get full 102400-byte pieces, and pos
            // 204800 gets the remaining 45200 bytes and marks the last piece.
            if (this.pieceSize + pos < this.length()) {
                l = this.pieceSize;
                setPieceLast(false);
            } else {
                // Past the end this goes negative and the check below returns null, though
                // isPieceLast is already true; at pos equal to length it is 0, giving an empty
                // array flagged as last.
                l = (int) (this.length() - pos);
                setPieceLast(true);
            }
            if (l > -1 && l + pos <= this.length()) {
                byte[] bs = new byte[l];
                raf.seek(pos);
                raf.read(bs);
                raf.close();
                return bs;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the file on the exception paths too; closing a RandomAccessFile that is
            // already closed has no effect.
            closeQuietly(raf);
        }
        return null;
    }

    //读取整个文件内容
    public byte[] getFileByte() {
        int l = -1;
        RandomAccessFile raf = null;
        try {
            // When exists() is false, length gives 0; if opening getPath() then fails, the
            // FileNotFoundException is printed and null is returned.
            l = (int) this.length();
            raf = new RandomAccessFile(this.getPath(), "r");

            byte[] bs = new byte[l];
            raf.read(bs);
            raf.close();
            return bs;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(raf);
        }
        return null;
    }

    /**
     * Shared by both readers' finally blocks; a null handle, left when opening failed, is skipped.
     */
    private static void closeQuietly(RandomAccessFile raf) {
        if (raf == null)
            return;
        try {
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public long getProgressLength() {
        return progressLength;
    }

    public void setProgressLength(long progressLength) {
        this.progressLength = progressLength;
    }


    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public UploadState getUploadState() {
        // A model never given a state reports UploadState.准备上传, and that default is stored, so
        // later calls return it as well.
        if (uploadState == null)
            uploadState = UploadState.准备上传;
        return uploadState;
    }

    public void setUploadState(UploadState uploadState) {
        this.uploadState = uploadState;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }


    public void setCompressUrl(String compressUrl) {
        this.compressUrl = compressUrl;
    }

    public String getCompressUrl() {
        return compressUrl;
    }

    @Override
    public String getPath() {
        // A non-empty compressUrl overrides the constructor path; the empty default falls back to
        // the original path.
        if (compressUrl != null && !compressUrl.isEmpty()) {
            return compressUrl;
        }
        return super.getPath();
    }

    @Override
    public long length() {
        // Returns 0 when exists() is false. Videos report the file's own size even when
        // compressUrl is set, while other files report the compressed copy's size when there is
        // one.
        if (exists()) {
            if (isVideo) {
                return super.length();
            } else if (compressUrl != null && !compressUrl.isEmpty()) {
                return new File(compressUrl).length();
            } else {
                return super.length();
            }
        } else {
            return 0;
        }

    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public boolean isPieceLast() {
        return isPieceLast;
    }

    public void setPieceLast(boolean pieceLast) {
        isPieceLast = pieceLast;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getServerSavePath() {
        return serverSavePath;
    }

    public void setServerSavePath(String serverSavePath) {
        this.serverSavePath = serverSavePath;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getShootDate() {
        return shootDate;
    }

    public void setShootDate(String shootDate) {
        this.shootDate = shootDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public String getBatchdId() {
        return batchdId;
    }

    public void setBatchdId(String batchdId) {
        this.batchdId = batchdId;
    }

    public String getVideoYearBookPath() {
        return videoYearBookPath;
    }

    public void setVideoYearBookPath(String videoYearBookPath) {
        this.videoYearBookPath = videoYearBookPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String isWaitWifi() {
        return isWaitWifi;
    }

    public void setWaitWifi(String waitWifi) {
        isWaitWifi = waitWifi;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
