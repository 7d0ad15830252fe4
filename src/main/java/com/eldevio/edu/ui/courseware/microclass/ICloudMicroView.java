package com.eldevio.edu.ui.courseware.microclass;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.LessonInfoModel;
import com.eldevio.edu.model.LessonListModel;
import com.eldevio.edu.model.LessonSeriesInfoModel;

import java.util.ArrayList;

/**
 * description：微课程云课本View实现接口
 */
public interface ICloudMicroView extends ILoadDataView {
    /**
     * 获取所有的课程系列数据列表
     */
    public void getAllLessonSeriesList(ArrayList<EduDynamicModel> listDatas, boolean isRefresh, boolean isLoadMore);

    /**
     * 所有的课程数据列表
     *
     * @param listDatas
     * @param isRefresh
     * @param isLoadMore
     */
    public void getAllLessonList(ArrayList<EduDynamicModel> listDatas, boolean isRefresh, boolean isLoadMore);

    /**
     * 根据系列ID获取课程列表
     *
     * @param listDatas
     * @param isRefresh
     * @param isLoadMore
     */
    public void getSeriesLessonList(ArrayList<LessonListModel> listDatas, boolean isRefresh, boolean isLoadMore);

    /**
     * 根据系列ID 获取课程系列信息
     *
     * @param model
     */
    public void getLessonSeriesInfo(LessonSeriesInfoModel model);

    /**
     * 根据课程ID，获取课程信息
     */
    public void getLessonInfo(LessonInfoModel model);

}
