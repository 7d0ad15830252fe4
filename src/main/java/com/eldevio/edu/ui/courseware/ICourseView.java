package com.eldevio.edu.ui.courseware;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.CourseInfoModel;
import com.eldevio.edu.model.CourseSeriesInfoModel;
import com.eldevio.edu.model.CoursewareListModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;

import java.util.ArrayList;

/**
 * 课程信息引用类
 */

public interface ICourseView extends ILoadDataView{

    /**
     * 发布课程
     * @param isSuccess
     */
    void postAddCoursePublish(boolean isSuccess);

    /**
     * 课程列表
     * @param mds
     */
    void getCoursePageList(ArrayList<PubFileModel> mds);

    /**
     * 课程系列信息
     * @param mode
     */
    void getCourseSeriesInfo(CourseSeriesInfoModel mode);

    /**
     * 删除课程
     * @param isDel
     */
    void postDelCourse(boolean isDel);

    /**
     * 删除课程发布
     * @param isDel
     */
    void postDelCoursePublish(boolean isDel);

    /**
     * 课程系列列表
     * @param mds
     * @param isLoadMore
     */
    void getSeriesCourseList(ArrayList<CoursewareListModel> mds, boolean isRefresh, boolean isLoadMore);

    /**
     * 我的课程列表
     * @param courseInfoModel
     */
    void getMyCourseList(CourseInfoModel courseInfoModel);

    /**
     * 全部课程系列
     * @param mds
     * @param isLoadMore
     */
    void getAllCourseSeriesList(ArrayList<EduDynamicModel> mds, boolean isRefresh, boolean isLoadMore);
    /**
     * 全部课程列表
     * @param mds
     * @param isLoadMore
     */
    void getAllCourseList(ArrayList<EduDynamicModel> mds, boolean isRefresh, boolean isLoadMore);
    /**
     * 学校课件列表
     * @param mds
     * @param isLoadMore
     */
    void getSchoolCoursewareList(ArrayList<CoursewareListModel> mds, boolean isRefresh, boolean isLoadMore);
}
