/*
 * Shows the courses of one series in a list that loads more items as the user scrolls. The series
 * model arrives through the fragment arguments set by getInstance and is read in onCreate.
 * onCreateView binds the list, builds the presenter with its callbacks, and then requests the
 * first page of 20. Each result goes through initCourseWareListModel, which replaces the adapter
 * data or appends to it. onLoadMore requests the next page using the id of the last loaded item as
 * the cursor.
 */
package com.eldevio.edu.ui.courseware;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CoursewareListAdapter;
import com.eldevio.edu.model.CourseSeriesInfoModel;
import com.eldevio.edu.model.CoursewareListModel;
import com.eldevio.edu.mvp.presenter.CloudCourseWarePresenter;

import java.util.ArrayList;

/**
 * 课件资源系列片列表碎片
 */
public class CourseWareSeriesFragment extends Fragment implements XRecyclerView.LoadingListener {

    /**
     * View
     */
    private View view;

    private XRecyclerView     mCloudRecyclerView;
    private CoursewareListAdapter mCoursewareListAdapter;
    //系列片信息
    private CourseSeriesInfoModel mCourseSeriesInfoModel;
    private CloudCourseWarePresenter mCloudCourseWarePresenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle!=null){
            // The key must match the one written in getInstance, or the model stays null and
            // initData sets up nothing.
            mCourseSeriesInfoModel = bundle.getParcelable("COURSESERIES_INFO_MODEL");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is recreated; detaching it
        // below is needed because Android refuses to add a view that still has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cloud_courseware_series_list, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Order matters: initData uses the list found by initView and only sends its request if
        // eventCallBack has already created the presenter.
        initView(view);
        eventCallBack();
        initData();
        return view;
    }

    private void eventCallBack() {
        mCloudCourseWarePresenter = new CloudCourseWarePresenter(getActivity(), new CourseView() {
            @Override
            public void onError(String error) {
                if(mCloudRecyclerView != null){
                    // Ends the loading indicator on failure as well, so the list can ask for more
                    // again.
                    mCloudRecyclerView.refreshComplete();
                }
            }

            @Override
            public void getSeriesCourseList(ArrayList<CoursewareListModel> courseModels, boolean isRefresh, boolean isLoadMore) {
                initCourseWareListModel(courseModels, isRefresh, isLoadMore);
            }
        });
    }

    private void initCourseWareListModel(ArrayList<CoursewareListModel> courseModels, boolean isSeries, boolean isLoadMore) {
        if(mCloudRecyclerView != null){
            mCloudRecyclerView.refreshComplete();
        }
        // A load-more result appends after the current items; any other result replaces the whole
        // list.
        if (isLoadMore) {
            if (mCoursewareListAdapter != null) {
                mCoursewareListAdapter.addDataModel(courseModels);
            }
        } else {
            if (mCoursewareListAdapter != null) {
                mCoursewareListAdapter.initMDatas(courseModels);
            }
        }
    }

    private void initData() {
        // With no series model, the adapter stays null, so the callbacks and onLoadMore do
        // nothing.
        if (mCourseSeriesInfoModel != null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mCloudRecyclerView.setLayoutManager(linearLayoutManager);
            mCloudRecyclerView.setHasFixedSize(true);
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator(){
                @Override
                public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                    // Returning true lets the animator reuse the existing holder for changed items
                    // instead of building a second one to animate between.
                    return true;
                }
            };
            mCloudRecyclerView.setItemAnimator(itemAnimator);
            mCloudRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
            mCloudRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
            mCloudRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
            mCloudRecyclerView.setLoadingMoreEnabled(true);
            // Pull-to-refresh is off, which is why onRefresh is empty; only load-more triggers
            // later requests.
            mCloudRecyclerView.setPullRefreshEnabled(false);
            mCloudRecyclerView.setLoadingListener(this);
            mCoursewareListAdapter = new CoursewareListAdapter(getActivity());
            mCloudRecyclerView.setAdapter(mCoursewareListAdapter);
            if (mCloudCourseWarePresenter != null){
                // The first request passes an empty cursor id and a final flag of false, unlike
                // onLoadMore, which passes true.
                mCloudCourseWarePresenter.getSeriesCourseList(mCourseSeriesInfoModel.getSeriesId(),
                        "", "",GlobalVariable.getGlobalVariable().getCloudUserId(),
                        "", "20", false, false);
            }
        }
    }

    private void initView(View view) {
        mCloudRecyclerView = (XRecyclerView) view.findViewById(R.id.cloud_recycler_view);
    }

    /* 获取fragment实例 */
    public static CourseWareSeriesFragment getInstance(CourseSeriesInfoModel courseSeriesInfoModel) {
        CourseWareSeriesFragment fragment = new CourseWareSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("COURSESERIES_INFO_MODEL",courseSeriesInfoModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Needs at least one item, because the cursor comes from the last one; an empty list never
        // asks for more.
        if (mCoursewareListAdapter != null && mCoursewareListAdapter.getItemCount() > 0) {
            ArrayList<CoursewareListModel> mds = mCoursewareListAdapter.getMds();
            // With 20 items loaded, index 19 supplies the id that the next request continues from.
            CoursewareListModel coursewareListModel = mds.get(mds.size() - 1);
            String mLoadMoreId = coursewareListModel.getId();
            mCloudCourseWarePresenter.getSeriesCourseList(mCourseSeriesInfoModel.getSeriesId(),
                    "", "",GlobalVariable.getGlobalVariable().getCloudUserId(),
                    mLoadMoreId, "20", false, true);
        }
    }
}
