package com.eldevio.edu.mvp.presenter;

/**
 * Theme presenter. Only getThemeAchievementList takes a size; the other lists send pageIndex
 * alone.
 */
public interface ICloudSpecialPresenter {

    //专题列表
    void getThemeList(String userId, String schoolId, String pageIndex, final boolean isRefresh, final boolean isMore);

    //专题详情
    void getThemeInfo(String tagId,String userId);

    //专题成员
    void getThemeFameList(String userId,String schoolId,String themeId,String pageIndex, boolean isRefresh,boolean isMore);

    //专题成果
    void getThemeAchievementList(String userId, String schoolId, String sourceId, String objectType, String objectId, final String pageIndex, String size, String sortType,boolean isRefresh,  boolean isMore);

}
