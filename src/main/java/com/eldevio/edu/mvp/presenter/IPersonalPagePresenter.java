package com.eldevio.edu.mvp.presenter;

/*******************************************
 *
 * @desc 个人主页的被操作接口
 *
 *******************************************
 */
public interface IPersonalPagePresenter {

    /**
     * 实现主页信息
     * @param personId
     * @param teacherId
     */
    void getPersonalPageInfo(String personId, String teacherId);

    /**
     * 获取主页的相关信息列表
     * @param personId
     * @param teacherId
     * @param objectType
     * @param orderType
     * @param showPrivate
     * @param templateId
     * @param lastId
     * @param onePageNum
     * @param isRefresh
     * @param isLoadMore
     */
    void getPersonalAchievementList(String personId, String teacherId,
                                    String objectType, String orderType,
                                    String showPrivate, String templateId,
                                    String lastId, String onePageNum,
                                    boolean isRefresh, boolean isLoadMore);

}
