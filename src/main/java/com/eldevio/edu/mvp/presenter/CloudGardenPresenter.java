package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.commons.widegt.recyclerview.RecycleViewItemData;
import com.eldevio.edu.method.SchoolEduMethod;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.MemberListModel;
import com.eldevio.edu.model.SchoolInfoModel;
import com.eldevio.edu.model.StudioListModel;
import com.eldevio.edu.ui.school.CloudSchoolView;

import java.util.ArrayList;

/**
 * Presenter for the school space screen. Each request method checks its inputs and builds a URL
 * with SchoolEduMethod. Parsed results go to CloudSchoolView. An empty required argument or URL
 * returns with no request and no view callback.
 */
public class CloudGardenPresenter extends BasePresenter implements ICloudGardenPresenter {
    private CloudSchoolView mCloudSchoolView;

    /**
     * 构造器
     *
     * @param context
     */
    public CloudGardenPresenter(Context context, CloudSchoolView mCloudSchoolView) {
        super(context);
        this.mCloudSchoolView = mCloudSchoolView;
    }

    /***
     * 获取学校信息
     * @param schoolID
     */
    @Override
    public void getNetSchoolInfoModels(String schoolID) {
        // An empty school ID sends no request and never calls the view.
        if (TextUtils.isEmpty(schoolID)){
            return;
        }
        String url = SchoolEduMethod.getSchoolInfo(schoolID);
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String result) {
                // An empty body never reaches the view, so getSchoolInfo is only called with a
                // parsed model.
                if (!TextUtils.isEmpty(result)){
                    SchoolInfoModel schoolInfoModel = mGson.fromJson(result, SchoolInfoModel.class);
                    mCloudSchoolView.getSchoolInfo(schoolInfoModel);
                }
            }

