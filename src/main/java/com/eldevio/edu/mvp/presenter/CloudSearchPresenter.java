package com.eldevio.edu.mvp.presenter;

import android.content.Context;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.SearchMethod;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.ui.serach.ICloudSearchView;

import java.util.ArrayList;

/**
 * Each search checks its required text arguments, builds the URL with SearchMethod, and parses the
 * JSON array reply into a list for the view. Failures reach the view as error.toString().
 */
public class CloudSearchPresenter extends BasePresenter implements ICloudSearchPresenter {
    private ICloudSearchView mCloudSearchView;

    public CloudSearchPresenter(Context context, ICloudSearchView cloudSearchView) {
        super(context);
        mCloudSearchView = cloudSearchView;
    }


    /**
     * 获取热门搜索
     */
    @Override
    public void getHotSearchList(String keyword) {
        // An empty keyword or URL returns without any callback, so the view receives neither a
        // list nor onError.
        if (isTextsIsEmpty(keyword)) return;
        String URL = SearchMethod.getHotSearchList(keyword);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                ArrayList<String> hotSearchList = mGson.fromJson(result, new TypeToken<ArrayList<String>>() {
                }.getType());
                mCloudSearchView.getHotSearchList(hotSearchList);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // The base handling runs first, then the view receives the error text.
                super.onError(error, isOnCallback);
                mCloudSearchView.onError(error.toString());
            }
        });
    }

    /**
     * 获取相似搜索
     *
     * @param keyword
     * @param studentId
     */
    @Override
    public void getSimilarSearchList(String keyword, String studentId) {
        if (isTextsIsEmpty(keyword, studentId)) return;
        String URL = SearchMethod.getSimilarSearchList(keyword, studentId);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                ArrayList<String> similarSearchList = mGson.fromJson(result, new TypeToken<ArrayList<String>>() {
                }.getType());
                mCloudSearchView.getSimilarSearchList(similarSearchList);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                mCloudSearchView.onError(error.toString());
            }
        });
    }


    /**
     * 通过关键字搜索UserName
     *
     * @param keyword
     * @param studentId
     * @param pageIndex
     * @param pageSize
     * @param isRefresh
     * @param isLoadingMore
     */
    @Override
    public void getSearchUserList(String keyword, String studentId, String pageIndex, String pageSize, final boolean isRefresh, final boolean isLoadingMore) {
        // Only keyword and studentId are required. pageIndex and pageSize go into the URL
        // unchecked.
        if (isTextsIsEmpty(studentId, keyword)) return;
        String URL = SearchMethod.getSearchUserList(keyword, studentId, pageIndex, pageSize);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                ArrayList<UserInfoModel> userInfoModels = mGson.fromJson(result, new TypeToken<ArrayList<UserInfoModel>>() {
                }.getType());
                // isRefresh and isLoadingMore are echoed back unchanged with the list.
                mCloudSearchView.getSearchUserList(userInfoModels, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                mCloudSearchView.onError(error.toString());
            }
        });
    }

    /**
     * 搜索主题
     *
     * @param keyword
     * @param studentId
     * @param pageIndex
     * @param pageSize
     * @param isRefresh
     * @param isLoadingMore
     */
    @Override
    public void getSearchThemeList(String keyword, String studentId, String type, String achievement, String pageIndex, String pageSize, final boolean isRefresh, final boolean isLoadingMore) {
        // type and achievement are passed through as given, and only keyword and studentId stop
        // the call.
        if (isTextsIsEmpty(studentId, keyword)) return;
        String URL = SearchMethod.getSearchThemeList(keyword, studentId, type, achievement, pageIndex, pageSize);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                ArrayList<ThemeListModel> themeListModels = mGson.fromJson(result, new TypeToken<ArrayList<ThemeListModel>>() {
                }.getType());
                mCloudSearchView.getSearchThemeList(themeListModels, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                mCloudSearchView.onError(error.toString());
            }
        });
    }


    /**
     * 在成就下 搜索成就数量
     *
     * @param keyword
     * @param studentId
     * @param schoolId
     */
    @Override
    public void getSearchAchievementNum(String keyword, String studentId, String schoolId, String achievement) {
        // schoolId and achievement are not checked, so an empty value still reaches SearchMethod.
        if (isTextsIsEmpty(studentId, keyword)) return;
        String URL = SearchMethod.getSearchAchievementNum(keyword, studentId, schoolId, achievement);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                ArrayList<DicModel> dicModels = mGson.fromJson(result, new TypeToken<ArrayList<DicModel>>() {
                }.getType());
                mCloudSearchView.getSearchAchievementNum(dicModels);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                mCloudSearchView.onError(error.toString());
            }
        });
    }

    /**
     * 在成就下  搜索成就列表
     *
     * @param keyword
     * @param studentId
     * @param schoolId
     * @param gradeId
     * @param classId
     * @param objectType
     * @param pageIndex
     * @param pageSize
     */
    @Override
    public void getSearchAchievementList(String keyword, String studentId, String schoolId, String gradeId, String classId, String achievement, final String objectType, String pageIndex, String pageSize, final boolean isRefresh, final boolean isLoadingMore) {
        // Only keyword and studentId are checked. School, grade, class, achievement and paging
        // values are passed as given.
        if (isTextsIsEmpty(studentId, keyword)) return;
        String URL = SearchMethod.getSearchAchievementList(keyword, studentId, schoolId, gradeId, classId, achievement, objectType, pageIndex, pageSize);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(result, new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType());
                // objectType is declared final so this callback can return it with the results,
                // alongside the paging flags.
                mCloudSearchView.getSearchAchievementList(eduDynamicModels, objectType, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                mCloudSearchView.onError(error.toString());
            }
        });
    }
}
