/*
 * Presenter for the search screens: each method checks the ids it needs, builds a GET URL through
 * SearchMethod and sends it through the inherited mIIOModel. It then parses the JSON reply with
 * mGson into a typed list for ICloudSearchView. Every callback handles onError the same way, first
 * running the default XRequestCallBack handling and then passing error.toString() to the view's
 * onError. No callback overrides onXNetErrorInformation, so network-status errors get only the
 * default handling. Paged searches carry isRefresh and isLoadingMore through to the view
 * unchanged, and the achievement list also echoes objectType.
 */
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

public class CloudSearchPresenter extends BasePresenter implements ICloudSearchPresenter {
    private ICloudSearchView mCloudSearchView;

    /**
     * The view is stored as given, and every callback calls it without a null check, so a view
     * must be supplied before any request.
     */
    public CloudSearchPresenter(Context context, ICloudSearchView cloudSearchView) {
        super(context);
        mCloudSearchView = cloudSearchView;
    }


    /**
     * 获取热门搜索
     */
    @Override
    public void getHotSearchList(String teacherId) {
        // An empty teacherId or URL returns without any callback, so the view receives neither a
        // list nor onError.
        if (isTextsIsEmpty(teacherId)) return;
        String URL = SearchMethod.getHotSearchList(teacherId);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // Hot searches come back as a plain JSON array of strings; the TypeToken subclass
                // keeps ArrayList<String> at runtime so Gson returns strings.
                ArrayList<String> hotSearchList = mGson.fromJson(result, new TypeToken<ArrayList<String>>() {
                }.getType());
                mCloudSearchView.getHotSearchList(hotSearchList);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // super.onError runs first, so the default handling still happens before the view
                // is told.
                super.onError(error, isOnCallback);
                mCloudSearchView.onError(error.toString());
            }
        });
    }

    /**
     * 获取相似搜索
     *
     * @param teacherId
     * @param searchContent
     */
    @Override
    public void getSimilarSearchList(String teacherId, String searchContent) {
        // Both teacherId and searchContent must be non-empty, so an empty searchContent sends no
        // request and produces no callback.
        if (isTextsIsEmpty(teacherId, searchContent)) return;
        String URL = SearchMethod.getSimilarSearchList(teacherId, searchContent);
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
     * @param searchContent
     * @param teacherId
     * @param startNum
     * @param endNum
     * @param isRefresh
     * @param isLoadingMore
     */
    @Override
    public void getSearchUserList(String searchContent, String teacherId, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        // Only searchContent and teacherId are required. startNum and endNum go into the URL
        // unchecked.
        if (isTextsIsEmpty(teacherId, searchContent)) return;
        // Paging here uses startNum and endNum, whereas getSearchAchievementList pages by lastId
        // and onePageNum.
        String URL = SearchMethod.getSearchUserList(searchContent, teacherId, startNum, endNum);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                ArrayList<UserInfoModel> userInfoModels = mGson.fromJson(result, new TypeToken<ArrayList<UserInfoModel>>() {
                }.getType());
                // isRefresh and isLoadingMore are returned with the list, so the view can tell
                // which kind of request this page answers.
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
     * @param searchContent
     * @param teacherId
     * @param startNum
     * @param endNum
     * @param isRefresh
     * @param isLoadingMore
     */
    @Override
    public void getSearchThemeList(String searchContent, String teacherId, String areaType, String areaId, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        // areaType and areaId are passed through as given, and only searchContent and teacherId
        // stop the call.
        if (isTextsIsEmpty(teacherId, searchContent)) return;
        String URL = SearchMethod.getSearchThemeList(searchContent, teacherId, areaType, areaId, startNum, endNum);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // Theme results parse into ThemeListModel items; the area values affect only the
                // URL.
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
     * @param searchContent
     * @param teacherId
     * @param areaType
     */
    @Override
    public void getSearchAchievementNum(String searchContent, String teacherId, String areaType, String areaId) {
        // areaType and areaId are not checked, so an empty value still reaches SearchMethod.
        if (isTextsIsEmpty(teacherId, searchContent)) return;
        String URL = SearchMethod.getSearchAchievementNum(searchContent, teacherId, areaType, areaId);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // Achievement counts come back as a list of DicModel items rather than as a single
                // number.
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
     * @param searchContent
     * @param teacherId
     * @param areaType
     * @param areaId
     * @param subjectId
     * @param objectType
     * @param lastId
     * @param onePageNum
     */
    @Override
    public void getSearchAchievementList(String searchContent, String teacherId, String areaType, String areaId, String subjectId, String gradeId, final String objectType, String lastId, String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        // Only searchContent and teacherId are checked. Area, subject, grade and paging values are
        // passed as given.
        if (isTextsIsEmpty(teacherId, searchContent)) return;
        // objectType is both sent in the URL and, being final, captured for the callback.
        String URL = SearchMethod.getSearchAchievementList(searchContent, teacherId, areaType, areaId, subjectId, gradeId, objectType, lastId, onePageNum);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(result, new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType());
                // objectType is handed back with the list so the view can match the results to the
                // object type it asked for.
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
