/*
 * Shows a horizontal strip of recommended users with follow toggles above a tabbed pager of
 * content lists, and keeps the strip's follow marks in step. onCreateView reuses one cached root
 * view and runs initView, evenCallBack and initData in that order. The adapter's follow callback
 * reaches onFollow, which stores the target in mUserId and sends an add or delete request. The
 * presenter's answer comes back through an anonymous CloudFollowView, which updates the adapter
 * and posts a TYPE_FOLLOW_STATUS_UPDATE event that onEventMainThread also applies.
 */
package com.eldevio.edu.ui.follow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.adapter.FollowStudioAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.mvp.presenter.ICloudFollowPresenter;
import com.eldevio.edu.ui.RecommendUserListActivity;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.DynamicFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.ui.serach.CloudSearchActivity;
import com.eldevio.edu.widget.EduViewPager;
import com.eldevio.edu.widget.SwipeRefreshLayoutCompat;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class FollowFragment extends BaseFragment implements View.OnClickListener,DynamicFragment.OnDynamicFragmentDataLiter, SwipeRefreshLayout.OnRefreshListener,FollowStudioAdapter.onFollowListener {
    /**
     * Root view kept across onCreateView calls, so widgets are looked up again on the same
     * inflated tree rather than a fresh one.
     */
    private View view;
    private EduViewPager mViewpager;
    private ImageView mCloudGardenImgReturn;
    /**
     * Titles decide both the tab labels and, through the matching in initData, which page fragment
     * each tab gets; a title matching no branch adds no fragment and puts the two lists out of
     * step.
     */
    private ArrayList<String> tabs = new ArrayList<>(Arrays.asList("全部", "文章","课件","微课"));
    private SwipeRefreshLayoutCompat mSwipeRefresh;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerview;
    private FollowStudioAdapter mStudioAdapter;
    private TextView tvMore;
    private TabLayout mTabbar;
    private AppBarLayout mAppbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private CoordinatorLayout mCollapsingToolbar;
    private ICloudFollowPresenter mICloudFollowPresenter;
    private ImageView mCloudGardenImgSearch;
    /**
     * Holds the target of the latest onFollow call only, and the add and delete callbacks read it;
     * a second tap before the first answer arrives replaces it.
     */
    private String mUserId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_cloud_attention_fragment, null);
        }
        // 缓存的view需要判断是否已经被加载过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // evenCallBack must run before initData, because initData sets up the strip and requests
        // recommendations only when the presenter already exists.
        initView(view);
        evenCallBack();
        initData();
        return view;

    }
    /**
     * Runs on every onCreateView and on every pull-to-refresh, each time building a new strip
     * adapter, a new recommendation request and new page fragments.
     */
    private void initData() {
        if (mICloudFollowPresenter != null){
            mRecyclerview.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerview.setLayoutManager(layoutManager);
            mStudioAdapter = new FollowStudioAdapter(getActivity());
            mStudioAdapter.setOnFollowListener(this);
            mRecyclerview.setAdapter(mStudioAdapter);
            // The result returns through the overridden getRecommendUserListModels, which fills
            // the mStudioAdapter created just above.
            mICloudFollowPresenter.getRecommendUserListModels(GlobalVariable.getGlobalVariable().getCloudUserId(),
                    "0","6",true,false);
        }
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Branches are tested in order and the first match wins; the all-content page is chosen by
        // comparing against the R.string.all resource text rather than a literal.
        for (String tab : tabs) {
            if (tab.contains(getResources().getString(R.string.all))){
                fragmentList.add(EduDynamicFragment.getInstances(0, 9,0));//动态内容
            }else if(tab.contains("提问")){
                fragmentList.add(EduDynamicFragment.getInstances(2, 9,2));//提问
            }else if(tab.contains("回答")){
                fragmentList.add(EduDynamicFragment.getInstances(3, 9,2));//回答
            }else if(tab.contains("文章")){
                fragmentList.add(EduDynamicFragment.getInstances(1, 9,2));//文章内容
            }else if(tab.contains("课件")){
                fragmentList.add(CourseWareListFragment.getInstances(5,9,0));//课件
            }else if(tab.contains("微课")){
                fragmentList.add(CourseWareListFragment.getInstances(7,9,1));//微课
            }
        }
        // The pager adapter pairs fragmentList and tabs by position, so their order must agree.
        mViewpager.setAdapter(new AbFragmentPagerAdapter(getChildFragmentManager(), fragmentList, tabs));
        mTabbar.setupWithViewPager(mViewpager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // view is torn down; the null check on mStudioAdapter in the handler covers that gap.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers to this method on the main thread by its name. It also receives the events
     * this fragment posts itself, so after a successful follow the adapter is updated twice with
     * the same value.
     */
    public void onEventMainThread(EduEventData eventData){
        if (eventData == null)
            return;
        String eduType = eventData.getEduType();
        switch (eduType){
            case "TYPE_FOLLOW_STATUS_UPDATE":
                try{
                    // Expects userId at index 0 and a status string at index 1; the String[]
                    // posted by the follow callbacks passes this cast because Java arrays are
                    // covariant. A null payload or wrong element types are caught and only logged.
                    Object[] ts = (Object[]) eventData.getTS();
                    String userId = (String) ts[0];
                    String status = (String) ts[1];
                    // Only "1" counts as followed; for example {"u42","0"} calls
                    // changeFollowUser("u42", false).
                    if (mStudioAdapter != null)
                        mStudioAdapter.changeFollowUser(userId,status.equals("1"));
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (ClassCastException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        mCloudGardenImgReturn = (ImageView) view.findViewById(R.id.cloud_img_return);
        tvMore = (TextView) view.findViewById(R.id.tv_recommend_more);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mRecyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        mTabbar = (TabLayout) view.findViewById(R.id.tabbar);
        mAppbar = (AppBarLayout) view.findViewById(R.id.appbar);
        mCollapsingToolbar = (CoordinatorLayout) view.findViewById(R.id.collapsing_toolbar);
        mSwipeRefresh = (SwipeRefreshLayoutCompat) view.findViewById(R.id.swipe_refresh);
        mCloudGardenImgReturn.setOnClickListener(this);

        mViewpager = (EduViewPager) view.findViewById(R.id.viewpager);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);
        // Pull distance and spinner end offset are pixel values passed to SwipeRefreshLayout; the
        // false argument keeps the spinner from scaling.
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#24cfd6"));
        mSwipeRefresh.setBackgroundColor(Color.WHITE);
        mSwipeRefresh.setDistanceToTriggerSync(80);
        mSwipeRefresh.setProgressViewEndTarget(false, 200);
        mSwipeRefresh.setOnRefreshListener(this);
        tvMore.setOnClickListener(this);
        mCloudGardenImgSearch = (ImageView) view.findViewById(R.id.cloud_garden_img_search);
        mCloudGardenImgSearch.setOnClickListener(this);

    }


    private void evenCallBack() {
        // Only three callbacks are overridden; the rest, including loading and error hooks, fall
        // back to CloudFollowView's no-ops.
        mICloudFollowPresenter = new CloudFollowPresenter(getActivity(), new CloudFollowView() {
            @Override
            public void getRecommendUserListModels(ArrayList<UserInfoModel> userInfoModels, boolean isRefresh, boolean isLoadMore) {
                if (userInfoModels != null && mStudioAdapter != null){
                    mStudioAdapter.initItemDatas(userInfoModels);
                }
            }

            @Override
            public void postAddFollow(boolean status) {
                if (status){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"关注成功");

                    // The event is posted even when mUserId is empty, while the direct adapter
                    // update below is skipped in that case.
                    String[] s = new String[]{mUserId,"1"};
                    EventBus.getDefault().post(new EduEventData<>(s,"TYPE_FOLLOW_STATUS_UPDATE"));
                    if (!TextUtils.isEmpty(mUserId)){
                        try{
                            if (mStudioAdapter != null){
                                mStudioAdapter.changeFollowUser(mUserId,true);
                            }
                        }catch (NullPointerException npe){
                            npe.printStackTrace();
                        }

                    }
                }else{
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"关注失败");
                }
            }

            @Override
            public void postDelFollow(boolean isSuccess) {
                if (isSuccess){
                    // Status "0" in the broadcast makes every subscriber, this fragment included,
                    // mark the user as not followed.
                    String[] s = new String[]{mUserId,"0"};
                    EventBus.getDefault().post(new EduEventData<>(s,"TYPE_FOLLOW_STATUS_UPDATE"));

                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"取消关注成功");
                    if (!TextUtils.isEmpty(mUserId)){
                        try{
                            if (mStudioAdapter != null){
                                mStudioAdapter.changeFollowUser(mUserId,false);
                            }

                        }catch (NullPointerException npe){
                            npe.printStackTrace();
                        }

                    }
                }else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"取消关注失败");
                }
            }
        });

    }

    /**
     * Pull-to-refresh works only while the app bar is fully expanded, so a downward drag while
     * collapsed scrolls content instead; IDLE leaves the current enabled state unchanged.
     */
    private AppBarStateChangeListener mAppBarStateChangeListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {

            switch (state){
                case IDLE:
                    break;
                case EXPANDED:
                    mSwipeRefresh.setEnabled(true);
                    break;
                case COLLAPSED:
                    mSwipeRefresh.setEnabled(false);
                    break;
                default:
                    mSwipeRefresh.setEnabled(false);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Attached in onResume and removed in onPause, so offset changes are tracked only while
        // the fragment is visible.
        mAppbar.addOnOffsetChangedListener(mAppBarStateChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(mAppBarStateChangeListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cloud_garden_img_search:
                //搜索
                goToSearch();
                break;
            case R.id.cloud_img_return:
                // Reports RESULT_OK to whoever started the host activity before closing it.
                getActivity().setResult(FragmentActivity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.tv_recommend_more:
                Intent intent = new Intent(getActivity(), RecommendUserListActivity.class);
                // SINGLE_TOP reuses the recommendation screen if it is already on top instead of
                // stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * 去搜索界面
     */
    private void goToSearch() {
        Intent intent = new Intent(getActivity(), CloudSearchActivity.class);
        //搜索内容来源
        intent.putExtra("FROM_TYPE",3);
        startActivity(intent);
    }






    /**
     * Hides the tab bar when the dynamic fragment reports no data; scroll-container mode is
     * switched off in that branch and not turned back on when data returns.
     */
    @Override
    public void dynamicDataIsNo(boolean hasData) {
        if (!hasData) {
            mTabbar.setVisibility(View.GONE);
            mViewpager.setScrollContainer(false);
        } else {
            mTabbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than when data arrives, then the whole screen
        // content is rebuilt.
        mSwipeRefresh.setRefreshing(false);
        initData();
    }

    @Override
    public void onFollow(UserInfoModel userInfoModel) {
        if (userInfoModel == null)
            return;
        mUserId = userInfoModel.getUserId();
        if (userInfoModel.getIsFollow() == 0){//添加关注
            AddFollowModel addFollowModel = new AddFollowModel();
            // Each add request carries a freshly generated random UUID as its id.
            addFollowModel.setId(UUID.randomUUID().toString());
            addFollowModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            addFollowModel.setFollowType(0);
            addFollowModel.setFollowId(userInfoModel.getUserId());
            if (mICloudFollowPresenter != null)
                mICloudFollowPresenter.postAddFollow(addFollowModel);
        }
        if (userInfoModel.getIsFollow() == 1){//取消关注
            DelFollowModel delFollowModel = new DelFollowModel();
            delFollowModel.setFollowId(userInfoModel.getUserId());
            delFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
            if (mICloudFollowPresenter != null)
                mICloudFollowPresenter.postDelFollow(delFollowModel);
        }



    }
}
