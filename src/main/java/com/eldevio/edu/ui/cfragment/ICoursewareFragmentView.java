/*
 * Callback for a courseware screen: three dictionary lists for grade, subject and series, each
 * with a refresh flag, plus paged followed courseware with refresh and load-more flags.
 */
package com.eldevio.edu.ui.cfragment;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.CoursewareListModel;
import com.eldevio.edu.model.DicModel;

import java.util.ArrayList;

public interface ICoursewareFragmentView extends ILoadDataView {

    void getCoursewareGradeList(ArrayList<DicModel> modelArrayList, boolean isRefresh);

    void getCoursewareSubjectList(ArrayList<DicModel> modelArrayList, boolean isRefresh);

    void getCoursewareSeriesList(ArrayList<DicModel> modelArrayList, boolean isRefresh);

    void getFollowCoursewareListModels(ArrayList<CoursewareListModel> followCoursewareListModels, boolean isRefresh, boolean isLoadMore);
}
