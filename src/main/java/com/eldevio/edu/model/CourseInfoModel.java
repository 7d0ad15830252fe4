/*
 * Holds one courseware record and lets it travel inside a Parcel: text details, an author,
 * counters, int flags, a series link and four lists. writeToParcel flattens every field in a fixed
 * order. The protected Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two sequences together form one format. Nested UserInfoModel and DicModel values
 * go through their own Parcelable code, and the lists are rebuilt with their element types'
 * CREATOR objects. Apart from that the class is a plain holder whose setters store exactly what
 * they are given.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 备课资料信息实体
 */
public class CourseInfoModel implements Parcelable {

    private String Id;
    private String CoursewareName;
    private String CoverImg;
    private String GradeName;
    private String SubjectName;
    private String Intro;
    /**
     * Written with writeParcelable, so UserInfoModel must itself be Parcelable; a null author
     * stays null through the round trip.
     */
    private UserInfoModel Author;
    private String TeachPlanUrl;
    /**
     * Counters and flags are plain ints, and no setter checks range or sign, so any value that is
     * set, negative included, is written and read back unchanged.
     */
    private int GoodNum;
    private int IsGood;
    private int CommentNum;
    private int UseNum;
    private int CollectionNum;
    private int IsCollect;
    private String SeriesId;
    private String SeriesName;
    private int IsPublish;
    private DicModel Issue;
    private int IsManage;
    private int IsSchoolManage;
    private int IsGrowingManage;
    private int IsOriginal;
    private String OriginalId;
    private String AddDate;
    private int IsAccess;
    private int LimitType;
    /**
     * The list setters keep the caller's list object, not a copy, and the getters hand back that
     * same object. Changes made through either side therefore show up in this model and in
     * whatever writeToParcel later writes.
     */
    private List<PubFileModel> VideoList;
    private List<DicModel> GoodUserList;
    private List<String> TagList;
    private List<DicModel> IncludeList;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCoursewareName() {
        return CoursewareName;
    }

    public void setCoursewareName(String CoursewareName) {
        this.CoursewareName = CoursewareName;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String GradeName) {
        this.GradeName = GradeName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String Intro) {
        this.Intro = Intro;
    }

    public UserInfoModel getAuthor() {
        return Author;
    }

    public void setAuthor(UserInfoModel Author) {
        this.Author = Author;
    }

    public String getTeachPlanUrl() {
        return TeachPlanUrl;
    }

    public void setTeachPlanUrl(String TeachPlanUrl) {
        this.TeachPlanUrl = TeachPlanUrl;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int GoodNum) {
        this.GoodNum = GoodNum;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int IsGood) {
        this.IsGood = IsGood;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int CommentNum) {
        this.CommentNum = CommentNum;
    }

    public int getUseNum() {
        return UseNum;
    }

    public void setUseNum(int UseNum) {
        this.UseNum = UseNum;
    }

    public int getCollectionNum() {
        return CollectionNum;
    }

    public void setCollectionNum(int CollectionNum) {
        this.CollectionNum = CollectionNum;
    }

    public int getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(int IsCollect) {
        this.IsCollect = IsCollect;
    }

    public String getSeriesId() {
        return SeriesId;
    }

    public void setSeriesId(String SeriesId) {
        this.SeriesId = SeriesId;
    }

    public String getSeriesName() {
        return SeriesName;
    }

    public void setSeriesName(String SeriesName) {
        this.SeriesName = SeriesName;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int IsPublish) {
        this.IsPublish = IsPublish;
    }

    public DicModel getIssue() {
        return Issue;
    }

    public void setIssue(DicModel Issue) {
        this.Issue = Issue;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int IsManage) {
        this.IsManage = IsManage;
    }

    public int getIsSchoolManage() {
        return IsSchoolManage;
    }

    public void setIsSchoolManage(int IsSchoolManage) {
        this.IsSchoolManage = IsSchoolManage;
    }

    public int getIsGrowingManage() {
        return IsGrowingManage;
    }

    public void setIsGrowingManage(int IsGrowingManage) {
        this.IsGrowingManage = IsGrowingManage;
    }

    public int getIsOriginal() {
        return IsOriginal;
    }

    public void setIsOriginal(int IsOriginal) {
        this.IsOriginal = IsOriginal;
    }

    public String getOriginalId() {
        return OriginalId;
    }

