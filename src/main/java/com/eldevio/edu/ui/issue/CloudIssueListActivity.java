/*
 * Lists issues page by page in an XRecyclerView. onCreate registers with EventBus, binds the
 * views, builds the presenter and its callback, and then initData configures the list and requests
 * items "1" to "20". Results come back through the presenter's getIssueList callback into
 * initIssueListModels, which replaces the adapter contents on a first load and appends them on
 * load-more. Pull-to-refresh is disabled; the list reloads instead when a TYPE_ISSUE_REFRESH event
 * arrives. The more button, shown only when IS_MANAGE_LEVEL is true, opens the create screen with
 * school and grade data taken from the intent.
 */
package com.eldevio.edu.ui.issue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.eldevio.edu.adapter.LssueListAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.model.GradeListModel;
import com.eldevio.edu.model.IssueListModel;
import com.eldevio.edu.mvp.presenter.CloudIssuePresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 类的功能描述：课题列表
 */
public class CloudIssueListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Intent extra keys read in initData; goToCreateIssue writes the same values as literals under
     * these names.
     */
    public static final String SCHOOL_ID = "SCHOOL_ID";
    public static final String SCHOOL_NAME = "SCHOOL_NAME";
    public static final String IS_MANAGE_LEVEL = "IS_MANAGE_LEVEL";
    public static final String GRADE_CLASS_LIST = "GRADE_CLASS_LIST";

    private ImageView mCloudGardenImgReturn;                                                        /** 返回*/
    private RelativeLayout mReTitle;
    private TextView mCloudTxtTitle;                                                                /** 标题*/
    private ImageView mCloudImgMenu;                                                                /** 更多按钮图标*/
    private RelativeLayout mCloudReMore;                                                            /** 更多*/
    private XRecyclerView mCloudRecyclerView;                                                       /** 课题集合*/
    private CloudIssuePresenter mCloudIssuePresenter;                                               /** 课题总协*/
    private LssueListAdapter mListAdapter;                                                          /** 课题列表适配器*/
    private RelativeLayout mReReturn;
    private String schoolName;
    private String schoolId;
    private ArrayList<GradeListModel> mGradeListModels;
    /**
     * Used only to decide whether the more (create) button is visible.
     */
    private boolean isManageLevel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_issue_list);
        // Registered before any load starts and unregistered in onDestroy, so events reach only a
        // live instance.
        EventBus.getDefault().register(this);
        initView();
        eventCallBack();
        // The presenter must exist before initData, because initData issues the first request
        // through it.
        initData();
    }

    /**
     * EventBus calls this method by its onEventMainThread name on the main thread for each
     * EduEventData that is posted.
     */
    public void onEventMainThread(EduEventData eventData) {
        if (eventData == null) return;
        String eduType = eventData.getEduType();
        switch (eduType) {
            case "TYPE_ISSUE_REFRESH":
                // Reloads the first page with isLoadMore false, so the adapter contents are
                // replaced rather than appended.
                if(mCloudIssuePresenter != null)
                    mCloudIssuePresenter.getIssueList(GlobalVariable.getGlobalVariable().getCloudUserId(),
                            GlobalVariable.getGlobalVariable().getCloudSchoolId(), "1", "20", false, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void eventCallBack() {
        // Only getIssueList, the loading callbacks and onError are overridden; all other callbacks
        // use CloudIssueView's empty bodies.
        mCloudIssuePresenter = new CloudIssuePresenter(this, new CloudIssueView() {
            @Override
            public void getIssueList(ArrayList<IssueListModel>  issueListModels, boolean isRefresh, boolean isLoadMore) {
                initIssueListModels(issueListModels,isRefresh,isLoadMore);
            }

            @Override
            public void showLoading(String msg) {
                showProgressDialog(msg);
            }

            @Override
            public void hideLoading(boolean needDelay) {
               if(needDelay){
                   // With needDelay, closing the progress dialog is postponed by 300 ms.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           closeProgressDialog();
                       }
                   }, 300);
               }else
                   closeProgressDialog();
            }

            @Override
            public void onError(String error) {
                // On error only the loading-more indicator is ended, so the footer does not keep
                // spinning; the list itself is left as it was.
                if(mCloudRecyclerView!=null)
                    mCloudRecyclerView.refreshComplete();
            }
        });
    }

    /**
     * Only isLoadMore chooses between appending and replacing; the second flag is received here
     * but does not change the path.
     */
    private void initIssueListModels(ArrayList<IssueListModel> issueListModels, boolean isSuccess, boolean isLoadMore) {
        if(isLoadMore) {
            if (mListAdapter != null)
                mListAdapter.addLssueListModels(issueListModels);
            // refreshComplete runs only on the load-more path, which is the one started by the
            // list's own loading footer.
            if (mCloudRecyclerView != null)
                mCloudRecyclerView.refreshComplete();
        }else {
            if (mListAdapter != null)
                mListAdapter.initLssueListModels(issueListModels);
        }
    }

    /**
     * Left empty because pull-to-refresh is switched off in initData.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * The current item count gives the next 1-based range: with 20 items, the request is "21" to
     * "40", and the result is appended. An empty list never loads more.
     */
    @Override
    public void onLoadMore() {
        if (mListAdapter != null) {
            int itemCount = mListAdapter.getItemCount();
            if (itemCount > 0) {
                if (mCloudIssuePresenter != null)
                    mCloudIssuePresenter.getIssueList(GlobalVariable.getGlobalVariable().getCloudUserId(),
                            GlobalVariable.getGlobalVariable().getCloudSchoolId(), (itemCount + 1) + "", (itemCount + 20) + "", false, true);
            }
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // All list setup happens inside this check; without extras there is no adapter and no
        // request.
        if(bundle != null){
            schoolName = bundle.getString(SCHOOL_NAME,"");
            schoolId = bundle.getString(SCHOOL_ID,"");
            // Read as a Serializable and cast to the list type without checking.
            mGradeListModels = (ArrayList<GradeListModel>) bundle.getSerializable(GRADE_CLASS_LIST);
            isManageLevel = bundle.getBoolean(IS_MANAGE_LEVEL,false);

            mCloudReMore.setVisibility(isManageLevel?View.VISIBLE:View.GONE);

            LinearLayoutManager manager = new LinearLayoutManager(CloudIssueListActivity.this);
            mCloudRecyclerView.setLayoutManager(manager);
            mCloudRecyclerView.setHasFixedSize(true);
            // Returning true lets change animations reuse the same view holder instead of
            // cross-fading a copy, which avoids flicker when a row updates.
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
                @Override
                public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                    return true;
                }
            };
            mCloudRecyclerView.setItemAnimator(itemAnimator);
            mCloudRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置刷新样式
            mCloudRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
            mCloudRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
            // Only load-more is enabled, and it triggers onLoadMore through the listener set two
            // lines below.
            mCloudRecyclerView.setLoadingMoreEnabled(true);//上拉加载更多
            mCloudRecyclerView.setPullRefreshEnabled(false);
            mCloudRecyclerView.setLoadingListener(this);
            mListAdapter = new LssueListAdapter(CloudIssueListActivity.this,mGradeListModels);
            mCloudRecyclerView.setAdapter(mListAdapter);

            // Requests items "1" to "20", and the false/false flags make the result replace the
            // adapter contents.
            if(mCloudIssuePresenter != null)
                mCloudIssuePresenter.getIssueList(GlobalVariable.getGlobalVariable().getCloudUserId(),
                        GlobalVariable.getGlobalVariable().getCloudSchoolId(), "1", "20", false, false);

        }
    }

    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudImgMenu = (ImageView) findViewById(R.id.cloud_img_menu);
        mCloudReMore = (RelativeLayout) findViewById(R.id.cloud_re_more);
        mCloudReMore.setOnClickListener(this);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mCloudRecyclerView = (XRecyclerView) findViewById(R.id.cloud_recycler_view);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cloud_img_return:
            case R.id.re_return:
                finish();
                break;
            case R.id.cloud_re_more:
                goToCreateIssue();
                break;
        }
    }

    /**
     * Passes the school name, school id and grade list from this screen's own extras to the create
     * screen under the same key names.
     */
    private void goToCreateIssue() {
        Intent issueIntent = new Intent(this, CloudCreateIssueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SCHOOL_NAME",schoolName);
        bundle.putString("SCHOOL_ID",schoolId);
        bundle.putSerializable("GRADE_CLASS_LIST",mGradeListModels);
        issueIntent.putExtras(bundle);
        startActivity(issueIntent);
    }
}
