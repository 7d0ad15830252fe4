/*
 * Describes one teacher (id, photo, name, an int ManageLevel, group ids and a selection flag) and
 * extends the IndexBar library's BaseIndexPinyinBean while implementing Parcelable. getTarget
 * hands the teacher name to that base class. writeToParcel and the Parcel constructor carry this
 * class's six own fields in one shared order.
 */
package com.eldevio.edu.model.teaching;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * des:老师列表model对象
 */
public class TeacherListModel extends BaseIndexPinyinBean implements  Parcelable {
    private String Id;
    private String HeadPhoto;
    private String TeacherName;
    private int ManageLevel;
    private List<String> GroupIds;
    /**
     * The selection state is kept on the object and parcelled too, so a rebuilt copy still knows
     * whether it was selected.
     */
    private boolean isSel;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public int getManageLevel() {
        return ManageLevel;
    }

    public void setManageLevel(int manageLevel) {
        ManageLevel = manageLevel;
    }

    public List<String> getGroupIds() {
        return GroupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        GroupIds = groupIds;
    }



    public TeacherListModel() {
    }

    /**
     * Supplies the teacher name as the text the pinyin base class works from; a null TeacherName
     * is passed through unchanged.
     */
    @Override
    public String getTarget() {
        return getTeacherName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.HeadPhoto);
        dest.writeString(this.TeacherName);
        dest.writeInt(this.ManageLevel);
        dest.writeStringList(this.GroupIds);
        // The flag is stored as byte 1 or 0, and the constructor reads any non-zero byte back as
        // true.
        dest.writeByte(this.isSel ? (byte) 1 : (byte) 0);
    }

    protected TeacherListModel(Parcel in) {
        this.Id = in.readString();
        this.HeadPhoto = in.readString();
        this.TeacherName = in.readString();
        this.ManageLevel = in.readInt();
        // createStringArrayList mirrors writeStringList and returns null when a null list was
        // written.
        this.GroupIds = in.createStringArrayList();
        this.isSel = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TeacherListModel> CREATOR = new Parcelable.Creator<TeacherListModel>() {
        @Override
        public TeacherListModel createFromParcel(Parcel source) {
            return new TeacherListModel(source);
        }

        @Override
        public TeacherListModel[] newArray(int size) {
            return new TeacherListModel[size];
        }
    };
}
