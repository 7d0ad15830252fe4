/*
 * Declares the callbacks a personal-page presenter uses to hand back results: the user's page
 * details, and a list of content items with a type and refresh and load-more flags.
 */
package com.eldevio.edu.ui.personal;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PersonalPageModel;

import java.util.ArrayList;

public interface IPersonalView extends ILoadDataView {

    /**
     * 获取用户（发帖人）详细信息
     */
    public void getPersonalPageInfo(PersonalPageModel personalPageModel);

    /**
     * 获取个人文章列表
     */
   public void getPersonalAchievementList(ArrayList<EduDynamicModel> dynamicModels, String objectType, boolean isRefresh, boolean isLoadMore);


}
