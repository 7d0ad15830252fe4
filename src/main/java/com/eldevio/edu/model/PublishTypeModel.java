/*
 * Holds which publish targets are offered: int show values for community, school and studio, the
 * id and name of one school, and a list of StudioListModel entries. Every member is a plain
 * pass-through getter or setter.
 */
package com.eldevio.edu.model;

import java.util.List;

public class PublishTypeModel {
    private int IsShowCommunity;
    private int IsShowSchool;
    private String SchoolId;
    private String SchoolName;
    private int IsShowStudio;
    /**
     * StudioList is stored and returned as the same reference, with no copy and no null guard.
     * Nothing links it to IsShowStudio, so the list can be set while that value is 0, or the other
     * way round.
     */
    private List<StudioListModel> StudioList;

    public int getIsShowCommunity() {
        return IsShowCommunity;
    }

    public void setIsShowCommunity(int isShowCommunity) {
        IsShowCommunity = isShowCommunity;
    }

    public int getIsShowSchool() {
        return IsShowSchool;
    }

    public void setIsShowSchool(int isShowSchool) {
        IsShowSchool = isShowSchool;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public int getIsShowStudio() {
        return IsShowStudio;
    }

    public void setIsShowStudio(int isShowStudio) {
        IsShowStudio = isShowStudio;
    }

    public List<StudioListModel> getStudioList() {
        return StudioList;
    }

    public void setStudioList(List<StudioListModel> studioList) {
        StudioList = studioList;
    }


}
