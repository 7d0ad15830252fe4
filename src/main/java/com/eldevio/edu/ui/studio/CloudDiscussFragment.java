/*
 * Shows a studio's discussion list, 20 rows per page, and keeps it in step with changes posted
 * from other screens. onCreateView builds the views and adapter, creates a CloudStudioPresenter
 * whose callback feeds each page into the adapter, and then asks for the first page. That order
 * matters: initData needs the presenter, and the callback needs the adapter and the empty
 * placeholder. Later pages are keyed by the id of the last row held, and every request shares the
 * sort order kept in orderType. EventBus events patch like counts, comment counts and deletions
 * straight into the adapter, from registration in onCreate until unregistration in onDestroy.
 */
package com.eldevio.edu.ui.studio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.PageEduDynamicTypeAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.recyclerview.ReOnScrollListener;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.widget.SwipeRefreshLayoutCompat;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 研学室 -discuss
 */
public class CloudDiscussFragment extends BaseFragment implements View.OnClickListener, onEduDynamicItemClickListen, SwipeRefreshLayout.OnRefreshListener {
    private ImageView mCloudImgReturn;
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private ImageView mImgEdit;
    private RelativeLayout mReTitle;
    private TextView mTxtSelDesc;
    private XRecyclerView mRecyclerDiscussView;
    private SwipeRefreshLayoutCompat mSwipeRefresh;
    private ImageView mCloudImgNoDynamicType;
    private TextView mCloudTxtHint;
    private RelativeLayout mCloudReNoDynamicType;
    private CloudStudioPresenter studioPresenter;
    /**
     * Read from the STUDIO_ID argument in onCreate; stays null when the fragment was created
     * without arguments.
     */
    private String studioId;
    /**
     * Sort order sent with every list request: "1" is labelled as publish-time order and "0" as
     * reply-time order. It outlives view recreation, so initView restores the matching label.
     */
    private String orderType = "1";
    private PageEduDynamicTypeAdapter dynamicTypeAdapter;
    /**
     * Page size for every list request, kept as a string to match the presenter's string
     * parameters.
     */
    private static final String ONE_PAGE_NUM = "20";
    private LinearLayout mLlMenu;
    private View view;
    private View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering here rather than in onCreateView keeps events arriving while the view is
        // torn down; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            studioId = bundle.getString("STUDIO_ID");
        }
    }
    /**
     * EventBus calls this on the main thread for each posted EduEventData, matched by method name.
     * A null event type makes the string switch throw, and the outer catch absorbs that; unknown
     * types fall through untouched.
     */
    public void onEventMainThread(EduEventData eventData) {
        if (eventData == null) {
            return;
        }
        try {
            String eventType = eventData.getEduType();
            switch (eventType) {
                case "type_answer_good_num":
                    try {
                        // The payload is the id of the row whose like count changed; a payload
                        // that is not a String throws ClassCastException, which is caught below.
                        String idStr = (String) eventData.getT();
                        if (dynamicTypeAdapter != null) {
                            dynamicTypeAdapter.changeGoodNum(idStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "type_comment_num":
                    try {
                        // Expects an id followed by a direction. For example, {"42","1"}
                        // increments the comment count of row 42, while {"42","0"} or any other
                        // second value decrements it. A null array leaves the whole handler, and
                        // an array shorter than two throws and is caught.
                        String[] ts = (String[]) eventData.getTS();
                        if (ts == null) {
                            return;
                        }
                        String idStr = ts[0];
                        boolean typeIsAdd = ts[1].equals("1");
                        if (dynamicTypeAdapter != null) {
                            dynamicTypeAdapter.changeCommentNum(idStr, typeIsAdd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "TYPE_DEL_DYNAMIC":// 删除讨论
                    if (dynamicTypeAdapter != null) {
                        // Hands the deleted discussion's id to the adapter so its row is dropped;
                        // the adapter is null only before initView first runs.
                        dynamicTypeAdapter.delItems((String) eventData.getT());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_cloud_discuss, container, false);
        }
        // A cached root may still sit in the container of an earlier view. It has to be removed
        // there first, because Android refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        // Runs on every view creation, so a fresh adapter replaces the old one and the first page
        // is fetched again. initEventCallBack must come before initData, which uses the presenter.
        initView(mView);
        initEventCallBack();
        initData();
        return mView;
    }

    private void initEventCallBack() {
        // The anonymous CloudStudioView receives the result of every list request this fragment
        // makes; failures surface as a long toast carrying the presenter's message.
        studioPresenter = new CloudStudioPresenter(getActivity(), new CloudStudioView() {

            @Override
            public void getAllQuestionList(ArrayList<EduDynamicModel> mds, boolean
                    isRefresh, boolean isLoadMore) {
                initEduDynamicModels(mds, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.longToastMessage(getActivity(), msg);
            }
        });
    }
    /**
     * isRefresh is ignored. A load-more page is appended and leaves the empty placeholder as it
     * is. A first page replaces the data, unless it is null or empty: then only the placeholder is
     * shown and the adapter's rows are cleared.
     */
    private void initEduDynamicModels(ArrayList<EduDynamicModel> mds, boolean
            isRefresh, boolean isLoadMore) {
        // A result that arrives before initView has created the adapter is dropped.
        if (dynamicTypeAdapter != null) {
            if(isLoadMore){
                dynamicTypeAdapter.addDataModel(mds);
            }

            if(!isLoadMore){
                if(mds == null || mds.size() == 0){
                    mCloudReNoDynamicType.setVisibility(View.VISIBLE);
                    dynamicTypeAdapter.initMDatas(new ArrayList<EduDynamicModel>());
                }else{
                    mCloudReNoDynamicType.setVisibility(View.GONE);
                    dynamicTypeAdapter.initMDatas(mds);//不是加载更多才更新
                }
            }
        }

    }

    private void initData() {
        // Requests the first page with an empty last id, 20 rows and isLoadMore false, so the
        // result replaces the adapter's rows.
        studioPresenter.getAllQuestionList(studioId, GlobalVariable.getGlobalVariable().getCloudUserId(), orderType, "", ONE_PAGE_NUM, false);
    }

    /**
     * Factory that stores studioId under the same STUDIO_ID key that onCreate reads back.
     */
    public static CloudDiscussFragment getInstance(@NonNull String studioId) {
        Bundle bundle = new Bundle();
        CloudDiscussFragment discussFragment = new CloudDiscussFragment();
        bundle.putString("STUDIO_ID", studioId);
        discussFragment.setArguments(bundle);
        return discussFragment;
    }

    private void initView(View view) {
        mCloudImgReturn = (ImageView) view.findViewById(R.id.cloud_img_return);
        mReReturn = (RelativeLayout) view.findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) view.findViewById(R.id.cloud_txt_title);
        mImgEdit = (ImageView) view.findViewById(R.id.img_edit);
        mLlMenu = (LinearLayout) view.findViewById(R.id.ll_menu);
        mLlMenu.setOnClickListener(this);
        mReTitle = (RelativeLayout) view.findViewById(R.id.re_title);
        mTxtSelDesc = (TextView) view.findViewById(R.id.txt_sel_desc);
        mTxtSelDesc.setOnClickListener(this);
        // With the default orderType "1" the label reads publish-time order. Once the user picks
        // reply time, that choice stays across view recreation.
        mTxtSelDesc.setText("0".equals(orderType) ? "按回复时间排序" : "按发布时间排序");
        mRecyclerDiscussView = (XRecyclerView) view.findViewById(R.id.recycler_discuss_view);
        mCloudTxtTitle.setText("讨论");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerDiscussView.setLayoutManager(linearLayoutManager);
        mRecyclerDiscussView.setHasFixedSize(true);
        // Returning true lets change animations reuse the same ViewHolder, so a row redrawn after
        // a count change updates in place instead of cross-fading between two holders.
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mRecyclerDiscussView.setItemAnimator(animator);
        mRecyclerDiscussView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerDiscussView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerDiscussView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerDiscussView.setLoadingMoreEnabled(true);
        // The list's own pull-to-refresh is off, which leaves the onRefresh callback below empty;
        // pulling down is handled by the surrounding swipe layout.
        mRecyclerDiscussView.setPullRefreshEnabled(false);
        dynamicTypeAdapter = new PageEduDynamicTypeAdapter(getActivity());
        dynamicTypeAdapter.setOnEduDynamicItemClickListen(this);
        mRecyclerDiscussView.setAdapter(dynamicTypeAdapter);
        //分页加载
        mRecyclerDiscussView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Ends the list's loading indicator at once, not when the next page arrives.
                mRecyclerDiscussView.refreshComplete();
                //获取列表中最后一个元素的id
                if (dynamicTypeAdapter != null) {
                    // Paging is cursor based: the last row's id marks where the next page of 20
                    // starts. With no rows held, nothing is requested.
                    ArrayList<EduDynamicModel> mds = dynamicTypeAdapter.getMds();
                    if(mds != null && mds.size()>0){
                        String questId = mds.get(mds.size()-1).getId();
                        studioPresenter.getAllQuestionList(studioId, GlobalVariable.getGlobalVariable().getCloudUserId(), orderType, questId, ONE_PAGE_NUM, true);
                    }
                }
            }
        });
        //监听滚动到第一条和滚动最后一条
        mRecyclerDiscussView.setOnScrollListener(new ReOnScrollListener() {
            @Override
            public void findFirstCompletelyVisibleItemPosition() {
                //可以进行下拉刷新
                mSwipeRefresh.setEnabled(true);
            }

            @Override
            public void completelyVisibleItemPosition() {
                //禁止下拉刷新
                mSwipeRefresh.setEnabled(false);
            }
        });
        mSwipeRefresh = (SwipeRefreshLayoutCompat) view.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#24cfd6"));
        mSwipeRefresh.setBackgroundColor(Color.WHITE);
        //设置触发刷新的距离
        mSwipeRefresh.setDistanceToTriggerSync(80);
        //设置 进度视图的起始和结束位置，并选择是否要缩放动画
        mSwipeRefresh.setProgressViewEndTarget(false, 200);
        //设置手动下拉逻辑
        mSwipeRefresh.setOnRefreshListener(this);

        // Placeholder that initEduDynamicModels shows when a first page comes back null or empty.
        mCloudImgNoDynamicType = (ImageView) view.findViewById(R.id.cloud_img_no_dynamic_type);
        mCloudTxtHint = (TextView) view.findViewById(R.id.cloud_txt_hint);
        mCloudReNoDynamicType = (RelativeLayout) view.findViewById(R.id.cloud_re_no_dynamic_type);
        mCloudImgNoDynamicType.setImageResource(R.drawable.icon_permissions);
        mCloudTxtHint.setText("还没内容");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                //finish
                if(getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.ll_menu:
                // Opens the screen for adding a discussion to this studio.
                CloudAddDiscussActivity.openActivity(getActivity(), studioId, 0);
                break;
            case R.id.txt_sel_desc:
                PopupMenu popup = new PopupMenu(getActivity(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.edu_discuss_desc, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // Either choice sets orderType, updates the label and reloads from the first
                    // page, so the rows are replaced in the new order.
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.sel_reply_time:
                                mTxtSelDesc.setText("按回复时间排序");
                                orderType = "0";
                                studioPresenter.getAllQuestionList(studioId, GlobalVariable.getGlobalVariable().getCloudUserId(), orderType, "", ONE_PAGE_NUM, false);
                                break;
                            case R.id.sel_push_time:
                                mTxtSelDesc.setText("按发布时间排序");
                                orderType = "1";
                                studioPresenter.getAllQuestionList(studioId, GlobalVariable.getGlobalVariable().getCloudUserId(), orderType, "", ONE_PAGE_NUM, false);
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
                break;
        }

    }

    @Override
    public void eduItemClick(EduDynamicModel mEduDynamicModel) {
        // Does nothing when the fragment is detached from its activity or is given no model.
        if(getActivity() == null || mEduDynamicModel == null){
            return;
        }
        // The detail screen receives the discussion id and the studio id.
        Intent intent = new Intent(getActivity(), CloudDiscussDetailsActivity.class);
        intent.putExtra("DISCUSS_ID", mEduDynamicModel.getId());
        intent.putExtra("STUDIO_ID", studioId);
        getActivity().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Hides the spinner at once; the reload's result then replaces the list through
        // initEduDynamicModels.
        mSwipeRefresh.setRefreshing(false);
        initData();
    }
}
