/*
 * Drives the cloud article screen the same way as the answer presenter. Each method checks its ids
 * or model, builds a url with ArticleMethod and sends it through mIIOModel. On success it either
 * parses the reply with mGson or compares it to "true" before calling back into mCloudArticleView.
 * An empty id, a null model or an empty url returns without any request or view call. The paged
 * list call is the only one that drives loading state: it shows loading when the request starts
 * and hides it on success, network error or failure.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.ArticleMethod;
import com.eldevio.edu.model.AddArticleModel;
import com.eldevio.edu.model.AddPublishModel;
import com.eldevio.edu.model.ArticleInfoModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.ui.article.CloudArticleView;

import java.util.ArrayList;

/**
 * 云文章业务操作实现类
 */

public class CloudArticlePresenter extends BasePresenter implements ICloudArticlePresenter {

    /**
     * 视图
     */
    @NonNull
    private CloudArticleView mCloudArticleView;

    /**
     * The view is required and is reached from the callbacks, after the request returns.
     */
    public CloudArticlePresenter(Context context, @NonNull CloudArticleView mCloudArticleView) {
        super(context);

        this.mCloudArticleView = mCloudArticleView;
    }

    @Override
    public void getArticleInfo(String articleId, String teacherId) {
        if (isTextsIsEmpty(articleId, teacherId))
            return;

        String url = ArticleMethod.getArticleInfo(articleId, teacherId);
        if (isTextsIsEmpty(url))
            return;

        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String data) {
                // Parses through the base helper, which returns null only if mGson is null;
                // otherwise Gson maps the reply onto ArticleInfoModel.
                ArticleInfoModel articleInfoModel = getFromGsonDatas(ArticleInfoModel.class, data);
                mCloudArticleView.getArticleInfo(articleInfoModel);
            }

