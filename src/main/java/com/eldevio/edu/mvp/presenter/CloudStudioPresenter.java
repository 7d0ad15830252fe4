/*
 * Drives the cloud studio screens by turning view requests into server calls and server replies
 * into view callbacks. Each public method checks its inputs, asks StudioMethod for a URL, sends a
 * GET or POST through the inherited mIIOModel, and in the callback parses the body with Gson and
 * hands the result to mCloudStudioView. Read methods pass on parsed models or lists, while most
 * write methods reduce the body to a boolean by comparing it with the exact text "true". One path
 * replays a locally cached consult draft and reports through toasts and EventBus instead of the
 * view. All methods return void, so every result arrives later through a callback.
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
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.method.StudioMethod;
import com.eldevio.edu.model.AddConsultAnswerModel;
import com.eldevio.edu.model.AddConsultModel;
import com.eldevio.edu.model.AddDiscussModel;
import com.eldevio.edu.model.AddDiscussReplyModel;
import com.eldevio.edu.model.AddReplyCommentModel;
import com.eldevio.edu.model.ConsultInfoModel;
import com.eldevio.edu.model.ConsultListModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.DiscussInfoForUpdateModel;
import com.eldevio.edu.model.DiscussInfoModel;
import com.eldevio.edu.model.DiscussReplyListModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.MemberListModel;
import com.eldevio.edu.model.PubDelModel;
import com.eldevio.edu.model.ReplyCommentModel;
import com.eldevio.edu.model.StudioInfoModel;
import com.eldevio.edu.model.StudioListModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.model.TopicReplyInfoModel;
import com.eldevio.edu.model.UpdatePhotoModel;
import com.eldevio.edu.model.UpdateStudioModel;
import com.eldevio.edu.ui.studio.CloudStudioView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 云工作室
 */

public class CloudStudioPresenter extends BasePresenter implements ICloudStudioPresenter {

    /**
     * Receives every result and error that the callbacks below forward. Only the two-argument
     * constructor sets it; the one-argument constructor leaves it null.
     */
    private CloudStudioView mCloudStudioView;

    /**
     * Use this constructor whenever a call's callbacks report to the view, because nearly every
     * method here calls mCloudStudioView on success or on error.
     */
    public CloudStudioPresenter(Context context, CloudStudioView cloudStudioView) {
        super(context);
        mCloudStudioView = cloudStudioView;
    }

    /**
     * Leaves mCloudStudioView null, so a presenter built this way can only run calls whose
     * callbacks never touch the view. Of the methods here, only getLocalAddConsultCahe reports
     * solely through toasts, EventBus and the local database.
     */
    public CloudStudioPresenter(Context context) {
        super(context);
    }

