package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.commons.widegt.recyclerview.RecycleViewItemData;
import com.eldevio.edu.model.SchoolInfoModel;
import com.eldevio.edu.model.StudioListModel;

import java.util.ArrayList;

/**
 * School presenter. The RecycleViewItemData methods build list items from a SchoolInfoModel or a
 * list the caller already holds. getSchoolDynamicList takes a page size but no page index. In
 * getSchoolAchievementList, the flag after onePageNum is named isCache.
 */
public interface ICloudGardenPresenter {

    //网络学校信息
    void getNetSchoolInfoModels(String teacherId);

    //学校成员列表
    void getSchoolMemberList(String schoolId, final int startNum, final int endNum);

    //学校成员列表Model
    RecycleViewItemData getMemberListModel(SchoolInfoModel schoolInfoModel);

    //学校成果列表Model
    RecycleViewItemData getLssueListModel(SchoolInfoModel schoolInfoModel);

    //学校文件夹成果列表Model
    RecycleViewItemData getFolderListModel(SchoolInfoModel schoolInfoModel);

    //网络获取学校动态
    void getSchoolDynamicList(String schoolId, String firstDate, final String onePageNum, boolean isRefresh, boolean isLoadingMore);

    //网络获取成果列表
    void getSchoolAchievementList(String teacherId, String schoolId, final String subjectId, String gradeId, final String objectType, final String orderType, String lastId, String  onePageNum, boolean isCache, boolean isLoadingMore);

    //网络获取问题列表
    void getSchoolQuestionList(String userId, String schoolId, final String pageIndex, final String size, boolean isRefresh, boolean isLoadingMore);

    //网络学校获取解答
    void getSchoolAnswerList(String userId, String schoolId, final String pageIndex, final String size, boolean isRefresh, boolean isLoadingMore);

    //网络学校获取问答文章
    void getSchoolArticleList(String userId, String schoolId, final String pageIndex, final String size, boolean isRefresh, boolean isLoadingMore);

    //网络获取教学课件列表
    void getSchoolCourseWareList(String userId, String schoolId, String typeId, String gradeId, String subjectId, final String pageIndex, final String size, boolean isRefresh, boolean isLoadingMore);

    //网络获取工作室列表
    void getSchoolStudioList(String teacherId, String schoolId, final String startNum, final String endNum, boolean isRefresh, boolean isLoadingMore);

    //网络获取多选工作室
    RecycleViewItemData getSchoolsStudioList(ArrayList<StudioListModel> models);

}
