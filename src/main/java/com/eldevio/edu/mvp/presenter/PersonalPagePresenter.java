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
     * @param personId
     * @param teacherId
     */
    @Override
    public void getPersonalPageInfo(String personId, String teacherId) {

        // Both the ids and the built url go through isTextsIsEmpty before any request is sent.
        if (isTextsIsEmpty(personId, teacherId)) {
            return;
        }
        String url =  PersonalPageMethod.getPersonalPageInfo(personId, teacherId);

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
     * @param personId
     * @param teacherId
     * @param objectType
     * @param orderType
     * @param showPrivate
     * @param templateId
     * @param lastId
     * @param onePageNum
     * @param isRefresh
     * @param isLoadMore
     */
    @Override
    public void getPersonalAchievementList(String personId, String teacherId,
                                           String objectType, String orderType,
                                           String showPrivate, String templateId,
                                           String lastId, String onePageNum,
                                           boolean isRefresh, boolean isLoadMore) {

        if (isTextsIsEmpty(personId, teacherId)) {
            return;
        }
        // showPrivate and templateId are accepted but have no effect on the url. Note the
        // builder's order: the two empty strings come before objectType and orderType,
        // unlike this method's own parameter order.
        String url =  PersonalPageMethod.getPersonalAchievementList(personId, teacherId,
                "", "", // showPrivate 与 templateId 不传入
                objectType, orderType,
                 lastId, onePageNum);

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
                    // objectType is handed back so the view knows which types this page of
                    // results belongs to.
                    mPersonalView.getPersonalAchievementList(dynamicModels, objectType, isRefresh, isLoadMore);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
