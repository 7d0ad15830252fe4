/*
 * Gives every ICloudSearchView callback an empty body, so a screen can subclass it anonymously and
 * override only the results it needs. The theme and user search screens each override a single
 * list callback this way. Every callback they leave alone, including the loading and error hooks,
 * does nothing.
 */
package com.eldevio.edu.ui.serach;

import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.model.UserInfoModel;

import java.util.ArrayList;

/**
 * 云搜素界面
 */
public class CloudSerachView implements ICloudSearchView {
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading(boolean isShow) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * A subclass that does not override this receives no sign that a request failed.
     */
    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void getSearchUserList(ArrayList<UserInfoModel> model, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getSearchThemeList(ArrayList<ThemeListModel> model, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getSearchAchievementList(ArrayList<EduDynamicModel> model, String objectType, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getSearchAchievementNum(ArrayList<DicModel> model) {

    }

    @Override
    public void getSimilarSearchList(ArrayList<String> list) {

    }

    @Override
    public void getHotSearchList(ArrayList<String> list) {

    }

}
