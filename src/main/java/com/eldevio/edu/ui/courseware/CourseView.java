/*
 * Gives empty bodies for all of its course callbacks, so a screen can subclass it anonymously and
 * override only the ones it uses. The preview activity does this with the loading and page-list
 * methods.
 */
package com.eldevio.edu.ui.courseware;

import com.eldevio.edu.model.CourseInfoModel;
import com.eldevio.edu.model.CourseSeriesInfoModel;
import com.eldevio.edu.model.CoursewareListModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;

import java.util.ArrayList;

/**
 *   通用实现
 */

public class CourseView implements ICourseView {
   
    public void showLoading() {
    }

    public void showLoading(String content) {
    }

    public void hideLoading() {
    }

    public void hideLoading(boolean isLoadingMore) {
    }

    /**
     * The result callbacks receive a success flag, but by default nothing reacts to it.
     */
    public void postAddCoursePublish (boolean success){

    }

    public void postDelCoursePublish(boolean success){

    }

    public void postDelCourse(boolean success){

    }

    public void getCourseSeriesInfo(CourseSeriesInfoModel courseSeriesInfoModel){

    }

    public void getCoursePageList(ArrayList<PubFileModel> resultList){

    }

    @Override
    public void getMyCourseList(CourseInfoModel courseInfoModel) {
    }

    @Override
    public void getAllCourseList(ArrayList<EduDynamicModel> resultList, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getSeriesCourseList(ArrayList<CoursewareListModel> resultList, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getAllCourseSeriesList(ArrayList<EduDynamicModel> resultList, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getSchoolCoursewareList(ArrayList<CoursewareListModel> resultList, boolean isRefresh, boolean isLoadMore) {

    }


    /**
     * Errors are ignored unless a subclass overrides this.
     */
    public void onError(String errorCode) {
    }
}
