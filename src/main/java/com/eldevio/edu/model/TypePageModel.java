/*
 * Groups four lists of TypeListModel entries that share one shape, as the sample above shows: hot
 * tags, area types, grade types and plain types. It holds no logic, and each getter returns the
 * stored list reference as it is. Any list that was never set stays null.
 */
package com.eldevio.edu.model;

import java.util.List;

public class TypePageModel {
    /**
     * HotTagList : [{"Id":"string","TypeType":0,"Logo":"string","TypeName":"string"}]
     * AreaTypeList : [{"Id":"string","TypeType":0,"Logo":"string","TypeName":"string"}]
     * GradeTypeList : [{"Id":"string","TypeType":0,"Logo":"string","TypeName":"string"}]
     * TypeList : [{"Id":"string","TypeType":0,"Logo":"string","TypeName":"string"}]
     */

    private List<TypeListModel> HotTagList;
    private List<TypeListModel> AreaTypeList;
    private List<TypeListModel> GradeTypeList;
    private List<TypeListModel> TypeList;

    /**
     * Returns the same list object that was given to the setter, so a change a caller makes to it
     * also shows up in this model.
     */
    public List<TypeListModel> getHotTagList() {
        return HotTagList;
    }

    public void setHotTagList(List<TypeListModel> hotTagList) {
        HotTagList = hotTagList;
    }

    public List<TypeListModel> getAreaTypeList() {
        return AreaTypeList;
    }

    public void setAreaTypeList(List<TypeListModel> areaTypeList) {
        AreaTypeList = areaTypeList;
    }

    public List<TypeListModel> getGradeTypeList() {
        return GradeTypeList;
    }

    public void setGradeTypeList(List<TypeListModel> gradeTypeList) {
        GradeTypeList = gradeTypeList;
    }

    public List<TypeListModel> getTypeList() {
        return TypeList;
    }

    public void setTypeList(List<TypeListModel> typeList) {
        TypeList = typeList;
    }
}
