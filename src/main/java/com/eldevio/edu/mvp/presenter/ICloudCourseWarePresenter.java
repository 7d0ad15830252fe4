package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddPublishModel;

/**
 * Courseware presenter. Paging is not uniform: getSchoolCoursewareGradeList takes int orderType
 * and onePageNum, and the other lists take strings.
 */
public interface ICloudCourseWarePresenter {
    //发布课件
    void postAddCoursePublish(AddPublishModel addPublishModel);

    //删除课件
    void postDelCourse(String courseId);

    //上下架课件
    void postDelCoursePublish(String courseId);

    //学校课件列表
    void getSchoolCoursewareGradeList(String schoolId, String seriesId, String gradeId, String subjectId, int orderType, String lastId, int onePageNum, boolean isRefresh, boolean isLoadingMore);

    //全部课件列表
    void getAllCourseList(String teacherId, String gradeId, String subjectId, String orderType, String lastId,String onePageNum, boolean isRefresh, boolean isLoadingMore);

    //课件分页列表
    void getCoursePageList(String courseId);

    //系列课件列表
    void getAllCourseSeriesList(String teacherId, String orderType, String lastId, String onePageNum,boolean isRefresh, boolean isLoadingMore);

    //系列课下的课件列表
    void getSeriesCourseList(String seriesId,String gradeId,String subjectId,String teacherId,String lastId, String onePageNum,boolean isRefresh,boolean isLoadingMore);

    //系列课详情
    void getCourseSeriesInfo(String seriesId,String teacherId);

    //我的发布 & 上架课程
    void getMyCourseList(String courseId,String teacherId);

}
