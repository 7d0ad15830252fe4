package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddSchoolFolderModel;

/**
 * School folder presenter: add, update, delete, lists and detail.
 */
public interface ICloudFolderPresenter {

    void postAddSchoolFolder(AddSchoolFolderModel model);

    void postDelSchoolFolder(String tagId);

    void postUpdateSchoolFolder(AddSchoolFolderModel model);

    void getSchoolFolderList(String userId, String schoolId, String parentFolderId,final String pageIndex, boolean isRefresh, final boolean isLoadingMore);

    /**
     * This select variant pages by int and has no refresh flags, unlike getSchoolFolderList.
     */
    void getSchoolFolderListForSelect(String userId,String schoolId,final int pageIndex,final int pageSize);

    void getFolderFameList(String userId,String schoolId,String folderId,final String pageIndex, final boolean isRefresh,final boolean isLoadingMore);

    /**
     * folderType is an int, while the other filters are strings.
     */
    void getFolderAchievementList(String userId,String schoolId,int folderType,final String objectType, String objectId, final  String pageIndex, final String size, String sortType, boolean isRefresh,boolean isLoadingMore);

    void getSchoolFolderInfo(String tagId,String userId);

    void getSchoolFolderForUpdate(String tagId);

}
