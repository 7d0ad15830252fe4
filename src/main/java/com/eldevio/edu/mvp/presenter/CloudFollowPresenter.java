/*
 * Handles following between users: it loads recommended users, the follow and fan lists, and the
 * achievement feed of followed users, and posts follow and unfollow requests. Each method checks
 * its required input and builds a URL through FollowMethod. It sends the request through the
 * inherited mIIOModel, then parses the JSON body in the callback with the inherited Gson and
 * passes the models to one CloudFollowView. No loading indicator is driven here. Every method
 * except getFollowAchievementList reports an onError failure to the view as the throwable's text.
 * Paging flags and objectType pass through to the view unchanged.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.FollowMethod;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.ui.follow.CloudFollowView;
import com.eldevio.edu.ui.follow.IFollowView;

import java.util.ArrayList;

/**
 * 关注 presenter
 */
public class CloudFollowPresenter extends BasePresenter implements ICloudFollowPresenter {

    /**
     * The view that receives every result and error message. It is assigned once in the
     * constructor.
     */
    private CloudFollowView mCloudFollowView;

    public CloudFollowPresenter(Context context, CloudFollowView cloudFollowView) {
        super(context);
        mCloudFollowView = cloudFollowView;
    }

    /**
     * 请求推荐关注列表
     */
    @Override
    public void getRecommendUserListModels(String teacherId, String startNum, String endNum, final boolean isRefresh, final boolean isLoadMore) {
        // Only teacherId is required. startNum and endNum may be empty and go into the URL as
        // given.
        if (TextUtils.isEmpty(teacherId)) return;
        String url = FollowMethod.getRecommendUserList(teacherId, startNum, endNum);
        if (TextUtils.isEmpty(url)) return;
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull final String s) {
                // An empty body skips the view callback entirely, so the view gets neither a list
                // nor an error for it.
                if (!TextUtils.isEmpty(s)) {
                    TypeToken typeToken = new TypeToken<ArrayList<UserInfoModel>>() {
                    };
                    ArrayList<UserInfoModel> userInfoModels = mGson.fromJson(s, typeToken.getType());
                    mCloudFollowView.getRecommendUserListModels(userInfoModels, isRefresh, isLoadMore);
                }
            }

            @Override
            public void onXNetErrorInformation(int i) {
                // Only the superclass handles this error. The view is not told about it.
                super.onXNetErrorInformation(i);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The superclass onError is not called here, so the view alone handles the failure
                // text.
                mCloudFollowView.onError(throwable.toString());
            }
        });
    }

    /**
     * 新增关注
     */
    @Override
    public void postAddFollow(AddFollowModel model) {
        if (model == null) return;
        String url = FollowMethod.postAddFollow();
        if (isTextsIsEmpty(url)) return;
        // The whole model is serialized into the JSON request body.
        String parms = mGson.toJson(model);
        mIIOModel.postNetParmsRequest(url, parms, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String s) {
                // Only the exact body "true" counts as followed. Any other body, including an
                // empty one, is reported as false.
                mCloudFollowView.postAddFollow(s.equals("true"));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mCloudFollowView.onError(throwable.toString());
            }
        });
    }

    /**
     * 取消关注
     */
    @Override
    public void postDelFollow(DelFollowModel model) {
        if (model == null) return;
        String url = FollowMethod.postDelFollow();
        if (isTextsIsEmpty(url)) return;
        String parms = mGson.toJson(model);
        mIIOModel.postNetParmsRequest(url, parms, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String s) {
                // Same rule as postAddFollow: only the exact body "true" means the follow was
                // removed.
                mCloudFollowView.postDelFollow(s.equals("true"));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mCloudFollowView.onError(throwable.toString());
            }
        });
    }

    /**
     * 关注列表
     */
    @Override
    public void getFollowList(String userId, int startNum, int endNum, final boolean isRefresh, final boolean isLoadMore) {
        if (TextUtils.isEmpty(userId)) return;
        // startNum and endNum are put into the URL as given, with no range check.
        String url = FollowMethod.getFollowList(userId, startNum, endNum);
        if (TextUtils.isEmpty(url)) return;
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull final String s) {
                // As in the recommended list, an empty body skips the view, and a non-empty one is
                // parsed as a UserInfoModel array.
                if (!TextUtils.isEmpty(s)) {
                    TypeToken typeToken = new TypeToken<ArrayList<UserInfoModel>>() {
                    };
                    ArrayList<UserInfoModel> userInfoModels = mGson.fromJson(s, typeToken.getType());
                    mCloudFollowView.getFollowList(userInfoModels, isRefresh, isLoadMore);
                }
            }

            @Override
            public void onXNetErrorInformation(int i) {
                super.onXNetErrorInformation(i);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mCloudFollowView.onError(throwable.toString());
            }
        });
    }

    /**
     * 粉丝列表
     */
    @Override
    public void getFansList(String userId, int startNum, int endNum, final boolean isRefresh, final boolean isLoadMore) {
        if (TextUtils.isEmpty(userId)) return;
        // startNum and endNum are put into the URL as given, with no range check.
        String url = FollowMethod.getFansList(userId, startNum, endNum);
        if (TextUtils.isEmpty(url)) return;
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull final String s) {
                // The same empty-body rule and element type as getFollowList, but the result goes
                // to the view's getFansList.
                if (!TextUtils.isEmpty(s)) {
                    TypeToken typeToken = new TypeToken<ArrayList<UserInfoModel>>() {
                    };
                    ArrayList<UserInfoModel> userInfoModels = mGson.fromJson(s, typeToken.getType());
                    mCloudFollowView.getFansList(userInfoModels, isRefresh, isLoadMore);
                }
            }

            @Override
            public void onXNetErrorInformation(int i) {
                super.onXNetErrorInformation(i);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mCloudFollowView.onError(throwable.toString());
            }
        });

    }

    /**
     * 根据机构编码，列表类型，查询日期，列表类型周期查询教师关注列表成果
     */
    @Override
    public void getFollowAchievementList(String teacherId, String subjectId, String gradeId, final String objectType, String orderType, String lastId, String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        // Only teacherId is required. subjectId, gradeId, orderType and the paging values may be
        // empty.
        if (isTextsIsEmpty(teacherId)) return;
        String url = FollowMethod.getFollowAchievementList(teacherId, subjectId, gradeId, objectType, orderType, lastId, onePageNum);
        if(isTextsIsEmpty(url)) return;
        // The request model is null-checked before use here, which no other method in this class
        // does.
        if(isObjectsNull(mIIOModel)) return;
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String s) {
                TypeToken typeToken = new TypeToken<ArrayList<EduDynamicModel>>() {
                };
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(s, typeToken.getType());
                // objectType goes back to the view exactly as passed, so results can be matched to
                // their list.
                mCloudFollowView.getFollowAchievementList(eduDynamicModels, objectType, isRefresh, isLoadingMore);
            }
        });
    }

    /**
     * 判断关注的调用者是否为关注View
     */
    private boolean isAttentionView(IFollowView followView){
        // Returns true for any non-null view, whatever its actual type.
        return followView != null;
    }
}
