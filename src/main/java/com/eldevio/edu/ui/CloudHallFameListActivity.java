/*
 * Shows a paged list of hall-of-fame users for one collection, theme or type, chosen by the type
 * code and id passed in the launching Intent's extras. onCreate binds the views, then builds three
 * presenters whose view callbacks all feed initUserInforModels, then reads the extras and asks the
 * matching presenter for the first page of 20. Scrolling to the end calls onLoadMore, which asks
 * the same presenter for the next window, using the adapter's item count as the offset. Tapping a
 * user opens that user's personal page.
 */
package com.eldevio.edu.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.HallFameListAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudFolderPresenter;
import com.eldevio.edu.mvp.presenter.CloudSpecialPresenter;
import com.eldevio.edu.mvp.presenter.CloudTypePresenter;
import com.eldevio.edu.ui.folder.CloudFolderView;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;
import com.eldevio.edu.ui.special.SpecialView;
import com.eldevio.edu.ui.type.CloudTypeView;

import java.util.ArrayList;

/**
 * 功能描述： 云+ 名人堂列表  -----》  分别是 合集、风格、专题
 */
public class CloudHallFameListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener, HallFameListAdapter.onHallFameListener {


    /**
     * Extra keys the caller uses to put the source type code, the object id and the type parameter
     * into the Intent.
     */
    public static final String EDU_FROM_TYPE = "EDU_FROM_TYPE";
    public static final String OBJECT_ID = "OBJECT_ID";
    public static final String TYPE_TYPE = "TYPE_TYPE";

    private TextView mCloudTxtTitle;

    private RelativeLayout mReTitle;

    private XRecyclerView mCloudRecyclerView;


    private CloudSpecialPresenter mCloudSpecialPresenter;   //专题名人堂
    private CloudFolderPresenter mCloudFolderPresenter;     //合集名人堂
    private CloudTypePresenter mCloudTypePresenter;         //类型名人堂

    /**
     * Stays -1 when the extra is missing, so no branch of either switch matches and nothing loads.
     */
    private int eduFromType;
    private String objectId;
    private int typeType;

