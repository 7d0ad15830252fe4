/*
 * Shows a studio's achievement categories as tabs, one page per category. onCreateView builds the
 * views, creates a CloudStudioPresenter whose CloudStudioView callback feeds initDicModel, then
 * requests the type list for the studio id read from the arguments. initDicModel turns each
 * returned name into a page fragment chosen by substring match and hands pages and titles to a
 * pager adapter bound to the TabLayout. Pull-to-refresh repeats the request. The title bar's
 * search icon opens CloudSearchActivity for this studio, and the return area finishes the host
 * activity.
 */
package com.eldevio.edu.ui.studio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.ui.serach.CloudSearchActivity;
import com.eldevio.edu.widget.SwipeRefreshLayoutCompat;

import java.util.ArrayList;

/**
 * 分類
 */
public class CloudCategoryFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private ImageView mImgEdit;
    private RelativeLayout mReTitle;
    private TabLayout mTabbar;
    private ViewPager mViewPager;
    /**
     * Tab titles, rebuilt by initDicModel so that entry i is the title of page i in the pager.
     */
    private ArrayList<String> tabs = new ArrayList<>();
    /**
     * Stays empty unless the arguments carry STUDIO_ID; while empty, initData and the search icon
     * do nothing.
     */
    private String studioId = "";
    /**
     * Created afresh in each onCreateView by eventCallBack; it is null before the first view,
     * which makes initData a no-op then.
     */
    private CloudStudioPresenter mCloudStudioPresente;
    private View mView;
    private RelativeLayout mCloudReNoDynamicType;
    private SwipeRefreshLayoutCompat mSwipeRefresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            studioId = bundle.getString("STUDIO_ID", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view re-creation, and a still-attached cached view
        // must be detached first, because adding a view that already has a parent throws.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_cloud_category, container, false);
        }
        ViewGroup parents = (ViewGroup) mView.getParent();
        if (null != parents) {
            parents.removeView(mView);
        }
        // eventCallBack must run before initData, because initData sends nothing while the
        // presenter is null.
        initView(mView);
        eventCallBack();
        initData();
        return mView;
    }

    private void initData() {
        if (!TextUtils.isEmpty(studioId) && null != mCloudStudioPresente) {
            mCloudStudioPresente.getStudioAchievementTypeList(GlobalVariable.getGlobalVariable().getCloudUserId(), studioId);
        }
    }

    private void eventCallBack() {
        mCloudStudioPresente = new CloudStudioPresenter(getActivity(), new CloudStudioView() {
            @Override
            public void getStudioAchievementTypeList(ArrayList<DicModel> dicModels) {
                initDicModel(dicModels);
            }
        });
    }

    /**
     * Factory that stores the studio id under the STUDIO_ID key that onCreate reads back.
     */
    public static CloudCategoryFragment getInstance(String studioId) {
        Bundle args = new Bundle();
        CloudCategoryFragment fragment = new CloudCategoryFragment();
        args.putString("STUDIO_ID", studioId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initDicModel(ArrayList<DicModel> dicModels) {
        // Stops the refresh spinner for any result, including a null or empty one.
        mSwipeRefresh.setRefreshing(false);
        // A null or empty list only shows the placeholder and leaves the current pager adapter as
        // it was.
        if (null != dicModels && dicModels.size() != 0) {
            mCloudReNoDynamicType.setVisibility(View.GONE);
            tabs.clear();
            ArrayList<String> names = new ArrayList<>();
            for (DicModel dicModel : dicModels) {
                names.add(dicModel.getDicName());
            }
            ArrayList<Fragment> fragmentList = new ArrayList<>();
            // Each name is tested against the keys in a fixed order and the first contained key
            // wins, so a name holding two keys gets the earlier one's page; a name holding none
            // gets no page.
            for (String str : names) {
                if (str.contains("文章")) {
                    fragmentList.add(EduDynamicFragment.getInstance(studioId, 1, 0, 2));
                } else if (str.contains("提问")) {
                    fragmentList.add(EduDynamicFragment.getInstance(studioId, 2, 0, 2));
                } else if (str.contains("回答")) {
                    fragmentList.add(EduDynamicFragment.getInstance(studioId, 3, 0, 2));
                } else if (str.contains("课件")) {
                    fragmentList.add(CourseWareListFragment.getInstance(studioId, 5, 0, 0));
                } else if (str.contains("微课")) {
                    fragmentList.add(CourseWareListFragment.getInstance(studioId, 7, 0, 1));
                }
                // A title is kept only when its name produced a page.
                if (fragmentList.size() > tabs.size()) {
                    // Example: for names [A containing 文章, B containing no key, C containing 课件],
                    // A gives 1 page > 0 titles and is added; B leaves both sizes at 1 and is
                    // skipped; C gives 2 > 1 and is added, so titles end as [A, C].
                    tabs.add(str);
                }
            }

            // Titles and pages are passed as parallel lists, and every successful load installs a
            // new adapter in place of the old one.
            mViewPager.setAdapter(new AbFragmentPagerAdapter(getChildFragmentManager(), fragmentList, tabs));
            // setupWithViewPager fills the tabs from the adapter, so it has to come after
            // setAdapter.
            mTabbar.setupWithViewPager(mViewPager);
        } else {
            mCloudReNoDynamicType.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View view) {
        mReReturn = (RelativeLayout) view.findViewById(R.id.re_return);
        mCloudTxtTitle = (TextView) view.findViewById(R.id.cloud_txt_title);
        mImgEdit = (ImageView) view.findViewById(R.id.img_edit);
        mImgEdit.setOnClickListener(this);
        mReTitle = (RelativeLayout) view.findViewById(R.id.re_title);
        mTabbar = (TabLayout) view.findViewById(R.id.tabbar);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

        mCloudTxtTitle.setText("分类");
        ViewGroup.LayoutParams imgEditLp = mImgEdit.getLayoutParams();
        // Shrinks the shared title-bar icon to 17dp square and turns it into a search button.
        imgEditLp.width = DisplayUtils.Dp2Px(getActivity(), 17);
        imgEditLp.height = DisplayUtils.Dp2Px(getActivity(), 17);
        mImgEdit.requestLayout();
        mImgEdit.setImageResource(R.drawable.icon_search);
        mImgEdit.setVisibility(View.VISIBLE);

        mImgEdit.setOnClickListener(this);
        mReReturn.setOnClickListener(this);

        mCloudReNoDynamicType = (RelativeLayout) view.findViewById(R.id.cloud_re_no_dynamic_type);
        mSwipeRefresh = (SwipeRefreshLayoutCompat) view.findViewById(R.id.swipe_refresh);

        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#24cfd6"));
        mSwipeRefresh.setBackgroundColor(Color.WHITE);
        mSwipeRefresh.setDistanceToTriggerSync(80);
        mSwipeRefresh.setProgressViewEndTarget(false, 200);
        mSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                getActivity().finish();
                break;
            case R.id.img_edit:
                // Search opens only when a studio is known, passing it as AREA_ID together with
                // FROM_TYPE 2.
                if (!TextUtils.isEmpty(studioId)) {
                    Intent intent = new Intent(getActivity(), CloudSearchActivity.class);
                    intent.putExtra("FROM_TYPE", 2);
                    intent.putExtra("AREA_ID", studioId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
