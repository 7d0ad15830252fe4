/*
 * Holds a user's editable profile and lets it pass through an Android Parcel: id, name, photo,
 * intro, province and city ids and names, school id and a base editor url string. writeToParcel
 * writes all ten fields in declaration order, and the Parcel constructor reads them back in that
 * order. CREATOR is the entry point Android uses to call that constructor. The class comment lists
 * only the first four keys, but the other six fields are carried too.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateUserInfoModel implements Parcelable {

    /**
     * Id : string
     * UserName : string
     * UserPhoto : string
     * Intro : string
     */

    private String Id;
    private String UserName;
    private String UserPhoto;
    private String Intro;
    /**
     * The two id fields are ints, so they default to 0 when unset, not to null as the string
     * fields do.
     */
    private int ProvinceId;
    private String ProvinceName;
    private int CityId;
    private String CityName;
    private String SchoolId;
    private String BaseEditorUrl;

    public String getBaseEditorUrl() {
        return BaseEditorUrl;
    }

    public void setBaseEditorUrl(String baseEditorUrl) {
        BaseEditorUrl = baseEditorUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public int getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(int provinceId) {
        ProvinceId = provinceId;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    /**
     * Needed alongside the protected Parcel constructor, because declaring that one removes Java's
     * implicit no-argument constructor.
     */
    public UpdateUserInfoModel(){
    }

    /**************************************Parcelable******************************************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The writes put ints in the fifth and seventh positions among strings; a read of the
        // wrong type or order in the Parcel constructor would misread every later field.
        parcel.writeString(Id);
        parcel.writeString(UserName);
        parcel.writeString(UserPhoto);
        parcel.writeString(Intro);
        parcel.writeInt(ProvinceId);
        parcel.writeString(ProvinceName);
        parcel.writeInt(CityId);
        parcel.writeString(CityName);
        parcel.writeString(SchoolId);
        parcel.writeString(BaseEditorUrl);
    }

    /**
     * Reached through CREATOR.createFromParcel; the reads must mirror writeToParcel exactly, ten
     * values in the same order.
     */
    protected UpdateUserInfoModel(Parcel in) {
        Id = in.readString();
        UserName = in.readString();
        UserPhoto = in.readString();
        Intro = in.readString();
        ProvinceId = in.readInt();
        ProvinceName = in.readString();
        CityId = in.readInt();
        CityName = in.readString();
        SchoolId = in.readString();
        BaseEditorUrl = in.readString();
    }

    public static final Creator<UpdateUserInfoModel> CREATOR = new Creator<UpdateUserInfoModel>() {

        @Override
        public UpdateUserInfoModel createFromParcel(Parcel parcel) {
            return new UpdateUserInfoModel(parcel);
        }

        @Override
        public UpdateUserInfoModel[] newArray(int size) {
            return new UpdateUserInfoModel[size];
        }
    };
}
