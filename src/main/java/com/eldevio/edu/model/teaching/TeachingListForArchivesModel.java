/*
 * Holds one teaching-research activity row (id, topic, teacher name and creation date, all as
 * strings) and lets it be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the four fields in the same fixed order, and CREATOR is how Android
 * rebuilds an instance from a parcel.
 */
package com.eldevio.edu.model.teaching;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取教研活动列表属于档案创建者的model
 */

public class TeachingListForArchivesModel implements Parcelable{

    //Id	教研活动id
    private String Id;
    //TeachingName	教研主题
    private String TeachingName;
    //TeacherName	教师名称
    private String TeacherName;
    //AddDate	创建时间
    private String AddDate;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTeachingName() {
        return TeachingName;
    }

    public void setTeachingName(String teachingName) {
        TeachingName = teachingName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, because a
        // parcel holds strings by position only; swapping two lines on one side would silently
        // exchange those fields.
        dest.writeString(this.Id);
        dest.writeString(this.TeachingName);
        dest.writeString(this.TeacherName);
        dest.writeString(this.AddDate);
    }

    /**
     * No-arg constructor leaves every field null until the setters fill it.
     */
    public TeachingListForArchivesModel() {
    }

    protected TeachingListForArchivesModel(Parcel in) {
        this.Id = in.readString();
        this.TeachingName = in.readString();
        this.TeacherName = in.readString();
        this.AddDate = in.readString();
    }

    /**
     * Android finds this static field by name when it unparcels the class; newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<TeachingListForArchivesModel> CREATOR = new Parcelable.Creator<TeachingListForArchivesModel>() {
        @Override
        public TeachingListForArchivesModel createFromParcel(Parcel source) {
            return new TeachingListForArchivesModel(source);
        }

        @Override
        public TeachingListForArchivesModel[] newArray(int size) {
            return new TeachingListForArchivesModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
}
