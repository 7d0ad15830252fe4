/*
 * Fetches a type's page, its details, its member list and its achievement list over the network,
 * and passes each parsed result to a CloudTypeView. Each method first checks its required ids with
 * isTextsIsEmpty, then builds a URL with the matching TypeMethod call, and returns early if either
 * check fails. Otherwise it calls mIIOModel.getNetRequest. The callback parses the body with the
 * shared mGson and calls the view method of the same name. No result is cached, and an early
 * return or a parse failure leaves the view without any callback.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.TypeMethod;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.TypePageModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.ui.type.CloudTypeView;

import java.util.ArrayList;

public class CloudTypePresenter extends BasePresenter implements ICloudTypePresenter {

    /**
     * The view that receives every parsed result. It is set once in the constructor and read later
     * from the network callbacks.
     */
    private CloudTypeView mCloudTypeView;

    public CloudTypePresenter(Context context, CloudTypeView cloudTypeView) {
        super(context);
        mCloudTypeView = cloudTypeView;
    }


    @Override
    public void getAllType(String teacherId) {
        // A blank teacherId makes the call a no-op, and the view is not notified.
        if (isTextsIsEmpty(teacherId)) {
            return;
        }

        String baseUrl = TypeMethod.getAllType(teacherId);
        // An empty URL from TypeMethod also ends the call, with no request sent and no view
        // callback.
        if (isTextsIsEmpty(baseUrl)) {
            return;
        }

        mIIOModel.getNetRequest(baseUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String json) {
                try {
                    // A malformed body throws JsonSyntaxException, which is only printed, so the
                    // view is neither updated nor told of an error.
                    TypePageModel model = mGson.fromJson(json, TypePageModel.class);
                    mCloudTypeView.getAllType(model);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getTypeInfo(String typeId, String typeType, String teacherId) {
        // Only typeId and teacherId are required. typeType may be empty and is passed on as is.
        if (isTextsIsEmpty(typeId, teacherId)) {
            return;
        }
        String baseUrl = TypeMethod.getTypeInfo(typeId, typeType, teacherId);
        if (isTextsIsEmpty(baseUrl)) {
            return;
        }
        mIIOModel.getNetRequest(baseUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String json) {
                try {
                    TypeInfoModel model = mGson.fromJson(json, TypeInfoModel.class);
                    mCloudTypeView.getTypeInfo(model);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getTypeFameList(String typeId, String typeType, String teacherId, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(typeId, teacherId)) return;
        // An endNum of "0" skips the request entirely.
        if (endNum.equals("0")) return;
        String baseUrl = TypeMethod.getTypeFameList(typeId, typeType, teacherId, startNum, endNum);
        if (isTextsIsEmpty(baseUrl)) {
            return;
        }
        mIIOModel.getNetRequest(baseUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String json) {
                try {
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds UserInfoModel objects; with a plain ArrayList.class, Gson
                    // would give generic maps instead.
                    ArrayList<UserInfoModel> models = mGson.fromJson(json, new TypeToken<ArrayList<UserInfoModel>>() {
                    }.getType());
                    // isRefresh and isLoadingMore are final so the anonymous callback can capture
                    // them. They go back to the view unchanged, so it can tell which kind of load
                    // this response answers.
                    mCloudTypeView.getTypeFameList(models, isRefresh, isLoadingMore);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Among these requests, only this one reports failures to the view. super.onError
                // runs the base callback's handling first, and then the view gets the exception's
                // toString text.
                super.onError(ex, isOnCallback);
                mCloudTypeView.onError(ex.toString());
            }
        });
    }

    @Override
    public void getTypeAchievementList(String typeId, String typeType, String teacherId, final String objectType, String orderType, String subjectId, String gradeId, String lastId, String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(typeId, teacherId)) {
            return;
        }
        // TypeMethod's argument order differs from this method's: subjectId and gradeId come before
        // objectType and orderType.
        String baseUrl = TypeMethod.getTypeAchievementList(typeId, typeType, teacherId, subjectId, gradeId, objectType, orderType, lastId, onePageNum);
        if (isTextsIsEmpty(baseUrl)) return;

        mIIOModel.getNetRequest(baseUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String json) {
                ArrayList<EduDynamicModel> models = mGson.fromJson(json, new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType());
                // objectType is captured and returned with the list, so the view can match the
                // response to the filter it requested.
                mCloudTypeView.getTypeAchievementList(models, objectType, isRefresh, isLoadingMore);
            }
        });
    }
}
