/*
 * Callback contract for folder screens: get-prefixed methods receive fetched data, the list ones
 * with isRefresh and isLoadMore flags, and post-prefixed methods receive a boolean outcome, on top
 * of ILoadDataView's loading and error hooks.
 */
package com.eldevio.edu.ui.folder;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.AddSchoolFolderModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.FolderListModel;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.UserInfoModel;

import java.util.ArrayList;

public interface ICloudFolderView extends ILoadDataView {
    /**
     * Same signature as in ICreateArchivesView, so one class can satisfy both interfaces with a
     * single method.
     */
    void postICreateArchives(boolean status);
    void getSchoolFolderList(ArrayList<FolderListModel> models,boolean isRefresh,boolean isLoadMore);
    void getSchoolFolderForUpdate(AddSchoolFolderModel info);
    void postDelFolder(boolean b);

    void postUpdateSchoolFolder(boolean b);

    void getFolderAchievementList(ArrayList<EduDynamicModel> achievementModels,String objectType,boolean isRefresh,boolean isLoadMore);

    void getFolderFameList(ArrayList<UserInfoModel> folderFameModels, boolean isRefresh, boolean isLoadMore);

    void getSchoolFolderListForSelect(ArrayList<DicModel> data);

    void getSchoolFolderInfo(TypeInfoModel typeInfoModel);
}
