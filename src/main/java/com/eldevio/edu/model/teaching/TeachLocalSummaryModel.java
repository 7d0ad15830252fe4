/*
 * Holds one teaching summary entry (adder id, name and photo, text, date, an IsManage int and
 * attached files) and implements Parcelable. lintFiles sorts a file list by file type into one
 * voice file, photo and video lists, and a combined list for the getters. On a new instance those
 * getters return null until lintFiles runs with a non-empty list. writeToParcel and the Parcel
 * constructor handle all twelve values in the same order, so the split results survive a Parcel
 * round trip.
 */
package com.eldevio.edu.model.teaching;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevio.edu.model.PubFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * des:教研总结的本地Model
 */
public class TeachLocalSummaryModel implements Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. Each list is rebuilt with
     * PubFileModel.CREATOR, and the single voice file uses PubFileModel's class loader to match
     * writeParcelable.
     */
    protected TeachLocalSummaryModel(Parcel in) {
        Id = in.readString();
        AdderId = in.readString();
        AdderName = in.readString();
        HeadPhoto = in.readString();
        Content = in.readString();
        AddDate = in.readString();
        IsManage = in.readInt();
        files = in.createTypedArrayList(PubFileModel.CREATOR);
        voiceFileModel = in.readParcelable(PubFileModel.class.getClassLoader());
        photoPubFileModels = in.createTypedArrayList(PubFileModel.CREATOR);
        videoPubFileModels = in.createTypedArrayList(PubFileModel.CREATOR);
        filePubFileModel = in.createTypedArrayList(PubFileModel.CREATOR);
    }

    public static final Creator<TeachLocalSummaryModel> CREATOR = new Creator<TeachLocalSummaryModel>() {
        @Override
        public TeachLocalSummaryModel createFromParcel(Parcel in) {
            return new TeachLocalSummaryModel(in);
        }

        @Override
        public TeachLocalSummaryModel[] newArray(int size) {
            return new TeachLocalSummaryModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(AdderId);
        dest.writeString(AdderName);
        dest.writeString(HeadPhoto);
        dest.writeString(Content);
        dest.writeString(AddDate);
        dest.writeInt(IsManage);
        dest.writeTypedList(files);
        // writeParcelable records the class name with the value and accepts null, so a missing
        // voice file comes back null.
        dest.writeParcelable(voiceFileModel, flags);
        dest.writeTypedList(photoPubFileModels);
        dest.writeTypedList(videoPubFileModels);
        dest.writeTypedList(filePubFileModel);
    }

    private List<PubFileModel> photoPubFileModels;

    /**
     * A single slot: lintFiles assigns it for each type-2 entry, so when there are several, the
     * last one wins.
     */
    private PubFileModel voiceFileModel;

    public PubFileModel getVoiceFileModel() {
        return voiceFileModel;
    }

    public List<PubFileModel> getPhotoPubFileModels() {
        return photoPubFileModels;
    }

    public List<PubFileModel> getVideoPubFileModels() {
        return videoPubFileModels;
    }

    public List<PubFileModel> getFilePubFileModel() {
        return filePubFileModel;
    }

    private List<PubFileModel> videoPubFileModels;
    /**
     * Despite its singular name, this is a list holding the type-0 and type-1 files together, in
     * input order.
     */
    private List<PubFileModel> filePubFileModel;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public String getAdderName() {
        return AdderName;
    }

    public void setAdderName(String adderName) {
        AdderName = adderName;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public List<PubFileModel> getFiles() {
        return files;
    }

    public void setFiles(List<PubFileModel> files) {
        this.files = files;
    }

    private String Id;
    private String AdderId;
    private String AdderName;
    private String HeadPhoto;
    private String Content;
    private String AddDate;
    private int IsManage;
    private List<PubFileModel> files;

    public TeachLocalSummaryModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: types 0, 2, 1, 0 give photos [first, fourth], videos [third], combined [first,
     * third, fourth] and the second as the voice file. Types other than 0, 1 and 2 go nowhere. A
     * null or empty argument returns at once, and the argument is never stored in files.
     */
    public void lintFiles(List<PubFileModel> files){
        if (files!=null&&files.size()>0){
            List<PubFileModel> photos = new ArrayList<>();
            List<PubFileModel> videos = new ArrayList<>();
            List<PubFileModel> filePubFileModel = new ArrayList<>();
            for (PubFileModel pubFileModel : files) {
                if(pubFileModel.getFileType()==2){
                    voiceFileModel = pubFileModel;
                }else if(pubFileModel.getFileType()==1){
                    videos.add(pubFileModel);
                    filePubFileModel.add(pubFileModel);
                }else if(pubFileModel.getFileType()==0){
                    photos.add(pubFileModel);
                    filePubFileModel.add(pubFileModel);
                }
            }

            // The lists are replaced only after the loop, so each call drops earlier lists;
            // voiceFileModel keeps its old value when the new list has no type-2 entry.
            photoPubFileModels = photos;
            videoPubFileModels = videos;
            this.filePubFileModel = filePubFileModel;
        }
    }
}
