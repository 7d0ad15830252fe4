/*
 * Holds one course series and makes it Parcelable: name, cover, intro, author, counters, int flags
 * and three DicModel lists. writeToParcel and the protected Parcel constructor walk the fields in
 * the same fixed order, and CREATOR connects the framework to that constructor. The nested author
 * and the lists are handled by the Parcelable code in UserInfoModel and DicModel.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 系列课程信息实体
 */
public class CourseSeriesInfoModel implements Parcelable {

    private String SeriesId;
    private String SeriesName;
    private String CoverImg;
    private String Intro;
    private UserInfoModel Author;
    /**
     * Counts and flags are ints kept as given. This class names its collect counter CollectNum,
     * whereas CourseInfoModel uses CollectionNum.
     */
    private int GoodNum;
    private int IsGood;
    private int CollectNum;
    private int IsCollect;
    private int CourseNum;
    private int CommentNum;
    private int IsAccess;
    private int LimitType;
    /**
     * All three lists hold DicModel and are restored with the same DicModel.CREATOR, so the Parcel
     * cannot tell them apart and they are matched purely by position. Swapping two lines on only
     * one side would silently put grade entries into SubjectList without any error.
     */
    private List<DicModel> GoodUserList;
    private List<DicModel> GradeList;
    private List<DicModel> SubjectList;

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

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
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

    public int getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(int CollectNum) {
        this.CollectNum = CollectNum;
    }

    public int getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(int IsCollect) {
        this.IsCollect = IsCollect;
    }

    public int getCourseNum() {
        return CourseNum;
    }

    public void setCourseNum(int CourseNum) {
        this.CourseNum = CourseNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int CommentNum) {
        this.CommentNum = CommentNum;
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

    public List<DicModel> getGoodUserList() {
        return GoodUserList;
    }

    public void setGoodUserList(List<DicModel> GoodUserList) {
        this.GoodUserList = GoodUserList;
    }

    public List<DicModel> getGradeList() {
        return GradeList;
    }

    public void setGradeList(List<DicModel> GradeList) {
        this.GradeList = GradeList;
    }

    public List<DicModel> getSubjectList() {
        return SubjectList;
    }

    public void setSubjectList(List<DicModel> SubjectList) {
        this.SubjectList = SubjectList;
    }

    /**
     * 0 means there are no file descriptors among the written fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the format shared with the Parcel constructor below. The author goes
     * through writeParcelable, which stores its class name. Each list goes through writeTypedList,
     * which stores a count and the elements without class names, or -1 for a null list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SeriesId);
        dest.writeString(this.SeriesName);
        dest.writeString(this.CoverImg);
        dest.writeString(this.Intro);
        dest.writeParcelable(this.Author, flags);
        dest.writeInt(this.GoodNum);
        dest.writeInt(this.IsGood);
        dest.writeInt(this.CollectNum);
        dest.writeInt(this.IsCollect);
        dest.writeInt(this.CourseNum);
        dest.writeInt(this.CommentNum);
        dest.writeInt(this.IsAccess);
        dest.writeInt(this.LimitType);
        dest.writeTypedList(this.GoodUserList);
        dest.writeTypedList(this.GradeList);
        dest.writeTypedList(this.SubjectList);
    }

    public CourseSeriesInfoModel() {
    }

    /**
     * Reads back in the order writeToParcel used; a null author or list written there comes back
     * as null here, not as an empty value.
     */
    protected CourseSeriesInfoModel(Parcel in) {
        this.SeriesId = in.readString();
        this.SeriesName = in.readString();
        this.CoverImg = in.readString();
        this.Intro = in.readString();
        this.Author = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.GoodNum = in.readInt();
        this.IsGood = in.readInt();
        this.CollectNum = in.readInt();
        this.IsCollect = in.readInt();
        this.CourseNum = in.readInt();
        this.CommentNum = in.readInt();
        this.IsAccess = in.readInt();
        this.LimitType = in.readInt();
        this.GoodUserList = in.createTypedArrayList(DicModel.CREATOR);
        this.GradeList = in.createTypedArrayList(DicModel.CREATOR);
        this.SubjectList = in.createTypedArrayList(DicModel.CREATOR);
    }

    /**
     * Android reads this public static CREATOR reflectively to rebuild the model from a Parcel;
     * newArray only allocates a null-filled array.
     */
    public static final Creator<CourseSeriesInfoModel> CREATOR = new Creator<CourseSeriesInfoModel>() {
        @Override
        public CourseSeriesInfoModel createFromParcel(Parcel source) {
            return new CourseSeriesInfoModel(source);
        }

        @Override
        public CourseSeriesInfoModel[] newArray(int size) {
            return new CourseSeriesInfoModel[size];
        }
    };
}
