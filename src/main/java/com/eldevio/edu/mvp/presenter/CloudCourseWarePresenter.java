/*
 * Drives the course screens of a CourseView. Each method first checks its required ids, then
 * builds a URL with CourseWareMethod and checks that URL. It then sends a GET or POST through
 * mIIOModel, parses the JSON reply with mGson and calls the matching CourseView method. The detail
 * requests show a loading message in onStarted and hide it again on success, network error or
 * error. The paged list requests instead forward the refresh and load-more flags. The three POST
 * requests report success as a boolean that is true only when the response body is exactly "true".
 * No parse exception is caught here, so a malformed reply propagates out of onXSuccess.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.CourseWareMethod;
import com.eldevio.edu.model.AddPublishModel;
import com.eldevio.edu.model.CourseInfoModel;
import com.eldevio.edu.model.CourseSeriesInfoModel;
import com.eldevio.edu.model.CoursewareListModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.ui.courseware.CourseView;

import java.util.ArrayList;

/**
 * @explain 教育云App 课程Presenter
 */
public class CloudCourseWarePresenter extends BasePresenter implements ICloudCourseWarePresenter {
    /**
     * This is the only view this presenter reports to. It is set once in the constructor.
     */
    private CourseView mCourseView;

    public CloudCourseWarePresenter(Context context, CourseView courseView){
        super(context);
        this.mCourseView = courseView;
    }

