/*
 * Plain holder for the data needed to start a new topic: its name, description, department,
 * school, creator and target grades. Setters store what they receive without validation, and every
 * field stays null until set.
 */
package com.eldevio.edu.model;

import java.util.List;

/**
 * 发起话题
 */
public class AddIssueModel {
    private String Id;
    //    话题名称
    private String IssueName;
    private String Description;
    /**
     * IssueDepartment is free text; nothing here ties it to SchoolId.
     */
    private String IssueDepartment;
    private String SchoolId;
    private String AdderId;
    //    发布到的年级列表
    private List<String> GradeIdList;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIssueName() {
        return IssueName;
    }

    public void setIssueName(String issueName) {
        IssueName = issueName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getIssueDepartment() {
        return IssueDepartment;
    }

    public void setIssueDepartment(String issueDepartment) {
        IssueDepartment = issueDepartment;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    /**
     * Returns the same list instance that was set, or null if none was. Callers that modify it
     * also modify this object's state.
     */
    public List<String> getGradeIdList() {
        return GradeIdList;
    }

    public void setGradeIdList(List<String> gradeIdList) {
        GradeIdList = gradeIdList;
    }
}
