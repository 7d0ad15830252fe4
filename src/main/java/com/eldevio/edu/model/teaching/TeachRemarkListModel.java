/*
 * Holds one remark in a remark list (adder id, name and photo, text, date, an IsManage int and
 * attached files) and implements Parcelable. lintFiles splits a file list by type into one voice
 * file plus photo, video and combined lists for the getters. On a new instance those stay null
 * until lintFiles runs with a non-empty list. writeToParcel and the Parcel constructor cover the
 * same twelve values in the same order, so split results travel with the object.
 */
package com.eldevio.edu.model.teaching;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevio.edu.model.PubFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * des:点评列表
 */
public class TeachRemarkListModel implements Parcelable {
    private List<PubFileModel> photoPubFileModels;

    /**
     * Each type-2 file met in lintFiles overwrites this slot, leaving only the last one.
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
     * A list in spite of its singular name, holding type-0 and type-1 files together in input
     * order.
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
    /**
     * The raw list set through setFiles; lintFiles works on its argument, not on this field, and
     * never changes it.
     */
    private List<PubFileModel> files;

    public TeachRemarkListModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.AdderId);
        dest.writeString(this.AdderName);
        dest.writeString(this.HeadPhoto);
        dest.writeString(this.Content);
        dest.writeString(this.AddDate);
        dest.writeInt(this.IsManage);
        // The three split lists go through writeTypedList, which writes no class names, so the
        // constructor rebuilds them with PubFileModel.CREATOR. The lone voice file uses
        // writeParcelable, which can carry null.
        dest.writeTypedList(this.files);
        dest.writeParcelable(this.voiceFileModel, flags);
        dest.writeTypedList(this.photoPubFileModels);
        dest.writeTypedList(this.videoPubFileModels);
        dest.writeTypedList(this.filePubFileModel);
    }

    /**
     * Parcel values are read back purely by position, so any change to the write order above must
     * be mirrored here.
     */
    protected TeachRemarkListModel(Parcel in) {
        this.Id = in.readString();
        this.AdderId = in.readString();
        this.AdderName = in.readString();
        this.HeadPhoto = in.readString();
        this.Content = in.readString();
        this.AddDate = in.readString();
        this.IsManage = in.readInt();
        this.files = in.createTypedArrayList(PubFileModel.CREATOR);
        this.voiceFileModel = in.readParcelable(PubFileModel.class.getClassLoader());
        this.photoPubFileModels = in.createTypedArrayList(PubFileModel.CREATOR);
        this.videoPubFileModels = in.createTypedArrayList(PubFileModel.CREATOR);
        this.filePubFileModel = in.createTypedArrayList(PubFileModel.CREATOR);
    }

    public static final Parcelable.Creator<TeachRemarkListModel> CREATOR = new Parcelable.Creator<TeachRemarkListModel>() {
        @Override
        public TeachRemarkListModel createFromParcel(Parcel source) {
            return new TeachRemarkListModel(source);
        }

        @Override
        public TeachRemarkListModel[] newArray(int size) {
            return new TeachRemarkListModel[size];
        }
    };

    /**
     * Example: types 1, 0, 2, 0 yield videos [first], photos [second, fourth], combined [first,
     * second, fourth] and the third as the voice file; any other type lands nowhere.
     */
    public void lintFiles(List<PubFileModel> files){
        // Null or empty input returns at once and keeps all earlier results.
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

            // The lists are swapped in only after the loop; voiceFileModel alone keeps its older
            // value if this input has no type-2 file.
            photoPubFileModels = photos;
            videoPubFileModels = videos;
            this.filePubFileModel = filePubFileModel;
        }
    }

}
