package com.eldevio.edu.ui;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.AlertListModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.GoodListModel;
import com.eldevio.edu.model.PublishTypeModel;
import com.eldevio.edu.model.ThemeListModel;

import java.util.ArrayList;

/**
 * 公用View接口
 */
public interface ICommonView extends ILoadDataView{

    //新增文章点赞
    void postAddGood(boolean isSuccess);

    //新增文章点赞
    void postAddGood(boolean isSuccess,int pos);

    //新增收藏
    void postAddCollection(boolean isSuccess);

    //删除收藏
    void postDelCollection(boolean isSuccess);

    //新增/修改文章主题
    void postAddToTheme(boolean isSuccess);

    //删除专题中的文章
    void postDelFromTheme(boolean isSuccess);

    //获取文章主题列表
    void getThemeList(ArrayList<ThemeListModel> models);

    //点赞列表
    void getGoodList(ArrayList<GoodListModel> models, boolean isRefresh, boolean isLoadingMore);

    //提示列表
    void getAlertList(ArrayList<AlertListModel> models,boolean isRefresh, boolean isLoadingMore);

    //相似标签列表
    void getSimilarTagListTagList(ArrayList<String> strs);

    //发布类型列表
    void getPublishType(PublishTypeModel model);
    //获取筛选条件年级列表
    void getGradeListForFitter(ArrayList<DicModel> dicModels);

    //获取筛选条件科目列表
    void getSubjectListForFitter(ArrayList<DicModel> dicModels);

    //获取省份列表
    void getProvinceListForFilter(String jsonStr);

    //获取城市列表
    void getCityListForFilter(String jsonStr);

    //新增到文件夹
    void postAddToSchoolFolder(boolean isSuccess);

    //从文件夹删除
    void postDelFromSchoolFolder(boolean isSuccess);
}
