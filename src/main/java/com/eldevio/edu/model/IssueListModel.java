/*
 * Holds one entry in the recommended-topic or own-topic lists. Its five fields have the same names
 * and types as the matching fields of IssueInfoModel, and its getters and setters do no checking.
 */
package com.eldevio.edu.model;

/**
 * 教研专题----推荐和我的专题列表数据
 * */

public class IssueListModel
{
    private String Id;                  //主题ID
    private String IssueName;           //主题名称
    private String Author;              //主持人
    private String GradeNames;          //所属年级，详见：1.学段数据类型说明
    /**
     * An int, so it reads as 0, not as unknown, when it was never set.
     */
    private int AttendNum;              // 参与人数

    public String getGradeNames() {
        return GradeNames;
    }

    public void setGradeNames(String gradeNames) {
        GradeNames = gradeNames;
    }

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

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public int getAttendNum() {
        return AttendNum;
    }

    public void setAttendNum(int attendNum) {
        AttendNum = attendNum;
    }
}
