/*
 * Holds one entry of a message list together with the profile of the user who raised it, as plain
 * fields filled through setters and read back through getters. No field is derived from another.
 * The counts and the 0/1 flags are stored as received, so keeping IsFollow and FansNum consistent
 * after a follow or unfollow is up to the caller.
 */
package com.eldevio.edu.model;

/**
 * 消息列表实体类
 *
 */
public class AlertListModel {
    /*
        AlertId	String	消息ID
        AlertType	int	消息类型
        AlertTitle	String	消息标题
        AlertContent	String	消息内容
        AddDate	String	添加时间
        UserId	String	提醒发布者ID
        UserType	Int	提醒发布者类型：1，专家，2，学生，3，注册用户，4，管理员
        Intro	String	描述
        UserPhoto	String	用户照片
        UserName	String	用户姓名
        IsVerify	int	是否签章认证：0，否，1，是
        IsFollow	int	是否关注：0，否，1，是
        FansNum	int	粉丝数
     */
    private String AlertId;
    /**
     * AlertType has no codes defined in this class, so any int is kept as set.
     */
    private int    AlertType;
    private String AlertTitle;
    private String AlertContent;
    private String AddDate;
    private String UserId;
    /**
     * An unset UserType reads as 0, a value the table above does not list.
     */
    private int UserType;
    private String Intro;
    private String UserPhoto;
    private String UserName;
    /**
     * IsVerify and IsFollow read 0 when never set, which matches the "no" meaning given in the
     * table.
     */
    private int IsVerify;
    private int IsFollow;
    /**
     * FansNum is a plain int that stays 0 until set and is never incremented or decremented here.
     */
    private int FansNum;

    public String getAlertId() {
        return AlertId;
    }

    public void setAlertId(String alertId) {
        AlertId = alertId;
    }

    public int getAlertType() {
        return AlertType;
    }

    public void setAlertType(int alertType) {
        AlertType = alertType;
    }

    public String getAlertTitle() {
        return AlertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        AlertTitle = alertTitle;
    }

    public String getAlertContent() {
        return AlertContent;
    }

    public void setAlertContent(String alertContent) {
        AlertContent = alertContent;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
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

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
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

    public int getFansNum() {
        return FansNum;
    }

    public void setFansNum(int fansNum) {
        FansNum = fansNum;
    }
}
