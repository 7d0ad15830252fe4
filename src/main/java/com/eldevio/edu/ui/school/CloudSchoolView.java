/*
 * Implements every ISchoolView callback, including the inherited loading and error ones, as an
 * empty body. A caller can then subclass it anonymously and override only the callbacks it needs,
 * as SchoolFragment does for school info and the studio list.
 */
package com.eldevio.edu.ui.school;

import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.MemberListModel;
import com.eldevio.edu.model.SchoolInfoModel;
import com.eldevio.edu.model.StudioListModel;

import java.util.ArrayList;

public class CloudSchoolView implements ISchoolView{

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoading(boolean success) {

    }

    @Override
    public void onError(String errorMsg) {

    }

    /**
     * Repeats the interface's NullPointerException clause; since that exception is unchecked, the
     * clause places no obligation on callers.
     */
    @Override
    public void getSchoolInfo(SchoolInfoModel object) throws NullPointerException{

    }

    @Override
    public void getSchoolDynamicList(ArrayList<EduDynamicModel> objects, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getSchoolAchievementList(ArrayList<EduDynamicModel> objects, String objectType, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getSchoolMemberList(ArrayList<MemberListModel> studioListModels) {

    }

    @Override
    public void getSchoolStudioList(ArrayList<StudioListModel> studioListModels, boolean isRefresh, boolean isLoadMore) {

    }
}
