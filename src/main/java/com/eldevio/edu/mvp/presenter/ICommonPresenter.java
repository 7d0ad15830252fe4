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
     * @param  schoolId
     * @param isRefresh
     * @param isLoadMore
     */
    void getAlertList(String url, String objType,  String schoolId, String userId, boolean isRefresh, boolean isLoadMore);

    /**
     * 获取省份，作为主题列表里的筛选内容
     * @param url
     */
    void getProvinceListForFilter(String url);

    /**
     * 根据省份获取市县作为主题列表里的筛选内容
     * @param proviceCode
     * @param url
     */
    void getCityListForFilter(String proviceCode, String url);

    /**
     * 获取所有年级列表作为主题列表里的筛选内容
     * @param url
     */
    void getGradeListForFitter(String url);



    /**
     * 获取所有科目列表作为主题列表里的筛选内容
     * @param url
     */
    void getSubjectListForFitter(String url);


    /**
     * 获取对应多个类型的发布列表
     * @param objectTypeCollect
     * @param url
     */
    void getPushlishType(String objectTypeCollect, String url);

    /**
     * 获取主题列表
     * @param myUserId
     * @param mySchoolId
     * @param url
     */
    void getThemeList(String myUserId, String mySchoolId, String url);

    /**
     * 将成果添加到我的主题里
     * @param model
     */
    void postAddToTheme(AddToThemeModel model);

    /**
     * 将成果添加到校本资源
     * @param model
     */
    void postAddToSchoolFolder(AddToSchoolFolder model);

    /**
     * 点赞
     * @param addGoodModel
     */
    void  postAddGood(AddGoodModel addGoodModel);

    /**
     * 点赞
     * @param addGoodModel
     * @param objType
     */
    void  postAddGood(AddGoodModel addGoodModel,int objType);

    /**
     * 获取点赞数量
     * @param myUserId
     * @param url
     */
    void getGoodList(String url, String myUserId,  String contentId,  boolean isRefresh,
                     boolean isLoadMore);

    /**
     * 添加到收藏
     * @param addCollectionModel
     */
    void postAddCollection( AddCollectionModel addCollectionModel);

    /**
     * 将成果从校本资源移除
     * @param folderId
     * @param url
     */
    void postDelFromSchoolFolder( String folderId, String url);

    /**
     * 将成果从该主题移除
     * @param delThemeId
     * @param url
     */
    void postDelFromTheme(String delThemeId, String url);

    /**
     * 取消收藏
     * @param delCollectionModel
     */
    void postDelCollection( DelCollectionModel delCollectionModel);

    /**
     * 获取相似标签
     * @param url
     */
    void getSimilarTagListTagList(String url);
}
