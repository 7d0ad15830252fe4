package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.AddGoodModel;
import com.eldevio.edu.model.AddToSchoolFolder;
import com.eldevio.edu.model.AddToThemeModel;
import com.eldevio.edu.model.DelCollectionModel;

/*******************************************
 *
 * @desc 基础的被操作接口
 *
 *******************************************
 */
public interface ICommonPresenter {


    /**
     * 获取所有的教辅信息
     *
     * @param  firstDate
     * @param isRefresh
     * @param isLoadMore
     */
    void getAlertList(String teacherId, String readNew,  String firstDate, String onePageNum, boolean isRefresh, boolean isLoadMore);

    /**
     * 获取省份，作为主题列表里的筛选内容
     * @param isContainAll
     */
    void getProvinceListForFilter(String isContainAll);

    /**
     * 根据省份获取市县作为主题列表里的筛选内容
     * @param provinceId
     * @param isContainAll
     */
    void getCityListForFilter(String provinceId, String isContainAll);

    /**
     * 获取所有年级列表作为主题列表里的筛选内容
     * @param isContainAll
     */
    void getGradeListForFitter(String isContainAll);



    /**
     * 获取所有科目列表作为主题列表里的筛选内容
     * @param isContainAll
     */
    void getSubjectListForFitter(String isContainAll);


    /**
     * 获取对应多个类型的发布列表
     * @param teacherId
     * @param objectType
     */
    void getPushlishType(String teacherId, String objectType);

    /**
     * 获取主题列表
     * @param teacherId
     * @param startNum
     * @param endNum
     */
    void getThemeList(String teacherId, String startNum, String endNum);

    /**
     * 将成果添加到我的主题里
     * @param params
     */
    void postAddToTheme(AddToThemeModel params);

    /**
     * 将成果添加到校本资源
     * @param params
     */
    void postAddToSchoolFolder(AddToSchoolFolder params);

    /**
     * 点赞
     * @param model
     */
    void  postAddGood(AddGoodModel model);

    /**
     * 点赞
     * @param model
     * @param objType
     */
    void  postAddGood(AddGoodModel model,int objType);

    /**
     * 获取点赞数量
     * @param firstDate
     * @param objectId
     */
    void getGoodList(String objectId, String firstDate,  String onePageNum,  boolean isRefresh,
                     boolean isLoadMore);

    /**
     * 添加到收藏
     * @param params
     */
    void postAddCollection( AddCollectionModel params);

    /**
     * 将成果从校本资源移除
     * @param objectId
     * @param folderId
     */
    void postDelFromSchoolFolder( String objectId, String folderId);

    /**
     * 将成果从该主题移除
     * @param objectId
     * @param themeId
     */
    void postDelFromTheme(String objectId, String themeId);

    /**
     * 取消收藏
     * @param params
     */
    void postDelCollection( DelCollectionModel params);

    /**
     * 获取相似标签
     * @param tag
     */
    void getSimilarTagListTagList(String tag);
}
