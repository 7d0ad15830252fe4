package com.eldevio.edu.ui.article;

import android.support.annotation.IntRange;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.AddArticleModel;
import com.eldevio.edu.model.ArticleInfoModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;

import java.util.ArrayList;

/**
 * 文章详情页的视图控制
 */
public interface IArticleView extends ILoadDataView {
    /**
     * This follows the same refresh and isLoadMore pattern as IArticleFragmentView, but delivers
     * EduDynamicModel items.
     */
    void getAllArticleList(ArrayList<EduDynamicModel> models, boolean refresh, boolean isLoadMore);
    void getArticleTypeList(ArrayList<DicModel> models);
    void getArticleTagList(ArrayList<String> tags);

    /**
     * 添加文章之后的返回结果：制作相关文章
     * @param flag
     */
    @Deprecated
    void postAddArticle(boolean flag);

    /**
     * 添加文章之后的返回结果：制作相关文章
     * @param flag
     * @param type 0:发布自己的制作的文章,1:发布转载的文章
     */
    void postAddArticle(boolean flag,@IntRange(from = 0,to = 1) int type);

    /**
     * 发布本草稿箱编写的文章
     * @param flag
     */
    void postAddPublishArticle(boolean flag);

    /**
     * 删除本地草稿箱保存的文章
     * @param flag
     */
    void postDelPublishArticle(boolean flag);

    /**
     * 删除文章，可以是草稿箱制作的文章，也可以是制作自己发布的文章
     * @param flag
     */
    void postDelArticle(boolean flag);

    /**
     * 更新文章信息
     * @param flag
     */
    void postUpdateArticle(boolean flag);
    /**
     * Receives the loaded article details for display.
     */
    void getArticleInfo(ArticleInfoModel articleInfo);

    /**
     * Receives an existing article as an AddArticleModel, the same model used when adding, so it
     * can be edited and updated.
     */
    void getArticleForUpdate(AddArticleModel article);
}
