/*
 * Callbacks a presenter uses to hand issue data back to a screen: list pages, one issue's details,
 * achievement lists, data for editing, selection lists, and the results of create, update and
 * delete. Loading and error callbacks are inherited from ILoadDataView.
 */
package com.eldevio.edu.ui.issue;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.AddIssueModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.IssueInfoModel;
import com.eldevio.edu.model.IssueListModel;

import java.util.ArrayList;

/**
 * 类的功能描述：课题列表总接口
 */
public interface IIssueView extends ILoadDataView {

    /**
     * In the list screen, isLoadMore decides whether the page replaces the shown items or is
     * appended to them.
     */
    void getIssueList(ArrayList<IssueListModel> issueListModels, boolean isRefresh, boolean isLoadMore);

    void getIssueInfo(IssueInfoModel issueInfoModel);

    void getIssueAchievementList(ArrayList<EduDynamicModel> eduDynamicModels, String objectType, boolean isRefresh, boolean isLoadMore);

    void getIssueForUpdate(AddIssueModel mAddIssueModel);

    void postCreateIssue(boolean isSuccess);

    void postUpdateIssue(boolean isSuccess);

    /**
     * isSuccess reports whether the delete request succeeded.
     */
    void postDelIssue(boolean isSuccess);

    void getIssueListListForSelect(ArrayList<DicModel>  dicModels, boolean isLoadMore);
}
