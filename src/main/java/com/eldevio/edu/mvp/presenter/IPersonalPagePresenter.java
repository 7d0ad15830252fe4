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
     * @param myUserId
     * @param mySchoolId
     */
    void getPersonalPageInfo(String myUserId, String mySchoolId);

    /**
     * 获取主页的相关信息列表
     * @param targetUserId
     * @param targetSchoolId
     * @param objectTypeCollect
     * @param search
     * @param showPrivate
     * @param templateId
     * @param pageIndex
     * @param pageSize
     * @param isRefresh
     * @param isLoadMore
     */
    void getPersonalAchievementList(String targetUserId, String targetSchoolId,
                                    String objectTypeCollect, String search,
                                    String showPrivate, String templateId,
                                    String pageIndex, String pageSize,
                                    boolean isRefresh, boolean isLoadMore);

}
