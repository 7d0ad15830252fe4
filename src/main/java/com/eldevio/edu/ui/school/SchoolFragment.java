/*
 * Shows a school's home screen: a collapsing header with background and name, a list of school
 * sections, and a pager of per-type feed tabs. onCreateView wires the views, creates a
 * CloudGardenPresenter with an anonymous CloudSchoolView, then requests school info for the global
 * cloud user. The getSchoolInfo callback fills the header, list and tabs, stores the school id
 * globally and then requests the studio list, whose callback appends one more list item. Pull to
 * refresh repeats the whole info load, and an app-bar offset listener switches refresh, title and
 * toolbar colour as the header collapses.
 */
package com.eldevio.edu.ui.school;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.adapter.GardenAdapter;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.widegt.recyclerview.RecycleViewItemData;
import com.eldevio.edu.model.SchoolInfoModel;
import com.eldevio.edu.model.StudioListModel;
import com.eldevio.edu.mvp.presenter.CloudGardenPresenter;
import com.eldevio.edu.mvp.presenter.ICloudGardenPresenter;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.ui.serach.CloudSearchActivity;
import com.eldevio.edu.util.TabUtils;
import com.eldevio.edu.widget.EduViewPager;
import com.eldevio.edu.widget.SwipeRefreshLayoutCompat;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

