/*
 * Describes one file attached to a post, marked local or not by isLocal. It holds an id, name,
 * cover image, path, tag, an int file type, and an isPlay flag for playback state. It implements
 * both Parcelable, for passing between Android components, and Serializable, so it can travel by
 * either mechanism. The Parcel write and read must list the eight fields in the same order with
 * matching types.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * : 发布文件的模型
 */

public class PubFileModel implements Parcelable, Serializable {
        private String Id;
        private String FileName;
        private String CoverImg;
        private String FilePath;
        private String Tag;
        private int FileType;

        /**
         * isLocal and isPlay start false. Neither is transient, so Java serialization writes both,
         * like the other fields.
         */
        private boolean isLocal;

    /**
     * 音视频是否在播放
     */
    private boolean isPlay;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * The full constructor sets every field except isPlay, which starts false. Call setPlay
     * afterwards when a file should begin marked as playing.
     */
    public PubFileModel(String id, String fileName, String coverImg, String filePath, String tag, int fileType, boolean isLocal) {
        Id = id;
        FileName = fileName;
        CoverImg = coverImg;
        FilePath = filePath;
        Tag = tag;
        FileType = fileType;
        this.isLocal = isLocal;
    }

    public PubFileModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.FileName);
        dest.writeString(this.CoverImg);
        dest.writeString(this.FilePath);
        dest.writeString(this.Tag);
        dest.writeInt(this.FileType);
        // Each boolean is written as one byte, 1 for true and 0 for false, and the read side turns
        // any non-zero byte back into true. For example, isLocal true writes 1 and reads back
        // true.
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
    }

    protected PubFileModel(Parcel in) {
        this.Id = in.readString();
        this.FileName = in.readString();
        this.CoverImg = in.readString();
        this.FilePath = in.readString();
        this.Tag = in.readString();
        this.FileType = in.readInt();
        this.isLocal = in.readByte() != 0;
        this.isPlay = in.readByte() != 0;
    }

    public static final Creator<PubFileModel> CREATOR = new Creator<PubFileModel>() {
        @Override
        public PubFileModel createFromParcel(Parcel source) {
            return new PubFileModel(source);
        }

        @Override
        public PubFileModel[] newArray(int size) {
            return new PubFileModel[size];
        }
    };
}
