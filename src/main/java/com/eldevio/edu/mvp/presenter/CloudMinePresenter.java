/*
 * Loads and updates a user's account data, photos, password and content lists. Each public method
 * checks its inputs, asks UserMethod for an endpoint URL, and sends a GET or a JSON POST through
 * the inherited mIIOModel. The callback then parses the response text with Gson and hands the
 * result to mCloudMineView. An empty id or a null model makes the call return without a request or
 * any view callback, and so does an empty URL wherever it is checked. Callbacks read
 * mCloudMineView when they fire, so a view set with setCloudMineView also receives replies to
 * requests already in flight.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.common.UploadFileModel;
import com.melvelor.net.XRequestCallBack;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.method.UserMethod;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.UpdatePasswordModel;
import com.eldevio.edu.model.UpdateUserInfoModel;
import com.eldevio.edu.model.UpdateUserPhotoModel;
import com.eldevio.edu.model.UserAccountInfoModel;
import com.eldevio.edu.model.UserCenterInfoModel;
import com.eldevio.edu.ui.mine.CloudMineView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Relies on BasePresenter for mIIOModel, mGson and mContext and for the isTextsIsEmpty and
 * isObjectNull helpers; none of them is assigned in this class.
 */
public class CloudMinePresenter extends BasePresenter implements ICloudMinePresenter {
    /**
     * Receives every result and error from the callbacks below; no method checks it for null, so
     * it must be set before any reply arrives.
     */
    private CloudMineView mCloudMineView;

    /**
     * Replaces the receiver; pending callbacks deliver to the new view, because each one reads
     * this field when it runs rather than when the request is sent.
     */
    public void setCloudMineView(CloudMineView mCloudMineView) {
        this.mCloudMineView = mCloudMineView;
    }

    public CloudMinePresenter(Context context, CloudMineView cloudMineView) {
        super(context);
        mCloudMineView = cloudMineView;
    }

