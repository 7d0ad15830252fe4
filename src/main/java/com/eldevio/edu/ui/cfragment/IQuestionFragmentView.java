/*
 * Callback that delivers a page of question items; the two flags tell the receiver to replace its
 * list or append.
 */
package com.eldevio.edu.ui.cfragment;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.QuestionListModel;

import java.util.ArrayList;

public interface IQuestionFragmentView extends ILoadDataView {

    /**
     * 获取问题列表
     * @param questionListModels
     * @param isRefresh
     * @param isLoadMore
     */
    void getSchoolQuestionListModels(ArrayList<QuestionListModel> questionListModels, boolean isRefresh, boolean isLoadMore);
}
