package com.eldevio.edu.ui.article;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.ArticleListModel;

import java.util.ArrayList;

/**
 * 详情页，读的tab页列表视图策略
 */
public interface IArticleFragmentView extends ILoadDataView {
    /**
     * Receives article list results together with the refresh and isLoadMore flags.
     */
    void getAriticleListModels(ArrayList<ArticleListModel> models,boolean refresh,boolean isLoadMore);
}
