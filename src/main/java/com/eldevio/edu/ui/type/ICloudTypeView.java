/*
 * Callbacks through which the type presenter hands loaded data back to a screen, added on top of
 * the loading and error callbacks of ILoadDataView.
 */
package com.eldevio.edu.ui.type;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.TypePageModel;
import com.eldevio.edu.model.UserInfoModel;

import java.util.ArrayList;

public interface ICloudTypeView extends ILoadDataView {

    /**
     * Receives the whole type page, which the list screen splits into its grouped sections.
     */
    void getAllType(TypePageModel typePageModel);

    void getTypeInfo(TypeInfoModel typeInfoModel);

    void getTypeFameList(ArrayList<UserInfoModel> dataList, boolean isRefresh, boolean isLoadMore);

    void getTypeAchievementList(ArrayList<EduDynamicModel> dataList, String objectType, boolean isRefresh, boolean isLoadMore);
}
