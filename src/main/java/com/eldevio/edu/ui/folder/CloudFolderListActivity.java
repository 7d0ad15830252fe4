/*
 * Shows the current school's folders as a paged list for the current user. The first page ("1" to
 * "20") loads at start and whenever a "TYPE_FOLDER_REFRESH" event arrives, and it replaces the
 * adapter's data. Load-more requests the next range and appends to the list. Pull-to-refresh is
 * turned off. When the IS_MANAGE_LEVEL extra is true, the more button is shown, and it opens the
 * screen for creating a folder.
 */
package com.eldevio.edu.ui.folder;

import android.content.Intent;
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
import com.eldevio.edu.adapter.FolderInfoListAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.model.FolderListModel;
import com.eldevio.edu.mvp.presenter.CloudFolderPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CloudFolderListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private ImageView mCloudImgMenu;
    private RelativeLayout mCloudReMore;
    private RelativeLayout mReTitle;
    private XRecyclerView mCloudRecyclerView;
    private RelativeLayout mReReturn;
    /***** adapter 参数 ******/
    private FolderInfoListAdapter mInfoListAdapter;

    /**
     * Boolean intent extra that controls whether the create button is shown.
     */
    public static final String IS_MANAGE_LEVEL = "IS_MANAGE_LEVEL";
    /**
     * Stays false when the intent has no extras; the button then keeps the visibility set in the
     * layout.
     */
    private boolean isManageLevel = false;
    /** 数据请求 **/
    private CloudFolderPresenter mCloudFolderPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_folder_list);
        // Lets a refresh posted by other screens, such as a successful folder delete, reload this
        // list.
        EventBus.getDefault().register(this);
        initView();
        eventCallBack();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EduEventData eventData) {
        if (eventData == null)
            return;

        String type = eventData.getEduType();
        switch (type) {
            case "TYPE_FOLDER_REFRESH":
                // Reloads the first 20 items with isLoadMore false, so the adapter's data is
                // replaced, not appended to.
                mCloudFolderPresenter.getSchoolFolderList(GlobalVariable.getGlobalVariable().getCloudSchoolId(),
                        GlobalVariable.getGlobalVariable().getCloudUserId(), "1", "20", false, false);
                break;
        }
    }

    private void initData() {
        Bundle extraBundle = getIntent().getExtras();
        if (extraBundle != null) {
            // IS_MANAGE_LEVEL
            isManageLevel = extraBundle.getBoolean(IS_MANAGE_LEVEL, false);
            mCloudReMore.setVisibility(isManageLevel ? View.VISIBLE : View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mCloudRecyclerView.setLayoutManager(linearLayoutManager);
        mCloudRecyclerView.setHasFixedSize(true);
        // Returning true lets an updated item keep its own ViewHolder instead of a cross-fade
        // between two holders.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mCloudRecyclerView.setItemAnimator(defaultItemAnimator);
        mCloudRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mCloudRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mCloudRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mCloudRecyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh is off, so onRefresh is never needed; only load-more fetches further
        // pages.
        mCloudRecyclerView.setPullRefreshEnabled(false);
        mCloudRecyclerView.setLoadingListener(this);

        mInfoListAdapter = new FolderInfoListAdapter(this);
        mCloudRecyclerView.setAdapter(mInfoListAdapter);

        // Initial request for the first page. The presenter exists here because eventCallBack runs
        // before initData in onCreate.
        if (mCloudFolderPresenter != null)
            mCloudFolderPresenter.getSchoolFolderList(GlobalVariable.getGlobalVariable().getCloudSchoolId(),
                    GlobalVariable.getGlobalVariable().getCloudUserId(), "1", "20", false, false);
    }

    private void eventCallBack() {
        mCloudFolderPresenter = new CloudFolderPresenter(this, new CloudFolderView() {
            @Override
            public void getSchoolFolderList(ArrayList<FolderListModel> models, boolean isRefresh, boolean isLoadMore) {
                // The loading indicator is stopped on both success and error, so the list can
                // request more again.
                if (mCloudRecyclerView != null)
                    mCloudRecyclerView.refreshComplete();

                initFolderListModels(models, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String typeOf) {
                if (mCloudRecyclerView != null)
                    mCloudRecyclerView.refreshComplete();
            }
        });
    }

    private void initFolderListModels(ArrayList<FolderListModel> models, boolean isNext, boolean isLoadMore) {
        // A load-more result is appended; anything else replaces the whole list.
        if (isLoadMore) {
            if (mInfoListAdapter != null)
                mInfoListAdapter.addDataModel(models);
        } else {
            if (mInfoListAdapter != null)
                mInfoListAdapter.initMDatas(models);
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
        switch (v.getId()) {
            case R.id.re_return:
            case R.id.cloud_img_return:
                finish();
                break;
            case R.id.cloud_re_more:
                // Opens the create screen with no folder id. FLAG_ACTIVITY_SINGLE_TOP reuses that
                // activity if it is already on top of the stack.
                Intent intent = new Intent(this, CloudCreateArchivesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (mInfoListAdapter == null)
            return;

        // The current item count plus one is the start of the next page and the count plus 20 is
        // its end. For example, 20 items loaded gives "21" and "40". An empty list sends no request.
        int size = mInfoListAdapter.getItemCount();
        if (size <= 0)
            return;

        // isLoadMore true makes the callback append this page to the list.
        if (mCloudFolderPresenter != null)
            mCloudFolderPresenter.getSchoolFolderList(GlobalVariable.getGlobalVariable().getCloudSchoolId(),
                    GlobalVariable.getGlobalVariable().getCloudUserId(),
                    (size + 1) + "", (size + 20) + "", false, true);
    }
}
