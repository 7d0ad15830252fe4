/*
 * Holds the detail of one article: title, description, author, publish date, content location,
 * counts, the current user's flags, permission bits, topic, tags, liked-by users and included
 * items. It is a plain container whose fields are set and read through paired accessors. No method
 * derives one field from another or validates a code. Nested values such as Author, Issue and the
 * lists are held by reference, so callers share them with this object.
 */
package com.eldevio.edu.model;

import java.util.List;

/**
 * 文章详情实体类
 *
 */
public class ArticleInfoModel {
    /*
        Id	String	文章ID
        Title	String	文章标题
        PublishIntro	String	文章描述
        PublishDate	String	发布时间
        Author	UserInfoModel	作者	Id:用户ID    Name:用户名称    Photo:用户头像
        ContentUrl	String	内容路径
        ViewNum	int	查看数
        CommentNum	int	评论数
        IsCollect	int	是否收藏：0，否，1，是
        CollectNum	int	收藏数
        GoodNum	int	赞数
        IsGood	int	是否赞：0，否，1，是
        IsManage	int	是否是管理：0，否，1，是
        Issue	DicModel	领域	Id:领域ID    Name: 领域名称
        IncludeList	Array（DicModel）	包含内容
        LimitType	Int	文章或专题的阅读权限：1 公开 ；2 群内共享；3 类完结；4 课禁阅
     */
    /**
     * IsAccess	Int	是否有权限访问：1，是，0，否
     */
    private int IsAccess;

    private String Id;
    private String Title;
    private UserInfoModel Author;
    private String PublishDate;
    private String ContentUrl;
    /**
     * ViewNum and the other counters are ints changed only by their setters, and nothing here
     * increments them.
     */
    private int ViewNum;
    private int CommentNum;
    private int CollectNum;
    private int IsCollect;
    private int GoodNum;
    private int IsGood;
    /**
     * IsPublish is not in the table above, and it is an int that stays 0 unless set.
     */
    private int IsPublish;
    private String PublishIntro;
    /**
     * Issue is null until set, so reading its id or name through getIssue needs a null check
     * first.
     */
    private DicModel Issue;
    private int IsManage;
    /**
     * The three management flags are separate ints that stay 0 until set, and none is computed
     * from the others.
     */
    private int IsSchoolManage;
    private int IsGrowingManage;
    /**
     * GoodUserList and IncludeList both hold DicModel entries but are separate lists, and neither
     * is filled from the other.
     */
    private List<DicModel> GoodUserList;
    /**
     * TagList holds bare strings, unlike the two DicModel lists around it.
     */
    private List<String> TagList;
    private List<DicModel> IncludeList;
    /**
     * LimitType accepts any int. Its value when unset is 0, which is not among the codes listed in
     * the table.
     */
    private int LimitType;

    /**
     * The LimitType and IsAccess accessors are independent, so setting one never changes the
     * other. Any rule combining the read limit with the access flag lives outside this class.
     */
    public int getLimitType() {
        return LimitType;
    }

    public void setLimitType(int limitType) {
        LimitType = limitType;
    }

    public int getIsAccess() {
        return IsAccess;
    }

    public void setIsAccess(int isAccess) {
        IsAccess = isAccess;
    }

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

    public UserInfoModel getAuthor() {
        return Author;
    }

    public void setAuthor(UserInfoModel author) {
        Author = author;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getContentUrl() {
        return ContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        ContentUrl = contentUrl;
    }

    public int getViewNum() {
        return ViewNum;
    }

    public void setViewNum(int viewNum) {
        ViewNum = viewNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public int getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(int collectNum) {
        CollectNum = collectNum;
    }

    public int getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(int isCollect) {
        IsCollect = isCollect;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int isGood) {
        IsGood = isGood;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int isPublish) {
        IsPublish = isPublish;
    }

    public String getPublishIntro() {
        return PublishIntro;
    }

    public void setPublishIntro(String publishIntro) {
        PublishIntro = publishIntro;
    }

    public DicModel getIssue() {
        return Issue;
    }

    public void setIssue(DicModel issue) {
        Issue = issue;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public int getIsSchoolManage() {
        return IsSchoolManage;
    }

    public void setIsSchoolManage(int isSchoolManage) {
        IsSchoolManage = isSchoolManage;
    }

    public int getIsGrowingManage() {
        return IsGrowingManage;
    }

    public void setIsGrowingManage(int isGrowingManage) {
        IsGrowingManage = isGrowingManage;
    }

    public List<DicModel> getGoodUserList() {
        return GoodUserList;
    }

    public void setGoodUserList(List<DicModel> goodUserList) {
        GoodUserList = goodUserList;
    }

    public List<String> getTagList() {
        return TagList;
    }

    public void setTagList(List<String> tagList) {
        TagList = tagList;
    }

    public List<DicModel> getIncludeList() {
        return IncludeList;
    }

    public void setIncludeList(List<DicModel> includeList) {
        IncludeList = includeList;
    }
}
