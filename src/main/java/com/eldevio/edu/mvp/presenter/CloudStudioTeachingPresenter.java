/*
 * Sends the teaching studio's network requests and routes each reply either to the screen or to
 * local cleanup. Each public method first checks its required inputs and returns silently if a
 * check fails. It then builds a URL with TeachingMethod and sends a GET or POST through mIIOModel,
 * which comes from BasePresenter. Replies are parsed with mGson and passed to iTeachingView, and
 * success flags come from comparing the reply text with "true". The postFile variants do not call
 * the view: they delete a stored local record and may post an EventBus event.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.method.TeachingMethod;
import com.eldevio.edu.model.teaching.AddRemarkModel;
import com.eldevio.edu.model.teaching.AddTeachArchivesModel;
import com.eldevio.edu.model.teaching.AddTeachingModel;
import com.eldevio.edu.model.teaching.AddViewPointModel;
import com.eldevio.edu.model.teaching.ArchivesInfoModel;
import com.eldevio.edu.model.teaching.GroupListModel;
import com.eldevio.edu.model.teaching.TeachArchivesListModel;
import com.eldevio.edu.model.teaching.TeachRemarkListModel;
import com.eldevio.edu.model.teaching.TeacherListModel;
import com.eldevio.edu.model.teaching.TeachingInfoModel;
import com.eldevio.edu.model.teaching.TeachingListModel;
import com.eldevio.edu.model.teaching.TeachingSaveModel;
import com.eldevio.edu.model.teaching.UpdateRemarkModel;
import com.eldevio.edu.model.teaching.UpdateViewPointModel;
import com.eldevio.edu.model.teaching.ViewPointListModel;
import com.eldevio.edu.model.teaching.ViewPointTeacherListModel;
import com.eldevio.edu.ui.studio.teaching.ITeachingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Every method returns at once, and its result arrives later in a request callback. Two methods
 * can therefore finish in any order, and the view must cope with replies that arrive out of
 * sequence.
 */
public class CloudStudioTeachingPresenter extends BasePresenter implements ICloudTeachingPresenter {
    /**
     * Set once in the constructor and called without a null check from every callback that reports
     * to the screen, so a view must be supplied before any request method is used.
     */
    private ITeachingView iTeachingView;

    /**
     * The context goes to BasePresenter, which keeps it as mContext; the postFile callbacks later
     * use mContext to reach the local SQLite store.
     */
    public CloudStudioTeachingPresenter(Context context, ITeachingView iTeachingView) {
        super(context);
        this.iTeachingView = iTeachingView;
    }

