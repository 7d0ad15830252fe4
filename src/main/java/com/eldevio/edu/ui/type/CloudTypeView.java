/*
 * Implements every ICloudTypeView callback, including the inherited loading and error ones, as an
 * empty method. A caller can then subclass it anonymously and override only the results it needs,
 * as both type screens do with getAllType and getTypeInfo. Any callback that is not overridden is
 * silently ignored.
 */
package com.eldevio.edu.ui.type;

import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.TypePageModel;
import com.eldevio.edu.model.UserInfoModel;

import java.util.ArrayList;

public class CloudTypeView implements ICloudTypeView {
    @Override
    public void getAllType(TypePageModel typePageModel) {

    }

    @Override
    public void getTypeInfo(TypeInfoModel typeInfoModel) {

    }

    @Override
    public void getTypeFameList(ArrayList<UserInfoModel> dataList, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getTypeAchievementList(ArrayList<EduDynamicModel> dataList, String objectType, boolean isRefresh, boolean isLoadMore) {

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
    public void hideLoading(boolean runUiThread) {

    }

    @Override
    public void onError(String msg) {

    }
}