    private HallFameListAdapter mHallFameListAdapter;
    private ImageView mCloudGardenImgReturn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_hall_fame_list);
        initView();
        eventCallBack();
        initData();

    }

    /**
     * Reads the extras and starts the first page, rows 0 to 20, with both refresh and load-more
     * flags false. The results then reach initUserInforModels and replace the adapter's data.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            eduFromType = bundle.getInt(EDU_FROM_TYPE, -1);//上一个页面是从where过来的
            objectId = bundle.getString(OBJECT_ID, "");//传递过来的 id
            typeType = bundle.getInt(TYPE_TYPE, -1);//传递过来的 type 类型参数
            // Without an object id the method returns before the list is set up, so no adapter or
            // loading listener is attached and no request is sent.
            if (TextUtils.isEmpty(objectId)) return;
            initRecyclerView();
            // 2: 合集, 4: 专题, 5: 类型
            switch (eduFromType) {
                case 4:
                    if (mCloudSpecialPresenter != null) {
                        mCloudSpecialPresenter.getThemeFameList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                "0", "20", false, false);
                    }
                    break;
                case 2:
                    if (mCloudFolderPresenter != null) {
                        mCloudFolderPresenter.getFolderFameList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                "0", "20", false, false);
                    }
                    break;
                case 5:
                    // Type lists also need the type parameter; -1 means it was not passed, so
                    // nothing is requested.
                    if (typeType == -1) return;
                    if (mCloudTypePresenter != null) {
                        mCloudTypePresenter.getTypeFameList(objectId, "" + typeType,
                                GlobalVariable.getGlobalVariable().getCloudUserId(),
                                "0", "20", false, false);
                    }
                    break;
            }

        }
    }

    /**
     * Sets up a vertical list with load-more turned on and pull-to-refresh turned off, and
     * attaches the adapter and this activity as the loading and item listeners.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mCloudRecyclerView.setLayoutManager(manager);
        mCloudRecyclerView.setHasFixedSize(true);
        // Returning true lets RecyclerView animate an item change on the same ViewHolder rather
        // than cross-fading between two holders.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mCloudRecyclerView.setItemAnimator(itemAnimator);
        mCloudRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mCloudRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mCloudRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mCloudRecyclerView.setLoadingMoreEnabled(true);
        mCloudRecyclerView.setPullRefreshEnabled(false);
        mCloudRecyclerView.setLoadingListener(this);
        mHallFameListAdapter = new HallFameListAdapter(this);
        mHallFameListAdapter.setOnHallFameListener(this);
        mCloudRecyclerView.setAdapter(mHallFameListAdapter);
    }

    /**
     * Each presenter gets its own view callback. Success results from all three go to
     * initUserInforModels. On error, each callback only ends the list's loading state, so the
     * spinner does not keep running.
     */
    private void eventCallBack() {
        mCloudTypePresenter = new CloudTypePresenter(this, new CloudTypeView() {
            @Override
            public void getTypeFameList(ArrayList<UserInfoModel> userInfoModels, boolean isRefresh, boolean isLoadMore) {
                initUserInforModels(userInfoModels, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String str) {
                if (mCloudRecyclerView != null)
                    mCloudRecyclerView.refreshComplete();
            }
        });
        mCloudFolderPresenter = new CloudFolderPresenter(this, new CloudFolderView() {
            @Override
            public void getFolderFameList(ArrayList<UserInfoModel> userInfoModels, boolean isRefresh, boolean isLoadMore) {
                initUserInforModels(userInfoModels, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String str) {
                if (mCloudRecyclerView != null)
                    mCloudRecyclerView.refreshComplete();
            }
        });
        mCloudSpecialPresenter = new CloudSpecialPresenter(this, new SpecialView() {
            @Override
            public void getThemeFameList(ArrayList<UserInfoModel> userInfoModels, boolean isRefresh, boolean isLoadMore) {
                initUserInforModels(userInfoModels, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String str) {
                if (mCloudRecyclerView != null)
                    mCloudRecyclerView.refreshComplete();
            }
        });
    }

    /**
     * Load-more results are appended; a first load replaces the adapter's data. isRefresh
     * is not used here.
     */
    private void initUserInforModels(ArrayList<UserInfoModel> userInfoModels, boolean isRefresh, boolean isLoadMore) {
        // Only the load-more path calls refreshComplete, which ends the footer's loading state
        // once the new rows are added. A first load has no loading state to end.
        if (isLoadMore) {
            if (mHallFameListAdapter != null)
                mHallFameListAdapter.addDataModel(userInfoModels);
            if (mCloudRecyclerView != null)
                mCloudRecyclerView.refreshComplete();
        } else {
            if (mHallFameListAdapter != null)
                mHallFameListAdapter.initMDatas(userInfoModels);
        }
    }

    /**
     * Binds the title bar, return button and list. Only the return button gets a click listener
     * here.
     */
    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mCloudRecyclerView = (XRecyclerView) findViewById(R.id.cloud_recycler_view);
    }

    /**
     * The return button just finishes this activity.
     */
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

    /**
     * Asks for the next window after the rows already shown, passing start and end as strings with
     * isLoadMore set to true. For example, with 20 items in the adapter it sends "20" and "40",
     * and with 35 it sends "35" and "55". The result is then appended by initUserInforModels.
     */
    @Override
    public void onLoadMore() {
        if (mHallFameListAdapter != null) {
            int mLoadCount = mHallFameListAdapter.getItemCount();
            switch (eduFromType) {
                case 4:
                    if (mCloudSpecialPresenter != null) {
                        mCloudSpecialPresenter.getThemeFameList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                mLoadCount + "", mLoadCount + 20 + "", false, true);
                    }
                    break;
                case 2:
                    if (mCloudFolderPresenter != null) {
                        mCloudFolderPresenter.getFolderFameList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                mLoadCount + "", mLoadCount + 20 + "", false, true);
                    }
                    break;
                case 5:
                    // Same guard as in initData: a type list cannot page without the type
                    // parameter.
                    if (typeType == -1) return;
                    if (mCloudTypePresenter != null) {
                        mCloudTypePresenter.getTypeFameList(objectId, "" + typeType,
                                GlobalVariable.getGlobalVariable().getCloudUserId(),
                                mLoadCount + "", mLoadCount + 20 + "", false, true);
                    }
                    break;
            }
        }
    }

    /**
     * Opens the personal page for a tapped user, passing the user id under "PERSONAL_ID". A null
     * model or an empty id does nothing. FLAG_ACTIVITY_SINGLE_TOP reuses that page when it is
     * already at the top of the task instead of stacking another copy.
     */
    @Override
    public void goToUserInfoPage(UserInfoModel mUserInfoModel) {
        if (mUserInfoModel == null) return;
        if (TextUtils.isEmpty(mUserInfoModel.getUserId())) return;
        Intent intent = new Intent(this, CloudPersonalInfoActivity.class);
        intent.putExtra("PERSONAL_ID", mUserInfoModel.getUserId());//fame user id
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void followChange(UserInfoModel mUserInfoModel) {
    }


}