    /**
     * Fetches one studio's details. Both ids must be non-empty, or nothing is sent and the view
     * gets no callback. On success the body is parsed as a single StudioInfoModel. On failure the
     * view receives the exception text through onError.
     */
    @Override
    public void getStudioInfo(String studioId, String teacherId) {

        // 参数判空
        if (isTextsIsEmpty(studioId, teacherId)) {
            return;
        }

        // If the URL builder yields empty text, the call ends silently, just as it does when an id
        // is missing.
        String reqUrl = StudioMethod.getStudioInfo(studioId, teacherId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // Gson returns null for an empty body, so the view must cope with a null model. A
                // malformed body makes fromJson throw inside this callback, and nothing here
                // catches it.
                StudioInfoModel model = mGson.fromJson(jsonResult, StudioInfoModel.class);
                mCloudStudioView.getStudioInfo(model);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The base handler runs first and the view is told afterwards, so whatever
                // XRequestCallBack does on error happens before the screen reacts.
                super.onError(ex, isOnCallback);
                mCloudStudioView.onError(ex.toString());
            }
        });

    }

    /**
     * 获取工作室成就动态
     *
     * @param gradeId    年级id（String）
     * @param themeId    主题id(String)
     * @param onePageNum 为 "0" 时不请求(String)
     */
    @Override
    public void getStudioAchievementList(String studioId,
                                         String teacherId, String subjectId,
                                         String gradeId,
                                         String objectType,
                                         String themeId,
                                         String orderType,
                                         String lastId,
                                         String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {

        // 参数判空
        if (isTextsIsEmpty(studioId, teacherId)) {
            // A missing studio or teacher id ends the call with no request and no view callback.
            return;
        }

        // An onePageNum of "0" means there is nothing to fetch. No request is sent and the view
        // gets no callback, so the caller must not wait on one.
        if (onePageNum.equals("0")) {
            return;
        }

        // The URL builder receives the arguments in a different order from this method's
        // parameters: objectType, themeId and gradeId come before subjectId. onePageNum must be
        // non-null, because the check above calls equals on it. The other filters and lastId are
        // forwarded unchecked and may be empty.
        String reqUrl = StudioMethod.getStudioAchievementListNew(studioId, teacherId, objectType, themeId, gradeId, subjectId, orderType, lastId, onePageNum);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        // Only onXSuccess is overridden, so a failed request produces no view callback from this
        // presenter.
        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                ArrayList<EduDynamicModel> dataList =
                        mGson.fromJson(jsonResult, new TypeToken<ArrayList<EduDynamicModel>>() {
                        }.getType());
                // objectType and both paging flags are echoed back from the call, so the view
                // receives the filter and paging mode of the request this list answers. For
                // example, a refresh call with isRefresh true and isLoadingMore false delivers
                // exactly those two values here.
                mCloudStudioView.getStudioAchievementList(dataList, objectType, isRefresh, isLoadingMore);
            }
        });

    }

    /**
     * * 获取获取工作室成员列表
     *
     * @param studioId  工作室id
     * @param teacherId 当前用户UserId(String)
     * @param startNum  起始条数(String)
     * @param endNum    结束条数(String)
     */
    @Override
    public void getStudioMemeberList(String studioId,
                                     String teacherId,
                                     String startNum,
                                     String endNum, final boolean isRefresh, final boolean isLoadingMore) {

        // 参数判空
        if (isTextsIsEmpty(studioId, teacherId)) {
            // Without both ids, no request is made and no callback follows.
            return;
        }

        // An endNum of "0" asks for no rows. The request is skipped and the view is not called.
        if (endNum.equals("0")) {
            return;
        }

        // startNum and endNum travel as text, and only endNum is inspected. It must be non-null
        // for the equals check above. For example, startNum "0" with endNum "20" is sent, while
        // endNum "0" never is.
        String reqUrl = StudioMethod.getStudioMemberList(studioId, teacherId, startNum, endNum);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        // Failures are not routed to the view, because this callback overrides only onXSuccess.
        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                ArrayList<MemberListModel> dataList =
                        mGson.fromJson(jsonResult, new TypeToken<ArrayList<MemberListModel>>() {
                        }.getType());
                // The paging flags come back unchanged, so the view can choose between replacing
                // and appending the member list.
                mCloudStudioView.getStudioMemeberList(dataList, isRefresh, isLoadingMore);
            }
        });

    }

    /**
     * 教育云社区首页获取热门工作室列表
     *
     * @param startNum 起始条数(String)
     * @param endNum   结束条数(String)
     */
    @Override
    public void getHotStudioList(String startNum, String endNum) {

        // No parameters are checked here. Only the built URL must be non-empty, so a null
        // startNum or endNum is left to StudioMethod.
        String reqUrl = StudioMethod.getHotStudioList(startNum, endNum);
        // An empty URL ends the call with no request and no callback.
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String jsonResult) {
                ArrayList<StudioListModel> dataList = mGson.fromJson(jsonResult,
                        new TypeToken<ArrayList<StudioListModel>>() {
                        }.getType());
                // The whole parsed list goes to the view in one call. This path has no paging
                // flags, and an empty body gives the view a null list.
                mCloudStudioView.getHotStudioList(dataList);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The view receives the exception's toString text after the base handler has run.
                mCloudStudioView.onError(ex.toString());
            }
        });

    }

    /**
     * 获取我的工作室列表
     *
     * @param teacherId 当前用户Id(String)
     */
    @Override
    public void getMyStudioList(String teacherId) {

        // 参数判空
        if (isTextsIsEmpty(teacherId)) {
            // Without a teacher id, no request is made and the view is not called.
            return;
        }

        String reqUrl = StudioMethod.getMyStudioList(teacherId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                ArrayList<StudioListModel> dataList = mGson.fromJson(jsonResult,
                        new TypeToken<ArrayList<StudioListModel>>() {
                        }.getType());
                // The reply is parsed as the same StudioListModel list type as the hot-studio
                // call, but it is delivered through the view's separate getMyStudioList entry.
                mCloudStudioView.getMyStudioList(dataList);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCloudStudioView.onError(ex.toString());
            }
        });

    }

    /**
     * 更新工作室背景
     *
     * @param updatePhotoModel json
     */
    @Override
    public void postUpdateStudioBackground(UpdatePhotoModel updatePhotoModel) {

        // A null model ends the call before any URL is built, with no view callback.
        if (isObjectNull(updatePhotoModel)) {
            return;
        }

        String reqUrl = StudioMethod.postUpdateStudioBackground();
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        // The URL builder takes no arguments, so the whole model is serialized as the JSON body.
        String jsonParms = mGson.toJson(updatePhotoModel);
        mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {

                // The body is checked for null despite the @NonNull annotation. A null body and
                // any body other than the exact text "true" both report false.
                if(jsonResult != null) {
                    mCloudStudioView.postUpdateStudioBackground(jsonResult.equals("true"));
                } else {
                    mCloudStudioView.postUpdateStudioBackground(false);
                }

            }

            // Unlike the read methods, this override does not call super.onError. The view first
            // receives the error text and then a false result, so one failure gives it two
            // callbacks.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudStudioView.onError(ex.toString());
                mCloudStudioView.postUpdateStudioBackground(false);
            }
        });

    }

    /**
     * 获取更新工作室信息
     *
     * @param studioId 工作室 id
     */
    @Override
    public void getStudioInfoForUpdate(String studioId) {

        // 参数判断
        if (isTextsIsEmpty(studioId)) {
            // A missing studio id ends the call without a request.
            return;
        }

        // url parms check
        String reqUrl = StudioMethod.getStudioInfoForUpdate(studioId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        // Only success is handled. An error leaves the view without a callback from this
        // presenter.
        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                UpdateStudioModel model = mGson.fromJson(jsonResult, UpdateStudioModel.class);
                // The parsed UpdateStudioModel has the type that postUpdateStudioInfo accepts, so
                // the same object can be edited and posted back.
                mCloudStudioView.getStudioInforUpdate(model);
            }
        });

    }

    /**
     * 更新工作室信息
     */
    @Override
    public void postUpdateStudioInfo(UpdateStudioModel updateStudioModel) {

        // A null model means no request and no callback.
        if (isObjectNull(updateStudioModel)) {
            return;
        }

        String reqUrl = StudioMethod.postUpdateStudioInfo();
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        // The model is sent whole as the JSON body. The URL itself carries no parameters from it.
        String jsonParms = mGson.toJson(updateStudioModel);
        mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {

                // Only the exact body "true" counts as success. "True", a quoted "\"true\"" or
                // null all yield false.
                if(jsonResult != null) {
                    mCloudStudioView.postUpdateStudioInfo(jsonResult.equals("true"));
                } else {
                    mCloudStudioView.postUpdateStudioInfo(false);
                }

            }

            // On failure the view is told twice: first the error text, then false. The base
            // onError is not called here.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudStudioView.onError(ex.toString());
                mCloudStudioView.postUpdateStudioInfo(false);
            }
        });
    }

    /**
     * 更新工作室头像
     *
     * @param updatePhotoModel json
     */
    @Override
    public void postUpdateStudioPhoto(UpdatePhotoModel updatePhotoModel) {
        // A null photo model ends the call before anything is sent.
        if (isObjectNull(updatePhotoModel)) {
            return;
        }

        // The endpoint differs from the background update, but the body is the same
        // UpdatePhotoModel serialized whole.
        String reqUrl = StudioMethod.postUpdateStudioPhoto();
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        String jsonParms = mGson.toJson(updatePhotoModel);
        mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // The null check and the exact "true" comparison work as in the background update,
                // so the view always receives a boolean on success.
                if(jsonResult != null) {
                    mCloudStudioView.postUpdateStudioPhoto(jsonResult.equals("true"));
                } else {
                    mCloudStudioView.postUpdateStudioPhoto(false);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudStudioView.onError(ex.toString());

                // The false result follows the error text, so after a failure the view gets the
                // same false value it would get from any server reply other than "true".
                mCloudStudioView.postUpdateStudioPhoto(false);
            }
        });
    }

    /**
     * 上传用户上传的头像
     *
     * @param uploadFileModel
     */
    @Override
    public void UploadUserHeadPhoto(UploadFileModel uploadFileModel) {

        // This upload uses the callback's no-argument constructor and drives the view's loading
        // indicator. onStarted shows the indicator, and each of the three outcome handlers below
        // hides it.
        mIIOModel.postUserHeadPhoto(uploadFileModel, new XRequestCallBack() {
            @Override
            public void onStarted() {
                // super.onStarted runs before the indicator is shown.
                super.onStarted();
                mCloudStudioView.showLoading();
            }

            @Override
            public void onXSuccess(@NonNull String jsonResult) {

                // The loading indicator is hidden before parsing, so it also closes when parsing
                // fails and the catch below reports the exception.
                mCloudStudioView.hideLoading();
                try {
                    // A fresh Gson instance parses the reply instead of the shared mGson, and the
                    // parse sits inside the try below.
                    Gson gson = new Gson();
                    UploadJsonDataModel uploadJsonDataModel =
                            gson.fromJson(jsonResult, UploadJsonDataModel.class);
                    if (uploadJsonDataModel != null) {
                        // There are three outcomes. A successful reply calls
                        // UploadStudioPhoto(true). A parsed reply with isSuccess false only shows
                        // a toast and never calls UploadStudioPhoto. A null parse, as from an
                        // empty body, calls UploadStudioPhoto(false).
                        if (uploadJsonDataModel.getIsSuccess()) {
                            mCloudStudioView.UploadStudioPhoto(true);
                        } else {
                            ToastUtils.shortToastMessage(BaseApplication.getContext(),
                                    "上传失败!");
                        }
                    } else {
                        mCloudStudioView.UploadStudioPhoto(false);
                    }
                } catch (Exception e) {
                    // A malformed body is printed and reported to the view as an error.
                    e.printStackTrace();
                    mCloudStudioView.onError(e.toString());
                }
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
                // A network error code hides the indicator but sends the view no error text.
                // onError below does both.
                mCloudStudioView.hideLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The indicator is hidden before the error text is passed on, after the base
                // handler has run.
                mCloudStudioView.hideLoading();
                mCloudStudioView.onError(ex.toString());
            }
        });


    }

    /**
     * 获取工作室主题列表
     *
     * @param teacherId (String)
     * @param studioId  (String)
     * @param startNum  (String)
     * @param endNum    (String)
     */
    @Override
    public void getStudioThemeList(String teacherId, String studioId,
                                   String startNum,
                                   String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        // 参数判空
        if (isTextsIsEmpty(teacherId, studioId)) {
            // Both ids are required. The page bounds are passed on without checks and may be
            // empty.
            return;
        }

        String reqUrl = StudioMethod.getStudioThemeList(teacherId, studioId, startNum, endNum);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        // Only success is handled here, so a failure gives the view no callback.
        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {

                ArrayList<ThemeListModel> dataList =
                        mGson.fromJson(jsonResult, new TypeToken<ArrayList<ThemeListModel>>() {
                        }.getType());

                // The themes go to the view's getThemeList together with the unchanged paging
                // flags.
                mCloudStudioView.getThemeList(dataList, isRefresh, isLoadingMore);
            }
        });

    }

    /**
     * 获取工作室成就类型列表
     *
     * @param studioId  (String)
     * @param teacherId (String)
     */
    @Override
    public void getStudioAchievementTypeList(String teacherId, String studioId) {

        // 参数判空
        if (isTextsIsEmpty(teacherId, studioId)) {
            // Both ids are required before the URL is built.
            return;
        }

        String reqUrl = StudioMethod.getStudioAchievementTypeList(teacherId, studioId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        // Only onXSuccess is overridden, so errors reach just the base handler.
        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {

                ArrayList<DicModel> dataList =
                        mGson.fromJson(jsonResult, new TypeToken<ArrayList<DicModel>>() {
                        }.getType());

                // The achievement types arrive as one list of DicModel entries and are passed on
                // in a single call, with no paging.
                mCloudStudioView.getStudioAchievementTypeList(dataList);
            }
        });
    }

    /**
     * 获取资讯列表
     *
     * @param teacherId     (String)
     * @param studioId      (String)
     * @param searchContent (String)
     * @param lastId        (String)
     * @param onePageNum    (String)
     */
    @Override
    public void getConsultList(String studioId, String teacherId, String searchContent, String lastId, String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {

        // 参数判空
        if (isTextsIsEmpty(studioId, teacherId)) {
            // Without both ids, no request is sent and the view gets no callback.
            return;
        }

        // searchContent, lastId and onePageNum are forwarded without checks and may be empty.
        String reqUrl = StudioMethod.getConsultList(studioId, teacherId, searchContent, lastId, onePageNum);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                ArrayList<ConsultListModel> dataList =
                        mGson.fromJson(jsonResult, new TypeToken<ArrayList<ConsultListModel>>() {
                        }.getType());
                // The paging flags are echoed back beside the parsed consult list.
                mCloudStudioView.getConsultList(dataList, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCloudStudioView.onError(ex.toString());
            }

            // This override only calls super and adds nothing for network error codes, so the view
            // is not told about them.
            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });
    }

    /**
     * 查看资讯详情
     *
     * @param teacherId (String)
     * @param consultId (String)
     */
    @Override
    public void getConsultInfo(String consultId, String teacherId) {

        // 参数判空
        if (isTextsIsEmpty(consultId, teacherId)) {
            // Both the consult id and the teacher id must be non-empty.
            return;
        }

        String reqUrl = StudioMethod.getConsultInfo(consultId, teacherId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // A single ConsultInfoModel is parsed, and an empty body yields null.
                ConsultInfoModel model = mGson.fromJson(jsonResult, ConsultInfoModel.class);
                mCloudStudioView.getConsultInfo(model);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCloudStudioView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 发布资讯
     *
     * @param addConsultModel 资讯实体
     */
    @Override
    public void postAddConsult(AddConsultModel addConsultModel) {

        // 参数判空
        if(addConsultModel == null) {
            return;
        }

        // Serialization happens before the URL is built, and the check below tests both values
        // together. Either one being empty ends the call silently.
        String jsonParms = mGson.toJson(addConsultModel);
        String reqUrl = StudioMethod.postAddConsult();
        if (isTextsIsEmpty(jsonParms, reqUrl)) {
            return;
        }

        // This callback uses the no-argument constructor, and its error overrides only call super.
        // On failure the view therefore receives no result, and only a successful response reaches
        // postAddConsult.
        mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // The view gets true only for the exact text "true". Any other body reports false.
                mCloudStudioView.postAddConsult(jsonResult.equals("true"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 根据资讯ID获取最新资讯信息，用于资讯更新
     *
     * @param consultId (String)
     */
    @Override
    public void getConsultForUpdate(String consultId) {

        // 参数判空
        if (isTextsIsEmpty(consultId)) {
            return;
        }

        // A missing consult id ends the call before the URL is built.
        String reqUrl = StudioMethod.getConsultForUpdate(consultId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {

                // The consult is parsed back into AddConsultModel, the same type that
                // postUpdateConsult serializes, so the fetched object can be edited and posted
                // again.
                AddConsultModel model = mGson.fromJson(jsonResult, AddConsultModel.class);
                mCloudStudioView.getConsultForUpdate(model);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCloudStudioView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 跟新资讯信息
     *
     * @param addConsultModel 资讯实体
     */
    @Override
    public void postUpdateConsult(AddConsultModel addConsultModel) {

        // 参数判空
        if(addConsultModel == null) {
            return;
        }

        // The model is serialized before the URL is built. Both must be non-empty for the request
        // to go out.
        String jsonParms = mGson.toJson(addConsultModel);
        String reqUrl = StudioMethod.postUpdateConsult();
        if (isTextsIsEmpty(jsonParms, reqUrl)) {
            return;
        }

        mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // Success means the body is exactly "true". The error overrides only call super,
                // so a failure reaches the view as nothing at all.
                mCloudStudioView.postUpdateConsult(jsonResult.equals("true"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 删除资讯
     *
     * @param pubDelModel 删除实体
     */
    @Override
    public void postDelConsult(PubDelModel pubDelModel) {

        // 参数判空
        if(pubDelModel == null) {
            return;
        }

        // The delete model is sent as a JSON body rather than as an id in the URL, unlike the
        // discuss, reply and comment deletes further down.
        String jsonParms = mGson.toJson(pubDelModel);
        String reqUrl = StudioMethod.postDelConsult();
        if (isTextsIsEmpty(jsonParms, reqUrl)) {
            return;
        }

        // Unlike the add and update consult calls, this callback receives the application context.
        mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // The view learns the outcome only through this boolean. Errors go to the base
                // handler alone.
                mCloudStudioView.postDelConsult(jsonResult.equals("true"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);

            }
        });

    }

    /**
     * 根据点评ID获取点评信息，用于跟新
     *
     * @param consultId (String)
     */
    @Override
    public void getConsultAnswerForUpdate(String consultId) {

        // 参数判空
        if (isTextsIsEmpty(consultId)) {
            return;
        }

        // The URL is built from the id alone.
        String reqUrl = StudioMethod.getConsultAnswerForUpdate(consultId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // The reply is parsed into AddConsultAnswerModel, the type that
                // postAddConsultAnswer sends.
                AddConsultAnswerModel model = mGson.fromJson(jsonResult, AddConsultAnswerModel.class);
                mCloudStudioView.getConsultAnswerForUpdate(model);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCloudStudioView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 添加点评
     *
     * @param answerModel 资讯点评实体类
     */
    @Override
    public void postAddConsultAnswer(AddConsultAnswerModel answerModel) {

        // 参数判空
        if(answerModel == null) {
            return;
        }

        // Serialization runs first, and an empty JSON or URL ends the call without a callback.
        String jsonParms = mGson.toJson(answerModel);
        String reqUrl = StudioMethod.postAddConsultAnswer();
        if (isTextsIsEmpty(jsonParms, reqUrl)) {
            return;
        }

        mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // Only the exact body "true" reports success to the view.
                mCloudStudioView.postAddConsultAnswer(jsonResult.equals("true"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 本地缓存上次资讯数据重新发布
     *
     * @param batchId 本地缓存资讯的查询键
     */
    @Override
    public void getLocalAddConsultCahe(final String batchId, boolean isRefresh) {

        // The cached model is looked up by batchId. When nothing is cached, this returns
        // before any request, so no TYPE_SHUT_DOWN_LOADING event is posted. The same holds for
        // every early return and for the catch below, so a listener waiting on that event gets
        // nothing on these paths.
        final AddConsultModel addConsultModel = EduSqLiteIOUtils.getInstance(mContext).getAddConsultModel(batchId);
        if (addConsultModel == null) {
            return;
        }

        // The try block covers everything from the mIIOModel check to starting the request.
        try {
            if (mIIOModel == null) {
                return;
            }

            // The id is read before the request and kept as final, so each outcome handler can
            // delete this same cache entry afterwards.
            final String modelId = addConsultModel.getId();

            String reqUrl;
            // isCreate picks the endpoint. True replays the draft through the add-consult URL, and
            // false sends it through the update URL. The body is the same serialized model either
            // way.
            if (addConsultModel.isCreate()) {
                reqUrl = StudioMethod.postAddConsult();
            } else {
                reqUrl = StudioMethod.postUpdateConsult();
            }
            if (TextUtils.isEmpty(reqUrl)) {
                return;
            }

            String jsonParms = mGson.toJson(addConsultModel);

            mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack(mContext.getApplicationContext()) {
                @Override
                public void onXSuccess(@NonNull String jsonResult) {

                    // Only the exact bodies "true" and "false" produce a toast. Any body other
                    // than "true", such as "True" or a quoted "\"true\"", posts a
                    // TYPE_SHUT_DOWN_LOADING event carrying false, and the cache entry is still
                    // deleted below.
                    if (jsonResult.equals("true")) {
                        ToastUtils.shortToastMessage(CloudStudioPresenter.this.mContext, "发布成功");
                    }

                    // 控制结束
                    if (jsonResult.equals("true")) {
                        // Because the false event below uses the negation of this condition, each
                        // response posts exactly one TYPE_SHUT_DOWN_LOADING event. For "true", the
                        // success toast is shown and the true event is posted. For "false", the
                        // failure toast is shown and the false event is posted.
                        EventBus.getDefault().post(new EduEventData<>(Boolean.valueOf(true),
                                "TYPE_SHUT_DOWN_LOADING"));
                    }

                    if (jsonResult.equals("false")) {
                        ToastUtils.shortToastMessage(CloudStudioPresenter.this.mContext, "发布失败");
                    }

                    // 控制结束
                    if (!jsonResult.equals("true")) {
                        EventBus.getDefault().post(new EduEventData<Boolean>(Boolean.valueOf(false),
                                "TYPE_SHUT_DOWN_LOADING"));
                    }

                    // 得到结果后就把本地资讯缓存数据删除
                    EduSqLiteIOUtils.getInstance(CloudStudioPresenter.this.mContext).delAddConsultModel(modelId);

                }


                @Override
                public void onXNetErrorInformation(int code) {
                    // A network error code also ends loading with false and deletes the cached
                    // draft, so the draft is removed on this path as well as on success.
                    super.onXNetErrorInformation(code);
                    EventBus.getDefault().post(new EduEventData<Boolean>(Boolean.valueOf(false),
                            "TYPE_SHUT_DOWN_LOADING"));
                    EduSqLiteIOUtils.getInstance(CloudStudioPresenter.this.mContext).delAddConsultModel(modelId);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The base handler runs first, then the same false event and cache deletion as
                    // for a network error code.
                    super.onError(ex, isOnCallback);
                    EventBus.getDefault().post(new EduEventData<Boolean>(Boolean.valueOf(false),
                            "TYPE_SHUT_DOWN_LOADING"));
                    EduSqLiteIOUtils.getInstance(CloudStudioPresenter.this.mContext).delAddConsultModel(modelId);
                }
            });
        } catch (Exception ex) {
            // An exception thrown before the request starts is only printed. No event is posted,
            // and nothing here deletes the cached draft.
            ex.printStackTrace();
        }

    }

    /**
     * 获取获取工作室讨论回复列表
     * discussId  (String)
     * teacherId  (String)
     * studioId   (String)
     * onlyAuthor (String)
     * orderType  (String)
     * lastId     (String)
     * onePageNum (String)
     */
    @Override
    public void getDiscussReplyList(String discussId, String teacherId, String studioId, String onlyAuthor, String orderType, String lastId, String onePageNum, final boolean isLoadingMore) {

        // An empty discussId ends the call without a request or a callback.
        if (isTextsIsEmpty(discussId)) {
            return;
        }

        // Only discussId is required. teacherId to onePageNum go to the URL builder unchecked and
        // may be empty.
        String reqUrl = StudioMethod.getDiscussReplyList(discussId, teacherId, studioId, onlyAuthor, orderType, lastId, onePageNum);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        // This list call uses the callback's no-argument constructor.
        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {

                ArrayList<DiscussReplyListModel> dataList =
                        mGson.fromJson(jsonResult, new TypeToken<ArrayList<DiscussReplyListModel>>() {
                        }.getType());
                // The view gets the list and the load-more flag only, because this call takes no
                // refresh flag.
                mCloudStudioView.getDiscussReplyList(dataList, isLoadingMore);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCloudStudioView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 讨论详情
     * discussId (String)
     * teacherId (String)
     * studioId  (String)
     */
    @Override
    public void getDiscussInfo(String discussId, String teacherId, String studioId) {

        // Only discussId is checked before the URL is built.
        if (isTextsIsEmpty(discussId)) {
            return;
        }

        // teacherId and studioId are passed on without checks; only discussId must be non-empty.
        String reqUrl = StudioMethod.getDiscussInfo(discussId, teacherId, studioId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {

                // A single DiscussInfoModel is parsed, and an empty body gives the view null.
                DiscussInfoModel model = mGson.fromJson(jsonResult, DiscussInfoModel.class);
                mCloudStudioView.getDiscussInfo(model);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCloudStudioView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 获取全部问答列表
     * studioId   (String)
     * teacherId  (String)
     * orderType  (String)
     * lastId     (String)
     * onePageNum (String)
     */
    @Override
    public void getAllQuestionList(String studioId, String teacherId, String orderType, String lastId, String onePageNum, final boolean isLoadingMore) {

        // An empty studioId ends the call silently.
        if (isTextsIsEmpty(studioId)) {
            return;
        }

        // Only studioId is checked. The remaining values go into the URL as given.
        String reqUrl = StudioMethod.getAllQuestionList(studioId, teacherId, orderType, lastId, onePageNum);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {

                ArrayList<EduDynamicModel> dataList =
                        mGson.fromJson(jsonResult, new TypeToken<ArrayList<EduDynamicModel>>() {
                        }.getType());
                // The refresh flag is always passed as false, so only isLoadingMore varies between
                // calls. The items share the EduDynamicModel type used by the achievement feed.
                mCloudStudioView.getAllQuestionList(dataList, false, isLoadingMore);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCloudStudioView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 发表讨论主题
     *
     * @param addDiscussModel 讨论实体
     */
    @Override
    public void postAddDiscussModel(AddDiscussModel addDiscussModel) {

        // 参数判空
        if(addDiscussModel == null) {
            return;
        }

        // The model is serialized first, and an empty JSON or URL stops the call.
        String jsonParms = mGson.toJson(addDiscussModel);
        String reqUrl = StudioMethod.postAddDiscuss();
        if (isTextsIsEmpty(jsonParms, reqUrl)) {
            return;
        }

        mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // Unlike most write calls, this passes the raw response body to the view unchanged
                // instead of comparing it with "true", so the view interprets it.
                mCloudStudioView.postAddDiscussModel(jsonResult);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });
    }

    /**
     * 发表讨论回复
     *
     * @param addDiscussReplyModel 讨论回复实体
     */
    @Override
    public void postAddDiscussReply(AddDiscussReplyModel addDiscussReplyModel) {

        // 参数判空
        if(addDiscussReplyModel == null) {
            return;
        }

        // As with new discussions, the whole reply model becomes the JSON body.
        String jsonParms = mGson.toJson(addDiscussReplyModel);
        String reqUrl = StudioMethod.postAddDiscussReply();
        if (isTextsIsEmpty(jsonParms, reqUrl)) {
            return;
        }

        mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // The raw body goes to the view, with no true/false reduction. Failures reach only
                // the base handler.
                mCloudStudioView.postAddDiscussReply(jsonResult);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 删除讨论主题
     *
     * @param discussId (String)
     */
    @Override
    public void postDelDiscuss(String discussId) {

        // 参数判空
        if (isTextsIsEmpty(discussId)) {
            return;
        }

        // The discuss id is carried in the URL, so the request is posted with no body.
        String reqUrl = StudioMethod.postDelDiscuss(discussId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        // Only success is handled, so a failed delete sends no callback to the view.
        mIIOModel.postNetNoParmsRequest(reqUrl, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // The view gets true only when the body is exactly "true".
                mCloudStudioView.postDelDiscuss(jsonResult.equals("true"));
            }
        });

    }

    /**
     * 添加回复
     *
     * @param addReplyCommentModel 回复实体
     */
    @Override
    public void postAddReplyComment(AddReplyCommentModel addReplyCommentModel) {

        // 参数判空
        if(addReplyCommentModel == null) {
            return;
        }

        // An empty serialized model or URL ends the call without a request.
        String jsonParms = mGson.toJson(addReplyCommentModel);
        String reqUrl = StudioMethod.postAddReplyComment();
        if (isTextsIsEmpty(jsonParms, reqUrl)) {
            return;
        }

        mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // The result is reduced to the exact "true" comparison, and the error overrides
                // add nothing beyond super.
                mCloudStudioView.postAddReplyComment(jsonResult.equals("true"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 讨论更新信息
     *
     * @param discussId (String)
     */
    @Override
    public void getDiscussInfoForUpdate(String discussId) {

        // 参数判空
        if (isTextsIsEmpty(discussId)) {
            return;
        }

        // The URL is built from the discuss id alone.
        String reqUrl = StudioMethod.getDiscussInfoForUpdate(discussId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // The reply is parsed into DiscussInfoForUpdateModel, a different type from the
                // AddDiscussModel that postUpdateDiscuss sends.
                final DiscussInfoForUpdateModel model = mGson.fromJson(jsonResult, DiscussInfoForUpdateModel.class);
                mCloudStudioView.getDiscussInfoForUpdate(model);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCloudStudioView.onError(ex.toString());
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 跟新讨论信息
     *
     * @param addDiscussModel 讨论实体
     */
    @Override
    public void postUpdateDiscuss(AddDiscussModel addDiscussModel) {

        // 参数判空
        if(addDiscussModel == null) {
            return;
        }

        // The model is serialized before the URL is built, and both must be non-empty.
        String jsonParms = mGson.toJson(addDiscussModel);
        String reqUrl = StudioMethod.postUpdateDiscuss();
        if (isTextsIsEmpty(jsonParms, reqUrl)) {
            return;
        }

        mIIOModel.postNetParmsRequest(reqUrl, jsonParms, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // Only the exact body "true" reports success. Errors leave the view without a
                // callback.
                mCloudStudioView.postUpdateDiscuss(jsonResult.equals("true"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 获取评论列表
     *
     * @param replyId (String)
     */
    @Override
    public void getCommentList(String replyId, String teacherId, String studioId, String lastId, String onePageNum, final boolean isLoadingMore) {

        // No argument is checked. Every value, including replyId, goes to the URL builder as
        // given, and only an empty URL stops the call.
        String reqUrl = StudioMethod.getCommentList(replyId, teacherId, studioId, lastId, onePageNum);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                ArrayList<ReplyCommentModel> dataList =
                        mGson.fromJson(jsonResult, new TypeToken<ArrayList<ReplyCommentModel>>() {
                        }.getType());
                // The view receives the parsed comments and the load-more flag. An empty body
                // gives it a null list.
                mCloudStudioView.getCommentList(dataList, isLoadingMore);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors go only to the base handler, so the view hears nothing on failure.
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });

    }

    /**
     * 获取主题回复详情
     *
     * @param replyId   (String)
     * @param studioId  (String)
     * @param authorId  (String)
     * @param teacherId (String)
     */
    @Override
    public void getTopicReplyInfo(String replyId, String studioId, String authorId, String teacherId) {

        // No input is checked before the URL is built. Only an empty URL ends the call.
        String reqUrl = StudioMethod.getTopicReplyInfo(replyId, studioId, authorId, teacherId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        // Only success is handled, so the view gets no callback when the request fails.
        mIIOModel.getNetRequest(reqUrl, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                TopicReplyInfoModel topicReplyInfoModel = mGson.fromJson(jsonResult, TopicReplyInfoModel.class);
                // A single TopicReplyInfoModel is parsed, and it is null when the body is empty.
                mCloudStudioView.getTopicReplyInfo(topicReplyInfoModel);
            }
        });

    }

    /**
     * 删除主题回复
     *
     * @param replyId (String)
     */
    @Override
    public void postDelReply(String replyId) {

        // 获取异常判空
        if (isTextsIsEmpty(replyId)) {
            return;
        }

        // 获取异常判空
        String reqUrl = StudioMethod.postDelReply(replyId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        mIIOModel.postNetNoParmsRequest(reqUrl, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // The reply id travels in the URL with no body, and the view gets true only for
                // the exact text "true".
                mCloudStudioView.postDelReply(jsonResult.equals("true"));
            }
        });

    }

    /**
     * 删除评论
     *
     * @param commentId (String)
     */
    @Override
    public void postDelComment(String commentId) {

        // An empty comment id ends the call before the URL is built.
        if (isTextsIsEmpty(commentId)) {
            return;
        }

        String reqUrl = StudioMethod.postDelComment(commentId);
        if (isTextsIsEmpty(reqUrl)) {
            return;
        }

        // Like the other id-only deletes, this posts without a body and handles success only.
        mIIOModel.postNetNoParmsRequest(reqUrl, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String jsonResult) {
                // Any body other than exactly "true" reports false to the view.
                mCloudStudioView.postDelComment(jsonResult.equals("true"));
            }
        });

    }

}
