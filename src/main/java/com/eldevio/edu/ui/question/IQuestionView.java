/*
 * Full view contract for question screens. It combines the ILoadDataView loading callbacks with
 * results for similar questions, tags, paged lists, details, answers, and each add, update, delete
 * and publish action. CloudQuestionView implements all of them as no-ops.
 */
package com.eldevio.edu.ui.question;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.AddQuestionModel;
import com.eldevio.edu.model.AnswerListModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.QuestionInfoModel;

import java.util.ArrayList;

public interface IQuestionView extends ILoadDataView{
    /**
     * 获得提问相识问题
     * @param modelArrayList
     */
    void getSimilarQuestionList(ArrayList<DicModel> modelArrayList);

    /**
     * 除问答详情之外，其他获得标签和添加提问的回调
     */
    void getQuestionTagList(ArrayList<DicModel> modelArrayList);

    /**
     * 发布提问
     * @param isAdd
     */
    void postAddQuestion(boolean isAdd);

    /**
     * 获得全部提问的回调
     * @param models
     * @param isRefreshing
     * @param isLoadMore
     */
    void getAllQuestionList(ArrayList<EduDynamicModel> models, boolean isRefreshing ,boolean isLoadMore);

    /**
     * 获得提问详情回调
     */
    void getQuestionInfo(QuestionInfoModel infoModel);

    void postUpdateQuestion(boolean isUpdate);

    void postDelQuestion(boolean isDel);

    /**
     * Answers use the same refreshing and load-more flags as the question list.
     */
    void getQuestionAnswerList(ArrayList<AnswerListModel> models, boolean isRefreshing, boolean isLoadMore);

    /**
     * Delivers an AddQuestionModel, the same model type that the put-setting screen fills and
     * passes on when IS_UPDATE is set.
     */
    void getQuestionForUpdate(AddQuestionModel model);

    void postAddPubLishQuestion(boolean isAdd);

    void postDelPubLishQuestion(boolean isDel);
}
