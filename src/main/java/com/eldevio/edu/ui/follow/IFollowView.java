package com.eldevio.edu.ui.follow;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.UserInfoModel;

import java.util.ArrayList;

/**
 * Result callbacks for the follow screens, on top of the loading and error hooks from
 * ILoadDataView.
 */
public interface IFollowView extends ILoadDataView {
    void getFansList(ArrayList<UserInfoModel> userInfoModels, boolean isRefresh, boolean isLoadMore);
    void getFollowList(ArrayList<UserInfoModel> userInfoModels, boolean isRefresh, boolean isLoadMore);
    void getFollowAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore);
    void getRecommendUserListModels(ArrayList<UserInfoModel> userInfoModels, boolean isRefresh, boolean isLoadMore);
    /**
     * FollowFragment treats true as success and shows the success toast; false shows the failure
     * toast.
     */
    void postAddFollow(boolean status);
    void postDelFollow(boolean isSuccess);
}
