/*
 * Declares the article actions: add (optionally with a disclaimer flag of 0 or 1), edit, delete,
 * publish and take down. It also declares the tag, type, list, detail and edit-data requests, each
 * keyed by teacherId or articleId.
 */
package com.eldevio.edu.mvp.presenter;

import android.support.annotation.IntRange;

import com.eldevio.edu.model.AddArticleModel;
import com.eldevio.edu.model.AddPublishModel;

/**
 * getAllArticleList pages by lastId and an int onePageNum, and carries isRefresh and isLoadingMore
 * through for the view.
 */
public interface ICloudArticlePresenter {

    //提交文章(无附件)
    void postAddArticle(AddArticleModel addArticleModel);

    //提交文章 (可增加免责申明)
    void postAddArticle(AddArticleModel addArticleModel, @IntRange(from = 0, to = 1)int disclaimer);

    //修改文章
    void postUpdateArticle(AddArticleModel addArticleModel);

    //删除文章
    void postDelArticle(String articleId);

    //文章标签
    void getArticleTagList(String teacherId);

    //文章分类
    void getArticleTypeList(String teacherId);

    //上下架文章
    void postDelPushLishArticle(String articleId);

    /**
     * Takes an AddPublishModel, whereas postDelPushLishArticle takes only an articleId.
     */
    void postAddPublishArticle(AddPublishModel addPublishModel);

    //全部文章列表
    void getAllArticleList(String teacherId, String orderType, String lastId, final int onePageNum,final  boolean isRefresh,final boolean isLoadingMore);

    //文章详情
    void getArticleInfo(String articleId,String teacherId);

    //文章编辑
    void getArticleForUpdate(String articleId);

}
