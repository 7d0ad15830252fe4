/*
 * Shows a pull-to-refresh, paged list of questions sorted by hot or newest, fetched through
 * CloudQuestionPresenter. onCreate builds the views, then the presenter and its callback, then
 * asks for the first page. A refresh or a change of sort order replaces the list. Each load-more
 * sends the last item's id as a cursor and appends the reply. The callback shares isLoading and
 * isOver with the scroll listener, so page requests don't overlap and paging stops once a short
 * page arrives. A tapped item opens a question or an answer screen, chosen by its dynamic type.
 */
package com.eldevio.edu.ui;

import android.content.Intent;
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
import com.eldevio.edu.adapter.PageEduGeneralTypeAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.mvp.presenter.CloudQuestionPresenter;
import com.eldevio.edu.ui.answer.CloudAnswerInformationActivity;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.ui.question.CloudQuestionInformationActivity;
import com.eldevio.edu.ui.question.CloudQuestionView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 云问答
 * 帖子列表
 */
public class HotQuestionListActivity extends BaseActivity implements onEduDynamicItemClickListen, View.OnClickListener{

    private XRecyclerView mXRecyclerView;
    private ArrayList<EduDynamicModel> mDynamicModels;
    private PageEduGeneralTypeAdapter mAdapter;
    private CloudQuestionPresenter mQuestionPresenter;
    private ImageView mCloudGardenImgReturn;
    /**
     * Page size: the number of items asked for per request, and the count below which a reply
     * marks the list as finished.
     */
    private final int ONCE_LOAD = 20;
    private boolean isLoading;
    /**
     * Set when the last reply held fewer than ONCE_LOAD items; while it is set, load-more only
     * shows a toast.
     */
    private boolean isOver;
    private TextView mTxtHot,mTxtNewest;
    /**
     * Sort order sent with each request: 1 for the hot tab, 0 for the newest tab; the screen
     * starts on hot.
     */
    private int orderType = 1;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_community_question_list);
        initView();
        // The presenter must exist before initData runs, since getData does nothing while it is
        // null.
        evenCallBack();
        initData();
    }

    private void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_question_list);
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mDynamicModels = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setHasFixedSize(true);
        // Returning true lets change animations reuse the same ViewHolder instead of cross-fading
        // a copy, so rows updated in place don't flicker.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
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
        mXRecyclerView.setPullRefreshEnabled(true);

        mAdapter = new PageEduGeneralTypeAdapter(this);
        mAdapter.setOnEduDynamicItemClickListen(this);
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads the first page in the current order and replaces the list.
                getData(false);
            }

            @Override
            public void onLoadMore() {
                if(isOver) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"已经全部加载完毕");
                    // Stops the load-more indicator here, since no request is sent that would end
                    // it.
                    mXRecyclerView.refreshComplete();
                }else {
                    // isLoading keeps a second page request from starting while one is pending. It
                    // is cleared when a list reply or an error arrives.
                    if(!isLoading){
                        isLoading = true;
                        getData(true);
                    }
                }
            }
        });
        mTxtHot = (TextView) findViewById(R.id.txt_hot);
        mTxtNewest = (TextView) findViewById(R.id.txt_newest);
        mTxtHot.setOnClickListener(this);
        mTxtNewest.setOnClickListener(this);
    }


    private void evenCallBack() {
        mQuestionPresenter = new CloudQuestionPresenter(this, new CloudQuestionView() {
        @Override
        public void getAllQuestionList(ArrayList<EduDynamicModel> models,boolean isRefresh, boolean isLoadingMore) {
            // On refresh, an empty or null reply keeps the old items on screen rather than
            // clearing them.
            if(isRefresh){
                if(models != null && models.size() >0){
                    mDynamicModels.clear();
                    mDynamicModels.addAll(models);
                }
            }else if(isLoadingMore){//加载更多
                if(models != null && models.size() > 0){
                    mDynamicModels.addAll(models);
                }
            }

            if(mAdapter != null){
                // The adapter is given the whole accumulated list after every reply, whether
                // refresh or page.
                mAdapter.initMDatas(mDynamicModels);
            }

            isLoading = false;
            // A null reply leaves isOver unchanged. For example, a page of 12 items is under 20
            // and sets isOver; a full page of 20 clears it, so the next scroll can fetch more.
            if(models != null && models.size() >=0){
                if(models.size() < ONCE_LOAD){
                    isOver = true;
                }else{
                    isOver = false;
                }
            }

            mXRecyclerView.refreshComplete();
        }

        @Override
        public void onError(String message) {
            // Clearing isLoading after a failure lets the user try load-more again.
            isLoading = false;
            ToastUtils.showErrorToast(BaseApplication.getContext());
            mXRecyclerView.refreshComplete();
        }
    });
    }

    private void initData() {
        getData(false);
    }

    private void getData(boolean getMore){
        if(getMore){
            if(mQuestionPresenter != null){
                String mUserId = GlobalVariable.getGlobalVariable().getCloudUserId();
                String questionId = "";
                if(mDynamicModels != null && mDynamicModels.size() > 0){
                    // The id of the last loaded item is the cursor for the next page; with nothing
                    // loaded, the cursor stays as initialised.
                    questionId = mDynamicModels.get(mDynamicModels.size() - 1).getId();
                }
                mQuestionPresenter.getAllQuestionList(mUserId,orderType,questionId,ONCE_LOAD,false,true);
            }
        }else {
            if(mQuestionPresenter != null){
                String mUserId = GlobalVariable.getGlobalVariable().getCloudUserId();
                // A refresh asks for the first ONCE_LOAD items with no cursor, and its trailing
                // flags mark it as a refresh rather than a page load.
                mQuestionPresenter.getAllQuestionList(mUserId,orderType, "", ONCE_LOAD,true,false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_hot://热门
                setHotArticle();
                break;
            case R.id.txt_newest://最新
                setNewArticle();
                break;
            case R.id.cloud_img_return://返回
                finish();
                break;
        }
    }

    /**
     *热门
     *
     */
    private void setHotArticle(){
        //热门和最新样式改变
        mTxtHot.setTextColor(Color.parseColor("#24cfd6"));
        mTxtNewest.setTextColor(Color.parseColor("#333333"));
        // Switching tabs refreshes, so the list is replaced in the new order rather than mixed
        // with items in the old one.
        orderType = 1;
        getData(false);
    }


    /**
     * 最新
     */
    private void setNewArticle(){
        //热门和最新样式改变
        mTxtNewest.setTextColor(Color.parseColor("#24cfd6"));
        mTxtHot.setTextColor(Color.parseColor("#333333"));
        // Newest order is 0; the refresh replaces the hot-ordered items.
        orderType = 0;
        getData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);

    }

    /**
     * Gives this subscriber an event method for the EventBus registration; each EduEventData it
     * receives is ignored.
     */
    public void onEventMainThread(EduEventData event){
    }

    @Override
    public void eduItemClick(EduDynamicModel model) {
        if(model != null){
            int type = model.getDynamicType();
            // Type 2 opens the question screen and type 3 the answer screen; any other type does
            // nothing.
            switch (type){
                case 2://问答列表
                    goToQuestionInfo(model);
                    break;
                case 3://问题回复
                    goToAnswerInfo(model);
                    break;
            }
        }
    }

    private void goToAnswerInfo(EduDynamicModel model) {
        Intent intent = new Intent(this, CloudAnswerInformationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Both screens get the item id under the same QUESTION_ID key; SINGLE_TOP reuses the
        // target activity if it is already on top.
        intent.putExtra("QUESTION_ID",model.getId());
        startActivity(intent);
    }

    private void goToQuestionInfo(EduDynamicModel model){
        Intent intent = new Intent(this, CloudQuestionInformationActivity.class);
        intent.putExtra("QUESTION_ID",model.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
