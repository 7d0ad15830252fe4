/*
 * Shows the lessons of one series in an XRecyclerView. The series id travels in the argument
 * bundle built by getInstance and is read back in onCreate. onCreateView builds the list and
 * adapter, then creates a presenter with a callback that feeds results into that adapter, and then
 * requests the first page. Pull-to-refresh is turned off and load-more ends at once, so the list
 * only ever shows the first response.
 */
package com.eldevio.edu.ui.courseware.microclass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.LessonSeriesChildAdapter;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.model.LessonListModel;
import com.eldevio.edu.mvp.presenter.CloudMicroPresenter;

import java.util.ArrayList;

/**
 * description：系列课程列表界面
 */
public class LessonListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private View view;
    /**
     * An empty value stops initData from sending any request.
     */
    private String seriesId = "";
    private CloudMicroPresenter mCloudMicroPresenter;
    private LessonSeriesChildAdapter mLessonSeriesChildAdapter;
    private XRecyclerView mRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one written in getInstance. If it is missing, the id stays
            // empty.
            seriesId = bundle.getString("SERIES_ID", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached across onCreateView calls, so it is inflated only once per
        // fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_lesson_list, container, false);
        }

        // A view can have only one parent, and the framework adds the returned view to the new
        // container. Detaching it here avoids an IllegalStateException when the cached view is
        // reused.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // The order is required: initView creates the adapter, eventCallBack creates the
        // presenter, and initData needs that presenter to be non-null. Each call rebuilds both
        // objects and sends the request again.
        initView(view);
        eventCallBack();
        initData();
        return view;
    }

    private void initData() {
        if (!TextUtils.isEmpty(seriesId)&&mCloudMicroPresenter!=null) {
            // Both flags are false, so the reply takes the initMDatas branch and replaces the
            // adapter contents instead of appending to them.
            mCloudMicroPresenter.getSeriesLessonList(seriesId, GlobalVariable.getGlobalVariable().getCloudUserId(), "", "20", false, false);
        }
    }

    private void eventCallBack() {
        // Only the series-list callback is overridden. Loading, error and the other result
        // callbacks fall through to the empty bodies in CloudMicroView.
        mCloudMicroPresenter = new CloudMicroPresenter(getActivity(), new CloudMicroView() {
            @Override
            public void getSeriesLessonList(ArrayList<LessonListModel> listDatas, boolean isRefresh, boolean isLoadMore) {
                initLessonListModels(listDatas, isRefresh, isLoadMore);
            }
        });
    }

    /**
     * isRefresh is ignored. Results that arrive before the adapter exists are dropped.
     */
    private void initLessonListModels(ArrayList<LessonListModel> listDatas, boolean isRefresh, boolean isLoadMore) {
        // For example, a reply with isLoadMore true and 20 items is appended after the current
        // rows. Any other reply replaces the rows.
        if (isLoadMore) {
            if (mLessonSeriesChildAdapter != null) {
                mLessonSeriesChildAdapter.addDataModel(listDatas);
            }
        } else {
            if (mLessonSeriesChildAdapter != null) {
                mLessonSeriesChildAdapter.initMDatas(listDatas);
            }
        }
    }

    private void initView(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //row items 内容不变，不需要重新布局
        mRecyclerView.setHasFixedSize(true);

        // Returning true lets change animations reuse the existing ViewHolder instead of animating
        // a separate copy.
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Refresh is disabled, which is why onRefresh is left empty.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(this);
        mLessonSeriesChildAdapter = new LessonSeriesChildAdapter(getActivity());

        mRecyclerView.setAdapter(mLessonSeriesChildAdapter);
    }

    /**
     * The id is stored in the fragment arguments rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static LessonListFragment getInstance(String seriesId) {
        LessonListFragment fragment = new LessonListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SERIES_ID", seriesId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onRefresh() {

    }

    /**
     * This still fires because loading more is enabled in initView.
     */
    @Override
    public void onLoadMore() {
        //不加载下一页，直接结束加载状态
        mRecyclerView.refreshComplete();
    }
}
