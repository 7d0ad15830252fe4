/*
 * Supplies an empty body for every IIssueView callback. Screens subclass it anonymously and
 * override only the callbacks they use, and any callback not overridden is silently ignored.
 */
package com.eldevio.edu.ui.issue;

import com.eldevio.edu.model.AddIssueModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.IssueInfoModel;
import com.eldevio.edu.model.IssueListModel;

import java.util.ArrayList;

/**
 * 类的功能描述：these classes that implement the interface must be all achieved.
 */
public class CloudIssueView implements IIssueView{

    @Override
    public void onError(String error) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading(boolean needDelay) {

    }

    /**
     * The no-argument showLoading and hideLoading are not declared in IIssueView, so they come
     * from ILoadDataView.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getIssueList(ArrayList<IssueListModel> issueListModels, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getIssueInfo(IssueInfoModel issueInfoModel) {

    }

    @Override
    public void getIssueAchievementList(ArrayList<EduDynamicModel> eduDynamicModels, String objectType, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getIssueForUpdate(AddIssueModel mAddIssueModel) {

    }

    @Override
    public void postCreateIssue(boolean isSuccess) {

    }

    @Override
    public void postUpdateIssue(boolean isSuccess) {

    }

    @Override
    public void postDelIssue(boolean isSuccess) {

    }

    @Override
    public void getIssueListListForSelect(ArrayList<DicModel> dicModels, boolean isLoadMore) {

    }
}
