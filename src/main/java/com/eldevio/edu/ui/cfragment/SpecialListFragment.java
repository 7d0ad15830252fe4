/*
 * Shows one studio's theme list in an XRecyclerView, paged by a start and end index range sent to
 * CloudStudioPresenter. The view, presenter and adapter are built on the first onCreateView only;
 * later calls detach and return the cached view. Results come back through the anonymous
 * CloudStudioView to initThemeListModels, which replaces or appends. onLoadMore moves the range
 * forward, and an error resets it to the first range. Pull-to-refresh is off and onRefresh does
 * nothing.
 */
package com.eldevio.edu.ui.cfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.eldevio.edu.adapter.SpecialListAdpater;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.ui.studio.CloudStudioView;

import java.util.ArrayList;

/**
 * 主题列表
 */
public class SpecialListFragment extends BaseFragment implements XRecyclerView.LoadingListener{

    private View view;
    /**
     * Comes from the "STUIDO_ID" argument, the same key getInstence writes; it falls back to an
     * empty string only when that key is missing.
     */
    private String studioId;
    private XRecyclerView mXRecyclerView;
    private SpecialListAdpater mSpecialListAdpater;
    private CloudStudioPresenter mCloudStudioPresenter;
    /**
     * Range bounds sent as strings; the first request asks for 1 to 20.
     */
    private int startNum = 1;
    private int endNum = 20;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            studioId = bundle.getString("STUIDO_ID", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only for the first view. eventCallBack must come before initData, because
        // initData sends the first request only when the presenter exists.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_special, container, false);
            initView(view);
            // 回调接口
            eventCallBack();
            initData();
        }else {
            // A reused view may still sit in its old container and must be detached before it is
            // returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initData() {
        mXRecyclerView.setHasFixedSize(true);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {

            // Returning true lets change animations reuse the same ViewHolder instead of
            // cross-fading a copy.
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mXRecyclerView.setItemAnimator(defaultItemAnimator);
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.setLoadingMoreEnabled(true);
        // Only load-more is active, which is why onRefresh can stay empty.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingListener(this);

        mSpecialListAdpater = new SpecialListAdpater(getActivity());
        MyItemDecoration decoration = new MyItemDecoration(0, 1);
        mXRecyclerView.removeItemDecoration(decoration);
        mXRecyclerView.addItemDecoration(decoration);
        mXRecyclerView.setAdapter(mSpecialListAdpater);
        if(mCloudStudioPresenter != null) {
            // Both flags false, so the result replaces whatever the adapter holds.
            mCloudStudioPresenter.getStudioThemeList(GlobalVariable.getGlobalVariable().getCloudUserId(),
                    studioId, "" + startNum, "" + endNum, false, false);
        }
    }

    private void initView(View view) {
        mXRecyclerView =  view.findViewById(R.id.x_recycler_view);
    }

    private void eventCallBack() {
        // Only getThemeList and onError are overridden; other callbacks keep CloudStudioView's own
        // behaviour.
        mCloudStudioPresenter = new CloudStudioPresenter(getActivity(), new CloudStudioView() {
                @Override
                public void getThemeList(ArrayList<ThemeListModel> themeListModels, boolean isRefresh, boolean isLoadMore) {
                    initThemeListModels(themeListModels, isRefresh, isLoadMore);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    // Resetting to 1 to 20 means the next load-more asks for 21 to 41, however far
                    // paging had gone before the error.
                    mXRecyclerView.refreshComplete();
                    startNum = 1;
                    endNum = 20;
                }
            });

    }

    private void initThemeListModels(ArrayList<ThemeListModel> themeListModels, boolean isRefresh, boolean isLoadMore) {
        // Called on every result so the loading footer is cleared whether it came from the first
        // load or a load-more.
        mXRecyclerView.refreshComplete();
        // Only isLoadMore decides the merge; isRefresh is not read here.
        if(isLoadMore) {
            if(mSpecialListAdpater != null) {
                mSpecialListAdpater.addDataModel(themeListModels);
            }
        }else {
            if(mSpecialListAdpater != null) {
                mSpecialListAdpater.initMDatas(themeListModels);
            }
        }

    }

    /**
     * Puts studioId under the "STUIDO_ID" key that onCreate reads.
     */
    public static SpecialListFragment getInstence(String studioId) {
        SpecialListFragment fragment = new SpecialListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("STUIDO_ID", studioId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Starting from 1 to 20, successive calls ask for 21 to 41, then 42 to 62.
        startNum = endNum + 1;
        endNum = startNum + 20;
        if(mCloudStudioPresenter != null) {
            // isLoadMore true makes initThemeListModels append the result.
            mCloudStudioPresenter.getStudioThemeList(GlobalVariable.getGlobalVariable().getCloudUserId(),
                    studioId, "" + startNum, "" + endNum, false, true);
        }
    }
}
