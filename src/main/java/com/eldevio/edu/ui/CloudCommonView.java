/*
 * Implements every ICommonView callback as an empty method. Screens can subclass it anonymously
 * and override only the replies they use. CloudArchivingActivity overrides getThemeList,
 * postAddToTheme and postAddToSchoolFolder. CloudGoodListActivity overrides the loading callbacks
 * and getGoodList. A callback that is not overridden drops its result without any effect.
 */
package com.eldevio.edu.ui;

import com.eldevio.edu.model.AlertListModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.GoodListModel;
import com.eldevio.edu.model.PublishTypeModel;
import com.eldevio.edu.model.ThemeListModel;

import java.util.ArrayList;

/**
 * @description 云教研 模块 对外公共 View
 */
public class CloudCommonView implements ICommonView {

    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void hideLoading(boolean isTip) {

    }

    @Override
    public void onError(String msg) {
    }

    /**
     * The grade and subject callbacks get DicModel lists, while the city and province callbacks
     * below get a raw JSON string that the override must parse itself.
     */
    @Override
    public void getGradeListForFitter(ArrayList<DicModel> mDicModels) {

    }

    @Override
    public void getSubjectListForFitter(ArrayList<DicModel> mDicModels) {

    }

    @Override
    public void getCityListForFilter(String jsonStr) {

    }

    @Override
    public void getProvinceListForFilter(String jsonStr) {

    }

    @Override
    public void getSimilarTagListTagList(ArrayList<String> mFavltTagModels) {

    }

    @Override
    public void getThemeList(ArrayList<ThemeListModel> mThemeListModels) {

    }

    @Override
    public void postAddToTheme(boolean isFinish) {

    }

    @Override
    public void postDelFromTheme(boolean isFinish) {

    }

    @Override
    public void getPublishType(PublishTypeModel mPublishTypeModel) {

    }

    @Override
    public void postAddGood(boolean isFinish) {

    }

    /**
     * This overload also echoes back the type passed to CloudCommonPresenter.postAddGood.
     */
    @Override
    public void postAddGood(boolean isFinish, int type) {

    }

    @Override
    public void postAddCollection(boolean isFinish) {

    }

    @Override
    public void postDelCollection(boolean isFinish) {

    }

    @Override
    public void postAddToSchoolFolder(boolean isFinish) {

    }

    @Override
    public void postDelFromSchoolFolder(boolean isFinish) {

    }

    /**
     * The two flags let an override decide whether to replace or append rows.
     * CloudGoodListActivity.initGoodList appends when isLoadMore is true and replaces the rows
     * otherwise.
     */
    @Override
    public void getGoodList(ArrayList<GoodListModel> mMds, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getAlertList(ArrayList<AlertListModel> mMds, boolean isRefresh, boolean isLoadMore) {

    }
}
