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
     * @param teacherId
     */
    @Override
    public void getNetSchoolInfoModels(String teacherId) {
        // An empty teacher ID sends no request and never calls the view.
        if (TextUtils.isEmpty(teacherId)){
            return;
        }
        String url = SchoolEduMethod.getSchoolInfo(teacherId);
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
     * @param teacherId
     * @param schoolId
     * @param startNum
     * @param endNum
     * @param isRefresh     是否进行刷新
     * @param isLoadingMore 是否进行加载
     */
    @Override
    public void getSchoolStudioList(final String teacherId, final String schoolId, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {
        if (isTextsIsEmpty(teacherId)) {
            return;
        }
        if (isTextsIsEmpty(schoolId)) {
            return;
        }
        String url = SchoolEduMethod.getSchoolStudioList(teacherId, schoolId, startNum, endNum);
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
     * @param teacherId     教师ID
     * @param schoolId      学校ID
     * @param subjectId     科目ID
     * @param gradeId       年级ID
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
     * @param orderType     排序方式
     * @param lastId        上一页最后一条的ID
     * @param onePageNum    每页条数
     * @param isRefresh     是否进行刷新
     * @param isLoadingMore 是否进行加载
     */
    @Override
    public void getSchoolAchievementList(final String teacherId, final String schoolId, String subjectId, String gradeId, final String objectType, String orderType, String lastId, String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        // Only teacherId and schoolId must be non-empty. subjectId, gradeId, objectType, orderType
        // and the paging values are not checked here.
        if (isTextsIsEmpty(teacherId, schoolId)) {
            return;
        }
        String url = SchoolEduMethod.getSchoolAchievementList(teacherId, schoolId, subjectId, gradeId, objectType, orderType, lastId, onePageNum);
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
        return new RecycleViewItemData<>(schoolInfoModel.getMemberList(), 0);
    }

    @Override
    public RecycleViewItemData getLssueListModel(SchoolInfoModel schoolInfoModel) {
        return new RecycleViewItemData<>(schoolInfoModel.getIssueList(), 1);
    }

    @Override
    public RecycleViewItemData getFolderListModel(SchoolInfoModel schoolInfoModel) {

        // The folder row carries two lists, folders and grades, under the single tag 2.
        return new RecycleViewItemData<>(
                schoolInfoModel.getFolderList(), schoolInfoModel.getGradeList(), 2);
    }

    @Override
    public RecycleViewItemData getSchoolsStudioList(ArrayList<StudioListModel> studioListModels) {
        return new RecycleViewItemData<>(studioListModels, 3);


    }


    /**
     * 获取成员的列表
     *
     * @param schoolId
     * @param startNum
     * @param endNum
     */
    @Override
    public void getSchoolMemberList(String schoolId, int startNum, int endNum) {
        if (isTextsIsEmpty(schoolId)) {
            return;
        }
        // An endNum of zero sends no request. startNum is not checked, so any value, including
        // 0 or a negative one, is passed to the URL builder.
        if (endNum == 0) {
            return;
        }

        String url = SchoolEduMethod.getSchoolMemberList(schoolId, startNum, endNum);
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
     * onePageNum 每页条数
     */
    @Override
    public void getSchoolDynamicList(String schoolId, String firstDate, String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        // Only schoolId is required here. firstDate and onePageNum may be empty.
        if (isTextsIsEmpty(schoolId)) {
            return;
        }
        String url = SchoolEduMethod.getSchoolDynamicList(schoolId, firstDate, onePageNum);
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