    public void setOriginalId(String OriginalId) {
        this.OriginalId = OriginalId;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public int getIsAccess() {
        return IsAccess;
    }

    public void setIsAccess(int IsAccess) {
        this.IsAccess = IsAccess;
    }

    public int getLimitType() {
        return LimitType;
    }

    public void setLimitType(int LimitType) {
        this.LimitType = LimitType;
    }

    public List<PubFileModel> getVideoList() {
        return VideoList;
    }

    public void setVideoList(List<PubFileModel> VideoList) {
        this.VideoList = VideoList;
    }

    public List<DicModel> getGoodUserList() {
        return GoodUserList;
    }

    public void setGoodUserList(List<DicModel> GoodUserList) {
        this.GoodUserList = GoodUserList;
    }

    public List<String> getTagList() {
        return TagList;
    }

    public void setTagList(List<String> TagList) {
        this.TagList = TagList;
    }

    public List<DicModel> getIncludeList() {
        return IncludeList;
    }

    public void setIncludeList(List<DicModel> IncludeList) {
        this.IncludeList = IncludeList;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only content flag the Parcelable
     * contract defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format, so the Parcel constructor must read exactly these
     * types in exactly this sequence. A new field must be added at the same position in both
     * places. If, say, a new string were written after Intro but not read, every later read would
     * shift by one slot and TeachPlanUrl would take that string's bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.CoursewareName);
        dest.writeString(this.CoverImg);
        dest.writeString(this.GradeName);
        dest.writeString(this.SubjectName);
        dest.writeString(this.Intro);
        // writeParcelable records the object's class name before its data, which is why the reader
        // supplies a class loader to resolve it.
        dest.writeParcelable(this.Author, flags);
        dest.writeString(this.TeachPlanUrl);
        dest.writeInt(this.GoodNum);
        dest.writeInt(this.IsGood);
        dest.writeInt(this.CommentNum);
        dest.writeInt(this.UseNum);
        dest.writeInt(this.CollectionNum);
        dest.writeInt(this.IsCollect);
        dest.writeString(this.SeriesId);
        dest.writeString(this.SeriesName);
        dest.writeInt(this.IsPublish);
        dest.writeParcelable(this.Issue, flags);
        dest.writeInt(this.IsManage);
        dest.writeInt(this.IsSchoolManage);
        dest.writeInt(this.IsGrowingManage);
        dest.writeInt(this.IsOriginal);
        dest.writeString(this.OriginalId);
        dest.writeString(this.AddDate);
        dest.writeInt(this.IsAccess);
        dest.writeInt(this.LimitType);
        // writeTypedList stores a count and then each element's own fields without a class name,
        // so the reader must name the element type through its CREATOR. A null list is stored as
        // count -1 and comes back as null, while an empty list comes back empty.
        dest.writeTypedList(this.VideoList);
        dest.writeTypedList(this.GoodUserList);
        dest.writeStringList(this.TagList);
        dest.writeTypedList(this.IncludeList);
    }

    /**
     * Leaves every reference field null and every int at 0, ready to be filled through the
     * setters.
     */
    public CourseInfoModel() {
    }

    /**
     * Reached from CREATOR.createFromParcel; the read order mirrors writeToParcel step for step.
     */
    protected CourseInfoModel(Parcel in) {
        this.Id = in.readString();
        this.CoursewareName = in.readString();
        this.CoverImg = in.readString();
        this.GradeName = in.readString();
        this.SubjectName = in.readString();
        this.Intro = in.readString();
        // The UserInfoModel class loader lets readParcelable find the class whose name
        // writeParcelable stored.
        this.Author = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.TeachPlanUrl = in.readString();
        this.GoodNum = in.readInt();
        this.IsGood = in.readInt();
        this.CommentNum = in.readInt();
        this.UseNum = in.readInt();
        this.CollectionNum = in.readInt();
        this.IsCollect = in.readInt();
        this.SeriesId = in.readString();
        this.SeriesName = in.readString();
        this.IsPublish = in.readInt();
        this.Issue = in.readParcelable(DicModel.class.getClassLoader());
        this.IsManage = in.readInt();
        this.IsSchoolManage = in.readInt();
        this.IsGrowingManage = in.readInt();
        this.IsOriginal = in.readInt();
        this.OriginalId = in.readString();
        this.AddDate = in.readString();
        this.IsAccess = in.readInt();
        this.LimitType = in.readInt();
        // createTypedArrayList returns an ArrayList built with the given CREATOR, or null when the
        // stored count was -1.
        this.VideoList = in.createTypedArrayList(PubFileModel.CREATOR);
        this.GoodUserList = in.createTypedArrayList(DicModel.CREATOR);
        // TagList was written with writeStringList and is read back as a new ArrayList of strings,
        // so the restored model does not share a list with the sender.
        this.TagList = in.createStringArrayList();
        this.IncludeList = in.createTypedArrayList(DicModel.CREATOR);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the model from a Parcel,
     * for example when the model is passed as an Intent extra. Renaming the field or making it
     * non-static breaks unparcelling.
     */
    public static final Creator<CourseInfoModel> CREATOR = new Creator<CourseInfoModel>() {
        @Override
        public CourseInfoModel createFromParcel(Parcel source) {
            return new CourseInfoModel(source);
        }

        // Returns an array of the requested size whose slots are all null; the framework fills
        // them when unparcelling arrays of this type.
        @Override
        public CourseInfoModel[] newArray(int size) {
            return new CourseInfoModel[size];
        }
    };
}
