/*
 * Declares the question actions: add, edit, delete, publish and take down. It also declares tag,
 * similar-question, list, detail, answer-list and edit-data requests, and loading a locally cached
 * draft by batchId.
 */
package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddPublishModel;
import com.eldevio.edu.model.AddQuestionModel;

/**
 * postAddQuestionToTheme and postAddQuestionToSchoolFolder take no arguments.
 */
public interface ICloudQuestionPresenter {

    //上下架问题
    void postDelPubLishQuestion(String questionId);

    //提交问题
    void postAddQuestion(AddQuestionModel addQuestionModel);

    //提交问题 到问题专题
    void postAddQuestionToTheme();

    //提交问题 到问题文件夹
    void postAddQuestionToSchoolFolder();

    void postDelQuestion(String questionId);

    /**
     * Publishing takes an AddPublishModel, while taking down with postDelPubLishQuestion needs
     * only questionId.
     */
    void postAddPubLishQuestion(AddPublishModel addPublishModel);

    void getQuestionTagList(String teacherId);

    /**
     * Takes a keyword alone, with no teacherId and no paging.
     */
    void GetSimilarQuestionList(String keyword);

    /**
     * Edit data is keyed by questionId alone, and the edited question is saved with
     * postUpdateQuestion.
     */
    void getQuestionForUpdate(String questionId);

    //修改问题
    void postUpdateQuestion(AddQuestionModel addQuestionModel);

    //查询问题
    void getAllQuestionList(String teacherId, int orderType,String lastId, int onePageNum, boolean isRefresh, boolean isLoadingMore);

    //查询问题详情
    void getQuestionInfo(String questionId, String teacherId);

    //问题回答列表
    void getQuestionAnswerList(String questionId, String teacherId, String orderType, final String lastId, final String onePageNum, final boolean isRefresh,final boolean isLoadingMore);

    //获取本地缓存
    void getLocalAddQuestionCahe(String batchId, boolean isUpdateQuestion);
}
