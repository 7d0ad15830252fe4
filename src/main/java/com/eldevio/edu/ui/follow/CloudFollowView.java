/*
 * Implements every IFollowView callback and ILoadDataView hook as a no-op, so callers subclass it
 * and override only what they need; FollowFragment does this anonymously for the recommendation
 * list and the follow and unfollow results.
 */
package com.eldevio.edu.ui.follow;

import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.UserInfoModel;

import java.util.ArrayList;

public class CloudFollowView implements IFollowView {

    @Override
    public void getFansList(ArrayList<UserInfoModel> userInfoModels, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getFollowList(ArrayList<UserInfoModel> userInfoModels, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getFollowAchievementList(ArrayList<EduDynamicModel> dynamicModels, String objectType, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getRecommendUserListModels(ArrayList<UserInfoModel> userInfoModels, boolean isRefresh, boolean isLoadMore) {

    }

    /**
     * Only the boolean outcome is passed in; left empty, a failed follow goes unreported unless a
     * subclass overrides this.
     */
    @Override
    public void postAddFollow(boolean status) {

    }

    @Override
    public void postDelFollow(boolean isSuccess) {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoading(boolean result) {

    }

    @Override
    public void onError(String msg) {

    }
}
