/*
 * Contract for the community screen: beyond ILoadDataView's loading and error callbacks, it
 * receives the community header info and pages of hot articles, each flagged as refresh or
 * load-more.
 */
package com.eldevio.edu.ui.community;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.CommunityInfoModel;
import com.eldevio.edu.model.EduDynamicModel;

import java.util.ArrayList;

public interface ICommunityView extends ILoadDataView {

    /**
     * 获取社区
     * @param communityInfoModel
     */
    void getCommunity(CommunityInfoModel communityInfoModel,boolean isRefresh);

    /**
     * 获取 热门文章集合
     * @param hotArticleList
     */
    void getHotArticleList(ArrayList<EduDynamicModel> hotArticleList,boolean isRefresh,boolean isLoadMoer);
}
