/*
 * Holds the detail view of one studio: identity and display strings, int flags and counts, a
 * ManageLevel int, and three lists of themes, banners and members. The int flags cover
 * verification, following, first view, participation limit, access and membership. It is a
 * Parcelable: writeToParcel flattens the scalars first and the three lists last, the protected
 * Parcel constructor reads them back in that exact order, and CREATOR is what the framework calls
 * to rebuild it. The lists are rebuilt through the CREATOR fields of DicModel, BannerModel and
 * MemberListModel, so those types must stay Parcelable for this model to cross a Parcel.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 工作室详情实体
 */
public class StudioInfoModel implements Parcelable {

    /**
     *  	Id
     */
    private String Id;
    /**
     * 媒体ID
     */
    private String MiId;
    /**
     *  	工作室名称
     */
    private String PageName;
    /**
     * 简介
     */
    private String Intro;
    /**
     * 	工作室头像
     */
    private String HeadPhoto;
    /**
     * 	背景图
     */
    private String Background;
    /**
     * 	认证(广告)
     */
    private int IsVerify;
    /**
     * 	粉丝数
     */
    private int FansNum;
    /**
     * 	关注状态
     */
    private int IsFollow;
    /**
     * 	0为第一次查看，1为非第一次查看
     */
    private int IsFirstView;
    /**
     * 	广告地址
     */
    private String AdUrl;
    /**
     * 工作室参与权限
        0：拥有限制
        1：无限制
        2：只允许被候选的内容
     */
    private int LimitType;
    /**
     * 外部是否能获取文章内容（判断用户是已登录并且是不是工作室成员或推荐、普通用户）
     */
    private int IsAccess;
    /**
     * 百度微格编号是否读取
     */
    private int IsTeachingAccess;
    /**
     * 是否工作室成员
     */
    private int IsMemeber;
    /**
     * 权限（外部是否能回复）
        0-2:None；
        3:工作室管理员/成员（此时IsMemeber = 1，判断是否本人为管理员才能置顶评论）；
        4:频道管理员；
        5:频道频道运营；
        6:系统管理员
     */
    private int ManageLevel;
    /**
     * 学科
     */
    private List<DicModel> ThemeList;
    /**
     * 用户菜单-幻灯片
     */
    private List<BannerModel> BannerList;
    /**
     * Member list with no field comment; it is the third and last list in the Parcel stream.
     */
    private List<MemberListModel> MemberList;

    public int getIsTeachingAccess() {
        return IsTeachingAccess;
    }

    public void setIsTeachingAccess(int isTeachingAccess) {
        IsTeachingAccess = isTeachingAccess;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMiId() {
        return MiId;
    }

    public void setMiId(String miId) {
        MiId = miId;
    }

    public String getPageName() {
        return PageName;
    }

    public void setPageName(String pageName) {
        PageName = pageName;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public int getIsVerify() {
        return IsVerify;
    }

    public void setIsVerify(int isVerify) {
        IsVerify = isVerify;
    }

    public int getFansNum() {
        return FansNum;
    }

    public void setFansNum(int fansNum) {
        FansNum = fansNum;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public int getIsFirstView() {
        return IsFirstView;
    }

    public void setIsFirstView(int isFirstView) {
        IsFirstView = isFirstView;
    }

    public String getAdUrl() {
        return AdUrl;
    }

    public void setAdUrl(String adUrl) {
        AdUrl = adUrl;
    }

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

    public int getIsMemeber() {
        return IsMemeber;
    }

    public void setIsMemeber(int isMemeber) {
        IsMemeber = isMemeber;
    }

    /**
     * The setter stores any int; nothing here enforces the range described on the field.
     */
    public int getManageLevel() {
        return ManageLevel;
    }

    public void setManageLevel(int manageLevel) {
        ManageLevel = manageLevel;
    }

    /**
     * List getters return the stored list itself, so changes made through them alter this model.
     */
    public List<DicModel> getThemeList() {
        return ThemeList;
    }

    public void setThemeList(List<DicModel> themeList) {
        ThemeList = themeList;
    }

    public List<BannerModel> getBannerList() {
        return BannerList;
    }

    public void setBannerList(List<BannerModel> bannerList) {
        BannerList = bannerList;
    }

    public List<MemberListModel> getMemberList() {
        return MemberList;
    }

    public void setMemberList(List<MemberListModel> memberList) {
        MemberList = memberList;
    }

    /**
     * All strings and lists start null, and all ints start at 0, until setters fill them.
     */
    public StudioInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The stream holds six strings, four ints, then AdUrl as a string between IsFirstView and
        // LimitType, then five ints. That lone string breaks the run of ints, so the reader must
        // take a string at exactly that slot or every later value misaligns.
        dest.writeString(this.Id);
        dest.writeString(this.MiId);
        dest.writeString(this.PageName);
        dest.writeString(this.Intro);
        dest.writeString(this.HeadPhoto);
        dest.writeString(this.Background);
        dest.writeInt(this.IsVerify);
        dest.writeInt(this.FansNum);
        dest.writeInt(this.IsFollow);
        dest.writeInt(this.IsFirstView);
        dest.writeString(this.AdUrl);
        dest.writeInt(this.LimitType);
        dest.writeInt(this.IsAccess);
        dest.writeInt(this.IsTeachingAccess);
        dest.writeInt(this.IsMemeber);
        dest.writeInt(this.ManageLevel);
        // writeTypedList records a null list as a -1 length, and createTypedArrayList turns that
        // back into null. Null lists therefore round-trip as null, while empty ones come back as
        // empty ArrayLists.
        dest.writeTypedList(this.ThemeList);
        dest.writeTypedList(this.BannerList);
        dest.writeTypedList(this.MemberList);
    }

    /**
     * Mirrors writeToParcel field for field; adding a field means adding it at the same position
     * in both methods.
     */
    protected StudioInfoModel(Parcel in) {
        this.Id = in.readString();
        this.MiId = in.readString();
        this.PageName = in.readString();
        this.Intro = in.readString();
        this.HeadPhoto = in.readString();
        this.Background = in.readString();
        this.IsVerify = in.readInt();
        this.FansNum = in.readInt();
        this.IsFollow = in.readInt();
        this.IsFirstView = in.readInt();
        this.AdUrl = in.readString();
        this.LimitType = in.readInt();
        this.IsAccess = in.readInt();
        this.IsTeachingAccess = in.readInt();
        this.IsMemeber = in.readInt();
        this.ManageLevel = in.readInt();
        // Each list comes back as a new ArrayList built by the element type's CREATOR, whatever
        // List type was set before writing.
        this.ThemeList = in.createTypedArrayList(DicModel.CREATOR);
        this.BannerList = in.createTypedArrayList(BannerModel.CREATOR);
        this.MemberList = in.createTypedArrayList(MemberListModel.CREATOR);
    }

    public static final Creator<StudioInfoModel> CREATOR = new Creator<StudioInfoModel>() {
        @Override
        public StudioInfoModel createFromParcel(Parcel source) {
            // Called by the framework when unparceling; delegates to the protected constructor.
            return new StudioInfoModel(source);
        }

        @Override
        public StudioInfoModel[] newArray(int size) {
            // Returns an array of the requested size holding only nulls.
            return new StudioInfoModel[size];
        }
    };
}
