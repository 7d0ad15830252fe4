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

/**
 * Presenter for type pages. Each method checks its ids, builds a URL with TypeMethod, fetches it
 * and hands the parsed model to the CloudTypeView.
 */
public class CloudTypePresenter extends BasePresenter implements ICloudTypePresenter {

    private CloudTypeView mCloudTypeView;

    /**
     * The view is kept for the presenter's lifetime, and every parsed result is delivered to it.
     */
    public CloudTypePresenter(Context context, CloudTypeView cloudTypeView) {
        super(context);
        mCloudTypeView = cloudTypeView;
    }


    @Override
    public void getAllType(String userId) {
        // A blank userId makes the call a no-op, and the view is not notified.
        if (isTextsIsEmpty(userId)) {
            return;
        }

        String baseUrl = TypeMethod.getAllType(userId);
        // An empty URL from TypeMethod is handled the same way, so no request is sent.
        if (isTextsIsEmpty(baseUrl)) {
            return;
        }

        // The callback gets the application context, not mContext.
        mIIOModel.getNetRequest(baseUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String json) {
                try {
                    TypePageModel model = mGson.fromJson(json, TypePageModel.class);
                    mCloudTypeView.getAllType(model);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getTypeInfo(String userId, String schoolId, String typeId) {
        // Only userId and typeId are required. schoolId may be empty and is passed through as is.
        if (isTextsIsEmpty(userId, typeId)) {
            return;
        }
        String baseUrl = TypeMethod.getTypeInfo(userId, schoolId, typeId);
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
    public void getTypeFameList(String userId, String schoolId, String typeId, String pageIndex, String size, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(userId, typeId)) return;
        // A page size of "0" skips the request entirely.
        if (size.equals("0")) return;
        String baseUrl = TypeMethod.getTypeFameList(userId, schoolId, typeId, pageIndex, size);
        if (isTextsIsEmpty(baseUrl)) {
            return;
        }
        mIIOModel.getNetRequest(baseUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String json) {
                try {
                    // TypeToken keeps the ArrayList<UserInfoModel> element type, which a plain
                    // class literal would lose to erasure.
                    ArrayList<UserInfoModel> models = mGson.fromJson(json, new TypeToken<ArrayList<UserInfoModel>>() {
                    }.getType());
                    mCloudTypeView.getTypeFameList(models, isRefresh, isLoadingMore);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mCloudTypeView.onError(ex.toString());
            }
        });
    }

    @Override
    public void getTypeAchievementList(String userId, String schoolId, String typeId, final String objectType, String objectId, String pageIndex, String size, String sortType, String sortOrder, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(userId, typeId)) {
            return;
        }
        // TypeMethod's argument order differs from this method's: pageIndex and size come before
        // objectType and objectId.
        String baseUrl = TypeMethod.getTypeAchievementList(userId, schoolId, typeId, pageIndex, size, objectType, objectId, sortType, sortOrder);
        if (isTextsIsEmpty(baseUrl)) return;

        mIIOModel.getNetRequest(baseUrl, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String json) {
                ArrayList<EduDynamicModel> models = mGson.fromJson(json, new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType());
                // objectType is echoed back so the view knows which category the list belongs to.
                mCloudTypeView.getTypeAchievementList(models, objectType, isRefresh, isLoadingMore);
            }
        });
    }
}
