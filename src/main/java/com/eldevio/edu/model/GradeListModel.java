/*
 * Describes one grade-list entry together with a selection flag. It supports both Java
 * serialization and Android parcelling. For parcelling, writeToParcel and the Parcel constructor
 * handle the same five values in the same order, and CREATOR links the two.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 学段列表数据
 * */

public class GradeListModel implements Serializable,Parcelable
{
    private String Id;                  //学段ID
    private int TypeType;           //学段类型， 1 年级，2 学科，3 专题,4 文件夹类型
    private String Logo;                //学段Logo
    private String TypeName;            //学段名称

    /**
     * The only field without a comment, and the only boolean; it is carried through both
     * parcelling and serialization like the data fields.
     */
    private boolean isSel;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getTypeType() {
        return TypeType;
    }

    public void setTypeType(int typeType) {
        TypeType = typeType;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    /**
     * Leaves isSel false and every other field null or 0.
     */
    public GradeListModel(){

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Id);
        parcel.writeInt(TypeType);
        parcel.writeString(Logo);
        parcel.writeString(TypeName);
        // Stored as one byte, 1 for true and 0 for false.
        parcel.writeByte(isSel ? (byte) 1 : (byte) 0);

    }
    protected GradeListModel(Parcel in) {
        Id = in.readString();
        TypeType = in.readInt();
        Logo = in.readString();
        TypeName = in.readString();
        // Any non-zero byte reads as true, so only 0 gives false.
        isSel = in.readByte() != 0 ? true : false;
    }

    /**
     * Android looks this up by the name CREATOR when it rebuilds the class from a parcel.
     */
    public static final Parcelable.Creator<GradeListModel> CREATOR = new Parcelable.Creator<GradeListModel>() {
        @Override
        public GradeListModel createFromParcel(Parcel source) {
            return new GradeListModel(source);
        }

        @Override
        public GradeListModel[] newArray(int size) {
            return new GradeListModel[size];
        }
    };
}
