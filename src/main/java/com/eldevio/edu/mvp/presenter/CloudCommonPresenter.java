/*
 * Serves shared lookups and actions for the cloud screens. The lookups cover tag suggestions,
 * grade, subject, province and city filters, publish types, themes, likes and alerts. The actions
 * add or remove items in school folders, themes and collections. Each method checks its inputs and
 * builds a URL from CommonMethod. It then sends the request through the inherited mIIOModel, and
 * in onXSuccess the body is parsed with the inherited Gson and passed to the CloudCommonView.
 * Write calls report a boolean that is true only when the body is exactly "true". Empty inputs or
 * an empty URL end a call silently, with no view callback.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.CommonMethod;
import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.AddGoodModel;
import com.eldevio.edu.model.AddToSchoolFolder;
import com.eldevio.edu.model.AddToThemeModel;
import com.eldevio.edu.model.AlertListModel;
import com.eldevio.edu.model.DelCollectionModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.GoodListModel;
import com.eldevio.edu.model.PublishTypeModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.ui.CloudCommonView;

import java.util.ArrayList;

/**
 * <p>
 * 公共
 */

public class CloudCommonPresenter extends BasePresenter implements ICommonPresenter {

    /**
     * Target of every result callback; set once in the constructor.
     */
    private CloudCommonView mCloudCommonView;

    public CloudCommonPresenter(Context iContext, CloudCommonView commonView) {
        super(iContext);
        this.mCloudCommonView = commonView;
    }


