/*
 * Carries the fields of a question being created or updated, and lets the whole object move
 * between Android components through a Parcel or through Java serialization. Callers fill it with
 * the setters. writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence. Text fields and lists pass
 * through the accessors by reference, with no copying or checks.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 添加群问题实体
 *
 */
public class AddQuestionModel implements Serializable, Parcelable {
    /*
        Id	String	提问ID，如果传了ID，则只针对ID的提问更新
        Title	String	提问标题
        Intro	String	提问描述
        IssueId	String	提问领域ID
        IsAnonymous	int	是否匿名：1，是，2，否
        IsPublish	int	是否公开提问：1，是，0，否
        PublishType	int	公开类型：0，按群，1，按年级
        PublisherId	String	公开范围ID集合（PublishType等于0时，为群ID集合，等于1时，为年级ID集合）
        PublishDate	Long	公开时间
        TagList	Array	标签（传name属性集合）
        GradeIdList	Array	年级
        FileList	Array	附件
        AdderId	String	当前登录用户ID
    */

    private String Id;
    private String Title;
    private String Intro;
    /**
     * These three flags, like every int here, are stored exactly as set, and no method checks them
     * against the codes in the table above.
     */
    private int IsAnonymous;
    private int IsPublish;
    private int PublishType;
    private String IssueId;
    private String PublisherId; // 公开群Id | 公开年级Id
    private String PublishDate;
    private String AdderId;
    private String AddDate;
    /**
     * The setters store these list references as given, so a caller that edits its list afterwards
     * also changes what this object later writes to a Parcel.
     */
    private List<PubFileModel> FileList;
    private List<String> GradeIdList;// 公开年级Id
    private List<String> TagList;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public int getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        IsAnonymous = isAnonymous;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int isPublish) {
        IsPublish = isPublish;
    }

    public int getPublishType() {
        return PublishType;
    }

    public void setPublishType(int publishType) {
        PublishType = publishType;
    }

    public String getIssueId() {
        return IssueId;
    }

    public void setIssueId(String issueId) {
        IssueId = issueId;
    }

    public String getPublisherId() {
        return PublisherId;
    }

    public void setPublisherId(String publisherId) {
        PublisherId = publisherId;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public List<PubFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<PubFileModel> fileList) {
        FileList = fileList;
    }

    public List<String> getGradeIdList() {
        return GradeIdList;
    }

    public void setGradeIdList(List<String> gradeIdList) {
        GradeIdList = gradeIdList;
    }

    public List<String> getTagList() {
        return TagList;
    }

    public void setTagList(List<String> tagList) {
        TagList = tagList;
    }


    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, since every value written here
        // is a string, an int or a list.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. The Parcel constructor must read the same
        // types in the same order, and moving a field on one side only shifts every later read
        // onto the wrong value.
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.Intro);
        dest.writeInt(this.IsAnonymous);
        dest.writeInt(this.IsPublish);
        dest.writeInt(this.PublishType);
        dest.writeString(this.IssueId);
        dest.writeString(this.PublisherId);
        dest.writeString(this.PublishDate);
        dest.writeString(this.AdderId);
        dest.writeString(this.AddDate);
        // A null list is written as a length of -1, which the matching create call turns back into
        // null rather than an empty list.
        dest.writeTypedList(this.FileList);
        dest.writeStringList(this.GradeIdList);
        dest.writeStringList(this.TagList);
    }

    public AddQuestionModel() {
    }

    /**
     * Rebuilds an instance from data produced by writeToParcel, and a null string written earlier
     * comes back as null from readString.
     */
    protected AddQuestionModel(Parcel in) {
        this.Id = in.readString();
        this.Title = in.readString();
        this.Intro = in.readString();
        this.IsAnonymous = in.readInt();
        this.IsPublish = in.readInt();
        this.PublishType = in.readInt();
        this.IssueId = in.readString();
        this.PublisherId = in.readString();
        this.PublishDate = in.readString();
        this.AdderId = in.readString();
        this.AddDate = in.readString();
        // PubFileModel.CREATOR builds each attachment, so this read depends on that class reading
        // its own fields in the order it writes them.
        this.FileList = in.createTypedArrayList(PubFileModel.CREATOR);
        this.GradeIdList = in.createStringArrayList();
        this.TagList = in.createStringArrayList();
    }

    /**
     * Android finds this static field by name to recreate the object on the receiving side.
     * newArray only allocates, leaving each slot null.
     */
    public static final Parcelable.Creator<AddQuestionModel> CREATOR = new Parcelable.Creator<AddQuestionModel>() {
        @Override
        public AddQuestionModel createFromParcel(Parcel source) {
            return new AddQuestionModel(source);
        }

        @Override
        public AddQuestionModel[] newArray(int size) {
            return new AddQuestionModel[size];
        }
    };
}
