package com.eldevio.edu.mvp.presenter;

/**
 * Theme presenter. getThemeAchievementList pages by lastId and onePageNum; the other lists
 * page by startNum and endNum.
 */
public interface ICloudSpecialPresenter {

    //专题列表
    void getThemeList(String teacherId, String startNum, String endNum, final boolean isRefresh, final boolean isMore);

    //专题详情
    void getThemeInfo(String themeId,String teacherId);

    //专题成员
    void getThemeFameList(String themeId,String teacherId,String startNum,String endNum, boolean isRefresh,boolean isMore);

    //专题成果
    void getThemeAchievementList(String themeId, String teacherId, String objectType, String orderType, String subjectId, String gradeId, final String lastId, String onePageNum,boolean isRefresh,  boolean isMore);

}
