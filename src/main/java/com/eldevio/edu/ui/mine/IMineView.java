/*
 * Callback interface through which a presenter hands loaded data and the results of writes to the
 * "Mine" screens, on top of the loading callbacks of ILoadDataView. List callbacks pass isFirst
 * and isNextPage with the items, and the collect and achievement lists also pass their objectType
 * category. Writes report back a boolean outcome, a message string, or, for the avatar upload, the
 * upload result model.
 */
package com.eldevio.edu.ui.mine;

import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.UpdateUserInfoModel;
import com.eldevio.edu.model.UserAccountInfoModel;
import com.eldevio.edu.model.UserCenterInfoModel;

import java.util.ArrayList;

/**
 * @explain：我的-页面接口
 **/
public interface IMineView extends ILoadDataView {

    /**
     * 获得我的主页信息
     * @param userCenterInfoModel
     */
     void getUserCenterInfoModel(UserCenterInfoModel userCenterInfoModel);
    /**
     * 获得我的信息
     * @param userAccountInfoModel
     */
    void getUserInfo(UserAccountInfoModel userAccountInfoModel);
    /***
     * 获得我的留痕-收藏列表
     */
    void getCollectList(ArrayList<EduDynamicModel> eduDynamicModels, String objectType, boolean isFirst, boolean isNextPage);
    /**
     * 获得我的留痕-收藏列表统计信息
     * @param dicModels
     */
    void getCollectStatistics(ArrayList<DicModel> dicModels);
    /***
     *获得我的留痕-已发表列表
     */
    void getPublishList(ArrayList<EduDynamicModel> eduDynamicModels, boolean isFirst, boolean isNextPage);
    /***
     *获得我的留痕-未发表列表
     */
    void getUnPushlishList(ArrayList<EduDynamicModel> eduDynamicModels, boolean isFirst, boolean isNextPage);
    /***
     *获得我的留痕-浏览列表
     */
    void getViewList(ArrayList<EduDynamicModel> eduDynamicModels, boolean isFirst, boolean isNextPage);
    /**
     * 获得我的成就列表
     * @param objectType 分类标识
     */
    void getTeacherAchievementList(ArrayList<EduDynamicModel> eduDynamicModels, String objectType, boolean isFirst, boolean isNextPage);
    /**
     * 获得我的成就统计列表
     * @param dicModels
     */
    void getTeacherAchievementStatistics(ArrayList<DicModel> dicModels);
    /**
     * 上传头像图片返回文件路径
     * @param uploadJsonDataModel
     */
    void postUserHeadPhoto(UploadJsonDataModel uploadJsonDataModel);

    /**
     * 更新用户信息
     */
    void postUpdateUserInfo();
    /**
     * 更新用户信息
     */
    void postUpdateUserInfo(boolean flag,boolean isName);
    /**
     * 更新用户头像
     */
    void postUpdateUserPhoto(boolean flag);
    /**
     * Takes a single boolean outcome, in the same shape as postUpdateUserPhoto.
     */
    void postUpdateUserBg(boolean flag);
    /**
     * Receives a message string rather than a boolean outcome.
     */
    void postUpdatePassword(String message);
    /**
     * 获得需要更新的用户信息
     * @param updateUserInfoModel
     */
    void getUserInfoForUpdate(UpdateUserInfoModel updateUserInfoModel);
}
