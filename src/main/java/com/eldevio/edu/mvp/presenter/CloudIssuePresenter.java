/*
 * Turns issue actions into HTTP calls and hands the results to a CloudIssueView. Each method first
 * checks its inputs and the URL built by IssueMethod, and returns silently, without touching the
 * view, when any of them is empty or null. It then sends a GET or POST through the inherited
 * mIIOModel, and the callback parses the JSON body with the inherited mGson into a model or list
 * and passes it to the matching view method. Most methods pair showLoading in onStarted with
 * hideLoading in both the success and the failure callbacks they override. Create and update send
 * the AddIssueModel, serialized to JSON, as the request body.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.IssueMethod;
import com.eldevio.edu.model.AddIssueModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.IssueInfoModel;
import com.eldevio.edu.model.IssueListModel;
import com.eldevio.edu.ui.issue.CloudIssueView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class CloudIssuePresenter extends BasePresenter implements ICloudIssuePresenter {

    /**
     * Set once in the constructor and never reassigned; every callback below reports its result or
     * loading state to this view.
     */
    private CloudIssueView mCloudIssueView;

    /**
     * 构造器
     *
     * @param context
     */
    public CloudIssuePresenter(Context context, CloudIssueView mCloudIssueView) {
        super(context);
        this.mCloudIssueView = mCloudIssueView;
    }


    /***
     * 创建新专题
     * @param addIssueModel

     */
    @Override
    public void postAddIssue(AddIssueModel addIssueModel) {
        // A null model ends the call before a URL is built, so the view gets neither the loading
        // indicator nor a result.
        if (addIssueModel == null) {
            return;
        }
        String url = IssueMethod.postAddIssue();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        RequestParams requestParams = new RequestParams();
        String jsonStr = mGson.toJson(addIssueModel);
        // postNetParmsRequest carries the JSON string as the body. onStarted shows the indicator
        // before the response arrives, and every override below it hides the indicator again.
        mIIOModel.postNetParmsRequest(url, jsonStr, new XRequestCallBack() {
            @Override
            public void onStarted() {
                mCloudIssueView.showLoading();
            }

            @Override
            public void onXSuccess(@NonNull String result) {
                mCloudIssueView.hideLoading(true);
                if (!TextUtils.isEmpty(result)){
                    // Only a body that is exactly "true" counts as created. "True", "1" or a
                    // quoted JSON string all give false. An empty body skips postCreateIssue
                    // entirely, so the view only sees the indicator hidden.
                    boolean isCreated = result.equals("true");
                    mCloudIssueView.postCreateIssue(isCreated);
                }
            }

            @Override
            public void onXNetErrorInformation(int uid) {
                mCloudIssueView.hideLoading(true);
                super.onXNetErrorInformation(uid);
            }

            // This onError does not call super. It clears the indicator and reports the create
            // as failed.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudIssueView.hideLoading(true);
                mCloudIssueView.postCreateIssue(false);
            }
        });
    }

    /**
     * 获取选择的专题列表
     *
     * @param teacherId
     * @param schoolId
     * @param startNum
     * @param endNum
     * @param isLoadingMore 是否进行加载
     */
    @Override
    public void getIssueListForSelect(String teacherId, String schoolId, String startNum, String endNum, boolean isLoadingMore) {
        // teacherId and schoolId are both required. startNum and endNum are passed on unchecked.
        if (TextUtils.isEmpty(teacherId)){
            return;
        }
        if (TextUtils.isEmpty(schoolId)){
            return;
        }
        String url = IssueMethod.getIssueListForSelect(teacherId, schoolId, startNum, endNum);
        if (TextUtils.isEmpty(url)){
            return;
        }
        // This lookup builds a callback with no context and shows no loading indicator. A
        // non-empty body is parsed as a DicModel list and handed over with isLoadingMore. An empty
        // body produces no view call.
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String result) {
                if (!TextUtils.isEmpty(result)){
                    ArrayList<DicModel> dicModels = mGson.fromJson(result, new TypeToken<ArrayList<DicModel>>(){}.getType());
                    mCloudIssueView.getIssueListListForSelect(dicModels, isLoadingMore);
                }
            }

            @Override
            public void onXNetErrorInformation(int uid) {
                super.onXNetErrorInformation(uid);
            }
        });
    }

    /***
     * 获取专题列表
     * @param teacherId
     * @param schoolId
     * @param startNum
     * @param endNum
     * @param isRefresh 是否进行刷新
     * @param isLoadingMore 是否进行加载
     */
    @Override
    public void getIssueList(String teacherId, String schoolId, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        // isTextsIsEmpty takes several strings here, so a request goes out only when both
        // teacherId and schoolId are non-empty. startNum and endNum are not checked.
        if (isTextsIsEmpty(teacherId, schoolId)){
            return;
        }
        String url = IssueMethod.getIssueList(teacherId, schoolId, startNum, endNum);
        if (isTextsIsEmpty(url)){
            return;
        }
        // The callback gets the application context from mContext rather than mContext itself.
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudIssueView.hideLoading(true);
                mCloudIssueView.onError(ex.toString());
            }

            @Override
            public void onStarted() {
                super.onStarted();
                mCloudIssueView.showLoading("正在加载请稍后。。。");
            }

            @Override
            public void onXNetErrorInformation(int uid) {
                super.onXNetErrorInformation(uid);
                mCloudIssueView.hideLoading(true);
            }

            @Override
            public void onXSuccess(@NonNull String result) {
                // The indicator is cleared before parsing, so it stays hidden even if Gson throws
                // on a malformed body. isRefresh and isLoadingMore are passed to the view
                // unchanged.
                mCloudIssueView.hideLoading(true);
                ArrayList<IssueListModel> issueListModels = mGson.fromJson(result,
                        new TypeToken<ArrayList<IssueListModel>>(){}.getType());
                mCloudIssueView.getIssueList(issueListModels, isRefresh, isLoadingMore);
            }
        });
    }

    /***
     * 获取专题详情
     * @param issueId
     * @param teacherId
     */
    @Override
    public void getIssueInfo(String issueId, String teacherId) {
        if (isTextsIsEmpty(issueId, teacherId)){
            return;
        }
        String url = IssueMethod.getIssueInfo(issueId, teacherId);
        if (isTextsIsEmpty(url)){
            return;
        }
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // There is no empty-body check. Gson turns an empty string into null, and that
                // null is passed on to getIssueInfo.
                mCloudIssueView.hideLoading(true);
                IssueInfoModel issueInfoModel = mGson.fromJson(result, IssueInfoModel.class);
                mCloudIssueView.getIssueInfo(issueInfoModel);
            }

            @Override
            public void onStarted() {
                super.onStarted();
                mCloudIssueView.showLoading("正在加载请稍后。。。");
            }

            @Override
            public void onXNetErrorInformation(int uid) {
                super.onXNetErrorInformation(uid);
                mCloudIssueView.hideLoading(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The indicator is hidden before delegating to super.onError, so it is cleared
                // whatever the base handling does.
                mCloudIssueView.hideLoading(true);
                super.onError(ex, isOnCallback);
            }
        });
    }

    /***
     * 获取需要修改的专题信息
     * @param issueId
     */
    @Override
    public void getIssueForUpdate(String issueId) {
        if (isTextsIsEmpty(issueId)){
            return;
        }
        String url = IssueMethod.getIssueForUpdate(issueId);
        if (isTextsIsEmpty(url)){
            return;
        }
        // Follows the same show and hide pattern as getIssueInfo. The body is parsed as an
        // AddIssueModel, the same type that postUpdateIssue serializes and sends.
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String result) {
                mCloudIssueView.hideLoading(true);
                AddIssueModel addIssueModel = mGson.fromJson(result, AddIssueModel.class);
                mCloudIssueView.getIssueForUpdate(addIssueModel);
            }

            @Override
            public void onXNetErrorInformation(int uid) {
                super.onXNetErrorInformation(uid);
                mCloudIssueView.hideLoading(true);
            }

            @Override
            public void onStarted() {
                super.onStarted();
                mCloudIssueView.showLoading("正在加载请稍后。。。");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudIssueView.hideLoading(true);
                super.onError(ex, isOnCallback);
            }
        });
    }

    /***
     * 提交修改的专题信息
     * @param addIssueModel
     */
    @Override
    public void postUpdateIssue(AddIssueModel addIssueModel) {
        if (addIssueModel == null) {
            return;
        }
        String url = IssueMethod.postUpdateIssue();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String jsonStr = mGson.toJson(addIssueModel);
        mIIOModel.postNetParmsRequest(url, jsonStr, new XRequestCallBack() {
            @Override
            public void onStarted() {
                // Unlike the fetch methods, this override does not call super.onStarted.
                mCloudIssueView.showLoading("正在提交请稍后。。。");
            }

            @Override
            public void onXSuccess(@NonNull String result) {
                // The update and delete paths pass false to hideLoading, while the create and
                // fetch paths pass true.
                mCloudIssueView.hideLoading(false);
                if (!TextUtils.isEmpty(result)){
                    // The same exact-match rule as in creation applies: only "true" gives a
                    // positive result, and an empty body means postUpdateIssue is never called.
                    boolean isCreated = result.equals("true");
                    mCloudIssueView.postUpdateIssue(isCreated);
                }
            }

            @Override
            public void onXNetErrorInformation(int uid) {
                mCloudIssueView.hideLoading(false);
                super.onXNetErrorInformation(uid);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudIssueView.hideLoading(false);
                super.onError(ex, isOnCallback);
            }
        });
    }

    /***
     * 删除专题
     * @param issueId
     */
    @Override
    public void postDelIssue(String issueId) {
        if (isTextsIsEmpty(issueId)){
            return;
        }
        String url = IssueMethod.postDelIssue(issueId);
        if (isTextsIsEmpty(url)){
            return;
        }
        // postNetNoParmsRequest sends a POST with no body. The issue is identified only through
        // the URL built from issueId.
        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                mCloudIssueView.hideLoading(false);
                // The body is compared without an empty check. An empty string gives false, and so
                // does anything other than exactly "true".
                boolean isSuccess = result.equals("true");
                mCloudIssueView.postDelIssue(isSuccess);
            }

            @Override
            public void onXNetErrorInformation(int uid) {
                super.onXNetErrorInformation(uid);
                mCloudIssueView.hideLoading(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudIssueView.hideLoading(false);
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onStarted() {
                super.onStarted();
                mCloudIssueView.showLoading("正在提交请稍后。。。");
            }
        });
    }

    /**
     * 获取专题的成果列表
     *
     * @param issueId
     * @param teacherId
     * @param objectType
     * @param orderType
     * @param subjectId
     * @param gradeId
     * @param lastId
     * @param onePageNum
     * @param isRefresh
     * @param isLoadingMore
     */
    @Override
    public void getIssueAchievementList(String issueId, String teacherId, final String objectType, String orderType, String subjectId,
                                        String gradeId, String lastId, String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(issueId, teacherId)){
            return;
        }
        // IssueMethod expects subjectId and gradeId before objectType and orderType. That order
        // differs from this method's parameters, so keep it as written.
        String url = IssueMethod.getIssueAchievementList(issueId, teacherId, subjectId, gradeId, objectType, orderType, lastId, onePageNum);
        if (isTextsIsEmpty(url)){
            return;
        }
        // This request sets no loading indicator and overrides no error callback. objectType is
        // passed back to the view together with the parsed list.
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(result,
                        new TypeToken<ArrayList<EduDynamicModel>>(){}.getType());
                mCloudIssueView.getIssueAchievementList(eduDynamicModels, objectType, isRefresh, isLoadingMore);
            }
        });
    }
}