    @Override
    public void getTeachArchivesList(String studioId) {
        // An empty studioId stops the call before any URL is built, so the view gets no callback
        // at all, not even an empty list.
        if (isTextsIsEmpty(studioId)) return;

        String url = TeachingMethod.getTeachArchivesList(studioId);
        // The URL is checked too, so an empty result from TeachingMethod also ends the call
        // quietly.
        if (isTextsIsEmpty(url)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The TypeToken keeps the full generic type, so Gson builds real
                // TeachArchivesListModel elements rather than plain maps.
                ArrayList<TeachArchivesListModel> data = mGson.fromJson(response,
                        new TypeToken<ArrayList<TeachArchivesListModel>>() {
                        }.getType());
                iTeachingView.getTeachArchivesList(data);
            }

            // This override only calls super, so error codes are handled exactly as the base
            // callback handles them, and the view is not told.
            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });


    }

    /**
     * 获取教学列表
     *
     * @param studioId
     * @param teacherId 当前用户id
     */
    @Override
    public void getTeachingList(String studioId, String teacherId, String startNum, String endNum, final boolean isRefresh) {
        // teacherId goes through the same empty check as studioId, so a call with no teacherId
        // sends nothing. startNum and endNum are passed through unchecked.
        if (isTextsIsEmpty(studioId, teacherId)) return;

        String url = TeachingMethod.getTeachingList(studioId, teacherId, startNum, endNum);
        if (isTextsIsEmpty(url)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                ArrayList<TeachingListModel> data = mGson.fromJson(response,
                        new TypeToken<ArrayList<TeachingListModel>>() {
                        }.getType());
                // isRefresh is handed back unchanged, so the view can tell which load this
                // reply answers.
                iTeachingView.getTeachingList(data, isRefresh);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    @Override
    public void postAddTeaching(AddTeachingModel addTeachingModel) {
        // A null model sends nothing and gives no callback.
        if (addTeachingModel == null) return;

        // The body is serialised before the URL is fetched, so both strings can be checked in one
        // call.
        String jsonData = mGson.toJson(addTeachingModel);
        String url = TeachingMethod.postAddTeaching();

        // If either the JSON or the URL is empty, the request is dropped.
        if (isTextsIsEmpty(jsonData, url)) return;

        mIIOModel.postNetParmsRequest(url, jsonData, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // Only the exact text "true" counts as success; "false", "1" or any other reply is
                // reported as false.
                iTeachingView.postAddTeaching(response.equals("true"));
            }

            // Transport exceptions are left to the base callback; the view learns nothing of them.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    @Override
    public void postAddTeachArchives(AddTeachArchivesModel model) {
        if (model == null) return;

        String jsonData = mGson.toJson(model);
        String url = TeachingMethod.postAddTeachArchives();

        if (isTextsIsEmpty(jsonData, url)) return;

        mIIOModel.postNetParmsRequest(url, jsonData, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The success flag works like postAddTeaching: only the literal reply "true" is
                // reported as true.
                iTeachingView.postAddTeachArchives(response.equals("true"));
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });

    }

    @Override
    public void getGroupList(String studioId) {
        if (isTextsIsEmpty(studioId)) return;

        // The second argument is always an empty string here, so no filter beyond studioId is sent.
        String url = TeachingMethod.getGroupList(studioId, "");
        if (isTextsIsEmpty(url)) return;

        // No error overrides are given here, so failures follow the base callback and the view is
        // never called.
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // Unlike the list requests, this reply is parsed as one GroupListModel object
                // rather than an array.
                GroupListModel groupListModel = mGson.fromJson(response, GroupListModel.class);
                iTeachingView.getGroupList(groupListModel);
            }

        });
    }

    @Override
    public void getStudioGroupMember(String studioId) {
        if (isTextsIsEmpty(studioId)) return;

        // Only studioId goes into this URL, so the member list covers the whole studio.
        String url = TeachingMethod.getStudioGroupMember(studioId);
        if (isTextsIsEmpty(url)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The reply must be a JSON array; each element becomes a TeacherListModel.
                ArrayList<TeacherListModel> data = mGson.fromJson(response,
                        new TypeToken<ArrayList<TeacherListModel>>() {
                        }.getType());
                iTeachingView.getStudioGroupMember(data);
            }
        });
    }

    @Override
    public void getTeachingInfo(String teachingId, String teacherId) {
        // Both ids are required; if either is empty, nothing is sent.
        if (isTextsIsEmpty(teachingId, teacherId)) return;

        String url = TeachingMethod.getTeachingInfo(teachingId, teacherId);
        if (isTextsIsEmpty(url)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The reply is parsed as a single TeachingInfoModel and handed to the view
                // unchanged.
                TeachingInfoModel teachingInfoModel = mGson.fromJson(response, TeachingInfoModel.class);
                iTeachingView.getTeachingInfo(teachingInfoModel);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });

    }

    @Override
    public void getViewPointTeacherList(String teachingId) {
        if (isTextsIsEmpty(teachingId)) return;

        // Only teachingId is needed to build this URL.
        String url = TeachingMethod.getViewPointTeacherList(teachingId);
        if (isTextsIsEmpty(url)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                ArrayList<ViewPointTeacherListModel> data = mGson.fromJson(response,
                        new TypeToken<ArrayList<ViewPointTeacherListModel>>() {
                        }.getType());
                iTeachingView.getViewPointTeacherList(data);
            }
        });
    }

    @Override
    public void getViewPointList(String teachingId, @NonNull String teacherId, String compereId, @IntRange(from = 0, to = 2) int orderType) {
        // The orderType picks which extra argument must be present: 0 needs only teachingId, 1
        // also needs teacherId, 2 also needs compereId. A value outside 0..2 skips every check,
        // since @IntRange is only a lint hint.
        if (orderType == 0) {
            if (isTextsIsEmpty(teachingId)) return;
        } else if (orderType == 2) {
            if (isTextsIsEmpty(teachingId, compereId)) return;
        } else if (orderType == 1) {
            if (isTextsIsEmpty(teachingId, teacherId)) return;
        }

        // The orderType goes into the URL as text, for example 2 becomes "2".
        String url = TeachingMethod.getViewPointList(teachingId, teacherId, compereId, orderType + "");
        // A URL that comes back empty still ends the call, even after the orderType checks passed.
        if (isTextsIsEmpty(url)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                ArrayList<ViewPointListModel> data = mGson.fromJson(response,
                        new TypeToken<ArrayList<ViewPointListModel>>() {
                        }.getType());
                // The parsed list goes to the view with no orderType attached, so the view has to
                // remember which order it asked for.
                iTeachingView.getViewPointList(data);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });


    }


    @Override
    public void postUpdateArchivesInfo(String archivesId, String archivesName, String coverImg) {
        // The method returns only when both checks report empty. If either pair passes, the
        // request is sent, so one of archivesName and coverImg may be empty.
        if (isTextsIsEmpty(archivesId, coverImg) && isTextsIsEmpty(archivesId, archivesName))
            return;

        // All three values go into the URL, and postNetNoParmsRequest below sends no body.
        String url = TeachingMethod.postUpdateArchivesInfo(archivesId, archivesName, coverImg);
        if (isTextsIsEmpty(url)) return;

        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // True only when the reply is exactly "true".
                iTeachingView.postUpdateArchivesInfo(response.equals("true"));
            }
        });

    }

    @Override
    public void postAddViewPoint(AddViewPointModel addViewPointModel) {
        if (addViewPointModel == null) return;

        // The model is serialised inline below, so no separate JSON check is done here, unlike
        // postAddTeaching.
        String url = TeachingMethod.postAddViewPoint();
        if (isTextsIsEmpty(url)) return;

        mIIOModel.postNetParmsRequest(url, mGson.toJson(addViewPointModel), new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                iTeachingView.postAddViewPoint(response.equals("true"));
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    @Override
    public void postFileAddViewPoint(final AddViewPointModel addViewPointModel) {
        // Uses the same endpoint and body as postAddViewPoint, but the result goes to local
        // storage and EventBus instead of the view.
        if (addViewPointModel == null) return;

        String url = TeachingMethod.postAddViewPoint();
        if (isTextsIsEmpty(url)) return;
        // The id is read before the request starts and kept final so the callback can use it after
        // the call returns.
        final String taskId = addViewPointModel.getId();
        mIIOModel.postNetParmsRequest(url, mGson.toJson(addViewPointModel), new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The stored record is deleted on any successful reply, even "false". Only a
                // "true" reply then posts the upload event, so a rejected upload is removed
                // without an event.
                EduSqLiteIOUtils.getInstance(mContext).delAddViewPointModel(taskId);
                if (response.equals("true")) {
                    // Subscribers on the default EventBus get this typed event; the same event
                    // type is used by the other view-point and remark uploads.
                    EventBus.getDefault().post(new EduEventData<String>("TYPE_TEACHING_FILE_UPLOAD_SUCCESS"));
                }
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void postUpdateViewPoint(final UpdateViewPointModel model) {
        // Unlike postFileUpdateViewPoint, a successful reply here goes only to the view and leaves
        // local storage alone.
        if (model == null) return;

        String url = TeachingMethod.postUpdateViewPoint();
        if (isTextsIsEmpty(url)) return;

        mIIOModel.postNetParmsRequest(url, mGson.toJson(model), new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The model's id is passed back with the flag so the view can tell which view
                // point the reply is about.
                iTeachingView.postUpdateViewPoint(response.equals("true"), model.getId());
            }
        });
    }

    @Override
    public void postFileUpdateViewPoint(final UpdateViewPointModel model) {
        if (model == null) return;

        String url = TeachingMethod.postUpdateViewPoint();
        if (isTextsIsEmpty(url)) return;

        mIIOModel.postNetParmsRequest(url, mGson.toJson(model), new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The delete runs before the response check, as in postFileAddViewPoint, so the
                // stored update is removed whether the server says "true" or not.
                EduSqLiteIOUtils.getInstance(mContext).delUpdateViewPointModel(model.getId());
                if (response.equals("true")) {
                    EventBus.getDefault().post(new EduEventData<String>("TYPE_TEACHING_FILE_UPLOAD_SUCCESS"));
                }
            }
        });

    }

    /**
     * 获取教学档案课堂详情
     *
     * @param archivesId 教研档案id
     * @param pageNum    第几页
     * @param pageSize   一页多少条
     */
    @Override
    public void getArchivesInfo(String archivesId, String pageNum, String pageSize, final boolean isLoadingMore) {
        // Only archivesId is required. pageNum and pageSize may be empty and are passed to the URL
        // builder as given.
        if (isTextsIsEmpty(archivesId)) return;

        // Paging values go into the URL as given; for example, pageNum "2" with pageSize "10" asks
        // for the second page of ten.
        String url = TeachingMethod.getArchivesInfo(archivesId, pageNum, pageSize);
        if (isTextsIsEmpty(url)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                ArchivesInfoModel data = mGson.fromJson(response, ArchivesInfoModel.class);
                // isLoadingMore is echoed back so the view can append the page rather than replace
                // the list.
                iTeachingView.getArchivesInfo(data, isLoadingMore);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    @Override
    public void postUpdateTeaching(TeachingSaveModel model) {
        if (model == null) return;

        String url;
        // getIsUpdate() == 1 selects the summary endpoint. Any other value, for example 0 or 2,
        // falls through to the ordinary update endpoint.
        if (model.getIsUpdate() == 1) {
            //课程小结
            url = TeachingMethod.postUpdateTeachingSummary();
        } else {
            //修改课程
            url = TeachingMethod.postUpdateTeaching(); //课堂
        }

        // TextUtils.isEmpty is true for null or "", so a missing URL from either branch stops the
        // call.
        if (TextUtils.isEmpty(url)) return;

        mIIOModel.postNetParmsRequest(url, mGson.toJson(model), new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                iTeachingView.postUpdateTeaching(response.equals("true"));
            }
        });

    }

    @Override
    public void postFileUpdateTeaching(final TeachingSaveModel teachingSaveModel) {
        if (teachingSaveModel == null) return;

        String url;
        // The endpoint is chosen by the same rule as in postUpdateTeaching, so both paths send a
        // given model to the same URL.
        if (teachingSaveModel.getIsUpdate() == 1) {
            //课程小结
            url = TeachingMethod.postUpdateTeachingSummary();
        } else {
            //修改课程
            url = TeachingMethod.postUpdateTeaching(); //课堂
        }

        if (TextUtils.isEmpty(url)) return;

        mIIOModel.postNetParmsRequest(url, mGson.toJson(teachingSaveModel), new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // Unlike the other postFile methods, the record is keyed by getTaskId() rather
                // than getId(). It is deleted on any successful reply, before the response is
                // checked.
                EduSqLiteIOUtils.getInstance(mContext).delTeachingSaveModel(teachingSaveModel.getTaskId());
                if (response.equals("true")) {
                    // This posts TYPE_TEACHING_SAVE rather than the upload-success event used by
                    // the view-point and remark uploads, so subscribers must listen for it
                    // separately.
                    EventBus.getDefault().post(new EduEventData<String>("TYPE_TEACHING_SAVE"));
                }
            }
        });
    }

    @Override
    public void getTeachRemarkList(String teachingId, String teacherId) {
        // Both teachingId and teacherId must be non-empty before the remark list is requested.
        if (isTextsIsEmpty(teachingId, teacherId)) return;

        String url = TeachingMethod.getTeachRemarkList(teachingId, teacherId);
        if (TextUtils.isEmpty(url)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The reply is expected to be a JSON array of remarks, parsed with a TypeToken
                // like the other lists.
                ArrayList<TeachRemarkListModel> data = mGson.fromJson(response,
                        new TypeToken<ArrayList<TeachRemarkListModel>>() {
                        }.getType());
                iTeachingView.getTeachRemarkList(data);
            }
        });
    }

    @Override
    public void postDelViewPoint(final String viewPointId) {
        if (isTextsIsEmpty(viewPointId)) return;

        // The id goes into the URL; postNetNoParmsRequest sends no body.
        String url = TeachingMethod.postDelViewPoint(viewPointId);
        if (isTextsIsEmpty(url)) return;

        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The deleted id is echoed back so the view can remove that one item from its
                // list.
                iTeachingView.postDelViewPoint(response.equals("true"), viewPointId);
            }
        });
    }

    @Override
    public void postDelTeachRemark(final String remarkId) {
        if (isTextsIsEmpty(remarkId)) return;

        String url = TeachingMethod.postDelTeachRemark(remarkId);
        if (isTextsIsEmpty(url)) return;

        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // As with view points, remarkId is returned so the view can drop the matching
                // entry.
                iTeachingView.postDelTeachRemark(response.equals("true"), remarkId);
            }
        });
    }

    @Override
    public void postFileAddTeachingRemark(final AddRemarkModel model) {
        // This is the background form of postAddTeachingRemark: same endpoint and body, but the
        // result goes to storage and EventBus instead of the view.
        if (model == null) return;

        String url = TeachingMethod.postAddTeachingRemark();
        if (TextUtils.isEmpty(url)) return;

        mIIOModel.postNetParmsRequest(url, mGson.toJson(model), new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The stored remark is deleted on any successful reply; only a "true" reply also
                // posts the upload event.
                EduSqLiteIOUtils.getInstance(mContext).delAddRemarkModel(model.getId());
                if (response.equals("true")) {
                    EventBus.getDefault().post(new EduEventData<String>("TYPE_TEACHING_FILE_UPLOAD_SUCCESS"));
                }
            }
        });
    }

    @Override
    public void postAddTeachingRemark(final AddRemarkModel model) {
        if (model == null) return;

        String url = TeachingMethod.postAddTeachingRemark();
        if (TextUtils.isEmpty(url)) return;

        mIIOModel.postNetParmsRequest(url, mGson.toJson(model), new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The model's id is returned with the flag so the view can match the reply to the
                // remark it sent.
                iTeachingView.postAddTeachingRemark(response.equals("true"), model.getId());
            }
        });
    }

    @Override
    public void postUpdateTeachRemark(final UpdateRemarkModel model) {
        if (model == null) return;

        String url = TeachingMethod.postUpdateTeachRemark();
        if (TextUtils.isEmpty(url)) return;

        mIIOModel.postNetParmsRequest(url, mGson.toJson(model), new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // The flag and the model's id go back together; nothing is stored locally on this
                // path.
                iTeachingView.postUpdateTeachRemark(response.equals("true"), model.getId());
            }
        });
    }

    @Override
    public void postFileUpdateTeachRemark(final UpdateRemarkModel model) {
        if (model == null) return;

        String url = TeachingMethod.postUpdateTeachRemark();
        if (TextUtils.isEmpty(url)) return;

        mIIOModel.postNetParmsRequest(url, mGson.toJson(model), new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // As in the other postFile methods, deletion comes first and does not depend on
                // the reply being "true".
                EduSqLiteIOUtils.getInstance(mContext).delUpdateRemarkModel(model.getId());
                if (response.equals("true")) {
                    EventBus.getDefault().post(new EduEventData<String>("TYPE_TEACHING_FILE_UPLOAD_SUCCESS"));
                }
            }
        });
    }

    @Override
    public void postDelArchives(String archivesId) {
        if (isTextsIsEmpty(archivesId)) return;

        String url = TeachingMethod.postDelArchives(archivesId);
        if (isTextsIsEmpty(url)) return;

        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // Only the flag is returned here, not archivesId, so the view must remember which
                // archive it asked to delete.
                iTeachingView.postDelArchives(response.equals("true"));
            }
        });
    }

    @Override
    public void postDelTeaching(final String teachingId) {
        if (isTextsIsEmpty(teachingId)) return;

        String url = TeachingMethod.postDelTeaching(teachingId);
        if (isTextsIsEmpty(url)) return;

        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String response) {
                // teachingId is captured as final so the view can be told which teaching item the
                // flag refers to.
                iTeachingView.postDelTeaching(response.equals("true"), teachingId);
            }
        });
    }

}
