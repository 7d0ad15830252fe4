/*
 * Fetches theme data over the network for a SpecialView. Each public method checks its ids, builds
 * a request URL through SpecialMethod and sends it with the inherited mIIOModel. The JSON reply is
 * parsed with the inherited mGson, and the typed result goes to the view. The refresh and
 * load-more flags are never read here; they only travel through the callback back to the view. The
 * list, honour-roll and achievement requests also report failures to the view's onError, but the
 * theme detail request does not.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.SpecialMethod;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.ui.special.SpecialView;

import java.util.ArrayList;

/**
 * 专题Presenter类
 */
public class CloudSpecialPresenter extends BasePresenter implements ICloudSpecialPresenter {

    //操作View
    private SpecialView mSpecialView;

    /**
     * The view is kept for the presenter's lifetime and is called from each request's success
     * handler.
     */
    public CloudSpecialPresenter(Context _context, SpecialView specialView) {
        super(_context);
        this.mSpecialView = specialView;
    }

    /**
     * 主题列表查询
     *
     * @param teacherId 当前用户id
     * @param startNum 起始条数
     */
    @Override
    public void getThemeList(String teacherId, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore){
        // Only teacherId is checked; an empty startNum is still sent.
        if(isTextsIsEmpty(teacherId)){
            //teacherId参数为空，不执行获取主题数据
            return;
        }
        // endNum must be non-null, since equals is called on it; "0" asks for no rows, so no
        // request is sent.
        if(endNum.equals("0")){
            //如果结束条数为0，不需要获取主题
            return;
        }
        String netUrl = SpecialMethod.getThemeList(teacherId, startNum,endNum);
        // The callback is given the application context, not the context passed to the
        // constructor.
        mIIOModel.getNetRequest(netUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // The anonymous TypeToken subclass keeps the generic type
                // ArrayList<ThemeListModel> at run time, which Gson needs to build ThemeListModel
                // elements instead of generic maps.
                ArrayList<ThemeListModel> themeListModels = mGson.fromJson(result, new TypeToken<ArrayList<ThemeListModel>>(){}.getType());
                // isRefresh and isLoadingMore are declared final so this inner class can read
                // them.
                mSpecialView.getThemeList(themeListModels, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Base error handling runs first, and then the view receives only the exception's
                // text, not the Throwable.
                super.onError(ex, isOnCallback);
                mSpecialView.onError(ex.toString());
            }
        });
    }


    /**
     * 主题详情
     * @param themeId 主题Id
     * @param teacherId 当前用户id
     */
    @Override
    public void getThemeInfo(String themeId, String teacherId){
        // Both ids are required. If either is empty, no request is made and the view gets no
        // callback at all.
        if(isTextsIsEmpty(themeId, teacherId)){
            return;
        }

        String netUrl = SpecialMethod.getThemeInfo(themeId, teacherId);
        // The built URL is checked as well, so an empty result from SpecialMethod also stops the
        // request.
        if(isTextsIsEmpty(netUrl)){
            return;
        }

        mIIOModel.getNetRequest(netUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // The reply is parsed as a single TypeInfoModel object, not a list. This callback
                // has no onError override, so a failure is left to the base callback and the view
                // is never told.
                TypeInfoModel typeInfoModel = mGson.fromJson(result, TypeInfoModel.class);
                mSpecialView.getThemeInfo(typeInfoModel);
            }
        });
    }

    /**
     * 获取荣誉榜列表
     * @param teacherId 当前用户id
     * @param themeId 主题Id
     */
    @Override
    public void getThemeFameList(String themeId, String teacherId, String startNum, String endNum, boolean isRefresh, boolean isLoadingMore){
        if(isTextsIsEmpty(themeId, teacherId)){
            return;
        }
        // startNum and endNum are sent unchecked here, whereas getThemeList skips the request when
        // endNum is "0".
        String netUrl = SpecialMethod.getThemeFameList(themeId, teacherId, startNum, endNum);
        if(isTextsIsEmpty(netUrl)){
            return;
        }
        // Unlike theme info, a failed request is passed to the view.
        mIIOModel.getNetRequest(netUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                ArrayList<UserInfoModel> userInfoModels = mGson.fromJson(result, new TypeToken<ArrayList<UserInfoModel>>(){}.getType());
                mSpecialView.getThemeFameList(userInfoModels,isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mSpecialView.onError(ex.toString());
            }
        });
    }

    @Override
    public void getThemeAchievementList(String themeId, String teacherId, final String objectType, String orderType, String subjectId, String gradeId, String lastId, String onePageNum, boolean isRefresh, boolean isLoadingMore) {
        if(isTextsIsEmpty(themeId, teacherId)){
            return;
        }
        // SpecialMethod receives the arguments in a different order from this method's parameters:
        // subjectId and gradeId come before objectType and orderType.
        String netUrl = SpecialMethod.getThemeAchievemenList(themeId, teacherId, subjectId, gradeId, objectType, orderType, lastId, onePageNum);
        if(isTextsIsEmpty(netUrl)){
            return;
        }
        mIIOModel.getNetRequest(netUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                ArrayList<EduDynamicModel> listData = mGson.fromJson(result, new TypeToken<ArrayList<EduDynamicModel>>(){}.getType());
                // objectType is passed back with the result so the view can tell which type's list
                // arrived.
                mSpecialView.getThemeAchievementList(listData,objectType, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mSpecialView.onError(ex.toString());
            }
        });
    }
}
