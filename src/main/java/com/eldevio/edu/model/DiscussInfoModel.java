/*
 * Holds one discussion topic through plain getters and setters: title and content text, a base URL
 * string, an author, a publish date, counters, int flags, an issue entry and three lists. It
 * implements neither Parcelable nor Serializable, even though its nested UserInfoModel and
 * DicModel values are Parcelable. The topic as a whole therefore cannot go into an Intent or
 * Bundle without first being converted.
 */
package com.eldevio.edu.model;

import java.util.List;

/**
 * 讨论话题实体
 */

public class DiscussInfoModel {

    /**
     * BaseUrl is stored as its own string alongside Content and the file list; nothing in this
     * class combines them.
     */
    private String BaseUrl;
    private String Id;
    private String Title;
    private String Content;
    /**
     * All int flags and counters are stored exactly as set, and no setter checks range, so callers
     * decide what the values mean.
     */
    private int IsAnonymous;
    private int IsTop;
    private int IsTopManage;
    /**
     * Author is a shared reference: setAuthor keeps the object passed in, so later edits to that
     * object are visible here.
     */
    private UserInfoModel Author;
    /**
     * PublishDate is kept as a raw String and is neither parsed nor validated here.
     */
    private String PublishDate;
    private int IsPublish;
    private int CollectNum;
    private int IsCollect;
    private int IsGood;
    private int GoodNum;
    private int ReplyNum;
    /**
     * Issue and the IncludeList entries are DicModel values, so each carries its own id, name, tag
     * and selection flag.
     */
    private DicModel Issue;
    private int IsManage;
    private int IsDelete;
    private int IsUpdate;
    private int LimitType;
    private int IsAccess;
    private int IsSchoolManage;
    private int IsGrowingManage;
    /**
     * The list setters keep the caller's list object rather than a copy, and the getters return
     * that same object. Adding to or clearing a list obtained from a getter therefore changes this
     * model directly.
     */
    private List<PubFileModel> FileList;
    private List<String> TagList;
    private List<DicModel> IncludeList;

    public String getBaseUrl() {
        return BaseUrl;
    }

    public void setBaseUrl(String BaseUrl) {
        this.BaseUrl = BaseUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public int getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(int IsAnonymous) {
        this.IsAnonymous = IsAnonymous;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int IsTop) {
        this.IsTop = IsTop;
    }

    public int getIsTopManage() {
        return IsTopManage;
    }

    public void setIsTopManage(int IsTopManage) {
        this.IsTopManage = IsTopManage;
    }

    public UserInfoModel getAuthor() {
        return Author;
    }

    public void setAuthor(UserInfoModel Author) {
        this.Author = Author;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int IsPublish) {
        this.IsPublish = IsPublish;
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

    public int getReplyNum() {
        return ReplyNum;
    }

    public void setReplyNum(int ReplyNum) {
        this.ReplyNum = ReplyNum;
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

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int IsDelete) {
        this.IsDelete = IsDelete;
    }

    public int getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(int IsUpdate) {
        this.IsUpdate = IsUpdate;
    }

    public int getLimitType() {
        return LimitType;
    }

    public void setLimitType(int LimitType) {
        this.LimitType = LimitType;
    }

    public int getIsAccess() {
        return IsAccess;
    }

    public void setIsAccess(int IsAccess) {
        this.IsAccess = IsAccess;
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

    /**
     * Returns null if no list was ever set, since the field has no initial value; callers that
     * iterate it should check first.
     */
    public List<PubFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<PubFileModel> FileList) {
        this.FileList = FileList;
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
}
