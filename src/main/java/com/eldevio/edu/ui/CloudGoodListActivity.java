/*
 * Shows the list of users who liked one object. The title is built from a count passed in the
 * extras. Rows are paged in through CloudCommonPresenter. onCreate finds the views, builds the
 * presenter with a CloudCommonView override, then reads the extras and asks for the first page of
 * 20. Each reply reaches initGoodList, which replaces or appends adapter rows. Scrolling to the
 * end calls onLoadMore, which asks for the next page using the last shown row's add date.
 */
package com.eldevio.edu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CloudGoodListAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.model.GoodListModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;

import java.util.ArrayList;

/**
 * @description 云教研 点赞列表 界面
 */

public class CloudGoodListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    public static final String OBJECT_ID = "OBJECT_ID";
    public static final String GOOD_NUM = "GOOD_NUM";

    private ImageView mCloudGardenImgReturn, imgReturn;
    private TextView mCloudTxtTitle;
    private RelativeLayout mReTitle;
    private XRecyclerView mCloudRecyclerView;
    private CloudGoodListAdapter mGoodListAdapter;

    private CloudCommonPresenter mCloudCommonPresenter;
    private String objectId;
    private int goodNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_good_list);
        // initData uses both the views and the presenter, so this order is needed. Reversing it
        // would leave null views, or skip the first request because the presenter is null.
        initView();

        eventCallBack();

        initData();
    }

    private void eventCallBack() {
        mCloudCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView(){

            @Override
            public void showLoading(){
                // This goes to the empty base method, so only the overload that takes a message
                // opens a progress dialog.
                super.showLoading();
            }

            @Override
            public void showLoading(String loadingContext) {
                showProgressDialog(loadingContext);
            }

            @Override
            public void hideLoading() {
                // The dialog closes 300 ms after hideLoading rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressDialog();
                    }
                }, 300);
            }

            @Override
            public void getGoodList(ArrayList<GoodListModel> mds, boolean isRefresh, boolean isLoadMore) {
                initGoodList(mds, isRefresh, isLoadMore);
            }
        });
    }

    private void initGoodList(ArrayList<GoodListModel> mds, boolean isRefresh, boolean isLoadMore) {
        if (mCloudRecyclerView != null) {
            // Runs for both first-page and load-more replies, so the list's loading indicator is
            // stopped before the rows change.
            mCloudRecyclerView.refreshComplete();
        }

        // On load more, the page is added after the current rows. Any other reply replaces all
        // rows. For example, a second page of 20 rows follows the first 20, giving 40 rows.
        if (isLoadMore) {
            if (mGoodListAdapter != null) {
                mGoodListAdapter.addDataModel(mds);
            }
        } else {
            if (mGoodListAdapter != null) {
                mGoodListAdapter.initMDatas(mds);
            }
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        objectId = bundle.getString(OBJECT_ID, "");
        goodNum = bundle.getInt(GOOD_NUM, 0);
        // The title is set from GOOD_NUM even when objectId is empty. It uses the passed count,
        // not the number of rows loaded.
        mCloudTxtTitle.setText(goodNum + "人觉得赞");

        if (!TextUtils.isEmpty(objectId)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mCloudRecyclerView.setLayoutManager(layoutManager);
            mCloudRecyclerView.setHasFixedSize(true);
            DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
                @Override
                public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                    // Returning true lets change animations reuse the same ViewHolder instead of
                    // cross-fading between two.
                    return true;
                }
            };
            mCloudRecyclerView.setItemAnimator(defaultItemAnimator);
            mCloudRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
            mCloudRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
            mCloudRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
            mCloudRecyclerView.setLoadingMoreEnabled(true);
            // Only paging is enabled here, which is why onRefresh is left empty.
            mCloudRecyclerView.setPullRefreshEnabled(false);
            mCloudRecyclerView.setLoadingListener(this);
                /*自定义的adapter记得添加header和footer*/
            mGoodListAdapter = new CloudGoodListAdapter(this);
            mCloudRecyclerView.setAdapter(mGoodListAdapter);

            if (mCloudCommonPresenter != null) {
                // The first call passes an empty cursor with both flags false. onLoadMore passes
                // the last row's add date with isLoadMore true.
                mCloudCommonPresenter.getGoodList(objectId, "", "20", false, false);
            }
        }

        // This listener is set only when extras exist. The same view id already got a listener in
        // initView, so back still works without extras.
        imgReturn.setOnClickListener(this);
    }

    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mCloudRecyclerView = (XRecyclerView) findViewById(R.id.cloud_recycler_view);
        imgReturn = (ImageView) findViewById(R.id.cloud_img_return);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_img_return:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // With no rows there is no add date to page from, so no request is made.
        if (mGoodListAdapter != null && mGoodListAdapter.getItemCount() > 0) {
            ArrayList<GoodListModel> mds = mGoodListAdapter.getMds();
            // The last row is the oldest one shown. For example, with 20 rows shown, the 20th
            // row's add date becomes the cursor for the next 20.
            GoodListModel goodListModel = mds.get(mds.size() - 1);
            if (mCloudCommonPresenter != null) {
                mCloudCommonPresenter.getGoodList(objectId, goodListModel.getAddDate(), "20", false, true);
            }
        }
    }
}
