package com.eldevio.edu.mvp.presenter;

/*******************************************
 *
 * @desc 云盘界面视图被操作接口
 *
 *******************************************
 */
public interface ICloudTypePresenter {

    /**
     * 获取所有的类型
     */
    void getAllType( String url);

    /**
     * 获取某类型下的信息数据
     */
    void getTypeInfo(String url, String myUserId, String mySchoolId);

    /**
     * 获取某类型的成果
     */
    void getTypeAchievementList(String url,
                                String objectType,
                                String myUserID,
                                String mySchoolId,
                                String parentCatalogId,
                                String catalogId,
                                String userId,
                                String showPrivate,
                                String pageIndex,
                                boolean isRefresh,
                                boolean isLoadMore);

    /**
     * 获取某个类型下名家 - 分页
     */
    void getTypeFameList(String url, String objectType, String parentCatalogId,
                         String catalogId, String schoolId,
                         boolean isRefresh, boolean isLoadMore);
}
