/*
 * Declares the school folder calls: add, update and delete a folder, list folders, and fetch a
 * folder's members, achievements, details and edit data.
 */
package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddSchoolFolderModel;

public interface ICloudFolderPresenter {

    void postAddSchoolFolder(AddSchoolFolderModel folderModel);

    void postDelSchoolFolder(String folderId);

    /**
     * Update takes the same AddSchoolFolderModel as add.
     */
    void postUpdateSchoolFolder(AddSchoolFolderModel bean);

    void getSchoolFolderList(String schoolId, String teacherId, String startNum,final String endNum, boolean isRefresh, final boolean isLoadingMore);

    /**
     * Pages by an int startNum and endNum and has neither refresh nor load-more flags, unlike
     * getSchoolFolderList, which takes the range as strings.
     */
    void getSchoolFolderListForSelect(String schoolId,String teacherId,final int startNum,final int endNum);

    void getFolderFameList(String folderId,String teacherId,String startNum,final String endNum, final boolean isRefresh,final boolean isLoadingMore);

    /**
     * objectType is an int, while the other filters are strings.
     */
    void getFolderAchievementList(String folderId,String teacherId,int objectType,final String orderType, String subjectId, final  String gradeId, final String lastId, String onePageNum, boolean isRefresh,boolean isLoadingMore);

    void getSchoolFolderInfo(String folderId,String teacherId);

    /**
     * Edit data is keyed by folderId alone, while getSchoolFolderInfo also needs teacherId.
     */
    void getSchoolFolderForUpdate(String folderId);

}
