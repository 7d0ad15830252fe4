/*
 * Shows a paged article list that can be ordered by hottest or newest and supports pull-to-refresh
 * and load-more. getData picks the request. When isFirst is set it fetches the first page with an
 * empty cursor; otherwise it fetches the page after the last loaded article's id. The presenter
 * callback replaces or appends to mListModels, passes the list to the adapter, sets isOver when a
 * page comes back short, and clears isLoading. isFirst is reset by pull-to-refresh, by switching
 * the sort tab and by the TYPE_PAGE_DYNAMIC_CHANGE event. The activity is registered with EventBus
 * in onCreate and unregistered in onDestroy.
 */
package com.eldevio.edu.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.HotArticleAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.mvp.presenter.CloudArticlePresenter;
import com.eldevio.edu.ui.article.CloudArticleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HotArticleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mCloudGardenImgReturn;
    private XRecyclerView mXRecyclerView;
    private CloudArticlePresenter mArticlePresenter;
    private ArrayList<EduDynamicModel> mListModels;
    /**
     * isLoading stops a second load-more while one is pending. isOver stops further load-more
     * requests once the last page has arrived.
     */
    private boolean isLoading, isOver;
    private HotArticleAdapter mAdapter;
    private TextView tvEmpty, mTxtHot, mTxtNewest;
    /**
     * Page size sent with each request, and also the limit for deciding that no more pages remain.
     */
    private final int ONCE_LOAD = 20;
    /**
     * When true, the next getData asks for the first page and the result replaces the whole list.
     */
    private boolean isFirst = true; //第一次进行初始化
    /**
     * Sent as the string "1" or "0" in every request.
     */
    private int orderType = 1; // 1:最热 0:最新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_article);
        EventBus.getDefault().register(this);
        // evenCallBack must create the presenter before initData calls getData. Otherwise getData
        // finds a null presenter and sends nothing.
        initView();
        evenCallBack();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under greenrobot EventBus conventions this handler runs on the main thread. Event types
     * other than the one listed are ignored.
     */
    public void onEventMainThread(EduEventData eventData) {
        if (eventData == null) {
            return;
        }
        switch (eventData.getEduType()) {
            case "TYPE_PAGE_DYNAMIC_CHANGE": //动态有变化时重新加载数据
                isFirst = true;
                getData();
                break;
        }
    }

    //初始化界面
    private void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.hot_article_recycler);
        tvEmpty = (TextView) findViewById(R.id.tv_article_empty); //空数据提示
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mTxtHot = (TextView) findViewById(R.id.txt_hot);
        mTxtNewest = (TextView) findViewById(R.id.txt_newest);
        mTxtHot.setOnClickListener(this);
        mTxtNewest.setOnClickListener(this);
    }

    //处理网络请求的回调
    private void evenCallBack() {
        mArticlePresenter = new CloudArticlePresenter(this, new CloudArticleView() {
            @Override
            public void getAllArticleList(ArrayList<EduDynamicModel> mListModels, boolean isRefresh, boolean isLoadMore) {
                if (isRefresh) { //刷新的时候
                    // Cleared so that later load-more calls page from the last item instead of
                    // refetching page one.
                    isFirst = false;
                    if (mListModels != null && mListModels.size() > 0) {
                        tvEmpty.setVisibility(View.GONE);
                        // A non-empty refresh replaces the whole list. An empty one only shows the
                        // empty view.
                        HotArticleActivity.this.mListModels.clear();
                        HotArticleActivity.this.mListModels.addAll(mListModels);
                    } else {
                        tvEmpty.setVisibility(View.VISIBLE);
                        //设置为空的状态
                        mXRecyclerView.setEmptyView(tvEmpty);
                    }
                } else if (isLoadMore) { //加载更多的时候
                    if (mListModels != null && mListModels.size() > 0) {
                        HotArticleActivity.this.mListModels.addAll(mListModels);
                    }
                }

                if (HotArticleActivity.this.mAdapter != null) {
                    // The adapter is given the full accumulated list each time, not just the new
                    // page.
                    HotArticleActivity.this.mAdapter.initMDatas(HotArticleActivity.this.mListModels);
                }

                // With ONCE_LOAD of 20, a 20-item page leaves isOver false, while a 7-item or
                // empty page sets it true.
                if (mListModels != null && mListModels.size() > 0) {
                    if (mListModels.size() < ONCE_LOAD) {
                        isOver = true;
                    } else {
                        isOver = false;
                    }
                } else {
                    isOver = true;
                }
                // Reset for refresh and load-more alike, and the pull indicator is stopped.
                isLoading = false;
                mXRecyclerView.refreshComplete();
            }
        });
    }

    //得到网络数据
    private void initData() {
        // Created before the first getData, since the callback clears and fills this list.
        mListModels = new ArrayList();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setHasFixedSize(true); //item改变内容大小不改变
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                // Returning true lets the animator reuse the same holder when an item changes,
                // rather than cross-fading a new one.
                return true;
            }
        };
        mXRecyclerView.setItemAnimator(itemAnimator);
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setPullRefreshEnabled(true);
        mAdapter = new HotArticleAdapter(this);
        mXRecyclerView.setAdapter(mAdapter);

        //设置点击刷新事件的监听
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新的操作
                isFirst = true;
                getData();
            }

            @Override
            public void onLoadMore() {
                // 上拉加载更多的操作
                if (isOver) { //是否请求网路的数据完毕
                    // At the end of the list no request is sent; the toast appears and the
                    // indicator is stopped.
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "已经全部加载完毕");
                    mXRecyclerView.refreshComplete();
                } else {
                    // Ignores repeated load-more triggers until the callback clears isLoading.
                    if (!isLoading) {
                        isLoading = true;
                        getData();
                    }
                }
            }
        });

        //获取数据
        getData();
    }

    //获取网络数据
    private void getData() {
        if (isFirst) {
            //请求第一页的网络数据
            if (mArticlePresenter != null) {
                // The empty cursor and the flags isRefresh true and isLoadMore false mark a
                // first-page request.
                mArticlePresenter.getAllArticleList(GlobalVariable.getGlobalVariable().getCloudUserId(), orderType + "", "", ONCE_LOAD, true, false);
            }
        } else {
            if (mListModels != null && mListModels.size() > 0 && mArticlePresenter != null) {
                // For example, with 20 items loaded the cursor is the id of the 20th item. With an
                // empty list no request is sent.
                String lastArticleId = mListModels.get(mListModels.size() - 1).getId();
                mArticlePresenter.getAllArticleList(GlobalVariable.getGlobalVariable().getCloudUserId(), orderType + "", lastArticleId, ONCE_LOAD, false, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_img_return: //返回
                finish();
                break;
            case R.id.txt_hot:
                setHotArticle();
                break;
            case R.id.txt_newest:
                setNewArticle();
                break;
        }
    }

    //最热
    private void setHotArticle() {
        // The selected tab is highlighted and the other is reset to the default text color.
        mTxtHot.setTextColor(Color.parseColor("#24cfd6"));
        mTxtNewest.setTextColor(Color.parseColor("#333333"));
        orderType = 1;
        // Switching sort restarts from page one, so the callback replaces the list in the new
        // order.
        isFirst = true;
        getData();
    }

    // 最新
    private void setNewArticle() {
        mTxtNewest.setTextColor(Color.parseColor("#24cfd6"));
        mTxtHot.setTextColor(Color.parseColor("#333333"));
        orderType = 0;
        isFirst = true;
        getData();
    }
}
