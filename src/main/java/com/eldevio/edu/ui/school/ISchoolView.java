/*
 * Declares the callbacks through which school data is handed to a screen, adding to the loading
 * and error callbacks of ILoadDataView. The get-prefixed methods receive results; they do not
 * fetch them.
 */
package com.eldevio.edu.ui.school;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.MemberListModel;
import com.eldevio.edu.model.SchoolInfoModel;
import com.eldevio.edu.model.StudioListModel;

import java.util.ArrayList;

public interface ISchoolView extends ILoadDataView {

    /**
     * The throws clause names an unchecked exception, so it only signals that an implementation
     * may throw it.
     */
    void getSchoolInfo(SchoolInfoModel schoolModel) throws NullPointerException;

    /**
     * The list callbacks for dynamics, achievements and studios carry isRefresh and isLoadMore
     * flags, while the member list callback carries none.
     */
    void getSchoolDynamicList(ArrayList<EduDynamicModel> eduDynamicModels, boolean isRefresh,boolean isLoadMore);

    void getSchoolAchievementList(ArrayList<EduDynamicModel> eduDynamicModels, String objectType, boolean isRefresh, boolean isLoadMore);

    void getSchoolMemberList(ArrayList<MemberListModel> memberListModels);

    void getSchoolStudioList(ArrayList<StudioListModel> studioListModels, boolean isRefresh, boolean isLoadMore);
}
