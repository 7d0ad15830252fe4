/*
 * Gives empty bodies to the loading, error and result callbacks of IPersonalView, so a caller can
 * subclass it anonymously and override only what it needs, as CloudPersonalInfoActivity does with
 * getPersonalPageInfo.
 */
package com.eldevio.edu.ui.personal;

import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PersonalPageModel;

import java.util.ArrayList;

public class PersonalView implements IPersonalView {
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoading(boolean autoHide) {

    }

    @Override
    public void onError(String erroMessage) {

    }

    @Override
    public void getPersonalPageInfo(PersonalPageModel personalPageModel) {

    }

    @Override
    public void getPersonalAchievementList(ArrayList<EduDynamicModel> dynamicModels, String objectType, boolean isRefresh, boolean isLoadMore) {

    }
}
