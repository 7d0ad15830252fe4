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

    public CloudSpecialPresenter(Context _context, SpecialView specialView) {
        super(_context);
        this.mSpecialView = specialView;
    }

    /**
     * 主题列表查询
     *
     * @param boxUuid box盒子唯一标识
     * @param token 机顶盒token
     */
    @Override
    public void getThemeList(String boxUuid, String token, String bright, final boolean isRefresh, final boolean isLoadingMore){
        // Only boxUuid is checked; an empty token is still sent.
        if(isTextsIsEmpty(boxUuid)){
            //boxUuid参数为空，不执行获取主题数据
            return;
        }
        // bright must be non-null, since equals is called on it; "0" means not shown yet, so no
        // request is sent.
        if(bright.equals("0")){
            //如果未亮牌，不需要获取主题
            return;
        }
        String netUrl = SpecialMethod.getThemeList(boxUuid, token,bright);
        mIIOModel.getNetRequest(netUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // The TypeToken keeps the element type; with plain ArrayList.class Gson would
                // build maps, not ThemeListModel.
                ArrayList<ThemeListModel> themeListModels = mGson.fromJson(result, new TypeToken<ArrayList<ThemeListModel>>(){}.getType());
                mSpecialView.getThemeList(themeListModels, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The base handling runs first, then the view gets only the exception's text.
                super.onError(ex, isOnCallback);
                mSpecialView.onError(ex.toString());
            }
        });
    }


    /**
     * 主题详情
     * @param boxUuid 机顶盒Uuid
     * @param themeId 主题tId
     */
    @Override
    public void getThemeInfo(String boxUuid, String themeId){
        if(isTextsIsEmpty(boxUuid, themeId)){
            return;
        }

        String netUrl = SpecialMethod.getThemeInfo(boxUuid, themeId);
        // The URL builder may yield an empty URL; the request is skipped then.
        if(isTextsIsEmpty(netUrl)){
            return;
        }

        // No onError override here, so failures reach only the base callback and the view is never
        // told.
        mIIOModel.getNetRequest(netUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                TypeInfoModel typeInfoModel = mGson.fromJson(result, TypeInfoModel.class);
                mSpecialView.getThemeInfo(typeInfoModel);
            }
        });
    }

    /**
     * 获取荣誉榜列表
     * @param themeId 主题Id
     * @param boxUuid 机顶盒唯一标识
     */
    @Override
    public void getThemeFameList(String boxUuid, String themeId, String rankingType, String dayOfWeek, boolean isRefresh, boolean isLoadingMore){
        if(isTextsIsEmpty(boxUuid, themeId)){
            return;
        }
        String netUrl = SpecialMethod.getThemeFameList(boxUuid, themeId, rankingType, dayOfWeek);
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
    public void getThemeAchievementList(String boxUuid, String themeId, final String roleTypeDef, String dayOfWeek, String sessionOfDay, String clockInType, String rankingOrder, String rankingType, boolean isRefresh, boolean isLoadingMore) {
        if(isTextsIsEmpty(boxUuid, themeId)){
            return;
        }
        // The arguments here are in a different order than this method's parameters; the order
        // must match getThemeAchievemenList, not the signature.
        String netUrl = SpecialMethod.getThemeAchievemenList(boxUuid, themeId, sessionOfDay, clockInType, roleTypeDef, dayOfWeek, rankingOrder, rankingType);
        if(isTextsIsEmpty(netUrl)){
            return;
        }
        mIIOModel.getNetRequest(netUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                ArrayList<EduDynamicModel> listData = mGson.fromJson(result, new TypeToken<ArrayList<EduDynamicModel>>(){}.getType());
                // roleTypeDef is passed back with the result so the view can tell which role list
                // arrived.
                mSpecialView.getThemeAchievementList(listData,roleTypeDef, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mSpecialView.onError(ex.toString());
            }
        });
    }
}
