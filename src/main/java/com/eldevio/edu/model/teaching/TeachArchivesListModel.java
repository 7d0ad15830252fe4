/*
 * Holds one entry of the teaching archive list (id, name, cover image and an int count) and
 * implements Parcelable, so it can be written into and rebuilt from an Android Parcel.
 * writeToParcel and the protected constructor must keep the same field order: three strings, then
 * one int.
 */
package com.eldevio.edu.model.teaching;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * des：教研档案列表
 */
public class TeachArchivesListModel implements Parcelable {
    private String Id;
    private String ArchiveName;
    private String CoverImg;
    private int ResearchNum;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getArchiveName() {
        return ArchiveName;
    }

    public void setArchiveName(String archiveName) {
        ArchiveName = archiveName;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public int getResearchNum() {
        return ResearchNum;
    }

    public void setResearchNum(int researchNum) {
        ResearchNum = researchNum;
    }

    @Override
    public int describeContents() {
        return 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(ArchiveName);
        dest.writeString(CoverImg);
        // This is the last value written, and the constructor reads ResearchNum last as well;
        // inserting a new field between these would shift every later read.
        dest.writeInt(ResearchNum);
    }

    protected TeachArchivesListModel(Parcel in) {

        Id = in.readString();
        ArchiveName = in.readString();
        CoverImg = in.readString();
        ResearchNum = in.readInt();

    }


    /**
     * Android finds this public static field by the name CREATOR to rebuild instances;
     * createFromParcel only calls the protected constructor.
     */
    public static final Creator<TeachArchivesListModel> CREATOR = new Creator<TeachArchivesListModel>() {

        /**
         * 重写的createFromParcel，该方法主要从Parcel中构造一个TeachArchivesListModel对象
         */

        @Override
        public TeachArchivesListModel createFromParcel(Parcel paramParcel) {

            return new TeachArchivesListModel(paramParcel);

        }

        /**
         * 该方法要创建一个类型为T的数组，但是为什么用到了size而不直接使用 new T[]？
         * 这是因为java中的泛型是伪泛型，也就是我们编写的代码在编译时会转为Object类型。
         * 这也就导致了泛型是不能创建数组的对象的。
         */

        @Override
        public TeachArchivesListModel[] newArray(int size) {

            return new TeachArchivesListModel[size];

        }

    };

    /**
     * The empty constructor leaves every string null and ResearchNum at 0, for code that fills the
     * entry through setters.
     */
    public TeachArchivesListModel() {
    }
}
