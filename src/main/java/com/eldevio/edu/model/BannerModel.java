/*
 * Holds one carousel item (image, link and the object it points to) and makes it Parcelable so it
 * can be passed between Android components. Per the field comments, ObjectType decides how
 * ObjectId is read, but the class itself never checks that pair. writeToParcel and the Parcel
 * constructor share one field sequence that puts ObjectType second.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerModel implements Parcelable {
    private String Id;                  //ID
    private String Banner;              //图片URL
    private String LinkUrl;             //链接地址
    private String ObjectId;            //ObjectType=1，代表文章ID，​ObjectType=2，代表AppKey进而获取站点ID
    private int ObjectType;           //对象类型，​0代表正常链接，1代表文章，​2代表工作室

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String banner) {
        Banner = banner;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int ObjectType travels between Id and Banner; the Parcel constructor must read it at
        // the same position or every later string is misread.
        dest.writeString(Id);
        dest.writeInt(ObjectType);
        dest.writeString(Banner);
        dest.writeString(LinkUrl);
        dest.writeString(ObjectId);
    }

    /**
     * Leaves ObjectType 0, which the field comment treats as a normal link, and all strings null.
     */
    public BannerModel(){

    }

    /**
     * Reads the five values back in writeToParcel's sequence, restoring ObjectId unchanged
     * whatever ObjectType says.
     */
    protected BannerModel(Parcel in){
        Id = in.readString();
        ObjectType = in.readInt();
        Banner = in.readString();
        LinkUrl = in.readString();
        ObjectId = in.readString();
    }

    public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator<BannerModel>(){

        @Override
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };
}
