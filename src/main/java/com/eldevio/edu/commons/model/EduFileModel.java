/*
 * Carries one media file's metadata as a Parcelable. The accessors store and return values
 * unchanged, with no validation. writeToParcel and the Parcel constructor serialize all thirteen
 * fields in one fixed order. CREATOR is the entry point the platform uses to rebuild instances
 * from a Parcel.
 */
package com.eldevio.edu.commons.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地/网络多媒体文件（图片 0、视频 1、语音等），选择器、上传队列和预览之间传递。
 */
public class EduFileModel implements Parcelable {

    private String fileId;
    /**
     * Stored as given; nothing here restricts it to the known kinds.
     */
    private int fileType;
    private String filePath;
    private String fileName;
    private String thumbnail;
    private String tag;
    /**
     * Selection state; it travels through the parcel as a byte of 1 or 0.
     */
    private boolean select;
    /**
     * Same one-byte encoding as select.
     */
    private boolean isLocal;
    private long fileLength;
    private long videoTime;//视频时长 毫秒
    /**
     * shootDate, latitude and longitude are kept as strings, so no date format or numeric range is
     * enforced.
     */
    private String shootDate;
    private String latitude;
    private String longitude;

    /**
     * Builds a model field by field through the setters; every field starts as null, 0 or false.
     */
    public EduFileModel() {
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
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

    @Override
    public int describeContents() {
        // 0 declares that the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract: the Parcel constructor reads the same types in the same
        // sequence. Adding, removing or reordering a field here without the matching change there
        // shifts every later read.
        dest.writeString(this.fileId);
        dest.writeInt(this.fileType);
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeString(this.thumbnail);
        dest.writeString(this.tag);
        // Booleans go out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeLong(this.fileLength);
        dest.writeLong(this.videoTime);
        dest.writeString(this.shootDate);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    /**
     * Called by CREATOR; strings written as null come back as null.
     */
    protected EduFileModel(Parcel in) {
        this.fileId = in.readString();
        this.fileType = in.readInt();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.thumbnail = in.readString();
        this.tag = in.readString();
        // Any nonzero byte counts as true, mirroring the 1/0 written above.
        this.select = in.readByte() != 0;
        this.isLocal = in.readByte() != 0;
        this.fileLength = in.readLong();
        this.videoTime = in.readLong();
        this.shootDate = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    /**
     * The platform looks up this public static field named CREATOR when unparcelling; renaming it
     * stops these objects from being read back.
     */
    public static final Creator<EduFileModel> CREATOR = new Creator<EduFileModel>() {
        @Override
        public EduFileModel createFromParcel(Parcel source) {
            return new EduFileModel(source);
        }

        @Override
        public EduFileModel[] newArray(int size) {
            // Returns an array of nulls sized for the platform to fill.
            return new EduFileModel[size];
        }
    };
}
