package com.eldevio.edu.mvp.presenter;

/**
 * Micro-lesson presenter.
 */
public interface ICloudMicroPresenter {

    //系列微课列表
    void getAllLessonSeriesList(String teacherId, String orderType, String lastId, String onePageNum,final boolean isRefresh,final boolean isLoadMore);

    //全部微课列表
    void getAllLessonList(String teacherId, final String orderType , final String lastId, final String onePageNum,boolean isRefresh,boolean isLoadMore);

    //系列微课列表
    void getSeriesLessonList(String seriesId, String teacherId, String lastId, String onePageNum,boolean isRefresh,boolean isLoadMore);

    //微课详情
    void getLessonInfo(String courseId,String teacherId);

    //系列微课详情
    void getLessonSeriesInfo(String seriesId,String teacherId);

}
