/*
 * Callbacks through which a presenter hands answer data back to a view, plus the boolean outcome
 * of add, delete, publish, unpublish and update requests, on top of the loading callbacks.
 */
package com.eldevio.edu.ui.answer;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.AddAnswerModel;
import com.eldevio.edu.model.AnswerInfoModel;

public interface ICloudAnswerView extends ILoadDataView{

    void getAnswerInfo(AnswerInfoModel model);

    void getAnswerForUpdate(AddAnswerModel model);

    void postAddAnswer(boolean success);

    void postDelAnswer(boolean success);

    void postDelPublishAnswer(boolean success);

    void postAddPublishAnswer(boolean success);

    void postUpdateAnswer(boolean success);
}
