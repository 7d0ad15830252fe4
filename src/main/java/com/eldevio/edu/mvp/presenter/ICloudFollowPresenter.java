package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.DelFollowModel;

/**
 * Follow presenter. The follow and fans lists page by int. The recommend and achievement lists
 * take a string pageIndex.
 */
public interface ICloudFollowPresenter {
    //添加关注
    void postAddFollow(AddFollowModel model);

    //取消关注
    void postDelFollow(DelFollowModel model);

    //获取关注列表
    void getFollowList(String userId,final int pageIndex,final int pageSize,final boolean isRefresh,final boolean isLoadingMore);

    //获取粉丝列表
    void getFansList(String userId,final int pageIndex,final int pageSize,final boolean isRefresh,final boolean isLoadingMore);

    //获取推荐用户列表
    void getRecommendUserListModels(String userId,String schoolId,String pageIndex,boolean isRefresh,boolean isLoadingMore);

    //关注人的近乎动态
    void getFollowAchievementList(String userId,String schoolId,String objectType,String objectId,String pageIndex,String size,String sortType,boolean isRefresh,boolean isLoadingMore);

}
