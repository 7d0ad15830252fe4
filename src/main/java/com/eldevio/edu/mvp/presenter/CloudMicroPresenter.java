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
     * Callbacks call this view without a null check, so it must stay usable while requests are
     * pending.
     */
    private CloudMicroView mCloudMicroView;

    public CloudMicroPresenter(Context context, CloudMicroView view) {
        super(context);
        this.mCloudMicroView = view;
    }

    /**
     * 分页获取企业下的所有微课列表
     *
     * @param eId        企业Id
     * @param userId     用户Id
     * @param page       页码
     * @param pageSize   每页条数
     * @param isRefresh   是否刷新
     * @param isLoadMore 是否加载更多
     */
    @Override
    public void getAllLessonList(String eId, String userId, String page, String pageSize, boolean isRefresh, boolean isLoadMore) {
        // Only eId is required; userId, page and pageSize go into the URL unchecked.
        if (isTextsIsEmpty(eId)) {
            return;
        }
        String URL = MicroMethod.getAllLessonList(eId, userId, page, pageSize);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // The anonymous TypeToken keeps the element type; with ArrayList.class Gson would
                // fill the list with maps instead of EduDynamicModel. An empty body yields null,
                // not an empty list.
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(result, new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType());
                // Both flags come back unchanged; the presenter keeps no paging state, so refresh
                // versus append is left to the view.
                mCloudMicroView.getAllLessonList(eduDynamicModels, isRefresh, isLoadMore);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 获取微课详情
     *
     * @param id
     * @param userId
     */
    @Override
    public void getLessonInfo(String id, String userId) {
        // Detail calls require userId as well, unlike the list calls.
        if (isTextsIsEmpty(id, userId)) {
            return;
        }
        String URL = MicroMethod.getLessonInfo(id, userId);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        // Only success is overridden; failures stop at the base callback and the view receives no
        // call.
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                LessonInfoModel lessonInfoModel = mGson.fromJson(result, LessonInfoModel.class);
                mCloudMicroView.getLessonInfo(lessonInfoModel);
            }
        });
    }

    /**
     * 分页获取企业下的所有专题列表
     *
     * @param eId        企业Id
     * @param userId     用户Id
     * @param page       页码
     * @param pageSize   每页条数
     * @param isRefresh   是否刷新
     * @param isLoadMore 是否加载更多
     */
    @Override
    public void getAllLessonSeriesList(String eId, String userId, String page, String pageSize, boolean isRefresh, boolean isLoadMore) {
        if (isTextsIsEmpty(eId)) {
            return;
        }
        String URL = MicroMethod.getAllLessonSeriesList(eId, userId, page, pageSize);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(result, new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType());
                mCloudMicroView.getAllLessonSeriesList(eduDynamicModels, isRefresh, isLoadMore);
            }
        });
    }

    /**
     * 获取专题的详情
     *
     * @param id     专题id
     * @param userId 用户id
     */
    @Override
    public void getLessonSeriesInfo(String id, String userId) {
        if (isTextsIsEmpty(id, userId)) {
            return;
        }
        String URL = MicroMethod.getLessonSeriesInfo(id, userId);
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
                mCloudMicroView.getLessonSeriesInfo(lessonSeriesInfoModel);
            }
        });
    }

    /**
     * 分页获取专题下的所有微课列表
     *
     * @param id         专题ID
     * @param eId        企业ID
     * @param page       页码
     * @param pageSize   分页条数
     * @param isRefresh   是否刷新
     * @param isLoadMore 是否加载更多
     */
    @Override
    public void getSeriesLessonList(String id, String eId, String page, String pageSize, boolean isRefresh, boolean isLoadMore) {
        // id and eId are required; page and pageSize are not checked.
        if (isTextsIsEmpty(id, eId)) {
            return;
        }
        String URL = MicroMethod.getSeriesLessonList(id, eId, page, pageSize);
        if (isTextsIsEmpty(URL)) {
            return;
        }
        if (isObjectNull(mIIOModel)) {
            return;
        }
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // Same TypeToken rule, here for LessonListModel elements; an empty body gives
                // null.
                ArrayList<LessonListModel> lessonListModels = mGson.fromJson(result, new TypeToken<ArrayList<LessonListModel>>() {
                }.getType());
                mCloudMicroView.getSeriesLessonList(lessonListModels, isRefresh, isLoadMore);
            }
        });
    }
}
