/*
 * View contract for entering a question: the loading callbacks of ILoadDataView plus delivery of
 * similar questions as dictionary models.
 */
package com.eldevio.edu.ui.question;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.DicModel;

import java.util.ArrayList;

public interface IQuestionInsertView extends ILoadDataView{
    /**
     * 获得提问相识问题
     * @param modelArrayList
     */
    void getSimilarQuestionList(ArrayList<DicModel> modelArrayList);
}
