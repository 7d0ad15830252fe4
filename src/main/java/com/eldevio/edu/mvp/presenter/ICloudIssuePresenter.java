package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddIssueModel;

/**
 * Issue presenter. getIssueListForSelect has only isLoadingMore and no isRefresh.
 */
public interface ICloudIssuePresenter {

    //文件列表
    void getIssueList(String teacherId, String schoolId,String startNum,final String endNum,final boolean isRefresh,final  boolean isLoadingMore);

    //选择成果列表
    void getIssueListForSelect(String teacherId, String schoolId,String startNum,final String endNum,final boolean isLoadingMore);

    //删除文件
    void postDelIssue(String issueId);

    //添加文件
    void postAddIssue(AddIssueModel addIssueModel);

    //修改文件
    void postUpdateIssue(AddIssueModel addIssueModel);

    //成果统计表列表
    void getIssueAchievementList(String issueId, String teacherId, String objectType, String orderType,
                                 String subjectId, String gradeId, String lastId, String onePageNum, boolean isRefresh, boolean isLoadingMore);

    //文件结果详情
    void getIssueInfo(String issueId,String teacherId);

    //文件编辑数据
    void getIssueForUpdate(String issueId);

}
