/*
 * Declares the search calls: hot and similar suggestions, theme search, achievement count and
 * list, and user search. Theme and user searches page by startNum and endNum strings; achievement
 * search pages by lastId and onePageNum.
 */
package com.eldevio.edu.mvp.presenter;

/**
 * Search presenter.
 */
public interface ICloudSearchPresenter {

    //热门搜索
    void getHotSearchList(String teacherId);

    //相似搜索
    void getSimilarSearchList(String teacherId, String searchContent);

    //精准搜索
    void getSearchThemeList(String searchContent, String teacherId, String areaType, String areaId, String startNum, String endNum, boolean isRefresh, boolean isMore);

    //成果搜索数量
    void getSearchAchievementNum(String searchContent, String teacherId, String areaType, String areaId);

    //成果搜索
    void getSearchAchievementList(String searchContent, String teacherId, String areaType, String areaId, String subjectId, String gradeId, String objectType, String lastId, String onePageNum, boolean isRefresh, boolean isMore);

    /**
     * The user search has no area filters, unlike the theme and achievement searches.
     */
    void getSearchUserList(String searchContent, String teacherId, String startNum, String endNum, boolean isRefresh, boolean isMore);
}
