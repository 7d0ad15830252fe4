/*
 * Callback contract a presenter uses to hand theme results back to a view: paged theme lists, one
 * theme's detail, its user list and its achievement items. Each paged callback carries isRefresh
 * and isLoadMore, so the view can decide whether to replace or append.
 */
package com.eldevio.edu.ui.special;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.UserInfoModel;

import java.util.ArrayList;

/**
 * DESC:    专题
 */
public interface ISpecialView extends ILoadDataView {
    void getThemeList(ArrayList<ThemeListModel> themeListModelArrayList, boolean isRefresh, boolean isLoadMore);

    void getThemeInfo(TypeInfoModel typeInfo);

    void getThemeFameList(ArrayList<UserInfoModel> userInfoModelArrayList, boolean isRefresh, boolean isLoadMore);

    void getThemeAchievementList(ArrayList<EduDynamicModel> eduDynamicModelArrayList, String objectType, boolean isRefresh, boolean isLoadMore);
}