    /**
     * Fetches the editable profile. A non-empty body is parsed into UpdateUserInfoModel for the
     * view, and any exception reaches the view's onError as its text.
     */
    @Override
    public void getUserInfoForUpdate(String teacherId) {
        if (TextUtils.isEmpty(teacherId))
            return;
        String urlStr = UserMethod.getUserInfoForUpdate(teacherId);
        if (TextUtils.isEmpty(urlStr))
            return;

        mIIOModel.getNetRequest(urlStr, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXNetErrorInformation(int statusCode) {
                super.onXNetErrorInformation(statusCode);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudMineView.onError(ex.toString());
            }

            @Override
            public void onXSuccess(@NonNull String result) {
                if (!TextUtils.isEmpty(result)) {
                    UpdateUserInfoModel model = mGson.fromJson(result, UpdateUserInfoModel.class);
                    mCloudMineView.getUserInfoForUpdate(model);
                }else{
                    // An empty body is routed into the overridden network-error handler with
                    // status 9; that handler only calls the base implementation, so the view is
                    // not told anything.
                    onXNetErrorInformation(9);
                }
            }

        });
    }

    /**
     * Same GET-and-parse flow as getUserInfoForUpdate, but for UserCenterInfoModel; there is no
     * onError override, so request failures reach only XRequestCallBack's own handling and the
     * view hears nothing.
     */
    @Override
    public void getUserCenterInfo(String teacherId) {
        if (TextUtils.isEmpty(teacherId))
            return;

        String urlStr = UserMethod.getUserCenter(teacherId);
        if (TextUtils.isEmpty(urlStr))
            return;

        mIIOModel.getNetRequest(urlStr, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXNetErrorInformation(int statusCode) {
                super.onXNetErrorInformation(statusCode);
            }

            @Override
            public void onXSuccess(@NonNull String result) {
                if(!TextUtils.isEmpty(result)){
                    UserCenterInfoModel model = mGson.fromJson(result, UserCenterInfoModel.class);
                    mCloudMineView.getUserCenterInfoModel(model);
                }else{
                    onXNetErrorInformation(9);
                }
            }


        });
    }

    /**
     * Posts the model as JSON and reduces the outcome to a boolean that is true only when the body
     * is exactly "true", so "True", "1" or a quoted "\"true\"" all report false; isName is handed
     * to the view unchanged in every branch, including the error path.
     */
    @Override
    public void postUpdateUserInfoModel(UpdateUserInfoModel infoModel, final boolean isName) {
        if(infoModel == null)
            return;

        String urlStr = UserMethod.postUpdateUserInfo();
        if(TextUtils.isEmpty(urlStr))
            return;

        String json = mGson.toJson(infoModel);

        mIIOModel.postNetParmsRequest(urlStr, json, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String result) {
                if(!TextUtils.isEmpty(result)){
                    if(result.equals("true")){
                        mCloudMineView.postUpdateUserInfo(true, isName);
                    }else{
                        mCloudMineView.postUpdateUserInfo(false, isName);
                    }
                }else{
                    mCloudMineView.postUpdateUserInfo(false, isName);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudMineView.postUpdateUserInfo(false, isName);
            }
        });
    }

    /**
     * Uses the same success rule as postUpdateUserInfoModel: only a body of exactly "true" counts,
     * while an empty body or a request exception both report false.
     */
    @Override
    public void postUpdateUserPhotoModel(UpdateUserPhotoModel photoModel) {
        if(photoModel == null)
            return;

        String urlStr = UserMethod.postUpdateUserPhoto();
        if(TextUtils.isEmpty(urlStr))
            return;

        String json = mGson.toJson(photoModel);

        mIIOModel.postNetParmsRequest(urlStr, json, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                if(!TextUtils.isEmpty(result)){
                    if(result.equals("true")){
                        mCloudMineView.postUpdateUserPhoto(true);
                    }else{
                        mCloudMineView.postUpdateUserPhoto(false);
                    }
                }else{
                    mCloudMineView.postUpdateUserPhoto(false);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudMineView.postUpdateUserPhoto(false);
            }

        });
    }

    /**
     * Uploads the file model with no input check. Loading is shown in onStarted and hidden in the
     * error, success and network-error-status overrides, so any new exit path needs its own
     * hideLoading or the indicator stays visible.
     */
    @Override
    public void postUserHeadPhoto(UploadFileModel model) {
        mIIOModel.postUserHeadPhoto(model, new XRequestCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mCloudMineView.showLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudMineView.hideLoading();
                mCloudMineView.onError(ex.toString());
            }

            @Override
            public void onXSuccess(@NonNull String result) {
                mCloudMineView.hideLoading();
                // Parsing failures are caught, printed and reported to the view as an error.
                try {
                    UploadJsonDataModel jsonDataModel = new Gson().fromJson(result, UploadJsonDataModel.class);
                    // A null parse result leaves the view with neither a result nor an error; only
                    // the loading indicator has been hidden.
                    if(jsonDataModel != null){
                        if(jsonDataModel.getIsSuccess()){
                            mCloudMineView.postUserHeadPhoto(jsonDataModel);
                        }else{
                            // A failure reported by the server shows a short toast through the
                            // application context and does not call the view.
                            ToastUtils.shortToastMessage(BaseApplication.getContext(), "上传失败");
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    mCloudMineView.onError(ex.toString());
                }
            }

            @Override
            public void onXNetErrorInformation(int statusCode) {
                super.onXNetErrorInformation(statusCode);
                mCloudMineView.hideLoading();
            }
        });
    }

    /**
     * Unlike postUpdateUserPhotoModel, the URL is not checked for emptiness and the body is
     * compared with "true" directly, so an empty body reports false. Error statuses reach the
     * view's onError with an empty message, and exceptions reach it with their text; in both cases
     * the base handling runs first.
     */
    @Override
    public void postUpdateUserBg(UpdateUserPhotoModel photoModel) {
        if(photoModel == null)
            return;

        String json = mGson.toJson(photoModel);

        String urlStr = UserMethod.postUpdateUserBg();

        mIIOModel.postNetParmsRequest(urlStr, json, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                mCloudMineView.postUpdateUserBg(result.equals("true"));
            }

            @Override
            public void onXNetErrorInformation(int statusCode) {
                super.onXNetErrorInformation(statusCode);
                mCloudMineView.onError("");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCloudMineView.onError(ex.toString());
            }


        });
    }

    /**
     * Parses the body as a JSON array of DicModel. An empty body is ignored, and without an
     * onError override request failures are not reported to the view either.
     */
    @Override
    public void getCollectStatistics(String teacherId) {
        if (TextUtils.isEmpty(teacherId))
            return;

        String urlStr = UserMethod.getCollectStatistics(teacherId);
        if (TextUtils.isEmpty(urlStr))
            return;

        mIIOModel.getNetRequest(urlStr, new XRequestCallBack() {
            @Override
            public void onXNetErrorInformation(int statusCode) {
                super.onXNetErrorInformation(statusCode);
            }

            @Override
            public void onXSuccess(@NonNull String result) {
                if(!TextUtils.isEmpty(result)){
                    // The anonymous TypeToken subclass captures the generic ArrayList<DicModel>
                    // type, which a plain class literal cannot express because of type erasure.
                    Type type = new TypeToken<ArrayList<DicModel>>() {
                    }.getType();
                    ArrayList<DicModel> models = mGson.fromJson(result, type);
                    mCloudMineView.getCollectStatistics(models);
                }
            }

        });
    }

    /**
     * startNum and endNum only go into the URL built by UserMethod. isRefresh and isLoadingMore
     * are echoed back with the parsed EduDynamicModel list, because the callback has no other
     * record of which request it answers.
     */
    @Override
    public void getPublishList(String teacherId, String objectType, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (TextUtils.isEmpty(teacherId))
            return;
        String urlStr = UserMethod.getPublishList(teacherId, objectType, startNum, endNum);
        if (TextUtils.isEmpty(urlStr))
            return;

        mIIOModel.getNetRequest(urlStr, new XRequestCallBack() {
            @Override
            public void onXNetErrorInformation(int statusCode) {
                super.onXNetErrorInformation(statusCode);
            }

            @Override
            public void onXSuccess(@NonNull String result) {
                if(!TextUtils.isEmpty(result)){
                    Type type = new TypeToken<ArrayList<EduDynamicModel>>() {
                    }.getType();
                    ArrayList<EduDynamicModel> mList = mGson.fromJson(result, type);
                    mCloudMineView.getPublishList(mList, isRefresh, isLoadingMore);
                }
            }

        });
    }

    /**
     * Only teacherId is checked; subjectId and gradeId are passed to UserMethod as they are, even
     * when empty. An empty body or a failed request leaves the view uninformed.
     */
    @Override
    public void getCollectList(String teacherId, String subjectId, String gradeId, final String objectType, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (TextUtils.isEmpty(teacherId))
            return;

        String urlStr = UserMethod.getCollectList(teacherId, subjectId, gradeId, objectType, startNum, endNum);
        if (TextUtils.isEmpty(urlStr))
            return;

        mIIOModel.getNetRequest(urlStr, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String result) {
                if(!TextUtils.isEmpty(result)){
                    Type type = new TypeToken<ArrayList<EduDynamicModel>>() {
                    }.getType();
                    ArrayList<EduDynamicModel> mList = mGson.fromJson(result, type);
                    // objectType is returned with the list so the view can match it to the
                    // category that was requested.
                    mCloudMineView.getCollectList(mList, objectType, isRefresh, isLoadingMore);
                }
            }
        });
    }

    /**
     * Guards with the isTextsIsEmpty helper and, unlike getPublishList, parses the body without an
     * emptiness check, so whatever Gson yields for it is handed to getUnPushlishList. Exceptions
     * reach the view's onError as their text.
     */
    @Override
    public void getUnPublishList(String teacherId, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(teacherId))
            return;

        String urlStr = UserMethod.getUnPublishList(teacherId, startNum, endNum);
        if (isTextsIsEmpty(urlStr))
            return;

        mIIOModel.getNetRequest(urlStr, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudMineView.onError(ex.toString());
            }

            @Override
            public void onXSuccess(@NonNull String result) {
                Type type = new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType();
                ArrayList<EduDynamicModel> mList = mGson.fromJson(result, type);
                mCloudMineView.getUnPushlishList(mList, isRefresh, isLoadingMore);
            }

        });
    }

    /**
     * Takes int paging bounds instead of strings; otherwise it follows getUnPublishList, including
     * forwarding the parse result without first checking the body.
     */
    @Override
    public void getViewList(String teacherId, int startNum, int endNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(teacherId))
            return;

        String urlStr = UserMethod.getViewList(teacherId, startNum, endNum);
        if (isTextsIsEmpty(urlStr))
            return;

        mIIOModel.getNetRequest(urlStr, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                Type type = new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType();
                ArrayList<EduDynamicModel> mList = mGson.fromJson(result, type);
                mCloudMineView.getViewList(mList, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudMineView.onError(ex.toString());
            }

        });
    }

    /**
     * Looks up account info by userId and forwards the parsed UserAccountInfoModel; with no
     * onError override, failures reach only the base callback.
     */
    @Override
    public void getUserInfo(String userId) {
        if (isTextsIsEmpty(userId))
            return;

        String urlStr = UserMethod.getUserInfo(userId);
        if (isTextsIsEmpty(urlStr))
            return;

        mIIOModel.getNetRequest(urlStr, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                UserAccountInfoModel userAccountInfoModel = mGson.fromJson(result, UserAccountInfoModel.class);
                mCloudMineView.getUserInfo(userAccountInfoModel);
            }

        });
    }

    /**
     * Adds a null guard on mIIOModel after the URL checks; as in getCollectList, objectType
     * returns to the view together with the list.
     */
    @Override
    public void getTeacherAchievementList(String teacherId, String subjectId, String gradeId, final String objectType, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(teacherId))
            return;

        String urlStr = UserMethod.getTeacherAchievementList(teacherId, subjectId, gradeId, objectType, startNum, endNum);
        if (isTextsIsEmpty(urlStr))
            return;

        if (isObjectNull(mIIOModel))
            return;

        mIIOModel.getNetRequest(urlStr, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                Type type = new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType();
                ArrayList<EduDynamicModel> models = mGson.fromJson(result, type);
                mCloudMineView.getTeacherAchievementList(models, objectType, isRefresh, isLoadingMore);
            }
        });
    }

    /**
     * Mirrors getCollectStatistics, but without the empty-body check and with the mIIOModel null
     * guard.
     */
    @Override
    public void getTeacherAchievementStatistics(String teacherId) {
        if (isTextsIsEmpty(teacherId))
            return;

        String urlStr = UserMethod.getTeacherAchievementStatistics(teacherId);
        if (isTextsIsEmpty(urlStr))
            return;

        if (isObjectNull(mIIOModel))
            return;

        mIIOModel.getNetRequest(urlStr, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                Type type = new TypeToken<ArrayList<DicModel>>() {
                }.getType();
                ArrayList<DicModel> models = mGson.fromJson(result, type);
                mCloudMineView.getTeacherAchievementStatistics(models);
            }
        });
    }

    /*############################  修改密码相关 #########################################*/
    @Override
    public void postUpdatePassword(UpdatePasswordModel model) {

        if (model == null)
            return;

        String url = UserMethod.postUpdatePassword();

        String json = mGson.toJson(model);

        // The raw response text goes to the view uninterpreted. Exceptions pass their message to
        // onError, while error statuses pass an empty string after the base handling runs.
        mIIOModel.postNetParmsRequest(url, json, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                mCloudMineView.postUpdatePassword(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudMineView.onError(ex.getMessage());
            }

            @Override
            public void onXNetErrorInformation(int statusCode) {
                super.onXNetErrorInformation(statusCode);
                mCloudMineView.onError("");
            }


        });
    }
}
