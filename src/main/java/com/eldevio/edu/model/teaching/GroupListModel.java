/*
 * Pairs a list of groups with a list of teachers, both held as given with no copying or checks;
 * either list stays null until its setter runs.
 */
package com.eldevio.edu.model.teaching;

import java.util.List;

/**
 * des:组列表对象集合
 */
public class GroupListModel {
    private List<GroupModel> GroupList;
    private List<TeacherListModel> TeacherList;

    public List<GroupModel> getGroupList() {
        return GroupList;
    }
    public void setGroupList(List<GroupModel> groupList) {
        GroupList = groupList;
    }
    public List<TeacherListModel> getTeacherList() {
        return TeacherList;
    }

    public void setTeacherList(List<TeacherListModel> teacherList) {
        TeacherList = teacherList;
    }
}
