/*
 * Holds a consultation submission, with an isCreate flag alongside the content, target studio,
 * anonymity flag, submitter and attached files, and makes it Parcelable. writeToParcel and the
 * Parcel constructor, reached via CREATOR, handle the seven values in the same fixed order. The
 * attachment list is written and rebuilt through PubFileModel's own parcel code, so that class
 * must be Parcelable and consistent too.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddConsultModel implements Parcelable {
    // 是否是新增 默认false
    private boolean isCreate;
    private String Id;// guid
    // 咨询内容
    private String Content;
    // 工作室id
    private String StudioId;
    // 是否匿名
    private int IsAnonymous;
    private String AdderId;// 提交者
    // 附件列表
    private List<PubFileModel> FileList;

    public boolean isCreate() {
        return isCreate;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getStudioId() {
        return StudioId;
    }

    public void setStudioId(String studioId) {
        StudioId = studioId;
    }

    public int getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        IsAnonymous = isAnonymous;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public List<PubFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<PubFileModel> fileList) {
        FileList = fileList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // The boolean travels as a single byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(isCreate ? (byte) 1 : (byte) 0);
        dest.writeString(Id);
        dest.writeString(Content);
        dest.writeString(StudioId);
        dest.writeInt(IsAnonymous);
        dest.writeString(AdderId);
        // writeTypedList writes the list size, then each element through its own writeToParcel. A
        // null list is written as -1 and read back as null.
        dest.writeTypedList(FileList);
    }
    public AddConsultModel() {
    }
    protected AddConsultModel(Parcel in){
        // Must stay first, matching the byte written first in writeToParcel. Every later read
        // depends on this position.
        this.isCreate=in.readByte() != 0;
        this.Id=in.readString();
        this.Content=in.readString();
        this.StudioId=in.readString();
        this.IsAnonymous=in.readInt();
        this.AdderId=in.readString();
        // Elements are rebuilt with PubFileModel.CREATOR into a new ArrayList, so PubFileModel's
        // read and write order must also agree for this list to survive.
        this.FileList=in.createTypedArrayList(PubFileModel.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Android looks up this static field by name to recreate AddConsultModel objects from a
     * Parcel.
     */
    public static final Creator<AddConsultModel> CREATOR = new Creator<AddConsultModel>() {
        @Override
        public AddConsultModel createFromParcel(Parcel source) {
            return new AddConsultModel(source);
        }

        @Override
        public AddConsultModel[] newArray(int size) {
            return new AddConsultModel[size];
        }
    };
}
