/*
 * Empty implementation of every IQuestionView callback, so a screen can subclass it anonymously
 * and override only the callbacks it needs. The put-setting activity does this for loading, the
 * tag list and add results, and any callback it does not override is silently ignored.
 */
package com.eldevio.edu.ui.question;

import com.eldevio.edu.model.AddQuestionModel;
import com.eldevio.edu.model.AnswerListModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.QuestionInfoModel;

import java.util.ArrayList;

public class CloudQuestionView implements IQuestionView {

    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The error-flag variant of hideLoading and onError also do nothing unless a subclass
     * overrides them.
     */
    @Override
    public void hideLoading(boolean isError) {
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void getSimilarQuestionList(ArrayList<DicModel> modelArrayList) {

    }

    @Override
    public void getQuestionTagList(ArrayList<DicModel> modelArrayList) {

    }

    @Override
    public void postAddQuestion(boolean isAdd) {

    }

    @Override
    public void getAllQuestionList(ArrayList<EduDynamicModel> models, boolean isRefreshing, boolean isLoadMore) {

    }

    @Override
    public void getQuestionInfo(QuestionInfoModel infoModel) {

    }

    @Override
    public void postUpdateQuestion(boolean isUpdate) {

    }

    @Override
    public void postDelQuestion(boolean isDel) {

    }

    @Override
    public void getQuestionAnswerList(ArrayList<AnswerListModel> models, boolean isRefreshing, boolean isLoadMore) {

    }

    @Override
    public void getQuestionForUpdate(AddQuestionModel model) {

    }

    @Override
    public void postAddPubLishQuestion(boolean isUpdate) {

    }

    @Override
    public void postDelPubLishQuestion(boolean isUpdate) {

    }
}
