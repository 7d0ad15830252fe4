package com.eldevio.edu.mvp.presenter;

/*******************************************
 *
 * @desc Fragment V层 接口
 *
 *******************************************
 */
public interface IPagerFragmentPresenter {

    /**
     * 获取 动态列表数据
     */
    void getDynamicModels(String url, boolean isRefresh, boolean isLoadMore);

    /**
     * 获取学校问题分页列表
     * @param isRefresh
     * @param isLoadMore
     */
    void getQuestionListModels(String url, boolean isRefresh, boolean isLoadMore);

    /**
     * 获取学校问答分页列表
     * @param isRefresh
     * @param isLoadMore
     */
    void getAnswerList(String url, boolean isRefresh, boolean isLoadMore);

    /**
     * 获取文章列表
     * @param url
     * @param isRefresh
     * @param isLoadMore
     */
    void getAriticleList(String url, boolean isRefresh, boolean isLoadMore);

    /**
     * 获取  课件系列集合
     * @param url
     * @param isRefresh
     */
    void getCoursewareSeriesList(String url, boolean isRefresh);

    /**
     * 获取课件年级合集
     * @param url
     * @param isRefresh
     */
    void getCoursewareGradeList(String url, boolean isRefresh);

    /**
     * 获取课件科目合集
     * @param url
     * @param isRefresh
     */
    void getCoursewareSubjectList(String url, boolean isRefresh);

    /**
     * 获取课件分页列表
     * @param url
     * @param isRefresh
     * @param isLoadMore
     */
    void getCoursewareList(String url, boolean isRefresh, boolean isLoadMore);

    /**
     * 获取课件界面中的年级合集
     * @param url
     * @param isRefresh
     */
    void getGradeListForFilter(String url, boolean isRefresh);

    /**
     * 获取课件界面中的科目合集
     * @param url
     * @param isRefresh
     */
    void getSubjectListForFilter(String url, boolean isRefresh);
}
