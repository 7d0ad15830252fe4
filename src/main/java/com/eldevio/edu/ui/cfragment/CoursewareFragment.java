/*
 * Shows a paged list of courseware for one page type (关注, 幼儿园 or 工作室) and lets the user sort it
 * and narrow it by series, grade or subject. onCreate reads the page type and object id written by
 * getInstance. onCreateView then runs initView, which binds widgets and creates the presenter with
 * this fragment as its view, and then initData, which asks for the three dictionary lists and the
 * first page. The view callbacks store the dictionary lists and fill or extend the adapter. The
 * sort buttons, the popup filter choices and load-more all go through selCoursewareUrl, using the
 * shared fields oderType, seriesId, gradeId and subjectId.
 */
package com.eldevio.edu.ui.cfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CoursewareFragmentAdapter;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.method.FollowMethod;
import com.eldevio.edu.method.SchoolEduMethod;
import com.eldevio.edu.model.CoursewareListModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.mvp.presenter.EnumPagerType;
import com.eldevio.edu.mvp.presenter.PagerFragmentPresenter;
import com.eldevio.edu.widget.dialog.CloudSelPopWindow;
import com.eldevio.edu.widget.dialog.PopItemClickCallBackInter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 类描述：云课件
 */

public class CoursewareFragment extends BaseFragment implements ICoursewareFragmentView, View.OnClickListener,
        PopItemClickCallBackInter<DicModel>, OnLoadmoreListener {

    /**
     * Kept across onCreateView calls so the layout is inflated only once for this fragment
     * instance.
     */
    private View view;

    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartlayout;

    private PagerFragmentPresenter mPagerFragmentPersenter;
    /**
     * Sent to the URL builders as a string ("0" or "1"). It survives filter changes, so a new
     * filter is fetched in the current order.
     */
    private int oderType = 1;   // 0:最新  1：最热

    private TextView mCloudTxtNew, mCloudTxtHot, mCloudTxtCoursewareNum, mCloudTxtSelGrade, mCloudTxtSelSubject, mCloudTxtSelSeries, mTxtLine;
    private CloudSelPopWindow mPopWindow;
    /**
     * Each list backs one filter popup. Selection is stored in each element's setSel flag, so the
     * highlighted entry persists between popups. The refresh path in the callbacks keeps the same
     * list object rather than swapping it.
     */
    private ArrayList<DicModel> mSeriesDicModels, mGradeDicModels, mSubjectDicModels;
    private CoursewareFragmentAdapter mFragmentAdapter;

    /**
     * Stays -1 when the arguments bundle lacks the key. EnumPagerType.fromType then decides how
     * every request is built.
     */
    private int mType;  // EnumPagerType 的类型值
    /**
     * Used as the follow id for 关注 pages and as the school id for 幼儿园 pages.
     */
    private String objectId;

    /**
     * An empty string means no filter ("全部"). Only itemClickCallBack sets one to a non-empty
     * value, and it clears the other two, so at most one filter is active at a time.
     */
    private String seriesId = "";     // 系列ID
    private String gradeId = "";      // 年级ID
    private String subjectId = "";    // 科目ID

    /**
     * Empty-state container with the "还没有课件" hint. It is shown when a refresh returns no items.
     */
    private RelativeLayout mCloudReNoDynamicType;
    private TextView mCloudTxtHint;


    /**
     * The loading and error callbacks are left empty, so this fragment shows no progress or error
     * feedback of its own.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading(boolean isSuccess) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void getCoursewareSeriesList(ArrayList<DicModel> list, boolean isRefresh) {
        // A refresh result replaces the contents of the existing list object instead of
        // appending to it. A null or empty refresh result leaves the previous entries unchanged.
        // A non-refresh result replaces the field, even with null.
        if (isRefresh) {
            if (list == null) return;
            if (list.size() == 0) return;
            if (mSeriesDicModels != null) {
                mSeriesDicModels.clear();
                mSeriesDicModels.addAll(list);
            } else {
                mSeriesDicModels = list;
            }
        } else {
            mSeriesDicModels = list;
        }
    }


    /**
     * Same rules as the series list: on refresh, a null or empty result is ignored and a non-empty
     * one replaces the contents in place.
     */
    @Override
    public void getCoursewareGradeList(ArrayList<DicModel> list, boolean isRefresh) {
        if (isRefresh) {
            if (list == null) return;
            if (list.size() == 0) return;
            if (mGradeDicModels != null) {
                mGradeDicModels.clear();
                mGradeDicModels.addAll(list);
            } else {
                mGradeDicModels = list;
            }
        } else {
            mGradeDicModels = list;
        }

    }

    /**
     * Same rules as the series list, applied to the subject popup's data.
     */
    @Override
    public void getCoursewareSubjectList(ArrayList<DicModel> list, boolean isRefresh) {
        if (isRefresh) {
            if (list == null) return;
            if (list.size() == 0) return;
            if (mSubjectDicModels != null) {
                mSubjectDicModels.clear();
                mSubjectDicModels.addAll(list);
            } else {
                mSubjectDicModels = list;
            }
        } else {
            mSubjectDicModels = list;
        }

    }

    @Override
    public void getFollowCoursewareListModels(ArrayList<CoursewareListModel> list, boolean isRefresh, boolean isLoadMore) {
        // On refresh, a non-empty result replaces all adapter items, and an empty or null result
        // clears them and shows the empty-state view. On load-more, only a non-empty result is
        // appended.
        if (isRefresh) {
            if (list != null && list.size() > 0) {
                mCloudReNoDynamicType.setVisibility(View.GONE);

                // With no adapter the method returns after hiding the empty view, so nothing is
                // displayed.
                if (mFragmentAdapter == null) return;
                mFragmentAdapter.initItemDatas(list);
            } else {
                if (mFragmentAdapter != null) {
                    mFragmentAdapter.getItemDatas().clear();
                    mFragmentAdapter.notifyDataSetChanged();
                }
                mCloudReNoDynamicType.setVisibility(View.VISIBLE);
            }


        } else if (isLoadMore) {
            // Load-more never clears items or shows the empty view. An empty page simply adds
            // nothing.
            if (mFragmentAdapter == null) return;
            if (list != null && list.size() > 0) {
                mFragmentAdapter.addItemDatas(list);
            }
        }


    }


    /**
     * Called by the popup with the chosen entry, its index and the type the popup was built with.
     * It closes the popup, marks only the chosen index as selected and resets the other two labels
     * to "全部". It then stores the chosen id and refreshes from the first page. Example: picking
     * grade entry 2 sets gradeId to that entry's id and seriesId and subjectId to "". The request
     * then has lastId "", isRefresh true and the current oderType.
     */
    @Override
    public void itemClickCallBack(DicModel dicModel, int position, int type) {
        // The field is nulled here as well as in the dismiss listener, so the next label tap
        // builds a fresh popup instead of toggling a stale one.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        switch (type) {
            case TYPE_SERIES:
                // Walks the whole list so the previous selection is cleared and exactly the
                // clicked position ends up selected.
                for (int i = 0; i < mSeriesDicModels.size(); i++) {
                    if (i == position) {
                        mSeriesDicModels.get(i).setSel(true);

                    } else {
                        mSeriesDicModels.get(i).setSel(false);
                    }
                }
                mCloudTxtSelSeries.setText("系列：" + dicModel.getDicName());
                mCloudTxtSelGrade.setText("年级：全部");
                mCloudTxtSelSubject.setText("科目：全部");
                seriesId = dicModel.getId();
                gradeId = "";
                subjectId = "";
                // The ids passed here match the fields just assigned, so a later load-more
                // requests the same filter.
                selCoursewareUrl(oderType, dicModel.getId(), "", "", "", true, false);
                break;
            case TYPE_GRADE:
                for (int i = 0; i < mGradeDicModels.size(); i++) {
                    if (i == position) {
                        mGradeDicModels.get(i).setSel(true);

                    } else {
                        mGradeDicModels.get(i).setSel(false);
                    }
                }
                mCloudTxtSelGrade.setText("年级：" + dicModel.getDicName());
                mCloudTxtSelSeries.setText("系列：全部");
                mCloudTxtSelSubject.setText("科目：全部");

                gradeId = dicModel.getId();
                subjectId = "";
                seriesId = "";
                selCoursewareUrl(oderType, "", dicModel.getId(), "", "", true, false);
                break;
            case TYPE_SUBJECT:
                for (int i = 0; i < mSubjectDicModels.size(); i++) {
                    if (i == position) {
                        mSubjectDicModels.get(i).setSel(true);
                    } else {
                        mSubjectDicModels.get(i).setSel(false);
                    }
                }
                mCloudTxtSelSubject.setText("科目：" + dicModel.getDicName());
                mCloudTxtSelSeries.setText("系列：全部");
                mCloudTxtSelGrade.setText("年级：全部");

                subjectId = dicModel.getId();
                gradeId = "";
                seriesId = "";
                selCoursewareUrl(oderType, "", "", dicModel.getId(), "", true, false);
                break;

        }

    }


    /**
     * Page size for every courseware request, sent as the string "20".
     */
    private final int ONCE_LOAD_NUM = 20;

    /**
     * Ends the load-more indicator at once instead of waiting for the response. The id of the last
     * item in the adapter is used as the cursor for the next page, together with the current sort
     * and filter fields. With no items, no request is made.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

        mSmartlayout.finishLoadmore();

        if (mFragmentAdapter != null && mFragmentAdapter.getItemCount() > 0) {
            ArrayList<CoursewareListModel> itemDatas = mFragmentAdapter.getItemDatas();
            if (itemDatas != null && itemDatas.size() > 0) {
                CoursewareListModel layoutTypeModel = itemDatas.get(itemDatas.size() - 1);
                selCoursewareUrl(oderType, seriesId, gradeId, subjectId, layoutTypeModel.getId(), false, true);
            }
        }

    }


    /**
     * Limits the type argument of showPopWindow to the three dictionary constants. The check runs
     * only at source level, with no runtime effect.
     */
    @IntDef({TYPE_SERIES, TYPE_GRADE, TYPE_SUBJECT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface dic_model_type {
    }

    /**
     * These values also pick the dictionary URL in getDicUrl. They are passed into the popup and
     * come back as the type argument of itemClickCallBack.
     */
    public static final int TYPE_SERIES = 0;
    public static final int TYPE_GRADE = 1;
    public static final int TYPE_SUBJECT = 2;


    /**
     * The keys must match those written by getInstance. Without arguments, mType keeps 0 and
     * objectId stays null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getInt("EnumPagerType", -1);
            objectId = arguments.getString("ObjectId", "");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment's view is recreated, the cached view may still be attached to its old
        // container. It is detached first because a view can have only one parent. initView and
        // initData still run every time, so a new presenter and adapter are built and all data is
        // fetched again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cloud_courseware, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initView(view);
        initData();
        return view;
    }

    /**
     * Needs the presenter created in initView, so it must run after it. The dictionary requests
     * pass isRefresh false, so their results replace the list fields outright. The adapter is set
     * before the first page is requested with no filters and no cursor.
     */
    private void initData() {

        if (mPagerFragmentPersenter != null) {
            // Dictionary URLs use the school id from GlobalVariable, not objectId. For pages other
            // than 幼儿园, getDicUrl returns null.
            mPagerFragmentPersenter.getCoursewareSeriesList(getDicUrl(mType, GlobalVariable.getGlobalVariable().getCloudSchoolId(), TYPE_SERIES), false);

            mPagerFragmentPersenter.getCoursewareGradeList(getDicUrl(mType, GlobalVariable.getGlobalVariable().getCloudSchoolId(), TYPE_GRADE), false);
            mPagerFragmentPersenter.getCoursewareSubjectList(getDicUrl(mType, GlobalVariable.getGlobalVariable().getCloudSchoolId(), TYPE_SUBJECT), false);

            mRecyclerview.setHasFixedSize(true);
            mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

            mFragmentAdapter = new CoursewareFragmentAdapter(getActivity());
            mRecyclerview.setAdapter(mFragmentAdapter);

            selCoursewareUrl(oderType, "", "", "", "", true, false);

        }

    }

    /**
     * 根据不同的课件查询，调用不同的请求
     *
     * @param oderType            排序类型
     * @param seriesId            系列ID
     * @param gradeId             年级ID
     * @param subjectId           科目ID
     * @param lastId              最后一项的ID
     * @param isRefesh            是否刷新
     * @param isLoadMore          是否加载更多
     */
    private void selCoursewareUrl(int oderType, String seriesId, String gradeId, String subjectId, String lastId, boolean isRefesh, boolean isLoadMore) {
        // 关注 pages send objectId as the follow id and 幼儿园 pages send it as the school id. For 工作室
        // no request is made at all.
        switch (EnumPagerType.fromType(mType)) {
            case 关注:
                mPagerFragmentPersenter.getCoursewareList(getStudiolUrl(mType, objectId, seriesId, gradeId, subjectId, oderType, lastId, ONCE_LOAD_NUM), isRefesh, isLoadMore);
                break;
            case 幼儿园:
                mPagerFragmentPersenter.getCoursewareList(getSchoolUrl(mType, objectId, seriesId, gradeId, subjectId, oderType, lastId, ONCE_LOAD_NUM), isRefesh, isLoadMore);
                break;
            case 工作室:

                break;

        }
    }

    /**
     * @param pagerType EnumPagerType 的类型值
     * @param schoolId  schoolId
     */
    private String getSchoolUrl(int pagerType, String schoolId, String seriesId, String gradeId, String subjectId, int orderType, String lastId, int onceLoadNum) {

        // No follow id is given, so getUrl can only build the school form for this call.
        return getUrl(pagerType, schoolId, null, seriesId, gradeId, subjectId, orderType, lastId, onceLoadNum);

    }

    /**
     * objectId goes in as the follow id and the school id is null, matching the 关注 branch of
     * getUrl.
     */
    private String getStudiolUrl(int pagerType, String followId, String seriesId, String gradeId, String subjectId, int orderType, String lastId, int onceLoadNum) {
        return getUrl(pagerType, null, followId, seriesId, gradeId, subjectId, orderType, lastId, onceLoadNum);

    }

    /**
     * @param pagerType EnumPagerType 的类型值
     * @param schoolId  schoolId
     * @param followId  关注ID
     */
    private String getUrl(int pagerType, String schoolId, String followId, String seriesId, String gradeId, String subjectId, int orderType, String lastId, int onceLoadNum) {
        // Returns null for 工作室, for an unmatched type, or when the id that type needs is empty.
        // The 关注 form takes no series id, so a series filter has no effect there. Numbers become
        // strings: orderType 1 and page size 20 are sent as "1" and "20".
        switch (EnumPagerType.fromType(pagerType)) {
            case 关注:
                if (TextUtils.isEmpty(followId)) return null;
                return FollowMethod.getFollowCoursewareList(followId, gradeId, subjectId, orderType + "", lastId, onceLoadNum + "");
            case 工作室:
                return null;
            case 幼儿园:
                if (TextUtils.isEmpty(schoolId)) return null;
                return SchoolEduMethod.getSchoolCoursewareList(schoolId, seriesId, gradeId, subjectId, orderType + "", lastId, onceLoadNum + "");
        }

        return null;
    }

    /**
     * 获取字典表的数据
     *
     * @param pagerType
     * @param schoolId
     * @param type
     */
    private String getDicUrl(int pagerType, String schoolId, int type) {
        // Only 幼儿园 pages with a non-empty school id and one of the three type constants produce a
        // URL. Every other combination falls through to null.
        if (TextUtils.isEmpty(schoolId)) return null;
        switch (EnumPagerType.fromType(pagerType)) {
            case 关注:

                break;
            case 工作室:
                return null;
            case 幼儿园:
                switch (type) {
                    case TYPE_SERIES:
                        return SchoolEduMethod.getSchoolCoursewareSeriesList(schoolId);
                    case TYPE_GRADE:
                        return SchoolEduMethod.getSchoolCoursewareGradeList(schoolId);
                    case TYPE_SUBJECT:
                        return SchoolEduMethod.getSchoolCoursewareSubjectList(schoolId);
                }
                break;

        }
        return null;
    }


    /**
     * fragment 的创建
     *
     * @param type 页面类型
     */
    public static Fragment getInstance(EnumPagerType type, String objectId) {
        // Stores the enum as its int value via getType, so onCreate can restore it with
        // EnumPagerType.fromType.
        CoursewareFragment fragment = new CoursewareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EnumPagerType", type.getType());
        bundle.putString("ObjectId", objectId);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Pull-to-refresh is switched off. The presenter is created here and given this fragment as
     * its view before any request is made. The filter labels and ids are reset to "全部" and empty
     * on every call.
     */
    private void initView(View view) {
        mRecyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        mSmartlayout = (SmartRefreshLayout) view.findViewById(R.id.smartlayout);
        mSmartlayout.setEnableRefresh(false);

        mCloudTxtNew = (TextView) view.findViewById(R.id.cloud_txt_new);
        mCloudTxtHot = (TextView) view.findViewById(R.id.cloud_txt_hot);
        mCloudTxtCoursewareNum = (TextView) view.findViewById(R.id.cloud_txt_courseware_num);

        mCloudTxtHot.setOnClickListener(this);
        mCloudTxtNew.setOnClickListener(this);


        mPagerFragmentPersenter = new PagerFragmentPresenter(getActivity());
        mPagerFragmentPersenter.setICoursewareFragmentView(this);

        // The darker #333333 marks the active sort. Here "hot" is highlighted, matching the
        // initial oderType of 1.
        mCloudTxtHot.setTextColor(Color.parseColor("#333333"));
        mCloudTxtNew.setTextColor(Color.parseColor("#666666"));


        mCloudTxtSelGrade = (TextView) view.findViewById(R.id.cloud_txt_sel_grade);
        mCloudTxtSelGrade.setText("年级：全部");
        mCloudTxtSelGrade.setOnClickListener(this);
        mCloudTxtSelSubject = (TextView) view.findViewById(R.id.cloud_txt_sel_subject);
        mCloudTxtSelSubject.setOnClickListener(this);
        mCloudTxtSelSubject.setText("科目：全部");
        mCloudTxtSelSeries = (TextView) view.findViewById(R.id.cloud_txt_sel_series);
        mCloudTxtSelSeries.setOnClickListener(this);
        mCloudTxtSelSeries.setText("系列：全部");
        seriesId = "";
        gradeId = "";
        subjectId = "";
        mTxtLine = (TextView) view.findViewById(R.id.txt_line);

        mCloudTxtHint = (TextView) view.findViewById(R.id.cloud_txt_hint);
        mCloudReNoDynamicType = (RelativeLayout) view.findViewById(R.id.cloud_re_no_dynamic_type);
        mCloudTxtHint.setText("还没有课件");

        // 关注 pages hide the subject selector and its divider, and 幼儿园 pages show them. Any other
        // type keeps the layout's defaults.
        try {
            if (EnumPagerType.fromType(mType) != null) {
                if (EnumPagerType.fromType(mType) == EnumPagerType.关注) {
                    mTxtLine.setVisibility(View.GONE);
                    mCloudTxtSelSubject.setVisibility(View.GONE);

                } else if (EnumPagerType.fromType(mType) == EnumPagerType.幼儿园) {
                    mTxtLine.setVisibility(View.VISIBLE);
                    mCloudTxtSelSubject.setVisibility(View.VISIBLE);

                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    /**
     * The sort buttons swap the two highlight colours, so exactly one of them looks active.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_txt_new:
                mCloudTxtHot.setTextColor(Color.parseColor("#666666"));
                mCloudTxtNew.setTextColor(Color.parseColor("#333333"));
                // Switching the sort keeps the current filter and refreshes from the
                // first page.
                oderType = 0;
                selCoursewareUrl(oderType, seriesId, gradeId, subjectId, "", true, false);
                break;

            case R.id.cloud_txt_hot:
                mCloudTxtHot.setTextColor(Color.parseColor("#333333"));
                mCloudTxtNew.setTextColor(Color.parseColor("#666666"));
                oderType = 1;
                selCoursewareUrl(oderType, seriesId, gradeId, subjectId, "", true, false);
                break;

            case R.id.cloud_txt_sel_series:
                showPopWindow(TYPE_SERIES, v);
                break;

            case R.id.cloud_txt_sel_grade:
                showPopWindow(TYPE_GRADE, v);
                break;

            case R.id.cloud_txt_sel_subject:
                showPopWindow(TYPE_SUBJECT, v);
                break;

        }
    }

    /**
     * Acts as a toggle. A tap while a popup is open only closes it. Otherwise a popup is built for
     * the requested dictionary list at full screen width and height, with this fragment as the
     * item callback and the type passed back on selection.
     */
    private void showPopWindow(@dic_model_type int type, View v) {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
            return;
        }

        if (mPopWindow == null) {
            switch (type) {
                case TYPE_SERIES:
                    mPopWindow = new CloudSelPopWindow(getActivity(), mSeriesDicModels, DisplayUtils.getScreenMetrics(getActivity()).x, DisplayUtils.getScreenMetrics(getActivity()).y, this, type);
                    break;
                case TYPE_GRADE:
                    mPopWindow = new CloudSelPopWindow(getActivity(), mGradeDicModels, DisplayUtils.getScreenMetrics(getActivity()).x, DisplayUtils.getScreenMetrics(getActivity()).y, this, type);
                    break;
                case TYPE_SUBJECT:
                    mPopWindow = new CloudSelPopWindow(getActivity(), mSubjectDicModels, DisplayUtils.getScreenMetrics(getActivity()).x, DisplayUtils.getScreenMetrics(getActivity()).y, this, type);
                    break;
            }
            // Clearing the field on any dismissal, including a tap outside, lets the next label
            // tap create a new popup.
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopWindow.dismiss();
                    mPopWindow = null;
                }
            });

            // Anchored to the tapped filter label with no offset.
            mPopWindow.showAsDropDown(v, 0, 0, mPopWindow);
        }
    }


}