    @Override
    public void getSimilarTagListTagList(String tag) {
        // Any exception thrown inside this block is printed and swallowed, so the caller sees no
        // failure and the view gets no callback.
        try {
            if (TextUtils.isEmpty(tag)) return;
            String url = CommonMethod.getSimilarTagList(tag);
            if (TextUtils.isEmpty(url)) return;
            mIIOModel.getNetRequest(url, new XRequestCallBack() {

                @Override
                public void onXSuccess(@NonNull String s) {
                    // An empty body is skipped rather than parsed, because Gson returns null for
                    // empty input. In that case the view receives no callback at all.
                    if (!TextUtils.isEmpty(s)) {

                        // The body must be a JSON array of plain tag strings.
                        ArrayList<String> tagList = mGson.fromJson(s, new TypeToken<ArrayList<String>>() {
                        }.getType());

                        mCloudCommonView.getSimilarTagListTagList(tagList);

                    }
                }

                @Override
                public void onXNetErrorInformation(int errorCode) {
                    super.onXNetErrorInformation(errorCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getGradeListForFitter(String isContainAll) {
        try {
            // isContainAll is handed whole to the URL builder; only emptiness is checked here.
            if (TextUtils.isEmpty(isContainAll)) return;
            String url = CommonMethod.getGradeListForFilter(isContainAll);
            if (TextUtils.isEmpty(url)) return;
            mIIOModel.getNetRequest(url, new XRequestCallBack() {

                @Override
                public void onXSuccess(@NonNull String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // The body is parsed as a list of DicModel, the same shape the subject
                        // filter below uses.
                        ArrayList<DicModel> dicModels = mGson.fromJson(s, new TypeToken<ArrayList<DicModel>>() {
                        }.getType());
                        mCloudCommonView.getGradeListForFitter(dicModels);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getSubjectListForFitter(String isContainAll) {
        try {
            if (TextUtils.isEmpty(isContainAll)) return;
            String url = CommonMethod.getSubjectListForFilter(isContainAll);
            if (TextUtils.isEmpty(url)) return;
            // An extra null guard on the inherited request model, which the grade variant above
            // does not have.
            if (mIIOModel == null) return;
            mIIOModel.getNetRequest(url, new XRequestCallBack() {

                @Override
                public void onXSuccess(@NonNull String s) {

                    if (!TextUtils.isEmpty(s)) {
                        ArrayList<DicModel> dicModels = mGson.fromJson(s, new TypeToken<ArrayList<DicModel>>() {
                        }.getType());
                        mCloudCommonView.getSubjectListForFitter(dicModels);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getPushlishType(String teacherId, String objectType) {

        // objectType is not checked and may reach the URL builder as null or empty.
        if (TextUtils.isEmpty(teacherId)) return;
        String url = CommonMethod.getPushlishType(teacherId, objectType);
        if (TextUtils.isEmpty(url)) return;
        mIIOModel.getNetRequest(url, new XRequestCallBack() {

            @Override
            public void onXSuccess(@NonNull String s) {
                if (!TextUtils.isEmpty(s)) {
                    // Unlike the list lookups, the body here is one JSON object, parsed as a
                    // single PublishTypeModel.
                    PublishTypeModel publishTypeModel = mGson.fromJson(s, PublishTypeModel.class);
                    mCloudCommonView.getPublishType(publishTypeModel);
                }
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }


    @Override
    public void postAddToSchoolFolder(AddToSchoolFolder params) {
        try {
            // Null params end the call before anything is serialised. The JSON body is then built
            // before the URL is checked.
            if (isObjectNull(params)) return;

            String reqParams = mGson.toJson(params);

            String url = CommonMethod.postAddToSchoolFolder();

            if (isTextsIsEmpty(url)) return;

            mIIOModel.postNetParmsRequest(url, reqParams, new XRequestCallBack(mContext.getApplicationContext()) {

                @Override
                public void onXSuccess(@NonNull String s) {
                    // For example, a body of "true" gives true, and "false" or an empty body gives
                    // false.
                    mCloudCommonView.postAddToSchoolFolder(s.equals("true"));
                }
            });


        } catch (Exception e) {

            e.printStackTrace();

        }
    }


    @Override
    public void postAddToTheme(AddToThemeModel params) {
        try {

            if (isObjectNull(params)) return;

            String reqParams = mGson.toJson(params);

            String url = CommonMethod.postAddToTheme();

            if (isTextsIsEmpty(url)) return;

            mIIOModel.postNetParmsRequest(url, reqParams, new XRequestCallBack(mContext.getApplicationContext()) {

                @Override
                public void onXSuccess(@NonNull String s) {
                    mCloudCommonView.postAddToSchoolFolder(s.equals("true"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void postDelFromSchoolFolder(String objectId, String folderId) {
        if (isTextsIsEmpty(objectId, folderId)) return;
        String url = CommonMethod.postDelFromSchoolFolder(objectId, folderId);
        if (isTextsIsEmpty(url)) return;
        // Both ids go into the URL, and the POST carries no body.
        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {

            @Override
            public void onXSuccess(@NonNull String s) {
                mCloudCommonView.postDelFromSchoolFolder(s.equals("true"));
            }
        });
    }


    @Override
    public void postDelFromTheme(String objectId, String themeId) {
        if (isTextsIsEmpty(objectId, themeId)) return;
        String url = CommonMethod.postDelFromTheme(objectId, themeId);
        if (isTextsIsEmpty(url)) return;
        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {

            @Override
            public void onXSuccess(@NonNull String s) {
                mCloudCommonView.postDelFromTheme(s.equals("true"));
            }
        });
    }


    @Override
    public void postAddGood(AddGoodModel model) {
        if (model == null) return;
        String url = CommonMethod.postAddGood();
        if (TextUtils.isEmpty(url)) return;
        String params = mGson.toJson(model);
        // The JSON form of the model is the whole request body.
        mIIOModel.postNetParmsRequest(url, params, new XRequestCallBack() {

            @Override
            public void onXSuccess(@NonNull String s) {
                mCloudCommonView.postAddGood(s.equals("true"));
            }
        });
    }


    @Override
    public void postAddGood(AddGoodModel model, final int type) {
        if (model == null) return;
        String url = CommonMethod.postAddGood();
        if (TextUtils.isEmpty(url)) return;
        String params = mGson.toJson(model);
        mIIOModel.postNetParmsRequest(url, params, new XRequestCallBack() {

            @Override
            public void onXSuccess(@NonNull String s) {
                // The request is identical to the one-argument postAddGood. type is never sent to
                // the server; it is only handed back to the view with the result.
                mCloudCommonView.postAddGood(s.equals("true"), type);
            }
        });
    }


    @Override
    public void getGoodList(String
                                    objectId, String firstDate, String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {

        // Only objectId is required; firstDate and onePageNum are passed to the URL builder
        // unchecked.
        if (isTextsIsEmpty(objectId)) return;
        String url = CommonMethod.getGoodList(objectId, firstDate, onePageNum);
        if (isTextsIsEmpty(url)) return;
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            // This is the only request in this presenter that shows a loading indicator. It is
            // hidden again in the network-error, error and success callbacks, so every reported
            // outcome clears it.
            @Override
            public void onStarted() {
                mCloudCommonView.showLoading("正在加载请稍后。。。");
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
                mCloudCommonView.hideLoading();
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                mCloudCommonView.hideLoading();
                super.onError(error, isOnCallback);
            }

            @Override
            public void onXSuccess(@NonNull String s) {
                // The indicator is hidden before parsing, so a malformed body that makes Gson
                // throw still leaves it cleared.
                mCloudCommonView.hideLoading();
                ArrayList<GoodListModel> goodList = mGson.fromJson(s, new TypeToken<ArrayList<GoodListModel>>() {
                }.getType());
                mCloudCommonView.getGoodList(goodList, isRefresh, isLoadingMore);
            }
        });
    }

    @Override
    public void getThemeList(String teacherId, String startNum, String
            endNum) {

        // Only teacherId is checked here; startNum is passed on as given.
        if (isTextsIsEmpty(teacherId)) return;

        if (endNum.equals(0)) return;

        String url = CommonMethod.getThemeList(teacherId, startNum, endNum);

        if (isTextsIsEmpty(url)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {

            @Override
            public void onXSuccess(@NonNull String s) {
                // The body must be a JSON array of themes; there is no empty-body check here,
                // unlike the filter lookups.
                ArrayList<ThemeListModel> themeModels = mGson.fromJson(s, new TypeToken<ArrayList<ThemeListModel>>() {
                }.getType());
                mCloudCommonView.getThemeList(themeModels);
            }
        });
    }


    @Override
    public void postAddCollection(AddCollectionModel params) {
        try {

            if (isObjectNull(params)) return;

            String reqParams = mGson.toJson(params);

            String url = CommonMethod.postAddCollection();

            if (isTextsIsEmpty(url)) return;

            // The collection item is described by the model serialised as the JSON body.
            mIIOModel.postNetParmsRequest(url, reqParams, new XRequestCallBack(mContext.getApplicationContext()) {

                @Override
                public void onXSuccess(@NonNull String s) {

                    mCloudCommonView.postAddCollection(s.equals("true"));
                }
            });


        } catch (Exception e) {

            e.printStackTrace();

        }
    }


    @Override
    public void postDelCollection(DelCollectionModel params) {
        try {

            if (isObjectNull(params)) return;

            String reqParams = mGson.toJson(params);

            String url = CommonMethod.postDelCollection();

            if (isTextsIsEmpty(url)) return;

            // Unlike the folder and theme deletes, which put ids in the URL, removal from a
            // collection posts a JSON body built from the model.
            mIIOModel.postNetParmsRequest(url, reqParams, new XRequestCallBack(mContext.getApplicationContext()) {

                @Override
                public void onXSuccess(@NonNull String s) {
                    mCloudCommonView.postDelCollection(s.equals("true"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getAlertList(String teacherId, String readNew, String firstDate, String onePageNum, final boolean isRefresh, final boolean isLoadMore) {

        // Only teacherId is required; readNew, firstDate and onePageNum go to the URL builder
        // unchecked.
        if (isTextsIsEmpty(teacherId)) return;

        String url = CommonMethod.getAlertList(teacherId, readNew, firstDate, onePageNum);

        if (isTextsIsEmpty(url)) return;

        if (isObjectNull(mIIOModel)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {

            @Override
            public void onXSuccess(String s) {

                ArrayList<AlertListModel> alertModels = mGson.fromJson(s, new TypeToken<ArrayList<AlertListModel>>() {
                }.getType());

                // isRefresh and isLoadMore are carried through to the view together with the
                // parsed alert list.
                mCloudCommonView.getAlertList(alertModels, isRefresh, isLoadMore);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                // After the base handling, the view receives Throwable.toString(), which is the
                // exception class name plus its message. This is the only method here that reports
                // errors to the view.
                mCloudCommonView.onError(error.toString());
            }
        });
    }

    @Override
    public void getProvinceListForFilter(String isContainAll) {

        // isContainAll is not checked and may be null or empty; only an empty built URL stops the
        // request.
        String url = CommonMethod.getProvinceListForFilter(isContainAll);

        if (isTextsIsEmpty(url)) return;

        if (isObjectNull(mIIOModel)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String s) {

                // The raw body string goes to the view unparsed, so decoding the province list is
                // left to the view.
                mCloudCommonView.getProvinceListForFilter(s);

            }
        });
    }


    @Override
    public void getCityListForFilter(String provinceId, String isContainAll) {

        // Neither parameter is checked; only an empty built URL stops the request.
        String url = CommonMethod.getCityListForFilter(provinceId, isContainAll);

        if (isTextsIsEmpty(url)) return;

        if (isObjectNull(mIIOModel)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {

            @Override
            public void onXSuccess(String s) {

                // As with provinces, the body is passed through as a string without parsing or an
                // empty check.
                mCloudCommonView.getCityListForFilter(s);

            }
        });
    }


}