            @Override
            public void onXNetErrorInformation(int uid) {
                super.onXNetErrorInformation(uid);
            }
        });
    }

    /**
     * 获取空间列表
     *
     * @param schoolId
     * @param memberId
     * @param keyWord
     * @param sortType
     * @param isRefresh     是否进行刷新
     * @param isLoadingMore 是否进行加载
     */
    @Override
    public void getSchoolStudioList(final String schoolId, final String memberId, String keyWord, String sortType, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(schoolId)) {
            return;
        }
        if (isTextsIsEmpty(memberId)) {
            return;
        }
        String url = SchoolEduMethod.getSchoolStudioList(schoolId, memberId, keyWord, sortType);
        if (isTextsIsEmpty(url)) {
            return;
        }

        if (isObjectsNull(mIIOModel)) {
            return;
        }
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // The body is parsed with no emptiness check. For an empty body Gson returns null,
                // and that null list reaches the view.
                ArrayList<StudioListModel> studioListModels = mGson.fromJson(result,
                        new TypeToken<ArrayList<StudioListModel>>() {
                        }.getType());


                // isRefresh and isLoadingMore pass through unchanged. This presenter keeps no
                // paging state of its own.
                mCloudSchoolView.getSchoolStudioList(studioListModels, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The base handling runs first, and then the view receives the exception's
                // toString text.
                mCloudSchoolView.onError(ex.toString());


            }
        });

    }

    /**
     * 获取学校成果
     *
     * @param schoolId      空间id
     * @param memberId      成员id
     * @param keyWord       成果名
     * @param sortType      排序方式
     * @param objectType    None=0,    数据字典
     *                      Issue =1,
     *                      Question =2,
     *                      Answer =3,
     *                      KnowledgePoint =4,
     *                      CourseWare =5,
     *                      Dynamic =6,
     *                      Teacher =7,
     *                      Student =8,
     *                      Parent =9,
     *                      Score =10,
     *                      Equipment =11
     * @param notToMemberId 不属于用户
     * @param isToMemberId  属于用户
     * @param keyPointId    知识点ID
     * @param isRefresh     是否进行刷新
     * @param isLoadingMore 是否进行加载
     */
    @Override
    public void getSchoolAchievementList(final String schoolId, final String memberId, String keyWord, String sortType, final String objectType, String notToMemberId, String isToMemberId, String keyPointId, final boolean isRefresh, final boolean isLoadingMore) {
        // Only schoolId and memberId must be non-empty. keyWord, sortType, objectType and the
        // member and key point filters are not checked here.
        if (isTextsIsEmpty(schoolId, memberId)) {
            return;
        }
        String url = SchoolEduMethod.getSchoolAchievementList(schoolId, memberId, keyWord, sortType, objectType, notToMemberId, isToMemberId, keyPointId);
        if (isTextsIsEmpty(url)) {
            return;
        }
        if (isObjectsNull(mIIOModel)) {
            return;
        }
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(String result) {
                // objectType goes back to the view unchanged alongside the list, so one view
                // callback can serve several result kinds.
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(result,
                        new TypeToken<ArrayList<EduDynamicModel>>() {
                        }.getType());
                //成果信息
                mCloudSchoolView.getSchoolAchievementList(eduDynamicModels, objectType, isRefresh, isLoadingMore);
            }


        });

    }

    /**
     * 将学校信息转换为列表项数据
     *
     * @param schoolInfoModel
     */

    @Override
    public RecycleViewItemData getMemberListModel(SchoolInfoModel schoolInfoModel) {
        // The second argument tags the row kind. These builders use 0 for members, 1 for issues, 2
        // for folders with grades and 3 for studios, so each tag appears once.
        RecycleViewItemData data = new RecycleViewItemData<>(schoolInfoModel.getMemberList(), 0);
        return data;
    }

    @Override
    public RecycleViewItemData getLssueListModel(SchoolInfoModel schoolInfoModel) {
        RecycleViewItemData data = new RecycleViewItemData<>(schoolInfoModel.getIssueList(), 1);
        return data;
    }

    @Override
    public RecycleViewItemData getFolderListModel(SchoolInfoModel schoolInfoModel) {

        // The folder row carries two lists, folders and grades, under the single tag 2.
        RecycleViewItemData data = new RecycleViewItemData<>(
                schoolInfoModel.getFolderList(), schoolInfoModel.getGradeList(), 2);
        return data;
    }

    @Override
    public RecycleViewItemData getSchoolsStudioList(ArrayList<StudioListModel> studioListModels) {
        RecycleViewItemData data = new RecycleViewItemData<>(studioListModels, 3);
        return data;


    }


    /**
     * 获取成员的列表
     *
     * @param schoolID
     * @param pageIndex
     * @param pageSize
     */
    @Override
    public void getSchoolMemberList(String schoolID, int pageIndex, int pageSize) {
        if (isTextsIsEmpty(schoolID)) {
            return;
        }
        // A page size of zero sends no request. pageIndex is not checked, so any value, including
        // 0 or a negative one, is passed to the URL builder.
        if (pageSize == 0) {
            return;
        }

        String url = SchoolEduMethod.getSchoolMemberList(schoolID, pageIndex, pageSize);
        if (isTextsIsEmpty(url)) {
            return;
        }

        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                ArrayList<MemberListModel> memberListModels = mGson.fromJson(result, new TypeToken<ArrayList<MemberListModel>>() {
                }.getType());
                mCloudSchoolView.getSchoolMemberList(memberListModels);

            }

        });

    }

    /**
     * 获取动态
     * keyWord 检索关键字
     */
    @Override
    public void getSchoolDynamicList(String schoolId, String memberId, String keyWord, final boolean isRefresh, final boolean isLoadingMore) {
        // Only schoolId is required here. memberId may be empty, unlike in the studio and
        // achievement lists.
        if (isTextsIsEmpty(schoolId)) {
            return;
        }
        String url = SchoolEduMethod.getSchoolDynamicList(schoolId, memberId, keyWord);
        if (isTextsIsEmpty(url)) {
            return;
        }
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                //当前页数据列表
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(result,
                        new TypeToken<ArrayList<EduDynamicModel>>() {
                        }.getType());
                mCloudSchoolView.getSchoolDynamicList(eduDynamicModels, isRefresh, isLoadingMore);


            }

            @Override
            public void onXNetErrorInformation(int uid) {
                super.onXNetErrorInformation(uid);
            }
        });
    }




    /**
     * 获取学校问题列表
     *
     * @param schoolId      空间ID
     * @param memberId      成员ID
     * @param keyWord       关键字
     * @param sortType      排序方式
     * @param isRefresh     是否进行刷新
     * @param isLoadingMore 是否进行加载
     */
    @Override
    public void getSchoolQuestionList(String schoolId, String memberId, String keyWord, String sortType, boolean isRefresh, boolean isLoadingMore) {

    }

    /**
     * 获取学校解答列表
     *
     * @param schoolId      空间ID
     * @param memberId      成员ID
     * @param keyWord       关键字
     * @param sortType      排序方式
     * @param isRefresh     是否进行刷新
     * @param isLoadingMore 是否进行加载
     */
    @Override
    public void getSchoolAnswerList(String schoolId, String memberId, String keyWord, String sortType, boolean isRefresh, boolean isLoadingMore) {

    }

    /**
     * 获取学校课件列表
     *
     * @param schoolId      空间ID
     * @param memberId      成员ID
     * @param keyWord       关键字
     * @param sortType      排序方式
     * @param terminalType  终端类型
     * @param coursewareIds 排除文件ID
     * @param keyPointId    知识点ID
     * @param isRefresh     是否进行刷新
     * @param isLoadingMore 是否进行加载
     */
    @Override
    public void getSchoolCourseWareList(String schoolId, String memberId, String keyWord, String sortType, String terminalType, String coursewareIds, String keyPointId, boolean isRefresh, boolean isLoadingMore) {

    }

    /**
     * 获取学校文章列表
     *
     * @param schoolId      空间ID
     * @param memberId      成员ID
     * @param keyWord       关键字
     * @param sortType      排序方式
     * @param isRefresh     是否进行刷新
     * @param isLoadingMore 是否进行加载
     */
    @Override
    public void getSchoolArticleList(String schoolId, String memberId, String keyWord, String sortType, boolean isRefresh, boolean isLoadingMore) {

    }



}
