/*
 * Holds one dictionary entry, made up of an id, a name and a tag, plus a selection flag, and makes
 * it Parcelable. writeToParcel and the protected Parcel constructor use the same four-step order.
 * CREATOR is also what the other models pass to createTypedArrayList to rebuild their DicModel
 * lists.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据字典实体
 */

public class DicModel implements Parcelable {

    private String Id;
    private String DicName;
    private String Tag;
    /**
     * isSel travels through the Parcel too, so a selection made before passing the entry survives
     * the round trip.
     */
    private boolean isSel;//自定义属性

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDicName() {
        return DicName;
    }

    public void setDicName(String DicName) {
        this.DicName = DicName;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.DicName);
        dest.writeString(this.Tag);
        // Stored as one byte, 1 for true and 0 for false; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.isSel ? (byte) 1 : (byte) 0);
    }

    public DicModel() {
    }

    protected DicModel(Parcel in) {
        this.Id = in.readString();
        this.DicName = in.readString();
        this.Tag = in.readString();
        this.isSel = in.readByte() != 0;
    }

    public DicModel(String id, String dicName, String tag, boolean isSel) {
        this.Id = id;
        this.DicName = dicName;
        this.Tag = tag;
        this.isSel = isSel;
    }

    public static final Creator<DicModel> CREATOR = new Creator<DicModel>() {
        @Override
        public DicModel createFromParcel(Parcel source) {
            return new DicModel(source);
        }

        @Override
        public DicModel[] newArray(int size) {
            return new DicModel[size];
        }
    };
}
