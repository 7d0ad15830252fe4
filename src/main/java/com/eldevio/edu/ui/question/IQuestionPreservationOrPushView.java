/*
 * View contract for screens that save or publish a question: loading callbacks, the tag list as
 * dictionary models, and boolean results for adding and for publishing.
 */
package com.eldevio.edu.ui.question;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.DicModel;

import java.util.ArrayList;

public interface IQuestionPreservationOrPushView extends ILoadDataView{
    /**
     * 除问答详情之外，其他获得标签和添加提问的回调
     */
    void getQuestionTagList(ArrayList<DicModel> modelArrayList);

    void postAddQuestion(boolean isAdd);

    void postAddPubLishQuestion(boolean isAdd);
}
