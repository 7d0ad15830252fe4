/*
 * Holds one row of a studio list: id, logo, name, a verify flag, follow, alert and fans counts and
 * a ManageLevel, all through plain getters and setters. It has no Parcel or Serializable support.
 * It also carries a boolean isSel flag with isSel and setSel accessors.
 */
package com.eldevio.edu.model;

/**
 * 工作室列表项实体
 */
public class StudioListModel {

    /**
     *  	工作室Id
     */
    private String Id;
    /**
     *  	头像
     */
    private String Logo;
    /**
     * 认证标志（0：未认证 1：已认证）
     */
    private int IsVerify;
    /**
     * 工作室名称
     */
    private String StudioName;
    /**
     * 关注数
     */
    private int FollowNum;
    /**
     * 更新消息
     */
    private int NewAlertNum;
    /**
     * 权限
     */
    private int ManageLevel;
    /**
     * 粉丝数
     */
    private int FansNum;
    /**
     * Starts false and is read and written only through isSel and setSel.
     */
    private boolean isSel;

    public int getManageLevel() {
        return ManageLevel;
    }

    public void setManageLevel(int manageLevel) {
        ManageLevel = manageLevel;
    }

    public int getFansNum() {
        return FansNum;
    }

    public void setFansNum(int fansNum) {
        FansNum = fansNum;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public int getIsVerify() {
        return IsVerify;
    }

    /**
     * The setter stores any int, including values other than the 0 and 1 listed on the field.
     */
    public void setIsVerify(int isVerify) {
        IsVerify = isVerify;
    }

    public String getStudioName() {
        return StudioName;
    }

    public void setStudioName(String studioName) {
        StudioName = studioName;
    }

    public int getFollowNum() {
        return FollowNum;
    }

    public void setFollowNum(int followNum) {
        FollowNum = followNum;
    }

    public int getNewAlertNum() {
        return NewAlertNum;
    }

    public void setNewAlertNum(int newAlertNum) {
        NewAlertNum = newAlertNum;
    }
}
