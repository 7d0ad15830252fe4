package com.eldevio.edu.mvp.presenter;

/**
 * Search presenter. getSearchAchievementList takes sortOrder before sortType, while
 * getSearchThemeList takes sortType first.
 */
public interface ICloudSearchPresenter {

    //热门搜索
    void getHotSearchList(String userId);

    //相似搜索
    void getSimilarSearchList(String userId, String keyword);

    //精准搜索
    void getSearchThemeList(String userId, String schoolId, String keyword, String sortType, String sortOrder, String source, boolean isRefresh, boolean isMore);

    //成果搜索数量
    void getSearchAchievementNum(String userId, String schoolId, String keyword, String objectType);

    //成果搜索
    void getSearchAchievementList(String userId, String schoolId, String keyword, String objectType, String pageIndex, String size, String sortOrder, String sortType, String source, boolean isRefresh, boolean isMore);

    /**
     * Users are searched by pageIndex alone, with no size argument.
     */
    void getSearchUserList(String userId, String schoolId, String keyword, String pageIndex, boolean isRefresh, boolean isMore);
}
