/*
 * Carries the input for adding a teaching record: its id, name, content, adder id, studio id and a
 * list of teacher entries as DicModel items, all held as plain fields with no checks.
 */
package com.eldevio.edu.model.teaching;

import com.eldevio.edu.model.DicModel;

import java.util.List;

/**
 * des:添加教研实体类
 */
public class AddTeachingModel {
    private String Id;
    private String TeachingName;
    private String Content;
    private String AdderId;
    private String StudioId;
    /**
     * The setter keeps the caller's list reference, so later changes to that list also show
     * through getTeacherList; it is null until set.
     */
    private List<DicModel> TeacherList;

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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public String getStudioId() {
        return StudioId;
    }

    public void setStudioId(String studioId) {
        StudioId = studioId;
    }

    public List<DicModel> getTeacherList() {
        return TeacherList;
    }

    public void setTeacherList(List<DicModel> teacherList) {
        TeacherList = teacherList;
    }
}
