/*
 * Lists the fans of the signed-in user with pull-to-refresh and paging, and lets each row be
 * followed or unfollowed. The fan count from the launch extras sets the title; initData then sets
 * up the list and asks for the first page through the list presenter. Each follow tap builds its
 * own presenter, bound to that user, whose reply flips the row's follow state in the adapter. The
 * adapter is handed mHandler, whose message 0 refreshes the row at arg1. isLoading and isOver are
 * shared by the scroll listener and the list callback, so page requests don't overlap and paging
 * stops after a short page.
 */
package com.eldevio.edu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.MyFollowItemAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.mvp.presenter.ICloudFollowPresenter;
import com.eldevio.edu.ui.follow.CloudFollowView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity implements MyFollowItemAdapter.FollowClickListener, View.OnClickListener{

    private RelativeLayout mReReturn;
    /**
     * Intent extra key for the fan count shown in the title; a missing extra or bundle counts as
     * 0.
     */
    public static final String FANS_NUM = "fans_num";
    private ICloudFollowPresenter mICloudFollowPresenter;
    private XRecyclerView mXRecyclerView;
    private ArrayList<UserInfoModel> mInfoModels;
    private MyFollowItemAdapter mAdapter;
    /**
     * Page size for load-more requests, and the count below which a reply ends paging.
     */
    private final int ONCE_LOAD = 20;
    private int fansNum = 0;
    private boolean isLoading;
    private boolean isOver;
    private TextView tvEmpty;
    private ImageView mCloudGardenImgReturn ;
    private TextView mCloudTxtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        // initView must run first: initData uses the title view and the list view, and its first
        // request needs the presenter made there.
        initView();
        initData();
    }

    private void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_my_fans_list);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        // Only getFansList is called on this presenter; follow taps use presenters of their own.
        mICloudFollowPresenter = newPresenter(null);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    /**
     * followId is the user whose row the follow replies update: null for the list presenter, the
     * tapped user for the presenter built on each follow click.
     */
    private ICloudFollowPresenter newPresenter(final String followId) {
        return new CloudFollowPresenter(this, new CloudFollowView() {
            @Override
            public void getFansList(ArrayList<UserInfoModel> models, boolean isRefresh, boolean isLoadingMore) {
                if(isRefresh){
                    if(models != null && models.size() > 0){
                        mInfoModels.clear();
                        mInfoModels.addAll(models);
                    }else{
                        // An empty first page shows tvEmpty as the recycler's empty view and keeps
                        // any old items.
                        mXRecyclerView.setEmptyView(tvEmpty);
                    }
                }else if(isLoadingMore){
                    if(models != null && models.size() > 0){
                        mInfoModels.addAll(models);
                    }
                }
                isLoading = false;
                // A null reply leaves isOver alone. For example, 7 fans give a page under 20 and
                // set it, so the next scroll only shows the finished toast.
                if(models != null && models.size() >=0){
                    if(models.size() < ONCE_LOAD){
                        isOver = true;
                    }else{
                        isOver = false;
                    }
                }

                if(mAdapter != null){
                    // The adapter receives the full accumulated list after each reply.
                    mAdapter.addModels(mInfoModels);
                }

                mXRecyclerView.refreshComplete();
            }

            @Override
            public void postAddFollow(boolean isSuccess) {
                if(isSuccess){
                    if(mAdapter != null){
                        // Marks the row of followId as followed (1), passing mHandler so the
                        // adapter can post the row refresh.
                        mAdapter.changeFollowState(followId, 1,mHandler);
                    }
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"关注成功");
                }else{
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"关注失败");
                }
            }

            @Override
            public void postDelFollow(boolean isSuccess) {
                if(isSuccess){
                    if(mAdapter != null){
                        // Marks the same row as not followed (0).
                        mAdapter.changeFollowState(followId, 0,mHandler);
                    }
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"取消关注成功");
                }else{
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"取消关注失败");
                }
            }


            @Override
            public void onError(String message) {
                ToastUtils.showErrorToast(BaseApplication.getContext());
                // An error ends both the spinner and the pending-page lock, so the user can retry.
                mXRecyclerView.refreshComplete();
                isLoading = false;
            }
        });
    }

    private void initData() {
        Bundle mBundle = getIntent().getExtras();
        if(mBundle != null){
            fansNum = mBundle.getInt(FANS_NUM,0);
        }
        setFansTitle(fansNum);
        // The list must exist before the first getData, since the callback adds into it.
        mInfoModels = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setHasFixedSize(true);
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

        mAdapter = new MyFollowItemAdapter(this);
        mXRecyclerView.setAdapter(mAdapter);
        mAdapter.setFollowClickListener(this);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData(true,false);
            }

            @Override
            public void onLoadMore() {
                if(isOver) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"已经全部加载完毕");
                    mXRecyclerView.refreshComplete();
                }else {
                    if(!isLoading){
                        isLoading = true;
                        getData(false,true);
                    }
                }
            }
        });
        // The first load goes through the refresh path.
        getData(true,false);
    }

    @Override
    public void followClick(UserInfoModel model) {
        // A presenter per click, bound to this user, so its reply updates this row even when
        // another row was tapped before it arrives.
        ICloudFollowPresenter followPresenter = newPresenter(model.getUserId());
        // An isFollow of 1 means the row is followed, so the tap unfollows; any other value sends
        // a follow.
        if(model.getIsFollow() == 1){//取消关注
            DelFollowModel delFollowModel = new DelFollowModel();
            delFollowModel.setFollowId(model.getUserId());
            delFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
            followPresenter.postDelFollow(delFollowModel);
        }else{
            AddFollowModel followModel = new AddFollowModel();
            // Each follow request gets a fresh random id; the adder is the signed-in user, and the
            // follow type comes from the tapped user.
            followModel.setId(UUID.randomUUID().toString());
            followModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            followModel.setFollowType(model.getUserType());
            followModel.setFollowId(model.getUserId());
            followPresenter.postAddFollow(followModel);
        }
    }

    //加载数据
    private void getData(boolean isRefresh,boolean isLoadingMore){
        if(isRefresh){
            String userId = GlobalVariable.getGlobalVariable().getCloudUserId();
            if(mICloudFollowPresenter != null){
                // A refresh asks for positions 1 to ONCE_LOAD.
                mICloudFollowPresenter.getFansList(userId,1,ONCE_LOAD,true,false);
            }
        }else if(isLoadingMore){
            String userId = GlobalVariable.getGlobalVariable().getCloudUserId();
            if(mInfoModels != null && mInfoModels.size() > 0){
                // Positions continue past the loaded items: with 20 loaded, start is 21 and end is
                // 41.
                int start = mInfoModels.size() + 1;
                int end = start + ONCE_LOAD ;
                if(mICloudFollowPresenter != null){
                    mICloudFollowPresenter.getFansList(userId,start,end,false,true);
                }
            }else{
                // With nothing loaded, no page is requested, so the lock and the indicator are
                // released here; no callback will do it.
                isLoading = false;
                mXRecyclerView.refreshComplete();
            }
        }
    }

    private Handler mHandler = new MyHandler(this);

    /**
     * Static, so it holds no implicit reference to the activity; the weak reference lets the
     * activity be collected while messages are still pending.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Activity> weakReference;

        public MyHandler(Activity activity){
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, get() returns null, and the resulting exception
            // is caught and printed like any other.
            MyFansActivity myActivity = (MyFansActivity)weakReference.get();
            try {
                if(msg.what == 0){
                    // Message 0 refreshes the list row whose position is in arg1.
                    myActivity.mXRecyclerView.notifyItemChanged(msg.arg1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //设置标题
    private void setFansTitle(int num){
        // Counts of zero or below show 0; for example, 5 shows 我的粉丝(5).
        if(num <= 0){
            mCloudTxtTitle.setText("我的粉丝(0)");
        }else{
            mCloudTxtTitle.setText("我的粉丝("+ num +")");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Both the return layout and the return icon close the screen.
            case R.id.re_return:
            case R.id.cloud_img_return:
                finish();
                break;
        }
    }
}
