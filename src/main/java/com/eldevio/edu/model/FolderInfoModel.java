/*
 * Holds one folder's details and its member list as plain fields with getters and setters. It is
 * neither Parcelable nor Serializable, so it cannot be placed in an Intent extra as it is.
 */
package com.eldevio.edu.model;

import java.util.List;

/**
 * 文件夹数据
 * */

public class FolderInfoModel
{
    private String Id;                          //文件夹ID
    private String FolderName;                  //文件夹名称
    private String Intro;                       //文件夹简介
    private String Background;                  //文件夹背景
    private int IsManage;                       //是否可管理，1 是；0 否
    /**
     * Null until it is set; getUserList returns this same list, so changes made through it affect
     * this model.
     */
    private List<MemberListModel> UserList;     //参与人员列表

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFolderName() {
        return FolderName;
    }

    public void setFolderName(String folderName) {
        FolderName = folderName;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    /**
     * An IsManage that was never set reads as 0, that is "no".
     */
    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public List<MemberListModel> getUserList() {
        return UserList;
    }

    public void setUserList(List<MemberListModel> userList) {
        UserList = userList;
    }
}
