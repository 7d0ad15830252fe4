package com.eldevio.edu.mvp.presenter;

import com.melvelor.common.UploadFileModel;
import com.eldevio.edu.model.UpdatePasswordModel;
import com.eldevio.edu.model.UpdateUserInfoModel;
import com.eldevio.edu.model.UpdateUserPhotoModel;

/**
 * Personal centre presenter. getUnPublishList takes no objectType, unlike getPublishList.
 * getViewList pages by int, while the collect and achievement lists page by string.
 * The publish, collect and achievement lists are keyed by teacherId rather than userId.
 */
public interface ICloudMinePresenter {

    //获取个人信息
    void getUserInfo(String userId);

    //设置个人信息
    void postUpdateUserInfoModel(UpdateUserInfoModel infoModel, boolean isName);

    //个人头像修改
    void postUpdateUserPhotoModel(UpdateUserPhotoModel photoModel);

    //个人头像修改
    void postUserHeadPhoto(UploadFileModel model);

    //获取修改个人信息 数据
    void getUserInfoForUpdate(String teacherId);

    //获取个人中心信息
    void getUserCenterInfo(String teacherId);

    //修改密码
    void postUpdatePassword(UpdatePasswordModel model);

    //修改背景图 数据
    void postUpdateUserBg(UpdateUserPhotoModel photoModel);

    //获取上下架列表
    void getPublishList(String teacherId, String objectType, String startNum, final String endNum , final boolean isRefresh,final boolean isLoadingMore);


    //获取上下架列表
    void getUnPublishList(String teacherId, String startNum, String endNum , final boolean isRefresh,final boolean isLoadingMore);


    //收藏统计
    void getCollectStatistics(String teacherId);

    //收藏列表
    void getCollectList(String teacherId, String subjectId, String gradeId, final String objectType, final String startNum, final String endNum, boolean isRefresh,boolean isLoadingMore);

    //成果统计
    void getTeacherAchievementStatistics(String teacherId);

    //成果列表
    void getTeacherAchievementList(String teacherId, String subjectId, String gradeId, String objectType,final String startNum,final String endNum,boolean isRefresh, final boolean isLoadingMore);

    //足迹列表
    void getViewList(String teacherId, final int startNum, final int endNum, boolean isRefresh, boolean isLoadingMore);

}
