/*
 * Holds one article entry of a list (its text, counters, the author's profile, attachments and
 * tags) and lets Android pass it between components as a Parcelable. Getters and setters only read
 * and write fields, with no checks or copies, so lists handed in or out are shared with the
 * caller. writeToParcel and the Parcel constructor must handle the fields in one identical
 * sequence, which differs from the declaration order. CREATOR is what the platform calls to
 * rebuild instances from that stream.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArticleListModel implements Parcelable {
    private String Id;                      //ID
    private String Title;                   //标题
    private String Summary;                 //内容摘要
    /**
     * Flags like this one are plain ints: the class gives them no range check, so any value set is
     * stored and parcelled as is.
     */
    private int IsManage;                 //是否能管理(当前用户是为管理，工作室管理)
    private String PublishDate;             //发布时间
    private int IsGood;                    //是否赞过
    private int GoodNum;                   //赞的数量
    private int CollectNum;                //收藏的数量
    private int CommentNum;                //评论次数
    private String UserId;                  //用户ID
    private String UserType;                //用户类型（学生，教师或是学校,对应CONSULT_USER_TYPE）
    private String UserName;                //用户昵称
    private String UserPhoto;               //用户头像
    private int IsVerify;                 //用户是否认证（uesrType =1或是2时有效）
    private int IsFollow;                 //是否关注’（userType=2时有效）
    private String UserIntro;               //用户简介
    private int IsAnonymous;              //是否匿名
    /**
     * List fields may be null; writeTypedList records a null list as length -1 and
     * createTypedArrayList turns that back into null, so null survives a parcel round trip.
     */
    private List<PubFileModel> FileList;             //附件列表
    private List<TypeListModel> TagList;          //相关话题标签列表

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

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public int getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(int collectNum) {
        CollectNum = collectNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int isGood) {
        IsGood = isGood;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getIsVerify() {
        return IsVerify;
    }

    public void setIsVerify(int isVerify) {
        IsVerify = isVerify;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * model.
     */
    public List<PubFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<PubFileModel> fileList) {
        FileList = fileList;
    }

    public List<TypeListModel> getTagList() {
        return TagList;
    }

    public void setTagList(List<TypeListModel> tagList) {
        TagList = tagList;
    }

    public int getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        IsAnonymous = isAnonymous;
    }

    public String getUserIntro() {
        return UserIntro;
    }

    public void setUserIntro(String userIntro) {
        UserIntro = userIntro;
    }


    /**
     * Leaves every String and list null and every int 0, for building an instance field by field
     * through the setters.
     */
    public ArticleListModel() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only special content this bit
        // mask reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,int flags){
        // This write sequence is a contract: the Parcel constructor reads the same 19 values back
        // in exactly this order. Moving, adding or dropping one here without the same change there
        // shifts every later read; for example, swapping the two user strings on one side only
        // would put the photo into UserName.
        dest.writeString(Id);
        dest.writeString(Title);
        dest.writeString(Summary);
        dest.writeInt(GoodNum);
        dest.writeInt(CollectNum);
        dest.writeInt(CommentNum);
        dest.writeInt(IsManage);
        dest.writeString(PublishDate);
        dest.writeInt(IsGood);
        dest.writeString(UserId);
        dest.writeString(UserType);
        dest.writeString(UserPhoto);
        dest.writeString(UserName);
        dest.writeInt(IsVerify);
        dest.writeInt(IsFollow);
        // Each element is flattened through its own writeToParcel, so PubFileModel and
        // TypeListModel must keep their own write and read sequences in step too.
        dest.writeTypedList(FileList);
        dest.writeTypedList(TagList);
        dest.writeInt(IsAnonymous);
        dest.writeString(UserIntro);
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel; it assumes the stream follows
     * that layout and checks nothing.
     */
    protected ArticleListModel(Parcel in){
        Id = in.readString();
        Title = in.readString();
        Summary = in.readString();
        GoodNum = in.readInt();
        CollectNum = in.readInt();
        CommentNum = in.readInt();
        IsManage = in.readInt();
        PublishDate = in.readString();
        IsGood = in.readInt();
        UserId = in.readString();
        UserType = in.readString();
        UserPhoto = in.readString();
        UserName = in.readString();
        IsVerify = in.readInt();
        IsFollow = in.readInt();
        // Element CREATORs rebuild each attachment and tag; a list written as null comes back null
        // rather than empty.
        FileList = in.createTypedArrayList(PubFileModel.CREATOR);
        TagList = in.createTypedArrayList(TypeListModel.CREATOR);
        IsAnonymous = in.readInt();
        UserIntro = in.readString();
    }

    /**
     * Platform entry point for unparcelling; newArray returns an array of the requested size with
     * every slot null.
     */
    public static final Parcelable.Creator<ArticleListModel> CREATOR = new Parcelable.Creator<ArticleListModel>(){

        @Override
        public ArticleListModel createFromParcel(Parcel in) {
            return new ArticleListModel(in);
        }

        @Override
        public ArticleListModel[] newArray(int size) {
            return new ArticleListModel[size];
        }
    };
}
