/*
 * Carries the fields for creating or updating a school folder as string properties with matching
 * accessors, and does nothing beyond storing what the setters receive.
 */
package com.eldevio.edu.model;

/**
 * 添加学校文件夹接口实体
 *
 */
public class AddSchoolFolderModel {
    /*
        Id	String	学校文件夹ID，更新时传入
        SchoolId	String	学校ID	和群互斥
        FolderName	String	文件夹名称
        Intro	String	文件夹描述
        CoverImg	String	封面图片
        AdderId	String	添加人
    */

    private String Id;
    /**
     * This class has no group field, so the exclusivity the table mentions rests entirely on what
     * callers send.
     */
    private String SchoolId;
    private String FolderName;
    private String Intro;
    /**
     * CoverImg is kept as an opaque string that the class neither validates nor resolves.
     */
    private String CoverImg;
    private String AdderId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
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

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }
}