public class SchoolFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private View view;
    private ImageView mCloudGardenImgInfoBg;
    private TextView mCloudTxtGardenName;
    private LinearLayout mCloudGardenInfoBg;
    private ImageView mCloudGardenImgReturn;
    private ImageView mCloudGardenImgSearch;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppbar;
    private TabLayout mTabbar;
    private EduViewPager mViewpager;
    private TextView mCloudTxtTitle;
    private SwipeRefreshLayoutCompat mSwipeRefresh;
    private Toolbar mToolbar;
    private TextView mCloudTxtHint;
    private RelativeLayout mCloudReNoDynamicType;
    private GardenAdapter mGardenAdapter;
    private RecyclerView mRecyclerview;

    /**
     * Last school info received; the offset listener reads it for the collapsed title, and it
     * stays null until a getSchoolInfo callback brings non-null data.
     */
    private SchoolInfoModel mSchoolModel;
    private ICloudGardenPresenter mGardenPresenter;
    /**
     * Tab titles, cleared and refilled on each school info callback; the pager adapter gets both
     * this list and the fragments built by walking it in order.
     */
    private ArrayList<String> tabs = new ArrayList<String>();

    /**
     * Tracks the header's collapse state so that the refresh gesture, title text and toolbar
     * background change only on a real transition.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        private static final int EXPANDED = 0;
        private static final int COLLAPSED = 1;
        // Starts at 0, which equals EXPANDED, so the first offset of 0 does not re-enable refresh
        // or clear the title; only a prior collapse makes that happen.
        private int appBarLayoutState;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // AppBarLayout reports 0 when fully expanded and negative values as the header scrolls
            // up, hence the absolute value.
            int offsetAbs = Math.abs(verticalOffset);
            // With a scrim trigger of 150 px, an offset of -200 collapses and -100 changes
            // nothing; only exactly 0 counts as expanded, so between the two the last state is
            // kept.
            if (offsetAbs > mCollapsingToolbarLayout.getScrimVisibleHeightTrigger()) {
                if (appBarLayoutState != COLLAPSED) {
                    appBarLayoutState = COLLAPSED;
                    // Pull-to-refresh is off while collapsed and turns back on only at full
                    // expansion.
                    mSwipeRefresh.setEnabled(false);
                    if (mSchoolModel != null) {
                        mCloudTxtTitle.setText(mSchoolModel.getSchoolName() != null ? mSchoolModel.getSchoolName() : "");
                    }
                    mToolbar.setBackgroundColor(Color.parseColor("#24cfd6"));
                }
            } else {
                if (Math.abs(verticalOffset) == 0) {
                    if (appBarLayoutState != EXPANDED) {
                        appBarLayoutState = EXPANDED;
                        mSwipeRefresh.setEnabled(true);
                        mCloudTxtTitle.setText("");
                    }
                    // Runs on every offset-0 event, not only on the transition, keeping the
                    // toolbar transparent over the expanded header.
                    mToolbar.setBackgroundColor(0);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and kept in the field, so a recreated view hierarchy
        // reuses the same instance.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_cloud_garden_fragment, null);
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // initView must run first because the other two use its views, and evenCallBack must come
        // before initData, whose request goes through the presenter it creates. All three run on
        // every onCreateView, so each call makes a fresh presenter and adapter.
        initView(view);
        evenCallBack();
        initData();
        return view;
    }

    private void initData() {
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Replacing the adapter drops any items from an earlier creation until school info arrives
        // again.
        mGardenAdapter = new GardenAdapter(getActivity());
        mRecyclerview.setAdapter(mGardenAdapter);
        // The result comes back through the anonymous view's getSchoolInfo and lands in
        // initSchoolInfoModel.
        if (mGardenPresenter != null)
            mGardenPresenter.getNetSchoolInfoModels(GlobalVariable.getGlobalVariable().getCloudUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached only between onResume and onPause, so header movement while
        // paused does not touch the views.
        mAppbar.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    private void initView(View view) {
        mCloudGardenImgInfoBg = view.findViewById(R.id.cloud_garden_img_info_bg);
        mCloudTxtGardenName = view.findViewById(R.id.cloud_txt_garden_name);
        mRecyclerview = view.findViewById(R.id.recyclerview);
        mCloudGardenInfoBg = view.findViewById(R.id.cloud_garden_info_bg);
        mCloudGardenImgReturn = view.findViewById(R.id.cloud_img_return);
        mCloudGardenImgSearch = view.findViewById(R.id.cloud_garden_img_search);
        mCloudGardenImgSearch.setOnClickListener(this);
        mAppbar = view.findViewById(R.id.appbar);
        mTabbar = view.findViewById(R.id.tabbar);
        mViewpager = view.findViewById(R.id.viewpager);
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh);
        mCloudTxtTitle = view.findViewById(R.id.cloud_txt_title);
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#24cfd6"));
        mSwipeRefresh.setBackgroundColor(Color.WHITE);
        // Both the trigger distance and the spinner's end position are pixel values in
        // SwipeRefreshLayout's API.
        mSwipeRefresh.setDistanceToTriggerSync(80);
        mSwipeRefresh.setProgressViewEndTarget(false, 200);
        mSwipeRefresh.setOnRefreshListener(this);
        mCloudGardenImgReturn = view.findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mToolbar = view.findViewById(R.id.toolbar);
        mCollapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar_layout);
        // Gets the app bar, collapsing layout and toolbar together with the colour value the
        // spinner and collapsed toolbar also use.
        Eyes.setStatusBarColorForCollapsingToolbar(getActivity(), mAppbar, mCollapsingToolbarLayout, mToolbar,
                Color.parseColor("#24cfd6"));
        mCloudTxtHint = view.findViewById(R.id.cloud_txt_hint);
        mCloudReNoDynamicType = view.findViewById(R.id.cloud_re_no_dynamic_type);
    }

    private void evenCallBack() {
        // Only getSchoolInfo and getSchoolStudioList are overridden; every other callback, loading
        // and error included, falls through to CloudSchoolView's empty bodies.
        mGardenPresenter = new CloudGardenPresenter(getActivity(), new CloudSchoolView() {
            @Override
            public void getSchoolInfo(SchoolInfoModel schoolModel) throws NullPointerException {
                initSchoolInfoModel(schoolModel);
            }

            @Override
            public void getSchoolStudioList(ArrayList<StudioListModel> studioListModels, boolean isRefresh, boolean isLoadMore) {
                initStudioListModels(studioListModels, isRefresh, isLoadMore);
            }
        });
    }

    private void initStudioListModels(ArrayList<StudioListModel> studioListModels, boolean isRefresh, boolean isLoadMore) {
        // A null or empty result is ignored and leaves the list unchanged.
        if (studioListModels != null && studioListModels.size() != 0) {
            if (mGardenPresenter != null) {
                // The presenter folds the whole studio list into one item, which is appended after
                // the three items that initSchoolInfoModel set.
                RecycleViewItemData itemData = mGardenPresenter.getSchoolsStudioList(studioListModels);
                if (mGardenAdapter != null) {
                    mGardenAdapter.addItemDatas(new ArrayList<>(Arrays.asList(itemData)));
                }
            }
        }
    }

    private void initSchoolInfoModel(SchoolInfoModel schoolInfoModel) {
        if (schoolInfoModel != null) {
            mSchoolModel = schoolInfoModel;
            // The id is stored globally before the studio request below, which reads it back from
            // GlobalVariable, and the search button passes it on too.
            GlobalVariable.getGlobalVariable().setCloudSchoolId(schoolInfoModel.getSchoolId());
            String background = schoolInfoModel.getBackground();
            if (!TextUtils.isEmpty(background))
                ImageLoader.getInstance().displayImage(background, mCloudGardenImgInfoBg);
            String schoolName = schoolInfoModel.getSchoolName();
            mCloudTxtGardenName.setText(schoolName != null ? schoolName : "");
            // initItemDatas replaces the shown list with the items from getMemberListModel,
            // getLssueListModel and getFolderListModel, in that order; the studio item is appended
            // later.
            ArrayList<RecycleViewItemData> recycleViewItemDatas = new ArrayList<>();
            recycleViewItemDatas.add(mGardenPresenter.getMemberListModel(schoolInfoModel));
            recycleViewItemDatas.add(mGardenPresenter.getLssueListModel(schoolInfoModel));
            recycleViewItemDatas.add(mGardenPresenter.getFolderListModel(schoolInfoModel));
            if (mGardenAdapter != null) {
                mGardenAdapter.setSchoolInfoModel(mSchoolModel);
                mGardenAdapter.initItemDatas(recycleViewItemDatas);
            }
            // A NullPointerException while adding titles is only printed; the finally block still
            // builds pages for the titles added before the failure.
            try {
                tabs.clear();
                tabs.add(getResources().getString(R.string.all));
                // The numbers 1, 2, 3, 5 and 7 match the type values given as the second argument
                // to the page factories below.
                TabUtils.addTabPages(tabs, schoolInfoModel.getArticleNum(), 1);
                TabUtils.addTabPages(tabs, schoolInfoModel.getQuestionNum(), 2);
                TabUtils.addTabPages(tabs, schoolInfoModel.getAnswerNum(), 3);
                TabUtils.addTabPages(tabs, schoolInfoModel.getCoursewareNum(), 5);
                TabUtils.addTabPages(tabs, schoolInfoModel.getLessonNum(), 7);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } finally {
                ArrayList<Fragment> fragments = new ArrayList<>();
                // Titles are matched by substring in this order, so one containing the all label
                // always gets the all page, and a title matching none gets no page.
                for (int i = 0; i < tabs.size(); i++) {
                    String tabValue = tabs.get(i);
                    if (tabValue.contains(getResources().getString(R.string.all))) {
                        fragments.add(EduDynamicFragment.getInstance(schoolInfoModel.getSchoolId(), 0, 8, 0));
                    } else if (tabValue.contains("提问")) {
                        fragments.add(EduDynamicFragment.getInstance(schoolInfoModel.getSchoolId(), 2, 8, 2));
                    } else if (tabValue.contains("回答")) {
                        fragments.add(EduDynamicFragment.getInstance(schoolInfoModel.getSchoolId(), 3, 8, 2));
                    } else if (tabValue.contains("文章")) {
                        fragments.add(EduDynamicFragment.getInstance(schoolInfoModel.getSchoolId(), 1, 8, 2));
                    } else if (tabValue.contains("课件")) {
                        fragments.add(CourseWareListFragment.getInstance(schoolInfoModel.getSchoolId(), 5, 8, 0));
                    } else if (tabValue.contains("微课")) {
                        fragments.add(CourseWareListFragment.getInstance(schoolInfoModel.getSchoolId(), 7, 8, 1));
                    }
                }
                // Passes 1 and 10 as strings with both flags false; the result returns through
                // getSchoolStudioList into initStudioListModels.
                mGardenPresenter.getSchoolStudioList(GlobalVariable.getGlobalVariable().getCloudUserId(), GlobalVariable.getGlobalVariable().getCloudSchoolId(), 1 + "", 10 + "", false, false);
                // A new pager adapter on each callback replaces the earlier pages, and
                // setupWithViewPager rebuilds the tab bar from the adapter's page titles.
                mViewpager.setAdapter(new AbFragmentPagerAdapter(getChildFragmentManager(), fragments, tabs));
                mTabbar.setupWithViewPager(mViewpager);
            }
        } else {
            // With no school info, the overlay is shown and made clickable, so it takes touches
            // meant for the views underneath.
            mCloudReNoDynamicType.setBackgroundColor(Color.WHITE);
            mCloudReNoDynamicType.setClickable(true);
            mCloudReNoDynamicType.setVisibility(View.VISIBLE);
            mCloudTxtHint.setText("暂无园内信息");
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once instead of waiting for data; a non-null result rebuilds the
        // list, tabs and pages through initSchoolInfoModel.
        mSwipeRefresh.setRefreshing(false);
        if (mGardenPresenter != null)
            mGardenPresenter.getNetSchoolInfoModels(GlobalVariable.getGlobalVariable().getCloudUserId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_img_return:
                // Closing the screen returns RESULT_OK to whatever started the hosting activity.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.cloud_garden_img_search:
                Intent intent = new Intent(getActivity(), CloudSearchActivity.class);
                // Before any school info has arrived, AREA_ID is whatever id GlobalVariable
                // already held.
                intent.putExtra("FROM_TYPE", 1);
                intent.putExtra("AREA_ID", GlobalVariable.getGlobalVariable().getCloudSchoolId());
                startActivity(intent);
                break;
        }
    }
}
