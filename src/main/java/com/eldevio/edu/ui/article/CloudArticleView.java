/*
 * Implements every callback of the article view contract with an empty body, so each list, info,
 * add, delete, update, error and loading callback ignores its arguments and returns at once. It
 * compiles as a complete no-op implementation that a subclass or anonymous class can extend,
 * overriding only the callbacks it needs.
 */
package com.eldevio.edu.ui.article;

import com.eldevio.edu.model.AddArticleModel;
import com.eldevio.edu.model.ArticleInfoModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;

import java.util.ArrayList;

/**
 * 文章详情页的视图控制
 */
public class CloudArticleView implements IArticleView {

    @Override
    public void getAllArticleList(ArrayList<EduDynamicModel> models,boolean refresh,boolean isLoadMore) {

    }

    @Override
    public void getArticleTypeList(ArrayList<DicModel> models) {

    }

    @Override
    public void getArticleTagList(ArrayList<String> tags) {

    }

    @Override
    public void onError(String error) {

    }

    /**
     * Both postAddArticle overloads are present because the interface declares both; the
     * deprecated one-argument form lacks the type flag that separates publishing one's own article
     * from publishing a reposted one.
     */
    @Override
    @Deprecated
    public void postAddArticle(boolean flag) {

    }

    @Override
    public void postAddArticle(boolean flag, int type) {

    }

    @Override
    public void postAddPublishArticle(boolean flag) {

    }

    @Override
    public void postDelPublishArticle(boolean flag) {

    }

    @Override
    public void postDelArticle(boolean flag) {

    }

    @Override
    public void postUpdateArticle(boolean flag) {

    }

    @Override
    public void getArticleInfo(ArticleInfoModel articleInfo) {

    }

    @Override
    public void getArticleForUpdate(AddArticleModel article) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoading(boolean loadMore) {

    }
}
