/*
 * Loads micro-lesson data for the courseware screen: paged lesson and series lists, lesson and
 * series details, and the lessons inside one series. Each is sent as a GET through the inherited
 * mIIOModel. Every method checks its required ids, builds the URL with MicroMethod, and returns
 * silently if that URL is empty or mIIOModel is null. On success it parses the JSON with Gson and
 * hands the result to mCloudMicroView. No callback here overrides onError, so a failed request
 * reaches the view from this class only as the absence of any call.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.MicroMethod;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.LessonInfoModel;
import com.eldevio.edu.model.LessonListModel;
import com.eldevio.edu.model.LessonSeriesInfoModel;
import com.eldevio.edu.ui.courseware.microclass.CloudMicroView;

import java.util.ArrayList;

/**
 * 课件——微课部分
 */
public class CloudMicroPresenter extends BasePresenter implements ICloudMicroPresenter {
    /**
     * Receives every parsed result; it is set once in the constructor and used without a null
     * check.
     */
    private CloudMicroView mCloudMicroView;

    public CloudMicroPresenter(Context context, CloudMicroView view) {
        super(context);
        this.mCloudMicroView = view;
    }

    /**
     * 分页获取企业下的所有微课列表
     *
     * @param teacherId  教师Id
     * @param orderType  排序方式
     * @param lastId     上一页最后一条的Id
     * @param onePageNum 每页条数
     * @param isRefresh   是否刷新
     * @param isLoadMore 是否加载更多
     */
    @Override
    public void getAllLessonList(String teacherId, String orderType, String lastId, String onePageNum, boolean isRefresh, boolean isLoadMore) {
        // Only teacherId is required; orderType, lastId and onePageNum go into the URL unchecked.
        if (isTextsIsEmpty(teacherId)) {
            return;
        }
        String URL = MicroMethod.getAllLessonList(teacherId, orderType, lastId, onePageNum);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        // The callback is given the application context, as in every request in this file.
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // A TypeToken is needed because a raw ArrayList class would lose the element type,
                // and Gson would then fill the list with maps instead of EduDynamicModel objects.
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(result, new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType());
                // isRefresh and isLoadMore are captured from the call and passed back unchanged,
                // so the view can tell which kind of request this page answers.
                mCloudMicroView.getAllLessonList(eduDynamicModels, isRefresh, isLoadMore);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                // Network errors go only to the base callback; the view is not informed.
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 获取微课详情
     *
     * @param courseId
     * @param teacherId
     */
    @Override
    public void getLessonInfo(String courseId, String teacherId) {
        // Detail calls require both ids to be non-empty.
        if (isTextsIsEmpty(courseId, teacherId)) {
            return;
        }
        // The URL is built only after both ids have passed the emptiness check above.
        String URL = MicroMethod.getLessonInfo(courseId, teacherId);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // There is no local try/catch, so malformed JSON throws out of onXSuccess rather
                // than reaching the view.
                LessonInfoModel lessonInfoModel = mGson.fromJson(result, LessonInfoModel.class);
                mCloudMicroView.getLessonInfo(lessonInfoModel);
            }
        });
    }

    /**
     * 分页获取企业下的所有专题列表
     *
     * @param teacherId  教师Id
     * @param orderType  排序方式
     * @param lastId     上一页最后一条的Id
     * @param onePageNum 每页条数
     * @param isRefresh   是否刷新
     * @param isLoadMore 是否加载更多
     */
    @Override
    public void getAllLessonSeriesList(String teacherId, String orderType, String lastId, String onePageNum, boolean isRefresh, boolean isLoadMore) {
        if (isTextsIsEmpty(teacherId)) {
            return;
        }
        // This takes the same parameters, checks and paging values as the lesson list above, but
        // uses the series-list URL.
        String URL = MicroMethod.getAllLessonSeriesList(teacherId, orderType, lastId, onePageNum);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // Series lists are parsed into the same EduDynamicModel type as the lesson list.
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(result, new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType());
                mCloudMicroView.getAllLessonSeriesList(eduDynamicModels, isRefresh, isLoadMore);
            }
        });
    }

    /**
     * 获取专题的详情
     *
     * @param seriesId  专题id
     * @param teacherId 教师id
     */
    @Override
    public void getLessonSeriesInfo(String seriesId, String teacherId) {
        if (isTextsIsEmpty(seriesId, teacherId)) {
            return;
        }
        // Both ids were checked above before the URL is built.
        String URL = MicroMethod.getLessonSeriesInfo(seriesId, teacherId);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                LessonSeriesInfoModel lessonSeriesInfoModel = mGson.fromJson(result, LessonSeriesInfoModel.class);
                // Only success is handled; a failed request leaves the view without any call.
                mCloudMicroView.getLessonSeriesInfo(lessonSeriesInfoModel);
            }
        });
    }

    /**
     * 分页获取专题下的所有微课列表
     *
     * @param seriesId   专题ID
     * @param teacherId  教师ID
     * @param lastId     上一页最后一条的ID
     * @param onePageNum 分页条数
     * @param isRefresh   是否刷新
     * @param isLoadMore 是否加载更多
     */
    @Override
    public void getSeriesLessonList(String seriesId, String teacherId, String lastId, String onePageNum, boolean isRefresh, boolean isLoadMore) {
        // seriesId and teacherId are required; lastId and onePageNum are not checked.
        if (isTextsIsEmpty(seriesId, teacherId)) {
            return;
        }
        // lastId and onePageNum go into the URL as given, even when they are null or empty.
        String URL = MicroMethod.getSeriesLessonList(seriesId, teacherId, lastId, onePageNum);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // Lessons inside a series are parsed as LessonListModel rather than
                // EduDynamicModel.
                ArrayList<LessonListModel> lessonListModels = mGson.fromJson(result, new TypeToken<ArrayList<LessonListModel>>() {
                }.getType());
                // As with the other lists, the two paging flags are returned to the view exactly
                // as they were passed in.
                mCloudMicroView.getSeriesLessonList(lessonListModels, isRefresh, isLoadMore);
            }
        });
    }
}
