/*
 * Provides a do-nothing implementation of ICloudMicroView in which every lesson callback and every
 * loading or error callback has an empty body, so a caller can subclass it and override only the
 * results it needs, as LessonListFragment does for getSeriesLessonList.
 */
package com.eldevio.edu.ui.courseware.microclass;

import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.LessonInfoModel;
import com.eldevio.edu.model.LessonListModel;
import com.eldevio.edu.model.LessonSeriesInfoModel;

import java.util.ArrayList;

/**
 * description：微课程云课本View的空实现类
 */
public class CloudMicroView implements ICloudMicroView {
    @Override
    public void getAllLessonSeriesList(ArrayList<EduDynamicModel> list, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getAllLessonList(ArrayList<EduDynamicModel> list, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getSeriesLessonList(ArrayList<LessonListModel> list, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getLessonSeriesInfo(LessonSeriesInfoModel model) {

    }

    @Override
    public void getLessonInfo(LessonInfoModel model) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoading(boolean isShowNetDisableTip) {

    }

    /**
     * Errors reported through this class are dropped unless a subclass overrides onError.
     */
    @Override
    public void onError(String msg) {

    }
}
