/*
 * Loads the data for a teacher's professional community page and passes the parsed models to an
 * ICommunityView. getCommunityInfo fetches the header data and caches the raw JSON in
 * GlobalVariable. getLocalCommunityInfo replays that cache, so calling it before the network
 * request lets the view draw the last known data at once. getHostAriticleList fetches the hot
 * article list separately and forwards the refresh and load-more flags. The remaining methods wrap
 * one list from a CommunityInfoModel in a GenericItemData, each with its own fixed number from 0
 * to 8, so the view can tell the sections apart.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.commons.widegt.recyclerview.GenericItemData;
import com.eldevio.edu.method.CommunityMethod;
import com.eldevio.edu.model.CommunityInfoModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.TypeListModel;
import com.eldevio.edu.ui.community.ICommunityView;

import java.util.ArrayList;

/**
 * @explain 教育云App 专业社区 Presenter
 */
public class CloudCommunityPresenter extends BasePresenter implements ICloudCommunityPresenter {
    private ICommunityView mICommunityView;

    /**
     * mGson and mIIOModel are not declared here. They come from BasePresenter, which also receives
     * the context.
     */
    public CloudCommunityPresenter(Context context, ICommunityView communityView) {
        super(context);
        this.mICommunityView = communityView;
    }

    //-----------Override Start---------------
    @Override
    public void getLocalCommunityInfo() {
        // The cache is filled only by a successful getCommunityInfo. While it is empty, this
        // method returns without calling the view.
        String communityInfoJson = GlobalVariable.getGlobalVariable().getCommunityInfoJson();
        if (!TextUtils.isEmpty(communityInfoJson)) {
            CommunityInfoModel communityInfoModel = mGson.fromJson(communityInfoJson,
                    new TypeToken<CommunityInfoModel>() {
                    }.getType());
            // The refresh flag is always false for cached data. Only the network path passes on
            // the caller's flag.
            mICommunityView.getCommunity(communityInfoModel, false);
        }
    }

    /**
     * 获取专业社区下拉栏数据
     *
     * @param teacherId 教师ID
     */
    @Override
    public void getCommunityInfo(String teacherId, final boolean isRefreash) {
        // The URL is built before the check, so an empty teacherId still reaches
        // CommunityMethod. Either value being empty ends the call with no view callback.
        String communityInfo = CommunityMethod.getCommunityInfo(teacherId);
        if (isTextsIsEmpty(teacherId, communityInfo))
            return;
        mIIOModel.getNetRequest(communityInfo, new XRequestCallBack() {
                    @Override
                    public void onXSuccess(@NonNull String result) {

                        try {
                            // Parsing runs before anything is cached. If the body is not valid
                            // JSON, the catch below swallows the error, and neither the view nor
                            // the cache is updated.
                            CommunityInfoModel communityInfoModel = mGson.fromJson(result,
                                    new TypeToken<CommunityInfoModel>() {
                                    }.getType());
                            // The view is notified before the cache is written. An exception
                            // thrown inside this callback skips the caching step.
                            mICommunityView.getCommunity(communityInfoModel, isRefreash);
                            if (!TextUtils.isEmpty(result)) {
                                // The raw text is stored, not the model. getLocalCommunityInfo
                                // parses it again on each call.
                                GlobalVariable.getGlobalVariable().setCommunityInfoJson(result);
                            }
                        } catch (JsonSyntaxException jse) {
                            jse.printStackTrace();
                            //Gson解析错误
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }

                    @Override
                    public void onXNetErrorInformation(int exceptionType) {
                        // Network errors go only to the base callback. The view gets no call, so
                        // any refresh or loading state it holds is not reset here.
                        super.onXNetErrorInformation(exceptionType);
                    }
                }
        );
    }

    /**
     * 热门话题
     *
     * @param teacherId  教师ID
     * @param orderType  排序方式
     * @param lastId     上一页最后一条的ID
     * @param onePageNum 每页条数
     */
    @Override
    public void getHostAriticleList(String teacherId, String orderType, String lastId,
                                    String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        // Order type and paging arrive as strings and are passed through unchecked. Only teacherId
        // and the built URL are tested for emptiness.
        String hotArticleList = CommunityMethod.getAllArticleList(teacherId,
                orderType, lastId, onePageNum);
        if (isTextsIsEmpty(teacherId, hotArticleList))
            return;
        mIIOModel.getNetRequest(hotArticleList, new XRequestCallBack() {
                    @Override
                    public void onXSuccess(@NonNull String result) {
                        try {
                            // If Gson yields null for a "null" body, that null is passed straight
                            // to the view.
                            ArrayList<EduDynamicModel> list = mGson.fromJson(result, new TypeToken<ArrayList<EduDynamicModel>>() {
                            }.getType());
                            // Both flags are passed through unchanged, so the view decides whether
                            // to replace or append the list.
                            mICommunityView.getHotArticleList(list, isRefresh, isLoadingMore);
                        } catch (JsonSyntaxException jse) {
                            jse.printStackTrace();
                            //Gson解析错误
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }

                    @Override
                    public void onXNetErrorInformation(int exceptionType) {
                        super.onXNetErrorInformation(exceptionType);
                    }
                }
        );
    }

    @Override
    public GenericItemData getBannerListModels(CommunityInfoModel communityInfoModel) {
        // The getters do no null check. A null model throws here, while a null list inside the
        // model is wrapped as is.
        return new GenericItemData(communityInfoModel.getBannerList(), 0);
    }

    @Override
    public GenericItemData getStudioListModels(CommunityInfoModel communityInfoModel) {
        return new GenericItemData(communityInfoModel.getStudioList(), 1);
    }

    @Override
    public GenericItemData getHotStudioListModels(CommunityInfoModel communityInfoModel) {
        return new GenericItemData(communityInfoModel.getHotStudioList(), 2);
    }

    @Override
    public GenericItemData getTypeListModels(CommunityInfoModel communityInfoModel) {
        // Each call appends a placeholder "更多" entry to the model's own type list. Calling this
        // twice on the same model leaves two such entries at the end.
        communityInfoModel.getTypeList().add(new TypeListModel("",
                0, "", "更多"));
        return new GenericItemData(communityInfoModel.getTypeList(), 3);
    }

    @Override
    public GenericItemData getThemeListModels(CommunityInfoModel communityInfoModel) {
        return new GenericItemData(communityInfoModel.getThemeList(), 4);
    }


    @Override
    public GenericItemData getQuestionListModels(CommunityInfoModel communityInfoModel) {
        return new GenericItemData(communityInfoModel.getQuestionList(), 5);
    }

    @Override
    public GenericItemData getCoursewareListModels(CommunityInfoModel communityInfoModel) {
        return new GenericItemData(communityInfoModel.getCoursewareList(), 6);
    }

    @Override
    public GenericItemData getHotModels(ArrayList<EduDynamicModel> eduDynamicModels) {
        // Unlike the other wrappers, this one takes the list directly, namely the one delivered by
        // getHostAriticleList.
        return new GenericItemData(eduDynamicModels, 7);
    }

    /*
                    获取视频列表
             */
    @Override
    public GenericItemData getLessonList(CommunityInfoModel communityInfoModel) {
        return new GenericItemData(communityInfoModel.getLessonList(), 8);
    }
//    -------------Override End-------------------
}
