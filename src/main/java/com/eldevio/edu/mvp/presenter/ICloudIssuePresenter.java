package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddIssueModel;

/**
 * Issue presenter. getIssueListForSelect has only isLoadingMore and no isRefresh. getIssueInfo
 * takes userId before tagId, the reverse of most detail getters.
 */
public interface ICloudIssuePresenter {

    //文件列表
    void getIssueList(String userId, String schoolId,String subjectId,final String pageIndex,final boolean isRefresh,final  boolean isLoadingMore);

    //选择成果列表
    void getIssueListForSelect(String userId, String schoolId,String subjectId,final String pageIndex,final boolean isLoadingMore);

    //删除文件
    void postDelIssue(String tagId);

    //添加文件
    void postAddIssue(AddIssueModel model);

    //修改文件
    void postUpdateIssue(AddIssueModel model);

    //成果统计表列表
    void getIssueAchievementList(String userId, String schoolId, String objectType, String objectId,
                                 String istId, String pageIndex, String size, String sortType, boolean isRefresh, boolean isLoadingMore);

    //文件结果详情
    void getIssueInfo(String userId,String tagId);

    //文件编辑数据
    void getIssueForUpdate(String tagId);

}
