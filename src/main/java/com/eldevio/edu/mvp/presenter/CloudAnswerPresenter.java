/*
 * Drives the cloud answer screen. Each method checks its inputs, asks AnswerMethod for a url and
 * sends it through the inherited mIIOModel. In the success callback it either parses the reply
 * with mGson into a model or compares it to "true", then reports to mCloudAnswerView. Any empty id
 * or empty url ends the method silently, so the view hears nothing for that call. Add, update and
 * publish send the model as JSON; fetches and deletes pass the id to the AnswerMethod url builder.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.melvelor.net.XRequestCallBack;
import com.eldevio.edu.method.AnswerMethod;
import com.eldevio.edu.model.AddAnswerModel;
import com.eldevio.edu.model.AnswerInfoModel;
import com.eldevio.edu.ui.answer.CloudAnswerView;

/**
 * 云问答业务操作实现类
 */

public class CloudAnswerPresenter extends BasePresenter implements ICloudAnswerPresenter {

    /**
     * 视图
     */
    @NonNull
    private CloudAnswerView mCloudAnswerView;

    /**
     * The view is kept for the presenter's whole life and is called from every success callback.
     */
    public CloudAnswerPresenter(Context context, @NonNull CloudAnswerView mCloudAnswerView) {
        super(context);

        this.mCloudAnswerView = mCloudAnswerView;
    }

    @Override
    public void getAnswerInfo(String answerId, String teacherId) {
        // Both ids are required; if either is null or empty the method returns before any request.
        if (isTextsIsEmpty(answerId, teacherId))
            return;

        String url = AnswerMethod.getAnswerInfo(answerId, teacherId);
        if (isTextsIsEmpty(url))
            return;

        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String data) {
                // Gson maps the reply straight onto AnswerInfoModel; fields missing from the JSON
                // stay at their defaults.
                AnswerInfoModel answerInfoModel = mGson.fromJson(data, AnswerInfoModel.class);
                mCloudAnswerView.getAnswerInfo(answerInfoModel);
            }

        });
    }

    @Override
    public void postAddAnswer(AddAnswerModel addAnswerModel) {
        // The try covers the url lookup, serialization and dispatch; an exception there is printed
        // and the view is not told.
        try {
            if (isObjectNull(addAnswerModel))
                return;

            String url = AnswerMethod.postAddAnswer();
            if (isTextsIsEmpty(url))
                return;

            String jsonVal = mGson.toJson(addAnswerModel);
            mIIOModel.postNetParmsRequest(url, jsonVal, new XRequestCallBack(mContext.getApplicationContext()) {

                @Override
                public void onXSuccess(@NonNull String data) {
                    // Only the exact body true counts as success; "TRUE" or "true " both give
                    // false.
                    mCloudAnswerView.postAddAnswer(data.equals("true"));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getAnswerForUpdate(String answerId) {
        if (isTextsIsEmpty(answerId))
            return;

        String url = AnswerMethod.getAnswerForUpdate(answerId);
        // Unlike getAnswerInfo, the url is not checked here; an empty one is still dropped by
        // IOModel.
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String data) {
                AddAnswerModel addAnswerModel = mGson.fromJson(data, AddAnswerModel.class);
                mCloudAnswerView.getAnswerForUpdate(addAnswerModel);
            }
        });
    }

    @Override
    public void postUpdateAnswer(AddAnswerModel addAnswerModel) {
        try {
            if (isObjectNull(addAnswerModel))
                return;

            String url = AnswerMethod.postUpdateAnswer();
            if (isTextsIsEmpty(url))
                return;

            String jsonVal = mGson.toJson(addAnswerModel);
            mIIOModel.postNetParmsRequest(url, jsonVal, new XRequestCallBack(mContext.getApplicationContext()) {

                @Override
                public void onXSuccess(@NonNull String data) {
                    mCloudAnswerView.postUpdateAnswer(data.equals("true"));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void postDelAnswer(String answerId) {
        if (isTextsIsEmpty(answerId))
            return;

        String url = AnswerMethod.postDelAnswer(answerId);
        if (isTextsIsEmpty(url))
            return;

        // Sent as a POST with no body, while postDelPublishAnswer below uses GET.
        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String data) {
                mCloudAnswerView.postDelAnswer(data.equals("true"));
            }

            // Overrides onError only to delegate to the base callback unchanged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void postAddPublishAnswer(AddAnswerModel addAnswerModel) {
        try {
            if (isObjectNull(addAnswerModel))
                return;

            // Uses its own publish url; the body is the same AddAnswerModel JSON as in
            // postAddAnswer.
            String url = AnswerMethod.postAddPubLishAnswer();
            if (isTextsIsEmpty(url))
                return;

            String jsonVal = mGson.toJson(addAnswerModel);
            mIIOModel.postNetParmsRequest(url, jsonVal, new XRequestCallBack(mContext.getApplicationContext()) {

                @Override
                public void onXSuccess(@NonNull String data) {
                    mCloudAnswerView.postAddPublishAnswer(data.equals("true"));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void postDelPublishAnswer(String answerId) {
        if (isTextsIsEmpty(answerId))
            return;

        String url = AnswerMethod.postDelPublishAnswer(answerId);
        if (isTextsIsEmpty(url))
            return;

        // Issued as a GET request; the reply is read as true or false in the same way as the
        // POSTs.
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String data) {
                mCloudAnswerView.postDelPublishAnswer(data.equals("true"));
            }
        });
    }


}
