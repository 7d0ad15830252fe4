/*
 * Describes one group: its id, name, logo value, member teachers, a teacher count and an int
 * selType, all plain fields with accessors.
 */
package com.eldevio.edu.model.teaching;

import java.util.List;

/**
 * des：组实体类
 */
public class GroupModel {
    private String Id;
    private String GroupName;
    private String GroupLogo;
    private List<TeacherListModel> TeacherList;
    /**
     * Stored separately from TeacherList, so it is not updated when that list changes.
     */
    private int TeacherNum;
    /**
     * Lower-case, unlike the other fields, and set only through setSelType; it is 0 on a new
     * instance.
     */
    private int selType;

    public int getSelType() {
        return selType;
    }
    public void setSelType(int selType) {
        this.selType = selType;
    }
    public String getId() {
        return Id;
    }
    public void setId(String id) {
        Id = id;
    }
    public String getGroupName() {
        return GroupName;
    }
    public void setGroupName(String groupName) {
        GroupName = groupName;
    }
    public String getGroupLogo() {
        return GroupLogo;
    }
    public void setGroupLogo(String groupLogo) {
        GroupLogo = groupLogo;
    }
    public int getTeacherNum() {
        return TeacherNum;
    }
    public void setTeacherNum(int teacherNum) {
        TeacherNum = teacherNum;
    }
    public List<TeacherListModel> getTeacherList() {
        return TeacherList;
    }
    public void setTeacherList(List<TeacherListModel> teacherList) {
        TeacherList = teacherList;
    }
}
