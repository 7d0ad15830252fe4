package com.eldevio.edu.mvp.presenter;

/**
 * Micro-lesson presenter. getAllLessonList takes its flags as isLoadingMore then isRefresh, the
 * reverse of the other list methods here.
 */
public interface ICloudMicroPresenter {

    //系列微课列表
    void getAllLessonSeriesList(String userId, String schoolId, String order, String sort,final boolean isRefresh,final boolean isLoadingMore);

    //全部微课列表
    void getAllLessonList(String userId, final String schoolId , final String seriesId, final String pageIndex,boolean isLoadingMore,boolean isRefresh);

    //系列微课列表
    void getSeriesLessonList(String userId, String schoolId, String seriesId, String pageIndex,boolean isRefresh,boolean isLoadingMore);

    //微课详情
    void getLessonInfo(String tagId,String userId);

    //系列微课详情
    void getLessonSeriesInfo(String tagId,String userId);

}
