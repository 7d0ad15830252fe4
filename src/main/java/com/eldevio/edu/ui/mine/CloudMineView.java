/*
 * Gives an empty body to every IMineView callback, as the language requires of a concrete class. A
 * caller can pass an anonymous subclass and override only the callbacks it handles, as the
 * creation screen does with two of them. Any callback that is not overridden is ignored.
 */
package com.eldevio.edu.ui.mine;

import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.UpdateUserInfoModel;
import com.eldevio.edu.model.UserAccountInfoModel;
import com.eldevio.edu.model.UserCenterInfoModel;

import java.util.ArrayList;

public class CloudMineView implements IMineView {
    @Override
    public void postUserHeadPhoto(UploadJsonDataModel uploadJsonDataModel) {

    }

    @Override
    public void postUpdatePassword(String msg) {

    }

    @Override
    public void postUpdateUserPhoto(boolean isSuccess) {

    }

    @Override
    public void postUpdateUserBg(boolean isSuccess) {

    }

    @Override
    public void postUpdateUserInfo(boolean isSuccess, boolean isName) {

    }

    @Override
    public void postUpdateUserInfo() {

    }

    @Override
    public void getPublishList(ArrayList<EduDynamicModel> eduDynamicModels, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getUnPushlishList(ArrayList<EduDynamicModel> eduDynamicModels, boolean isRefresh, boolean isLoadMore) {

    }

    /**
     * The collect and achievement lists also pass an objectType, unlike the other list callbacks.
     */
    @Override
    public void getCollectList(ArrayList<EduDynamicModel> eduDynamicModels, String objectType, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getViewList(ArrayList<EduDynamicModel> eduDynamicModels, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getTeacherAchievementList(ArrayList<EduDynamicModel> eduDynamicModels, String objectType, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getCollectStatistics(ArrayList<DicModel> dicModels) {

    }

    /**
     * Delivers per-type counts as DicModel items; the creation screen overrides this to build its
     * tabs.
     */
    @Override
    public void getTeacherAchievementStatistics(ArrayList<DicModel> dicModels) {

    }

    @Override
    public void getUserInfoForUpdate(UpdateUserInfoModel updateUserInfoModel) {

    }

    @Override
    public void getUserInfo(UserAccountInfoModel userAccountInfoModel) {

    }

    @Override
    public void getUserCenterInfoModel(UserCenterInfoModel userCenterInfoModel) {

    }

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
    public void hideLoading(boolean isStatus) {

    }

    /**
     * Empty here, so a subclass that does not override it gets no signal on failure, and any
     * spinner it started keeps running.
     */
    @Override
    public void onError(String msg) {

    }
}
