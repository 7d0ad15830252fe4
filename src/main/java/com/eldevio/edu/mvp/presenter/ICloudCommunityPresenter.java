package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.commons.widegt.recyclerview.GenericItemData;
import com.eldevio.edu.model.CommunityInfoModel;
import com.eldevio.edu.model.EduDynamicModel;

import java.util.ArrayList;

/**
 * Community presenter. The methods that return GenericItemData build list items from a
 * CommunityInfoModel the caller already holds. getHostAriticleList takes lastId and onePageNum as
 * strings.
 */
public interface ICloudCommunityPresenter {

    //社区信息
    void getCommunityInfo(String teacherId,boolean isInitCache);

    //社教本地缓存信息
    void getLocalCommunityInfo();

    //绑定数据
    GenericItemData getTypeListModels(CommunityInfoModel model);

    //绑定数据
    GenericItemData getQuestionListModels(CommunityInfoModel model);

    //绑定热门数据
    GenericItemData getHotModels( ArrayList<EduDynamicModel> studioModels);

    //绑定工作室数据
    GenericItemData getStudioListModels(CommunityInfoModel model);

    //绑定热门工作室数据
    GenericItemData getHotStudioListModels(CommunityInfoModel model);

    //绑定轮播
    GenericItemData getBannerListModels(CommunityInfoModel model);

    //绑定视频
    GenericItemData getLessonList(CommunityInfoModel model);

    //绑定课件
    GenericItemData getCoursewareListModels(CommunityInfoModel model);

    //绑定主题
    GenericItemData getThemeListModels(CommunityInfoModel model);

    //高手文章列表
    void getHostAriticleList(final String teacherId, final String orderType,String lastId,String onePageNum,boolean isRefresh,boolean isLoadingMore);
}
