/*
 * Carries the values for saving a teaching-research activity: ids, a summary text, a list of
 * attached files, one voice file, a task id and an integer update flag. It is Parcelable.
 * writeToParcel writes the seven fields in a fixed order, and the protected Parcel constructor
 * reads them back in that same order. The file list and the voice file are nested PubFileModel
 * parcels, so that class must stay Parcelable with its own CREATOR.
 */
package com.eldevio.edu.model.teaching;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevio.edu.model.PubFileModel;

import java.util.List;

/**
 * 添加新的教研活动
 */

public class TeachingSaveModel implements Parcelable {
	
	/**
	 *  TeachingID	教研活动ID
	 *	Summay		教研评价
	 *	TeachArchivesID	教研档案ID
	 *	List<PubFiesModel>
	 */
	//教研活动id
	private String teachingId;
	//教研评价
	private String summary;
	//教研档案id
	private String teachArchivesId;
	//文件集合
	private List<PubFileModel> files;
	//语音消息
	private PubFileModel voiceFileModel;
	//任务id
	private String taskId;
	//是否需要更新远程文档
	private int isUpdate;
	
	public PubFileModel getVoiceFileModel() {
		return voiceFileModel;
	}

	public void setVoiceFileModel(PubFileModel voiceFileModel) {
		this.voiceFileModel = voiceFileModel;
	}
	
	/**
	 * isUpdate is an int flag that defaults to 0 when never set.
	 */
	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTeachingId() {
		return teachingId;
	}

	public void setTeachingId(String teachingId) {
		this.teachingId = teachingId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTeachArchivesId() {
		return teachArchivesId;
	}

	public void setTeachArchivesId(String teachArchivesId) {
		this.teachArchivesId = teachArchivesId;
	}

	/**
	 * Returns the stored list reference itself, so changes made by the caller show up in this
	 * model.
	 */
	public List<PubFileModel> getFiles() {
		return files;
	}

	public void setFiles(List<PubFileModel> files) {
		this.files = files;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here is a contract with the Parcel constructor: string, string, string, typed
		// list, parcelable, string, int.
		dest.writeString(this.teachingId);
		dest.writeString(this.summary);
		dest.writeString(this.teachArchivesId);
		// writeTypedList records a null list as a marker, and createTypedArrayList then reads it
		// back as null, so a null file list survives the round trip as null, not as an empty list.
		dest.writeTypedList(this.files);
		// A null voice file is written as a null marker, and readParcelable then returns null for
		// it.
		dest.writeParcelable(this.voiceFileModel, flags);
		dest.writeString(this.taskId);
		dest.writeInt(this.isUpdate);
	}

	public TeachingSaveModel() {
	}

	protected TeachingSaveModel(Parcel in) {
		this.teachingId = in.readString();
		this.summary = in.readString();
		this.teachArchivesId = in.readString();
		// Relies on PubFileModel.CREATOR to rebuild each element of the list.
		this.files = in.createTypedArrayList(PubFileModel.CREATOR);
		// PubFileModel's class loader is passed so the nested parcelable's class can be resolved
		// when the parcel is read.
		this.voiceFileModel = in.readParcelable(PubFileModel.class.getClassLoader());
		this.taskId = in.readString();
		this.isUpdate = in.readInt();
	}

	public static final Creator<TeachingSaveModel> CREATOR = new Creator<TeachingSaveModel>() {
		@Override
		public TeachingSaveModel createFromParcel(Parcel source) {
			return new TeachingSaveModel(source);
		}

		@Override
		public TeachingSaveModel[] newArray(int size) {
			return new TeachingSaveModel[size];
		}
	};
}
