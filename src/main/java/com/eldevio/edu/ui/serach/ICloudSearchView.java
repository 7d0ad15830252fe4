/*
 * Callbacks through which search results reach a screen, added to the loading and error hooks of
 * ILoadDataView. The list callbacks carry isRefresh and isLoadMore so the receiver can tell
 * whether a page should append to the list shown or replace it.
 */
package com.eldevio.edu.ui.serach;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.model.UserInfoModel;

import java.util.ArrayList;

/**
 * 云搜索界面接口
 */
public interface ICloudSearchView extends ILoadDataView {
    void getSearchUserList(ArrayList<UserInfoModel> model, boolean isRefresh, boolean isLoadMore);

    void getSearchThemeList(ArrayList<ThemeListModel> model, boolean isRefresh, boolean isLoadMore);

    void getSearchAchievementList(ArrayList<EduDynamicModel> model,String objectType, boolean isRefresh, boolean isLoadMore);

    void getSearchAchievementNum(ArrayList<DicModel> models);

    void getSimilarSearchList(ArrayList<String> list);

    void getHotSearchList(ArrayList<String> list);

}
