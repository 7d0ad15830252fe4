/*
 * Declares the answer actions: submit, edit, delete, publish and take down, plus fetching an
 * answer's details or its edit data.
 */
package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddAnswerModel;

public interface ICloudAnswerPresenter {

    //提交回答
    void postAddAnswer(AddAnswerModel addAnswerModel);

    //修改回答
    void postUpdateAnswer(AddAnswerModel addAnswerModel);

    //删除回答
    void postDelAnswer(String answerId);

    //上下架问题回答
    void postDelPublishAnswer(String answerId);

    /**
     * Publishing takes a full AddAnswerModel, while taking down needs only answerId.
     */
    void postAddPublishAnswer(AddAnswerModel addAnswerModel);

    void getAnswerInfo(String answerId,String teacherId);

    void getAnswerForUpdate(String answerId);

}
