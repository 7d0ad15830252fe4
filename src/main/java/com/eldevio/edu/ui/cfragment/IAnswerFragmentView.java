/*
 * Callback that delivers a page of answer items with flags telling whether to replace or append.
 */
package com.eldevio.edu.ui.cfragment;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.AnswerListModel;

import java.util.ArrayList;

public interface IAnswerFragmentView extends ILoadDataView {

    void getSchoolAnswerListModels(ArrayList<AnswerListModel> answerListModels, boolean isRefresh, boolean isLoadMore);
}
