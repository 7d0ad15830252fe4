/*
 * Gives every ICloudFolderView callback an empty body, including the loading and error hooks, so a
 * subclass can override only the callbacks it cares about and let the rest silently drop their
 * results.
 */
package com.eldevio.edu.ui.folder;

import com.eldevio.edu.model.AddSchoolFolderModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.FolderListModel;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.UserInfoModel;

import java.util.ArrayList;

public class CloudFolderView implements ICloudFolderView {


    /**
     * List callbacks get isRefresh and isLoadMore next to the data, but here the list and both
     * flags are discarded.
     */
    @Override
    public void getSchoolFolderList(ArrayList<FolderListModel> list, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void postICreateArchives(boolean isSuccess) {

    }

    @Override
    public void getSchoolFolderForUpdate(AddSchoolFolderModel info) {

    }

    @Override
    public void postDelFolder(boolean isSuccess) {

    }

    @Override
    public void postUpdateSchoolFolder(boolean isSuccess) {

    }

    @Override
    public void getFolderAchievementList(ArrayList<EduDynamicModel> achievementModels, String  objectType, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getFolderFameList(ArrayList<UserInfoModel> folderFameModels, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getSchoolFolderListForSelect(ArrayList<DicModel> listForArchives) {

    }

    @Override
    public void getSchoolFolderInfo(TypeInfoModel typeInfoModel) {

    }




    /**
     * These four loading hooks and onError come from ILoadDataView through ICloudFolderView; left
     * empty, no spinner or message appears unless a subclass overrides them.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoading(boolean result) {

    }

    @Override
    public void onError(String msg) {

    }
}