            // Delegates to the base error handling with nothing added.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Older variant without a status, in which the view gets only the success flag; the
     * two-argument overload posts the same JSON to the same url.
     */
    @Override
    @Deprecated
    public void postAddArticle(AddArticleModel addArticleModel) {
        if (addArticleModel == null)
            return;

        String url = ArticleMethod.postAddArticle();
        if (TextUtils.isEmpty(url))
            return;

        String jsonVal = mGson.toJson(addArticleModel);
        mIIOModel.postNetParmsRequest(url, jsonVal, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String data) {
                mCloudArticleView.postAddArticle(data.equals("true"));
            }

            // Passes network error codes to the base callback; the view is not told of the
            // failure.
            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });
    }

    /**
     * status is checked only by the 0..1 annotation and is not part of the posted JSON. It is
     * captured as final and handed back unchanged with the result, so a body of true with status 1
     * reaches the view as (true, 1).
     */
    @Override
    public void postAddArticle(AddArticleModel addArticleModel, @IntRange(from = 0, to = 1) final int status) {
        if (addArticleModel == null)
            return;

        String url = ArticleMethod.postAddArticle();
        if (TextUtils.isEmpty(url))
            return;

        String jsonVal = mGson.toJson(addArticleModel);
        mIIOModel.postNetParmsRequest(url, jsonVal, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String data) {
                mCloudArticleView.postAddArticle(data.equals("true"), status);
            }

            @Override
            public void onXNetErrorInformation(int code) {
                super.onXNetErrorInformation(code);
            }
        });
    }

    @Override
    public void getArticleTagList(String teacherId) {
        if (TextUtils.isEmpty(teacherId))
            return;

        String url = ArticleMethod.getArticleTagList(teacherId);
        if (TextUtils.isEmpty(url))
            return;

        // Built with the no-argument XRequestCallBack constructor, unlike the other requests here,
        // which pass the application context.
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String data) {
                // The TypeToken keeps the element type, so the reply must be a JSON array of
                // strings, e.g. ["math","art"].
                ArrayList<String> list = mGson.fromJson(data, new TypeToken<ArrayList<String>>() {
                }.getType());

                mCloudArticleView.getArticleTagList(list);
            }
        });
    }

    @Override
    public void getArticleTypeList(String teacherId) {
        if (TextUtils.isEmpty(teacherId))
            return;

        String url = ArticleMethod.getArticleTypeList(teacherId);
        if (TextUtils.isEmpty(url))
            return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String data) {
                // An empty reply returns without calling the view, so the view receives no list
                // for this request.
                if (TextUtils.isEmpty(data))
                    return;

                ArrayList<DicModel> list = mGson.fromJson(data, new TypeToken<ArrayList<DicModel>>() {
                }.getType());

                mCloudArticleView.getArticleTypeList(list);
            }

        });
    }

    @Override
    public void postDelPushLishArticle(String articleId) {
        if (isTextsIsEmpty(articleId))
            return;

        String url = ArticleMethod.postDelPublishArticle(articleId);
        if (isTextsIsEmpty(url))
            return;

        // Sent as a POST with no body; the article id is used only by the url builder.
        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String data) {
                mCloudArticleView.postDelPublishArticle(data.equals("true"));
            }
        });
    }

    @Override
    public void postDelArticle(String articleId) {
        if (isTextsIsEmpty(articleId))
            return;

        String url = ArticleMethod.postDelArticle(articleId);
        if (isTextsIsEmpty(url))
            return;

        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String data) {
                mCloudArticleView.postDelArticle(data.equals("true"));
            }
        });
    }

    @Override
    public void getAllArticleList(String teacherId, String orderType, String lastId, int onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(teacherId))
            return;

        // onePageNum is passed as text, so 2 becomes "2". orderType and lastId are not checked and
        // reach the url builder as given.
        String url = ArticleMethod.getAllArticleList(teacherId, orderType, lastId, onePageNum + "");
        if (isTextsIsEmpty(url))
            return;

        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String data) {
                // Loading is hidden before parsing, so the indicator is cleared even if the reply
                // fails to parse.
                mCloudArticleView.hideLoading();
                ArrayList<EduDynamicModel> list = mGson.fromJson(data, new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType());

                // The refresh and load-more flags are captured from the call and passed back
                // unchanged with the list.
                mCloudArticleView.getAllArticleList(list, isRefresh, isLoadingMore);
            }

            // Fires when the request starts and pairs with the hideLoading calls in the three
            // other callbacks.
            @Override
            public void onStarted() {
                mCloudArticleView.showLoading();
            }

            @Override
            public void onXNetErrorInformation(int code) {
                // Hides loading before delegating, so a failed page does not leave the indicator
                // showing.
                mCloudArticleView.hideLoading();
                super.onXNetErrorInformation(code);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCloudArticleView.hideLoading();
                super.onError(ex, isOnCallback);
            }

        });
    }

    @Override
    public void getArticleForUpdate(String articleId) {
        if (isTextsIsEmpty(articleId))
            return;

        String url = ArticleMethod.getArticleForUpdate(articleId);
        if (isTextsIsEmpty(url))
            return;

        // Maps the reply onto AddArticleModel, the same type that postUpdateArticle serializes.
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String data) {
                AddArticleModel addArticleModel = mGson.fromJson(data, AddArticleModel.class);
                mCloudArticleView.getArticleForUpdate(addArticleModel);
            }
        });
    }

    @Override
    public void postAddPublishArticle(AddPublishModel addPublishModel) {
        // The null check sits outside the try. The try covers url lookup, serialization and
        // dispatch, and prints any exception without telling the view.
        if (addPublishModel == null)
            return;

        try {
            String url = ArticleMethod.postAddPublishArticle();
            if (TextUtils.isEmpty(url))
                return;

            String jsonVal = mGson.toJson(addPublishModel);
            mIIOModel.postNetParmsRequest(url, jsonVal, new XRequestCallBack(mContext.getApplicationContext()) {
                @Override
                public void onXSuccess(@NonNull String data) {
                    mCloudArticleView.postAddPublishArticle(data.equals("true"));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void postUpdateArticle(AddArticleModel addArticleModel) {
        if (addArticleModel == null)
            return;

        try {
            String url = ArticleMethod.postUpdateArticle();
            if (TextUtils.isEmpty(url))
                return;

            String jsonVal = mGson.toJson(addArticleModel);
            // Sends the edited AddArticleModel as JSON; the view gets true only for the exact body
            // true.
            mIIOModel.postNetParmsRequest(url, jsonVal, new XRequestCallBack(mContext.getApplicationContext()) {
                @Override
                public void onXSuccess(@NonNull String data) {
                    mCloudArticleView.postUpdateArticle(data.equals("true"));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
