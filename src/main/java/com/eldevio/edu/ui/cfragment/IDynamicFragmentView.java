/*
 * Callback that DynamicFragment implements; each feed page arrives with refresh and load-more
 * flags.
 */
package com.eldevio.edu.ui.cfragment;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.EduDynamicModel;

import java.util.ArrayList;

public interface IDynamicFragmentView extends ILoadDataView {

    void getDynamicModels(ArrayList<EduDynamicModel> eduDynamicModels, boolean isRefresh, boolean isLoadMore);
}
