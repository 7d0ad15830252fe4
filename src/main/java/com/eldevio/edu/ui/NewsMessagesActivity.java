/*
 * Lists alert messages for the signed-in user, loading pages of twenty through a common presenter
 * with a date cursor, and lets the user switch to history. onCreate must build the presenter in
 * eventCallBack before initData reads the read type from the intent and requests the first page.
 * The presenter's callback routes replies to initAlertListModels, which replaces the adapter's
 * data for a first page and appends for load-more. Load-more uses the add date of the last shown
 * item as its cursor, and pull refresh is turned off.
 */
package com.eldevio.edu.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AlertListAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.model.AlertListModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 消息列表
 * */
public class NewsMessagesActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {


    private XRecyclerView mRecyclerView;
    private AlertListAdapter mAlertListAdapter;
    private TextView mCloudTxtTitle;//标题名称
    private ImageView mCloudGardenImgReturn;//返回按钮
    private TextView mTxtReadHistoryNews;//查看历史消息文字
    public static final String READ_TYPE = "READ_TYPE";
    /**
     * Taken from the READ_TYPE extra and sent to the server as a string; a value of 1 also shows
     * the history link.
     */
    private int readType = 0;
    private CloudCommonPresenter mCommonPresenter;
    /**
     * Page size, passed to the presenter as a string.
     */
    private String onePageNum = "20";
    private RelativeLayout mReReturn;//返回上一级

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_messages);
        initView();
        eventCallBack();
        initData();
    }

    private void initData() {
        // Posted once on open, before the intent is read or any page is requested.
        EventBus.getDefault().post(new EduEventData<>("TYPE_READ_NEWS_UPDATE"));
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            readType = extras.getInt(READ_TYPE, 0);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mRecyclerView.setItemAnimator(defaultItemAnimator);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingMoreEnabled(true);
        // With pull refresh off, a pull never reaches the empty onRefresh.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(this);
        mAlertListAdapter = new AlertListAdapter(this);
        mRecyclerView.setAdapter(mAlertListAdapter);
        if(mCommonPresenter != null){
            // First page: an empty date cursor and both flags false, so the reply replaces the
            // adapter's data.
            mCommonPresenter.getAlertList(GlobalVariable.getGlobalVariable().getCloudUserId(),readType + "","",onePageNum,false,false);
        }
        // The history link is shown only when the screen opens with readType 1.
        mTxtReadHistoryNews.setVisibility(readType == 1 ? View.VISIBLE : View.GONE);
    }

    private void eventCallBack() {
        mCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView(){
            @Override
            public void getAlertList(ArrayList<AlertListModel> mds, boolean isRefresh, boolean isLoadMore) {
                initAlertListModels(mds, isRefresh, isLoadMore);
            }
            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Stops a load-more spinner so the user can pull again after a failure.
                mRecyclerView.refreshComplete();
            }
        });

    }

    private void initAlertListModels(ArrayList<AlertListModel> mds, boolean isRefresh, boolean isLoadMore) {
        // Only a load-more reply stops the spinner and appends; any other reply replaces the list
        // through initMDatas.
        if(isLoadMore){
            mRecyclerView.refreshComplete();
            if(mAlertListAdapter != null){
                mAlertListAdapter.addDataModel(mds);
            }
        }else{
            if(mAlertListAdapter != null){
                mAlertListAdapter.initMDatas(mds);
            }
        }
    }

    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        mCloudTxtTitle.setText("消息提醒");
        mTxtReadHistoryNews = (TextView)findViewById(R.id.txt_read_history_news);
        mTxtReadHistoryNews.setOnClickListener(this);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_return://返回上一级按钮
                finish();
                break;
            case R.id.txt_read_history_news://查看历史消息
                // Switching to history sets readType to 0, hides the link and asks for a fresh
                // first page that replaces the current list.
                readType = 0;
                mTxtReadHistoryNews.setVisibility(View.GONE);
                if(mCommonPresenter != null){
                    mCommonPresenter.getAlertList(GlobalVariable.getGlobalVariable().getCloudUserId(),readType + "","",onePageNum,false,false);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        try{
            if(mAlertListAdapter != null){
                ArrayList<AlertListModel> mds = mAlertListAdapter.getMds();
                if(mds != null && mds.size() > 0){
                    // The last shown item's add date becomes the cursor, so the next page is
                    // requested from where the list ends.
                    String lastAddDate = mds.get(mds.size() - 1).getAddDate();
                    if(mCommonPresenter != null){
                        mCommonPresenter.getAlertList(GlobalVariable.getGlobalVariable().getCloudUserId(),readType + "", lastAddDate, onePageNum, false, true);
                    }

                }else{
                    // An empty list gives no cursor, so the spinner is simply stopped.
                    mRecyclerView.refreshComplete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure while building the request still stops the spinner.
            mRecyclerView.refreshComplete();
        }

    }
}
