/*
 * Gives an empty body to each answer and loading callback it implements. It can be passed wherever
 * an ICloudAnswerView is required, and then every result, error and loading change is ignored.
 */
package com.eldevio.edu.ui.answer;

import com.eldevio.edu.model.AddAnswerModel;
import com.eldevio.edu.model.AnswerInfoModel;

public class CloudAnswerView implements ICloudAnswerView{
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(String loadingTip) {

    }

    @Override
    public void hideLoading(boolean isClearData) {

    }

    @Override
    public void getAnswerInfo(AnswerInfoModel model) {

    }

    @Override
    public void getAnswerForUpdate(AddAnswerModel addAnswerModel) {

    }

    @Override
    public void postAddAnswer(boolean success) {

    }

    @Override
    public void postDelAnswer(boolean success) {

    }

    @Override
    public void postDelPublishAnswer(boolean success) {

    }

    @Override
    public void postAddPublishAnswer(boolean success) {

    }

    @Override
    public void postUpdateAnswer(boolean success) {

    }

    /**
     * Errors reach no toast or log here.
     */
    @Override
    public void onError(String message) {

    }
}