    /**
     * 获取我的课程列表
     * @param courseId
     * @param teacherId
     */
    @Override
    public void getMyCourseList(String courseId, String teacherId) {
        // Both ids are checked before the URL is built. An empty courseId or teacherId returns at
        // once, with no loading message shown.
        if(isTextsIsEmpty(courseId, teacherId))
            return;
        String myCourseListMethod = CourseWareMethod.getMyCourseList(courseId, teacherId);
        // The built URL is checked as well, so an empty result from CourseWareMethod also stops
        // the request.
        if(isTextsIsEmpty(myCourseListMethod))
            return;
        // The callback is given the application context instead of the caller's context.
        mIIOModel.getNetRequest(myCourseListMethod, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // Loading is hidden before parsing, so the message clears even if fromJson throws
                // on a bad body.
                mCourseView.hideLoading();
                CourseInfoModel courseInfoModel = mGson.fromJson(result, CourseInfoModel.class);
                mCourseView.getMyCourseList(courseInfoModel);
            }
            @Override
            public void onStarted() {
                // Every path that ends the request after this (success, network error, error)
                // calls hideLoading, which keeps the loading message from staying on screen.
                mCourseView.showLoading("正在加载。。。");
            }

            @Override
            public void onXNetErrorInformation(int exceptionType) {
                mCourseView.hideLoading();
                super.onXNetErrorInformation(exceptionType);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCourseView.hideLoading();
            }
        });
    }

    /**
     * 获取点击课程详情
     * @param courseId
     */
    @Override
    public void getCoursePageList(String courseId) {
        if(isTextsIsEmpty(courseId))
            return;
        String coursePageListMethod = CourseWareMethod.getCoursePageList(courseId);
        if(isTextsIsEmpty(coursePageListMethod))
            return;
        mIIOModel.getNetRequest(coursePageListMethod, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                mCourseView.hideLoading();
                // The reply must be a JSON array. A TypeToken is needed to keep the generic
                // element type for Gson.
                ArrayList<PubFileModel> list = mGson.fromJson(result,
                        new TypeToken<ArrayList<PubFileModel>>(){}.getType());
                mCourseView.getCoursePageList(list);
            }

            @Override
            public void onStarted() {
                // getCourseSeriesInfo shows the same message.
                mCourseView.showLoading("正在加载请稍后。。。");
            }

            @Override
            public void onXNetErrorInformation(int exceptionType) {
                super.onXNetErrorInformation(exceptionType);
                mCourseView.hideLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCourseView.hideLoading();
            }
        });

    }

    /**
     * 精品课程
     * @param schoolId
     * @param gradeId
     * @param subjectId
     * @param orderType
     * @param lastId
     * @param onePageNum
     * @param isRefresh
     * @param isLoadingMore
     */
    @Override
    public void getSchoolCoursewareGradeList(String schoolId, String seriesId, String gradeId, String subjectId,
                                             int orderType, String lastId,int onePageNum, final boolean isRefresh,
                                             final boolean isLoadingMore){
        // Only schoolId is required. seriesId, gradeId, subjectId and lastId may be empty and still
        // go into the URL.
        if(isTextsIsEmpty(schoolId))
            return;
        // orderType and onePageNum are ints here, while the other list methods take them as
        // strings. Both are passed to CourseWareMethod unchanged.
        String schoolCoursewareMethod = CourseWareMethod.getSchoolCoursewareList(schoolId,seriesId, gradeId, subjectId, orderType, lastId, onePageNum);
        if(isTextsIsEmpty(schoolCoursewareMethod))
            return;
        // Only onXSuccess is overridden. Start, network errors and failures fall to the base
        // callback, and the view hears nothing about them.
        mIIOModel.getNetRequest(schoolCoursewareMethod, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                ArrayList<CoursewareListModel> list = mGson.fromJson(result,
                        new TypeToken<ArrayList<CoursewareListModel>>(){}.getType());
                mCourseView.getSchoolCoursewareList(list, isRefresh, isLoadingMore);
            }

        });

    }

    /**
     * 所有课程系列 list
     * @param teacherId
     * @param isRefresh
     * @param isLoadingMore
     */
    @Override
    public void getAllCourseSeriesList(String teacherId, String orderType, String lastId,
                                       String onePageNum, final boolean isRefresh,
                                       final boolean isLoadingMore){
        if(isTextsIsEmpty(teacherId))
            return;
        String allCourseSeriesMethod = CourseWareMethod.getAllCourseSeriesList(teacherId, orderType, lastId, onePageNum);
        if(isTextsIsEmpty(allCourseSeriesMethod))
            return;
        // Only getAllCourseSeriesList and getAllCourseList check mIIOModel for null before
        // sending.
        if (isObjectNull(mIIOModel))
            return;
        mIIOModel.getNetRequest(allCourseSeriesMethod, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String s) {
                // The reply is parsed as EduDynamicModel items, the same element type as the
                // community hot article list.
                ArrayList<EduDynamicModel> list = mGson.fromJson(s,new TypeToken<ArrayList<EduDynamicModel>>(){}.getType());
                mCourseView.getAllCourseSeriesList(list,isRefresh,isLoadingMore);
            }
        });

    }

    /**
     *  课程list
     * @param teacherId
     * @param isRefresh
     * @param isLoadingMore
     */
    @Override
    public void getAllCourseList(String teacherId, String gradeId, String subjectId,
                                 String orderType, String lastId, String onePageNum, final boolean isRefresh,
                                 final boolean isLoadingMore){
        if(isTextsIsEmpty(teacherId))
            return;
        String allCourseMethod = CourseWareMethod.getAllCourseList(teacherId, gradeId, subjectId, orderType, lastId, onePageNum);
        if(isTextsIsEmpty(allCourseMethod))
            return;
        if (isObjectNull(mIIOModel))
            return;
        // As with the series list, only success reaches the view.
        mIIOModel.getNetRequest(allCourseMethod, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String s) {
                ArrayList<EduDynamicModel> list = mGson.fromJson(s,new TypeToken<ArrayList<EduDynamicModel>>(){}.getType());
                mCourseView.getAllCourseList(list,isRefresh,isLoadingMore);
            }
        });

    }

    /**
     * 获取课程系列详情信息
     * @param seriesId
     * @param teacherId
     */
    @Override
    public void getCourseSeriesInfo(String seriesId, String teacherId) {
        if(isTextsIsEmpty(seriesId, teacherId))
            return;
        String courseSeriesInfoMethod = CourseWareMethod.getCourseSeriesInfo(seriesId, teacherId);
        if(isTextsIsEmpty(courseSeriesInfoMethod))
            return;
        mIIOModel.getNetRequest(courseSeriesInfoMethod, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // All three exit paths of this request call the boolean overload of hideLoading,
                // while the other requests call the overload with no argument.
                mCourseView.hideLoading(true);
                CourseSeriesInfoModel courseSeriesInfoModel = mGson.fromJson(result, CourseSeriesInfoModel.class);
                mCourseView.getCourseSeriesInfo(courseSeriesInfoModel);
            }

            @Override
            public void onStarted() {
                mCourseView.showLoading("正在加载请稍后。。。");
            }

            @Override
            public void onXNetErrorInformation(int exceptionType) {
                super.onXNetErrorInformation(exceptionType);
                mCourseView.hideLoading(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Here hideLoading runs before the base error handler, which is the reverse of
                // getCoursePageList.
                mCourseView.hideLoading(true);
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void getSeriesCourseList(String seriesId, String gradeId, String subjectId, String teacherId, String lastId, String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        // teacherId is required as well as seriesId, unlike the other list requests.
        if(isTextsIsEmpty(seriesId, teacherId))
            return;
        String courseListinseriesMethod = CourseWareMethod.getSeriesCourseList(seriesId, gradeId, subjectId, teacherId, lastId, onePageNum);
        if(isTextsIsEmpty(courseListinseriesMethod))
            return;
        // There is no loading message and no error handling. The paging flags go through
        // unchanged.
        mIIOModel.getNetRequest(courseListinseriesMethod, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                ArrayList<CoursewareListModel> coursewareListModels = mGson.fromJson(result,new TypeToken<ArrayList<CoursewareListModel>>(){}.getType());
                mCourseView.getSeriesCourseList(coursewareListModels,isRefresh,isLoadingMore);
            }
        });
    }

    @Override
    public void postDelCourse(String courseId) {
        if (isTextsIsEmpty(courseId))
            return;
        String delCourseMethod = CourseWareMethod.postDelCourse(courseId);
        if (isTextsIsEmpty(delCourseMethod))
            return;
        // This request sends no body. The course id is present only in the URL built above.
        mIIOModel.postNetNoParmsRequest(delCourseMethod, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // The comparison is exact and case-sensitive. A body of true gives true, but
                // "True" or a quoted "\"true\"" gives false.
                mCourseView.postDelCourse(result.equals("true"));
            }
        });

    }

    @Override
    public void postAddCoursePublish(AddPublishModel addPublishModel) {
        // Only a null model is rejected. Its fields are not checked.
        if (isObjectNull(addPublishModel))
            return;
        // This URL takes no arguments. All the data travels in the JSON body built below.
        String addCoursePublishMethod = CourseWareMethod.postAddCoursePublish();
        if (isTextsIsEmpty(addCoursePublishMethod))
            return;
        // Gson serializes the model's fields as they stand, and the result is sent as the request
        // body.
        String addPublishModelJson = mGson.toJson(addPublishModel);
        mIIOModel.postNetParmsRequest(addCoursePublishMethod, addPublishModelJson, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // Success again means the body equals "true". Any other reply is reported to the
                // view as false.
                mCourseView.postAddCoursePublish(result.equals("true"));
            }
        });
    }

    @Override
    public void postDelCoursePublish(String courseId) {
        if (isTextsIsEmpty(courseId))
            return;
        String delCourseMethod = CourseWareMethod.postDelCoursePublish(courseId);
        if (isTextsIsEmpty(delCourseMethod))
            return;
        // This request sends no body. The course id travels only inside the URL built above.
        mIIOModel.postNetNoParmsRequest(delCourseMethod, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // The result is reported the same way as postDelCourse, but through the view's
                // separate postDelCoursePublish callback.
                mCourseView.postDelCoursePublish(result.equals("true"));
            }
        });
    }
}
