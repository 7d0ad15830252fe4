/*
 * Sends the school-folder requests (create, list, detail, edit, delete, plus a folder's fame and
 * achievement lists) and passes each result to one CloudFolderView. Each method follows the same
 * path: it checks its required inputs, builds a URL through SchoolFolderMethod, and sends a GET or
 * POST through the inherited mIIOModel. It then parses the JSON body in an anonymous
 * XRequestCallBack, using the inherited mGson, and hands the models to the view. Most requests
 * also drive the view's loading indicator from onStarted and close it on success or failure.
 * Methods share no state except the view, so they may be called in any order after construction.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.SchoolFolderMethod;
import com.eldevio.edu.model.AddSchoolFolderModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.FolderListModel;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.ui.folder.CloudFolderView;

import java.util.ArrayList;

/**
 * 云台库Presenter
 */
public class CloudFolderPresenter extends BasePresenter implements ICloudFolderPresenter {

    /**
     * The view that receives every callback. It is assigned once in the constructor and never
     * replaced, so every request made by this presenter reports to the same view.
     */
    private CloudFolderView mCloudFolderView;

    public CloudFolderPresenter(Context context, CloudFolderView cloudFolderView) {
        super(context);
        mCloudFolderView = cloudFolderView;
    }

    /**
     * 创建台库
     */
    @Override
    public void postAddSchoolFolder(AddSchoolFolderModel folderModel) {
        // A null model ends the call before any request is sent, so the view gets neither a
        // loading indicator nor a result.
        if (folderModel == null) return;
        String url = SchoolFolderMethod.postAddSchoolFolder();
        // An empty URL from the builder also ends the call without any callback to the view.
        if (TextUtils.isEmpty(url)) return;
        try {
            // The whole model is serialized with the inherited Gson instance and sent as the JSON
            // request body.
            String parmsInfo = mGson.toJson(folderModel);
            mIIOModel.postNetParmsRequest(url, parmsInfo, new XRequestCallBack() {
                @Override
                public void onXSuccess(@NonNull String s) {
                    // Loading is hidden before the body is judged, so the indicator closes even
                    // when the body is empty and no result is passed on.
                    mCloudFolderView.hideLoading(false);
                    if(!TextUtils.isEmpty(s)){
                        // Only the exact body "true" counts as created. "True" or "1" give false,
                        // and an empty body gives no callback at all.
                        mCloudFolderView.postICreateArchives(s.equals("true"));
                    }
                }

                @Override
                public void onStarted() {
                    // Shows the submit message. The hideLoading(false) calls in the three other
                    // callbacks close it whatever the outcome.
                    mCloudFolderView.showLoading("正在提交请稍后。。。");
                }

                @Override
                public void onXNetErrorInformation(int i) {
                    super.onXNetErrorInformation(i);
                    mCloudFolderView.hideLoading(false);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    mCloudFolderView.hideLoading(false);
                }
            });
        } catch (Exception ex) {
            // Any exception from serialization or from starting the request is only printed. The
            // method then returns normally, and the view hears nothing from this path.
            ex.printStackTrace();
        }
    }

