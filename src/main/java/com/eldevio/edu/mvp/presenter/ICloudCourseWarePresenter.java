package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddPublishModel;

/**
 * Courseware presenter. Paging is not uniform: getSchoolCoursewareGradeList takes int pageIndex
 * and pageSize, and the series lists take strings. getAllCourseList takes no page arguments.
 */
public interface ICloudCourseWarePresenter {
    //发布课件
    void postAddCoursePublish(AddPublishModel model);

    //删除课件
    void postDelCourse(String tagId);

    //上下架课件
    void postDelCoursePublish(String tagId);

    //学校课件列表
    void getSchoolCoursewareGradeList(String userId, String schoolId, String gradeId, String typeId, int pageIndex, String keyWord, int pageSize, boolean isRefresh, boolean isLoadingMore);

    //全部课件列表
    void getAllCourseList(String userId, String schoolId, String subjectId, String gradeId, String sortType,String sortOrder, boolean isRefresh, boolean isLoadingMore);

    //课件分页列表
    void getCoursePageList(String userId);

    //系列课件列表
    void getAllCourseSeriesList(String userId, String schoolId, String pageIndex, String pageSize,boolean isRefresh, boolean isLoadingMore);

    //系列课下的课件列表
    void getSeriesCourseList(String userId,String schoolId,String seriesId,String pageIndex,String pageSize, String sortType,boolean isRefresh,boolean isLoadingMore);

    //系列课详情
    void getCourseSeriesInfo(String tagId,String userId);

    //我的发布 & 上架课程
    void getMyCourseList(String userId,String publishStatus);

}
