/*
 * Models one teaching-research viewpoint entry: author details, text, two 0/1 permission flags and
 * its attached files. Besides the raw file list, it keeps lists grouped by type that lintFiles
 * builds: one voice file, a photo list, a video list and a combined photo-plus-video list. Those
 * derived fields have getters but no setters, so lintFiles, or restoring from a parcel, is the
 * only way they get a value. Parcelling writes both the raw list and the derived values in a fixed
 * order that the Parcel constructor reads back identically, so a rebuilt object keeps its grouping
 * without another call to lintFiles.
 */
package com.eldevio.edu.model.teaching;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevio.edu.model.PubFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 教研观点列表模型
 */

public class ViewPointListModel implements Parcelable{

	/**
	 * Id	观点id
		AddDate	评论时间
		AdderId	添加人id
		AdderName		添加人名称
		HeadPhoto		发表人头像
		Content			评论内容
		IsUpdate		当前登录人是否为最后一次修改人 0:否 1:是
		IsDelete		当前登录人是否可以删除此用户的评论 0:否 1:是
	 */
	
	private String Id;
	private String AddDate;
	private String AdderId;
	private String AdderName;
	private String HeadPhoto;
	private String Content;
	private int IsDelete;
	private int IsUpdate;
	//文件集合
	private List<PubFileModel> files;
	/**
	 * Derived by lintFiles from entries of file type 2; null until then.
	 */
	private PubFileModel voiceFileModel;
	private List<PubFileModel> photoPubFileModels;
	private List<PubFileModel> videoPubFileModels;

	/**
	 * Photos and videos together, in their original order, leaving out the voice file.
	 */
	private List<PubFileModel> filePubFileModel;

	/**
	 * This getter and the other derived-list getters return null until lintFiles has run on a
	 * non-empty list or the object was rebuilt from a parcel.
	 */
	public List<PubFileModel> getFilePubFileModel() {
		return filePubFileModel;
	}

	public PubFileModel getVoiceFileModel() {
		return voiceFileModel;
	}

	public List<PubFileModel> getPhotoPubFileModels() {
		return photoPubFileModels;
	}

	public List<PubFileModel> getVideoPubFileModels() {
		return videoPubFileModels;
	}

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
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
	public int getIsDelete() {
		return IsDelete;
	}
	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}
	
	public int getIsUpdate() {
		return IsUpdate;
	}
	public void setIsUpdate(int isUpdate) {
		IsUpdate = isUpdate;
	}

	/**
	 * Holds only what setFiles stores; lintFiles neither reads nor changes this field.
	 */
	public List<PubFileModel> getFiles() {
		return files;
	}

	public void setFiles(List<PubFileModel> files) {
		this.files = files;
	}

	/**
	 * Sorts files by getFileType: 2 goes to voiceFileModel, 1 goes to both the video list and the
	 * combined list, 0 goes to both the photo list and the combined list, and any other type is
	 * skipped. The parameter hides the files field, so the argument is what gets sorted. For
	 * example, types [0, 2, 1, 0] give two photos, one video, a combined list of three in the
	 * order photo, video, photo, and the type-2 entry as the voice file.
	 */
	public void lintFiles(List<PubFileModel> files){
		// A null or empty argument returns without touching any derived field.
		if(files != null && files.size() > 0){
			List<PubFileModel> photoList = new ArrayList<>();
			List<PubFileModel> videoList = new ArrayList<>();
			List<PubFileModel> allList = new ArrayList<>();
			for (PubFileModel file:files) {
				if(file.getFileType() == 2){//语音
					// When several type-2 files appear, each one overwrites the last, so the final
					// one remains.
					voiceFileModel = file;
				} else if (file.getFileType() == 1){//视频
					videoList.add(file);
					allList.add(file);
				} else if (file.getFileType() == 0){//图片
					photoList.add(file);
					allList.add(file);
				}
			}
			// Fresh lists replace the earlier ones outright instead of being appended to.
			photoPubFileModels = photoList;
			videoPubFileModels = videoList;
			filePubFileModel = allList;
		}
	}

	/**
	 * No-arg constructor leaves strings and lists null and both flags 0.
	 */
	public ViewPointListModel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must mirror the Parcel constructor: six strings, two ints, the raw list,
		// the voice parcelable, then the photo, video and combined lists.
		dest.writeString(this.Id);
		dest.writeString(this.AddDate);
		dest.writeString(this.AdderId);
		dest.writeString(this.AdderName);
		dest.writeString(this.HeadPhoto);
		dest.writeString(this.Content);
		dest.writeInt(this.IsDelete);
		dest.writeInt(this.IsUpdate);
		// Each of the four lists goes through writeTypedList, so one that is null comes back as
		// null rather than empty.
		dest.writeTypedList(this.files);
		dest.writeParcelable(this.voiceFileModel, flags);
		dest.writeTypedList(this.photoPubFileModels);
		dest.writeTypedList(this.videoPubFileModels);
		dest.writeTypedList(this.filePubFileModel);
	}

	protected ViewPointListModel(Parcel in) {
		this.Id = in.readString();
		this.AddDate = in.readString();
		this.AdderId = in.readString();
		this.AdderName = in.readString();
		this.HeadPhoto = in.readString();
		this.Content = in.readString();
		this.IsDelete = in.readInt();
		this.IsUpdate = in.readInt();
		this.files = in.createTypedArrayList(PubFileModel.CREATOR);
		// Uses PubFileModel's class loader to resolve the nested voice-file parcelable; a null one
		// reads back as null.
		this.voiceFileModel = in.readParcelable(PubFileModel.class.getClassLoader());
		this.photoPubFileModels = in.createTypedArrayList(PubFileModel.CREATOR);
		this.videoPubFileModels = in.createTypedArrayList(PubFileModel.CREATOR);
		this.filePubFileModel = in.createTypedArrayList(PubFileModel.CREATOR);
	}

	public static final Creator<ViewPointListModel> CREATOR = new Creator<ViewPointListModel>() {
		@Override
		public ViewPointListModel createFromParcel(Parcel source) {
			return new ViewPointListModel(source);
		}

		@Override
		public ViewPointListModel[] newArray(int size) {
			return new ViewPointListModel[size];
		}
	};
}
