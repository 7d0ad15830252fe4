/*
 * Holds the detail of one teaching archive (id, name, cover image, a teaching count and its list
 * of teaching entries) and can be passed between Android components as a Parcelable. writeToParcel
 * writes the five fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Any added field must therefore go at the same position in
 * both.
 */
package com.eldevio.edu.model.teaching;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * des:教研档案详情model 对象
 */
public class ArchivesInfoModel implements Parcelable {
    private String Id;
    private String ArchivesName;
    private String CoverImg;
    /**
     * Held as its own int rather than computed from TeachingList, so the count and the list size
     * can differ.
     */
    private int TeachingNum;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getArchivesName() {
        return ArchivesName;
    }

    public void setArchivesName(String archivesName) {
        ArchivesName = archivesName;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public int getTeachingNum() {
        return TeachingNum;
    }

    public void setTeachingNum(int teachingNum) {
        TeachingNum = teachingNum;
    }

    public List<TeachingListForArchivesModel> getTeachingList() {
        return TeachingList;
    }

    public void setTeachingList(List<TeachingListForArchivesModel> teachingList) {
        TeachingList = teachingList;
    }

    private List<TeachingListForArchivesModel> TeachingList;

    public static final Creator<ArchivesInfoModel> CREATOR = new Creator<ArchivesInfoModel>() {

        /**

         * 重写的createFromParcel，该方法主要从Parcel中构造一个ArchivesInfoModel对象

         */

        @Override

        public ArchivesInfoModel createFromParcel(Parcel paramParcel) {
            return new ArchivesInfoModel(paramParcel);

        }

        /**

         * 该方法要创建一个类型为T的数组，但是为什么用到了size而不直接使用 new T[]？

         * 这是因为java中的泛型是伪泛型，也就是我们编写的代码在编译时会转为Object类型。

         * 这也就导致了泛型是不能创建数组的对象的。

         */

        @Override

        public ArchivesInfoModel[] newArray(int size) {
            return new ArchivesInfoModel[size];

        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(ArchivesName);
        dest.writeString(CoverImg);
        dest.writeInt(TeachingNum);
        // writeList records each element generically, so the matching read must supply the class
        // loader of TeachingListForArchivesModel.
        dest.writeList(TeachingList);
    }

    public ArchivesInfoModel() {
    }

    protected ArchivesInfoModel(Parcel in) {
        Id = in.readString();
        ArchivesName = in.readString();
        CoverImg = in.readString();
        TeachingNum = in.readInt();
        // The list is created before readList fills it, so TeachingList is a non-null list after
        // unparceling.
        TeachingList = new ArrayList<TeachingListForArchivesModel>();
        in.readList(this.TeachingList, TeachingListForArchivesModel.class.getClassLoader());
    }
}
