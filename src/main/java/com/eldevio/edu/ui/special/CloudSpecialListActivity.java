/*
 * Lists themes in a paged RecyclerView. The presenter fetches the first batch on create, and each
 * load-more gesture requests the next batch starting at the current item count. Results arrive
 * through an anonymous SpecialView and either replace or extend the adapter's data. The title
 * bar's more button opens the search screen. eventCallBack must run before initData, because the
 * first request is skipped when the presenter is null.
 */
package com.eldevio.edu.ui.special;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.SpecialListAdpater;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.mvp.presenter.CloudSpecialPresenter;
import com.eldevio.edu.ui.serach.CloudSearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;

/**
 * Description :   专题列表
 */

public class CloudSpecialListActivity extends BaseActivity implements View.OnClickListener, OnLoadmoreListener {
    
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private RelativeLayout mReTitle;
    private RelativeLayout mCloudReMore;
    private RecyclerView mRecyclerview;
    private TextView mCloudTxtLoadingMore;
    private SmartRefreshLayout mCloudSmartRefreshLayout;
    private SpecialListAdpater mSpecialListAdpater;
    private CloudSpecialPresenter mCloudSpecialPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_special);
        initView();
        eventCallBack();
        initData();
    }

    private void initData() {
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mSpecialListAdpater = new SpecialListAdpater(this);
        mRecyclerview.addItemDecoration(new MyItemDecoration(0,1));
        mRecyclerview.setAdapter(mSpecialListAdpater);
        if (mCloudSpecialPresenter != null){
            // The first request passes "0" and "20" with both flags false, so its result replaces
            // any list content.
            mCloudSpecialPresenter.getThemeList(GlobalVariable.getGlobalVariable().getCloudUserId(),"0","20",false,false);
        }
    }

    private void eventCallBack() {
        // Only getThemeList is overridden; loading and error callbacks do nothing here.
        mCloudSpecialPresenter = new CloudSpecialPresenter(this, new SpecialView() {
            @Override
            public void getThemeList(ArrayList<ThemeListModel> themeListModelArrayList, boolean isRefresh, boolean isLoadMore) {
                initThemeListModels(themeListModelArrayList, isRefresh, isLoadMore);
            }
        });
    }

    private void initThemeListModels(ArrayList<ThemeListModel> themeListModelArrayList, boolean isRefresh, boolean isLoadMore) {
        // Load-more results are appended and all others replace the list. isRefresh is not used
        // here.
        if (isLoadMore){
            if (mSpecialListAdpater != null){
                mSpecialListAdpater.addDataModel(themeListModelArrayList);
            }
        }else {
            if (mSpecialListAdpater != null){
                mSpecialListAdpater.initMDatas(themeListModelArrayList);
            }
        }
    }

    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mCloudTxtLoadingMore = (TextView) findViewById(R.id.cloud_txt_loading_more);
        mCloudSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.cloud_smart_refresh_layout);
        // Only load-more is wired; no refresh listener is set, so isRefresh is never true from
        // this activity.
        mCloudSmartRefreshLayout.setOnLoadmoreListener(this);
        mCloudReMore = (RelativeLayout) findViewById(R.id.cloud_re_more);
        mCloudReMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cloud_img_return:
                finish();
                break;
            case R.id.cloud_re_more:
                //搜索
                Intent searchIntent = new Intent(this, CloudSearchActivity.class);
                // SINGLE_TOP reuses a search activity already at the top of the stack instead of
                // starting another; the FROM_TYPE extra is passed as is.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                searchIntent.putExtra("FROM_TYPE", 5);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The load-more indicator is closed before the request is sent, so it does not wait for
        // the result.
        mCloudSmartRefreshLayout.finishLoadmore();
        if (mSpecialListAdpater != null){
            // The current item count becomes the first bound. With 20 items, the request sends
            // "20" and "40" with isLoadMore true, so the result is appended. With no adapter, no
            // request is sent.
            int listSize = mSpecialListAdpater.getItemCount();//列表已有数据用于累加
            if (mCloudSpecialPresenter != null){
                mCloudSpecialPresenter.getThemeList(GlobalVariable.getGlobalVariable().getCloudUserId(),listSize + "",(listSize + 20) + "",false,true);
            }
        }
    }

}
