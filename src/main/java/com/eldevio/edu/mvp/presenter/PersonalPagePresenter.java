package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.PersonalPageMethod;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PersonalPageModel;
import com.eldevio.edu.ui.personal.PersonalView;

import java.util.ArrayList;

/*******************************************
 *
 * @desc 个人主页的被操作接口
 *
 *******************************************
 */
public class PersonalPagePresenter extends BasePresenter implements IPersonalPagePresenter {

    private PersonalView mPersonalView;

    /**
     * The view is stored as given and called from every success callback without a null check, so
     * it must not be null.
     */
    public PersonalPagePresenter(Context context, PersonalView personalView) {
        super(context);
        mPersonalView = personalView;
    }

    /**
     * 实现主页信息
     * @param myUserId
     * @param mySchoolId
     */
    @Override
    public void getPersonalPageInfo(String myUserId, String mySchoolId) {

        // Both the ids and the built url go through isTextsIsEmpty before any request is sent.
        if (isTextsIsEmpty(myUserId, mySchoolId)) {
            return;
        }
        String url =  PersonalPageMethod.getPersonalPageInfo(myUserId, mySchoolId);

        if (isTextsIsEmpty(url)) {
            return;
        }
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String resultJson) {

                // There is no empty check or catch here. The body goes straight to Gson and the
                // result straight to the view.
                PersonalPageModel targetModel = mGson.fromJson(resultJson, PersonalPageModel.class); // 我的主页信息Model
                // 回调到 V 层
                mPersonalView.getPersonalPageInfo(targetModel);
            }
        });
    }

    /**
     * 获取主页的相关信息列表
     * @param targetUserId
     * @param targetSchoolId
     * @param objectTypeCollect
     * @param search
     * @param showPrivate
     * @param templateId
     * @param pageIndex
     * @param pageSize
     * @param isRefresh
     * @param isLoadMore
     */
    @Override
    public void getPersonalAchievementList(String targetUserId, String targetSchoolId,
                                           String objectTypeCollect, String search,
                                           String showPrivate, String templateId,
                                           String pageIndex, String pageSize,
                                           boolean isRefresh, boolean isLoadMore) {

        if (isTextsIsEmpty(targetUserId, targetSchoolId)) {
            return;
        }
        // showPrivate and templateId are accepted but have no effect on the url. Note the
        // builder's order: the two empty strings come before objectTypeCollect and search, unlike
        // this method's own parameter order.
        String url =  PersonalPageMethod.getPersonalAchievementList(targetUserId, targetSchoolId,
                "", "", // showPrivate 与 templateId 不传入
                objectTypeCollect, search,
                 pageIndex, pageSize);

        if (isTextsIsEmpty(url)) {
            return;
        }

        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String resultJson) {


                // Only JsonSyntaxException is caught. When it is thrown, the view gets no
                // callback.
                try {

                    ArrayList<EduDynamicModel> dynamicModels = mGson.fromJson(resultJson, new TypeToken<ArrayList<EduDynamicModel>>(){}.getType());
                    // objectTypeCollect is handed back so the view knows which types this page of
                    // results belongs to.
                    mPersonalView.getPersonalAchievementList(dynamicModels, objectTypeCollect, isRefresh, isLoadMore);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
