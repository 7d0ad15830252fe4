/*
 * Holds the summary fields of one courseware entry, with plain getters and setters and no other
 * logic. Unlike CourseInfoModel it implements neither Parcelable nor Serializable, so it cannot be
 * put into an Intent or Bundle as it is.
 */
package com.eldevio.edu.model;

/**
 * 备课资料列表集合对应的实体
 */

public class CoursewareListModel {

    /**
     * Every field starts null or 0 until a setter is called, since the class declares no
     * constructor and so gets only the default one.
     */
    private String Id;
    private String CoverImg;
    private String CoursewareName;
    private String GradeName;
    private String SubjectName;
    /**
     * Flags and counters are ints stored as given, with no range check. The flag here is named
     * IsCollection, whereas CourseInfoModel has IsCollect.
     */
    private int IsCollection;
    private int CollectionNum;
    private int IsGood;
    private int GoodNum;
    private int CommentNum;
    private int LimitType;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

    public String getCoursewareName() {
        return CoursewareName;
    }

    public void setCoursewareName(String CoursewareName) {
        this.CoursewareName = CoursewareName;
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

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int IsCollection) {
        this.IsCollection = IsCollection;
    }

    public int getCollectionNum() {
        return CollectionNum;
    }

    public void setCollectionNum(int CollectionNum) {
        this.CollectionNum = CollectionNum;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int IsGood) {
        this.IsGood = IsGood;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int GoodNum) {
        this.GoodNum = GoodNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int CommentNum) {
        this.CommentNum = CommentNum;
    }

    public int getLimitType() {
        return LimitType;
    }

    public void setLimitType(int LimitType) {
        this.LimitType = LimitType;
    }
}
