/*
 * Gives every ISpecialView method and every loading callback an empty body, so the activities in
 * this package can pass an anonymous subclass that overrides only the one result they use:
 * getThemeInfo on the detail page and getThemeList on the list page. Callbacks left unoverridden
 * do nothing.
 */
package com.eldevio.edu.ui.special;

import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.UserInfoModel;

import java.util.ArrayList;

/**
 * DESC:    专题
 */
public class SpecialView implements ISpecialView{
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
    public void hideLoading(boolean isError) {

    }

    /**
     * Errors are dropped unless a subclass overrides this, and neither activity in this package
     * does.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void getThemeList(ArrayList<ThemeListModel> themeListModelArrayList, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getThemeInfo(TypeInfoModel typeInfo) {

    }

    @Override
    public void getThemeFameList(ArrayList<UserInfoModel> userInfoModelArrayList, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getThemeAchievementList(ArrayList<EduDynamicModel> eduDynamicModelArrayList, String objectType, boolean isRefresh, boolean isLoadMore) {

    }
}
