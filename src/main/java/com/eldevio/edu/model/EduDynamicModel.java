/*
 * Carries one published feed item together with its counts, its visibility and draft state, the
 * space it came from, details of its publisher and its attachments, and lets it cross Android
 * component boundaries as a Parcelable. The protected Parcel constructor and writeToParcel handle
 * the same 28 values in one shared order, and CREATOR links Android's unparceling to that
 * constructor. Two of those values are nested objects: a DicModel written with its class name, and
 * a typed list of PubFileModel. All other members are plain getters and setters that do no
 * checking and do not keep related fields in step.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 发布的动态数据
 * */

public class EduDynamicModel implements Parcelable
{
    private String Id;                                //动态ID
    private int DynamicType;                      //动态类型，0 手记；2 问答；3 成就；4 创作；5 活动；6 合作；7微课;9 分享
    private String ActionDescription;                //学堂动态行为描述
    private String Title;                      //标题
    private String PublishDate;                   //发布时间
    private String Summary;                        //摘要
    /**
     * Like the other flags here, this holds 1 for yes and 0 for no, and reads as 0 ("no") until it
     * is set.
     */
    private int IsGood;                            //是否点赞，1 是；0 否
    private int GoodNum;                          //点赞数
    private int CommentNum;                    //评论数
    private int IsCollection;                     //是否收藏，1 是；0 否
    private int IsTop;                             //是否置顶，1 是；0 否
    private int CollectNum;                       //收藏数
    private int AnswerNum;                          //回答数
    private int AchievementNum;                     //成就点赞数
    private int LimitType;                        //显示范围，0 空间教研成员;1 仅自己;2 可见; 3 可见创作成员;4 完全开放
    private int IsPublish;                        //是否处于“编辑中”的草稿状态，1 是；0 否
    /**
     * A nested object, written with its class name so the reader can rebuild it; it may be null.
     */
    private DicModel TopicInfo;                   //动态来源的空间专题信息
    private String StudioId;                      //动态来源空间教研ID
    private String StudioName;                    //动态来源空间教研名称
    private String UserId;                        //发布人ID
    private int UserType;                        // 发布人类型，1 学生 2教师
    private String UserPhoto;                     //发布人头像
    private String UserName;                      //发布人姓名
    private String UserIntro;                     //发布人简介
    private int IsVerify;                        //发布人是否认证，1 是；0 否
    private int IsFollow;                        //发布人是否关注
    private int IsAnonymous;                      //是否匿名，1 是；0 否
    private List<PubFileModel> FileList;                //动态对象对应的附件列表


    /**
     * This is the only constructor, and it is protected, so outside this package and its
     * subclasses an instance is obtained through CREATOR. Each read must match the position of its
     * write in writeToParcel.
     */
    protected EduDynamicModel(Parcel in) {
        Id = in.readString();
        DynamicType = in.readInt();
        ActionDescription = in.readString();
        Title = in.readString();
        PublishDate = in.readString();
        Summary = in.readString();
        IsGood = in.readInt();
        GoodNum = in.readInt();
        CommentNum = in.readInt();
        IsCollection = in.readInt();
        IsTop = in.readInt();
        CollectNum = in.readInt();
        AnswerNum = in.readInt();
        AchievementNum = in.readInt();
        LimitType = in.readInt();
        IsPublish = in.readInt();
        // readParcelable reads the stored class name and uses DicModel's class loader to find it;
        // a null TopicInfo that was written comes back as null.
        TopicInfo = in.readParcelable(DicModel.class.getClassLoader());
        StudioId = in.readString();
        StudioName = in.readString();
        UserId = in.readString();
        UserType = in.readInt();
        UserPhoto = in.readString();
        UserName = in.readString();
        UserIntro = in.readString();
        IsVerify = in.readInt();
        IsFollow = in.readInt();
        IsAnonymous = in.readInt();
        // Each element is built by PubFileModel.CREATOR, and a list written as null comes back as
        // null.
        FileList = in.createTypedArrayList(PubFileModel.CREATOR);
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(Id);
        parcel.writeInt(DynamicType);
        parcel.writeString(ActionDescription);
        parcel.writeString(Title);
        parcel.writeString(PublishDate);
        parcel.writeString(Summary);
        parcel.writeInt(IsGood);
        parcel.writeInt(GoodNum);
        parcel.writeInt(CommentNum);
        parcel.writeInt(IsCollection);
        parcel.writeInt(IsTop);
        parcel.writeInt(CollectNum);
        parcel.writeInt(AnswerNum);
        parcel.writeInt(AchievementNum);
        parcel.writeInt(LimitType);
        parcel.writeInt(IsPublish);
        // The flags argument is passed through so that DicModel's own writeToParcel receives it.
        parcel.writeParcelable(TopicInfo,i);
        parcel.writeString(StudioId);
        parcel.writeString(StudioName);
        parcel.writeString(UserId);
        parcel.writeInt(UserType);
        parcel.writeString(UserPhoto);
        parcel.writeString(UserName);
        parcel.writeString(UserIntro);
        parcel.writeInt(IsVerify);
        parcel.writeInt(IsFollow);
        parcel.writeInt(IsAnonymous);
        parcel.writeTypedList(FileList);
    }

    /**
     * Android finds this field by the exact name CREATOR when it unparcels the class, so it must
     * stay public, static and final. newArray is used when typed arrays of this class are read.
     */
    public static final Creator<EduDynamicModel> CREATOR = new Creator<EduDynamicModel>() {
        @Override
        public EduDynamicModel createFromParcel(Parcel in) {
            return new EduDynamicModel(in);
        }

        @Override
        public EduDynamicModel[] newArray(int size) {
            return new EduDynamicModel[size];
        }
    };

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getDynamicType() {
        return DynamicType;
    }

    public void setDynamicType(int dynamicType) {
        DynamicType = dynamicType;
    }

    public String getActionDescription() {
        return ActionDescription;
    }

    public void setActionDescription(String actionDescription) {
        ActionDescription = actionDescription;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    /**
     * setIsGood does not change GoodNum, so code that toggles a like has to update both fields.
     */
    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int isGood) {
        IsGood = isGood;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    /**
     * Setting this does not change CollectNum; the two are kept in step only by whoever calls
     * these setters.
     */
    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public int getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(int collectNum) {
        CollectNum = collectNum;
    }

    public int getAnswerNum() {
        return AnswerNum;
    }

    public void setAnswerNum(int answerNum) {
        AnswerNum = answerNum;
    }

    public int getAchievementNum() {
        return AchievementNum;
    }

    public void setAchievementNum(int achievementNum) {
        AchievementNum = achievementNum;
    }

    public int getLimitType() {
        return LimitType;
    }

    public void setLimitType(int limitType) {
        LimitType = limitType;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int isPublish) {
        IsPublish = isPublish;
    }

    public DicModel getTopicInfo() {
        return TopicInfo;
    }

    public void setTopicInfo(DicModel topicInfo) {
        TopicInfo = topicInfo;
    }

    public String getStudioId() {
        return StudioId;
    }

    public void setStudioId(String studioId) {
        StudioId = studioId;
    }

    public String getStudioName() {
        return StudioName;
    }

    public void setStudioName(String studioName) {
        StudioName = studioName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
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

    public String getUserIntro() {
        return UserIntro;
    }

    public void setUserIntro(String userIntro) {
        UserIntro = userIntro;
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

    public int getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        IsAnonymous = isAnonymous;
    }

    /**
     * Returns the stored list itself, or null if none was set or parcelled.
     */
    public List<PubFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<PubFileModel> fileList) {
        FileList = fileList;
    }
}
