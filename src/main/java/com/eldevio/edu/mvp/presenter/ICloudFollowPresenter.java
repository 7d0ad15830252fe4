package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.DelFollowModel;

/**
 * Follow presenter. The follow and fans lists page by int. The recommend and achievement lists
 * page by strings.
 */
public interface ICloudFollowPresenter {
    //添加关注
    void postAddFollow(AddFollowModel model);

    //取消关注
    void postDelFollow(DelFollowModel model);

    //获取关注列表
    void getFollowList(String userId,final int startNum,final int endNum,final boolean isRefresh,final boolean isLoadingMore);

    //获取粉丝列表
    void getFansList(String userId,final int startNum,final int endNum,final boolean isRefresh,final boolean isLoadingMore);

    //获取推荐用户列表
    void getRecommendUserListModels(String teacherId,String startNum,String endNum,boolean isRefresh,boolean isLoadingMore);

    //关注人的近乎动态
    void getFollowAchievementList(String teacherId,String subjectId,String gradeId,String objectType,String orderType,String lastId,String onePageNum,boolean isRefresh,boolean isLoadingMore);

}
