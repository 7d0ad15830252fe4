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
    void getAllType( String teacherId);

    /**
     * 获取某类型下的信息数据
     */
    void getTypeInfo(String typeId, String typeType, String teacherId);

    /**
     * 获取某类型的成果
     */
    void getTypeAchievementList(String typeId,
                                String typeType,
                                String teacherId,
                                String objectType,
                                String orderType,
                                String subjectId,
                                String gradeId,
                                String lastId,
                                String onePageNum,
                                boolean isRefresh,
                                boolean isLoadMore);

    /**
     * 获取某个类型下名家 - 分页
     */
    void getTypeFameList(String typeId, String typeType, String teacherId,
                         String startNum, String endNum,
                         boolean isRefresh, boolean isLoadMore);
}
