/*
 * Shows studios in a two-column grid and picks the source from the FROM_TYPE extra: 0 lists the
 * user's studios, 1 a school's studios (which needs SCHOOL_ID), and 2 popular studios. getData
 * sends the request to one of two presenters, and the results come back through an
 * initStudioListModels overload that replaces or appends rows. The school callback carries its own
 * load-more flag. The user's and popular callbacks return bare lists and depend on the isFirst
 * field, which the list's loading listener sets. startNum and endNum hold the current row range,
 * shared across calls.
 */
package com.eldevio.edu.ui.studio;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.MyStudioAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.StudioListModel;
import com.eldevio.edu.mvp.presenter.CloudGardenPresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.ui.school.CloudSchoolView;

import java.util.ArrayList;

public class CloudStudioListActivity extends BaseActivity implements View.OnClickListener{

    // 来自
    public static final String FROM_TYPE = "FORM_TYPE";
    // 学校Id
    public static final String SCHOOL_ID = "SCHOOL_ID";

    private XRecyclerView mXRecyclerView;
    private MyStudioAdapter mAdapter;
    private CloudGardenPresenter mCloudGardenPresenter;
    private CloudStudioPresenter mPresenter;
    private TextView tvEmpty;
    private ImageView mCloudGardenImgReturn;
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private String schoolId = ""; // 学校Id
    private int fromType = 0; // 0 为我的工作室、1为本园的工作室、2为热门工作室
    /**
     * Chooses replace (true) or append (false) for results whose callbacks carry no flags; it
     * starts true so the first result replaces.
     */
    private boolean isFirst = true;
    /**
     * Current row range sent with school and popular requests; getData advances or resets it.
     */
    private int startNum = 1; // 起始序号
    private int endNum = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_studio);

        initView();
        evenCallBack();
        initData();
    }

    private void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_my_studio_list);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mXRecyclerView.setLayoutManager(gridLayoutManager);
        mXRecyclerView.setHasFixedSize(true); // 是否固定大小
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mXRecyclerView.setItemAnimator(animator);
        //下拉箭头之下 ，刷新的progressBar样式
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        //上拉刷新之下，加载的progressBar样式
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        //下拉箭头样式
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        //上拉加载可见
        mXRecyclerView.setLoadingMoreEnabled(false); // 我的工作室 禁用加载更多
        //下拉刷新可见
        mXRecyclerView.setPullRefreshEnabled(true);

        mAdapter = new MyStudioAdapter(this);
        mXRecyclerView.setAdapter(mAdapter);

        // Each callback sets isFirst before fetching, so flag-less results for the user's and
        // popular lists are replaced on refresh and appended on load more.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isFirst = true;
                // 刷新
                getData(fromType, true, false);
            }

            @Override
            public void onLoadMore() {
                isFirst = false;
                getData(fromType, false, true);
            }
        });

        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);

    }

    private void evenCallBack() {
        // 本园
        mCloudGardenPresenter = new CloudGardenPresenter(this, new CloudSchoolView() {

            @Override
            public void getSchoolStudioList(ArrayList<StudioListModel> mArrayList, boolean isRefresh, boolean isLoadMore) {
                initStudioListModels(mArrayList, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                // The msg text is not shown; a generic error toast appears instead.
                mXRecyclerView.refreshComplete(); // 无论成功或者失败停止刷新
                ToastUtils.showErrorToast(BaseApplication.getContext());
            }
        });

        // 工作室
        mPresenter = new CloudStudioPresenter(this, new CloudStudioView() {
            @Override
            public void getMyStudioList(ArrayList<StudioListModel> mArrayList) {
                initStudioListModels(mArrayList);
            }

            @Override
            public void getHotStudioList(ArrayList<StudioListModel> mArrayList) {
                initStudioListModels(mArrayList);
            }

            @Override
            public void onError(String msg) {
                mXRecyclerView.refreshComplete(); // 无论成功或者失败停止刷新
                ToastUtils.showErrorToast(BaseApplication.getContext());
            }
        });
    }

    /**
     * Serves the user's and popular lists, whose callbacks carry no flags, so isFirst decides
     * between replacing and appending.
     */
    private void initStudioListModels(ArrayList<StudioListModel> mArrayList) {
        mXRecyclerView.refreshComplete(); // 停止刷新
        if (isFirst) {
            if (mAdapter != null) {
                mAdapter.initMDatas(mArrayList);
            }
        } else {
            if (mAdapter != null) {
                mAdapter.addDataModel(mArrayList);
            }
        }
    }

    /**
     * 负责刷新列表adapter
     *
     * @param mArrayList
     * @param isRefresh  未使用
     * @param isLoadMore
     */
    private void initStudioListModels(ArrayList<StudioListModel> mArrayList, boolean isRefresh, boolean isLoadMore) {
        mXRecyclerView.refreshComplete(); // 停止刷新
        // The school list decides by the callback's own isLoadMore flag, independent of isFirst.
        if (isLoadMore) {
            if (mAdapter != null) {
                mAdapter.addDataModel(mArrayList);
            }
        } else {
            if (mAdapter != null) {
                mAdapter.initMDatas(mArrayList);
            }
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromType = bundle.getInt(FROM_TYPE, 0);
            schoolId = bundle.getString(SCHOOL_ID, "");
        }

        // Any fromType other than 0, 1 or 2 gets a generic title, and getData then requests
        // nothing.
        mCloudTxtTitle.setText(fromType == 0 ? "我的工作室" : (fromType == 1 ? "本园订阅" : (fromType == 2 ? "热门工作室" : "工作室列表")));

        // 本园获取校园时需要学校Id
        if (fromType == 1 && TextUtils.isEmpty(schoolId)) {
            // Without a school id the school list is never requested, and the grid stays empty.
            return;
        }

        // 加载本园、热门、或者我的工作室
        getData(fromType, false, false);
    }

    /**
     * 加载数据
     *
     * @param fromType
     * @param isRefresh  是否刷新
     * @param isLoadMore 是否加载更多
     */
    private void getData(int fromType, boolean isRefresh, boolean isLoadMore) {
        String userId = GlobalVariable.getGlobalVariable().getCloudUserId();

        if (fromType == 0) { // 我的工作室
            if (mPresenter != null) {
                // The user's list is requested without a row range.
                mPresenter.getMyStudioList(userId);
            }

        } else if (fromType == 1) { // 本园 来自本园时 需要传入学校Id

            if (mCloudGardenPresenter != null) {
                if(isLoadMore){
                    // Advances the range. Starting from 1–20, the next request asks for 21–41,
                    // then 42–62. A refresh or first load keeps the current range.
                    startNum = endNum + 1;
                    endNum = startNum + 20;
                }
                mCloudGardenPresenter.getSchoolStudioList(userId, schoolId, startNum + "", endNum + "", isRefresh, isLoadMore);
            }
        } else if (fromType == 2) { // 热门

            if (mCloudGardenPresenter != null) {
                if(isLoadMore) {
                    startNum = endNum + 1;
                    endNum = startNum + 20;
                }else{
                    // Popular studios restart at rows 1–20 on first load and on refresh; load more
                    // advances the range the same way as the school list.
                    startNum = 1;
                    endNum = 20;
                }
                if (mPresenter != null) {
                    // The popular request goes through the studio presenter, and its result
                    // arrives in the flag-less overload.
                    mPresenter.getHotStudioList(startNum + "", endNum + "");
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                finish();
                break;
        }

    }
}
