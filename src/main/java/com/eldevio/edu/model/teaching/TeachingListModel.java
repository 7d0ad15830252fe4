/*
 * A plain data holder for one row of a teaching-research activity list: id, topic, teacher avatar
 * and name, and the number of teachers taking part. It is not Parcelable, so it cannot go into an
 * Intent or Bundle as it is.
 */
package com.eldevio.edu.model.teaching;

/**
 * 获取教研活动列表
 */

public class TeachingListModel {

    //Id	教研活动id
    private String Id;
    //TeachingName	教研主题
    private String TeachingName;
    //HeadPhoto	教师头像
    private String HeadPhoto;
    //NickName	教师名称
    private String NickName;
    //TeacherNum	参加教研的老师数量
    private int TeacherNum;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTeachingName() {
        return TeachingName;
    }

    public void setTeachingName(String teachingName) {
        TeachingName = teachingName;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    /**
     * Being a primitive int, the count is 0 when no value was ever set, never null.
     */
    public int getTeacherNum() {
        return TeacherNum;
    }

    public void setTeacherNum(int teacherNum) {
        TeacherNum = teacherNum;
    }
}