    /**
     * 根据用户查询台库列表
     */
    @Override
    public void getSchoolFolderListForSelect(String schoolId, String teacherId, int startNum, int endNum) {
        if (isObjectsNull(schoolId, teacherId)) return;
        // startNum and endNum go into the URL unchecked, so negative or zero values reach the
        // server as given.
        String url = SchoolFolderMethod.getSchoolFolderListForSelect(schoolId, teacherId, startNum, endNum);
        if (isTextsIsEmpty(url)) return;
        // This callback overrides neither onStarted nor the error methods, so this request shows
        // no loading indicator from this class.
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String s) {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<DicModel>,
                // which erasure would otherwise lose. This lets Gson build DicModel elements
                // instead of plain maps.
                TypeToken typeToken = new TypeToken<ArrayList<DicModel>>() {
                };
                ArrayList<DicModel> dicModelArrayList = mGson.fromJson(s, typeToken.getType());
                // The parsed list goes to the view without any null or empty check.
                mCloudFolderView.getSchoolFolderListForSelect(dicModelArrayList);
            }
        });
    }

    /**
     * 根据学校编码和机构编码请求机构台库列表
     */
    @Override
    public void getSchoolFolderList(String schoolId, String teacherId, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        // Both ids must be non-empty. startNum and endNum are passed on even when empty.
        if (isTextsIsEmpty(schoolId, teacherId)) return;
        String url = SchoolFolderMethod.getSchoolFolderList(schoolId, teacherId, startNum, endNum);
        if (isTextsIsEmpty(url)) return;
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String s) {
                // List and detail loads hide the indicator with true, while the create, edit and
                // delete posts use false.
                mCloudFolderView.hideLoading(true);
                TypeToken typeToken = new TypeToken<ArrayList<FolderListModel>>() {
                };
                ArrayList<FolderListModel> folderListModels = mGson.fromJson(s, typeToken.getType());
                // isRefresh and isLoadingMore are final so that the callback can capture them.
                // They pass through to the view unchanged.
                mCloudFolderView.getSchoolFolderList(folderListModels, isRefresh, isLoadingMore);
            }

            @Override
            public void onStarted() {
                // The superclass onStarted runs first, and only then is the loading message shown.
                super.onStarted();
                mCloudFolderView.showLoading("正在加载请稍后。。。");
            }

            @Override
            public void onXNetErrorInformation(int i) {
                super.onXNetErrorInformation(i);
                mCloudFolderView.hideLoading(true);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The indicator is hidden before the superclass handles the error, so it closes
                // even if that handling throws.
                mCloudFolderView.hideLoading(true);
                super.onError(throwable, b);
            }
        });
    }

    /**
     * 根据台库编码请求台库信息
     */
    @Override
    public void getSchoolFolderInfo(String folderId, String teacherId) {
        if (isTextsIsEmpty(folderId, teacherId)) return;
        String url = SchoolFolderMethod.getSchoolFolderInfo(folderId, teacherId);
        if (isTextsIsEmpty(url)) return;
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String s) {
                mCloudFolderView.hideLoading(true);
                // The body is parsed as a single TypeInfoModel object, not as a list.
                TypeInfoModel typeInfoModel = mGson.fromJson(s, TypeInfoModel.class);
                mCloudFolderView.getSchoolFolderInfo(typeInfoModel);
            }

            @Override
            public void onXNetErrorInformation(int i) {
                super.onXNetErrorInformation(i);
                mCloudFolderView.hideLoading(true);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mCloudFolderView.hideLoading(true);
                super.onError(throwable, b);
            }

            @Override
            public void onStarted() {
                super.onStarted();
                mCloudFolderView.showLoading("正在加载请稍后。。。");
            }
        });
    }

    /**
     * 根据机构编码，类型请求名人名事列表
     */
    @Override
    public void getFolderFameList(String folderId, String teacherId, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(folderId, teacherId)) return;
        // Only folderId and teacherId are required. startNum and endNum are passed on unchecked.
        String url = SchoolFolderMethod.getFolderFameList(folderId, teacherId, startNum, endNum);
        if (isTextsIsEmpty(url)) return;
        // No onStarted override here, so this list shows no loading indicator. Failures reach the
        // view only through onError.
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String s) {
                TypeToken typeToken = new TypeToken<ArrayList<UserInfoModel>>() {
                };
                ArrayList<UserInfoModel> userInfoModels = mGson.fromJson(s, typeToken.getType());
                mCloudFolderView.getFolderFameList(userInfoModels, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // ex.toString() gives the exception class name followed by its message, e.g.
                // "java.net.SocketTimeoutException: timeout".
                mCloudFolderView.onError(ex.toString());
            }
        });
    }

    /**
     * 根据机构编码，日期，列表类型查询成果列表
     */
    @Override
    public void getFolderAchievementList(String folderId, String teacherId, final int objectType, String orderType, String subjectId, String gradeId, String lastId, String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(folderId, teacherId)) return;
        // The builder takes subjectId and gradeId before objectType, which differs from this
        // method's parameter order. objectType is sent as text, e.g. 2 becomes "2".
        String url = SchoolFolderMethod.getFolderAchievementList(folderId, teacherId, subjectId, gradeId, "" + objectType, orderType, lastId, onePageNum);
        if (isTextsIsEmpty(url)) return;
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String s) {
                TypeToken typeToken = new TypeToken<ArrayList<EduDynamicModel>>() {
                };
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(s, typeToken.getType());
                // The same objectType string goes back to the view, so results can be matched to
                // the object type that was requested.
                mCloudFolderView.getFolderAchievementList(eduDynamicModels, objectType + "", isRefresh, isLoadingMore);
            }
        });
    }

    /**
     * 根据台库主键查询待编辑的台库数据
     */
    @Override
    public void getSchoolFolderForUpdate(String folderId) {
        if (isTextsIsEmpty(folderId)) return;
        String url = SchoolFolderMethod.getSchoolFolderForUpdate(folderId);
        if (isTextsIsEmpty(url)) return;
        // The loaded folder is parsed into AddSchoolFolderModel, the same type that
        // postUpdateSchoolFolder serializes. The result can therefore be changed and posted back
        // unchanged in shape.
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String s) {
                mCloudFolderView.hideLoading();
                AddSchoolFolderModel bean = mGson.fromJson(s, AddSchoolFolderModel.class);
                mCloudFolderView.getSchoolFolderForUpdate(bean);
            }

            @Override
            public void onXNetErrorInformation(int i) {
                super.onXNetErrorInformation(i);
                mCloudFolderView.hideLoading(true);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mCloudFolderView.hideLoading(true);
                super.onError(throwable, b);
            }

            @Override
            public void onStarted() {
                super.onStarted();
                mCloudFolderView.showLoading("正在加载请稍后。。。");
            }
        });
    }

    /**
     * 根据主键编辑台库
     */
    @Override
    public void postUpdateSchoolFolder(AddSchoolFolderModel bean) {
        // Same guards as postAddSchoolFolder: a null model or an empty URL returns without sending
        // a request or calling the view.
        if (bean == null) return;
        String url = SchoolFolderMethod.postUpdateSchoolFolder();
        if (TextUtils.isEmpty(url)) return;
        try {
            String parmsInfo = mGson.toJson(bean);
            mIIOModel.postNetParmsRequest(url, parmsInfo, new XRequestCallBack() {
                @Override
                public void onXSuccess(@NonNull String s) {
                    mCloudFolderView.hideLoading(false);
                    if(!TextUtils.isEmpty(s)){
                        // As with creation, only the exact body "true" is reported as updated, and
                        // an empty body produces no result callback.
                        mCloudFolderView.postUpdateSchoolFolder(s.equals("true"));
                    }
                }

                @Override
                public void onStarted() {
                    mCloudFolderView.showLoading("正在提交更新。。。");
                }

                @Override
                public void onXNetErrorInformation(int i) {
                    super.onXNetErrorInformation(i);
                    mCloudFolderView.hideLoading(false);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    mCloudFolderView.hideLoading(false);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据台库主键删除台库
     */
    @Override
    public void postDelSchoolFolder(String folderId) {
        // The folder id is built into the URL itself, so this POST carries no body.
        if (isTextsIsEmpty(folderId)) return;
        String url = SchoolFolderMethod.postDelSchoolFolder(folderId);
        if (isTextsIsEmpty(folderId)) return;
        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String s) {
                // Unlike the create and update posts, an empty body is not skipped here, because
                // "".equals("true") makes it reach the view as false. The view also gets the
                // result before the loading indicator is hidden.
                mCloudFolderView.postDelFolder(s.equals("true"));
                mCloudFolderView.hideLoading(false);
            }

            @Override
            public void onXNetErrorInformation(int i) {
                super.onXNetErrorInformation(i);
                mCloudFolderView.hideLoading(false);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mCloudFolderView.hideLoading(false);
                super.onError(throwable, b);
            }

            @Override
            public void onStarted() {
                super.onStarted();
                mCloudFolderView.showLoading("正在提交请稍后。。。");
            }
        });
    }
}
