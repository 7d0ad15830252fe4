/*
 * Shows the signed-in user's follow list in a paged pull-to-refresh list, lets each row be
 * followed or unfollowed, and keeps a follow count in the title. Pulls and load-more call getData,
 * which asks the list presenter for a page. Its view callback merges the reply into mInfoModels
 * and hands the whole list to the adapter. A row tap goes through followClick, which builds a
 * separate presenter bound to that user. That presenter's reply updates the row through the
 * adapter and MyHandler, shows a toast and moves followNum by one. The isLoading and isOver flags
 * are shared by the loading listener and the callbacks, and keep load-more requests from
 * overlapping or running past the end.
 */
package com.eldevio.edu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
 * Serves as the adapter's follow-click listener and as the click listener for both header back
 * views.
 */
public class MyFollowActivity extends BaseActivity implements MyFollowItemAdapter.FollowClickListener,View.OnClickListener {

    private TextView tvEmpty;//暂无任何数据
    private XRecyclerView mXRecyclerView;
    private MyFollowItemAdapter mAdapter;
    private ICloudFollowPresenter mICloudFollowPresenter;
    private ArrayList<UserInfoModel> mInfoModels;
    /**
     * Set just before a load-more request and cleared by the list reply, by an error, or by
     * getData when there is nothing to page from; while it is set, further load-more pulls are
     * ignored.
     */
    private boolean isLoading;
    private boolean isOver;//所有的数据是否加载完毕
    /**
     * Page size for every request, and also the threshold that decides isOver.
     */
    private final int ONCE_LOAD = 20;//每次加载数据的数量
    private ImageView mCloudGardenImgReturn;//返回 图标
    private TextView mCloudTxtTitle;//标题名称
    public static final String FOLLOW_NUM = "follow_num";
    /**
     * Starts from the FOLLOW_NUM extra and moves by one on each successful follow or unfollow
     * reply, without re-reading any count from the server.
     */
    private int followNum = 0;
    /**
     * Holds the activity only through a weak reference and is passed to the adapter so row changes
     * are redrawn on the main thread.
     */
    private Handler mHandler = new MyHandler(this);
    private RelativeLayout mReReturn;//头部 返回 跳转事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        initView();
        initData();
    }

    private void initView() {
        mXRecyclerView = findViewById(R.id.recycler_view_my_follow_list);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        // Built with a null followId, so it serves list loading; row taps build their own
        // presenters in followClick.
        mICloudFollowPresenter = newPresenter(null);
        mReReturn = findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    /**
     * followId is the user whose row the follow replies update: null for the list presenter, the
     * tapped user for the presenter built on each follow click.
     */
    private ICloudFollowPresenter newPresenter(final String followId) {
        return new CloudFollowPresenter(this, new CloudFollowView() {
            @Override
            public void getFollowList(ArrayList<UserInfoModel> list , boolean isRefresh, boolean isLoadMore) {
                // A refresh with rows replaces the list; an empty or null refresh leaves the
                // current rows and sets tvEmpty as the empty view.
                if(isRefresh){
                    if(list != null && list.size() > 0){
                        mInfoModels.clear();
                        mInfoModels.addAll(list);
                    }else{
                        mXRecyclerView.setEmptyView(tvEmpty);
                    }
                }else if(isLoadMore){
                    if(list != null && list.size() > 0){
                        mInfoModels.addAll(list);
                    }
                }
                isLoading = false;
                if(list != null && list.size() >= 0){
                    // A short page means no more data: with ONCE_LOAD at 20, a reply of 13 rows
                    // sets isOver, so the next load-more only shows a toast, while a full 20
                    // leaves it false.
                    isOver = list.size() < ONCE_LOAD ? true : false;
                }
                if(mAdapter != null){
                    // The adapter receives the whole accumulated list each time, not just the new
                    // page.
                    mAdapter.addModels(mInfoModels);
                }
                // Ends the pull or load-more spinner whether or not rows arrived.
                mXRecyclerView.refreshComplete();

            }

            @Override
            public void postAddFollow(boolean isAddFollow) {
                // followId is the user this presenter's follow request was sent for, so that row
                // is the one updated.
                if(isAddFollow){
                    if(mAdapter != null){
                        mAdapter.changeFollowState(followId,1, mHandler);
                    }
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"关注成功");
                    // The count changes only on a successful reply, and the title follows it at
                    // once.
                    followNum +=1;
                    setFollowTitle(followNum);
                }else{
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"关注失败");
                }
            }

            @Override
            public void postDelFollow(boolean isDelFollow) {
                if(isDelFollow){
                    if(mAdapter != null){
                        mAdapter.changeFollowState(followId,0, mHandler);
                    }
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"取消关注成功");
                    followNum -=1;
                    setFollowTitle(followNum);
                }else{
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"取消关注失败");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showErrorToast(BaseApplication.getContext());
                // Clearing the spinner and isLoading lets a later pull retry after a failure.
                mXRecyclerView.refreshComplete();
                isLoading = false;
            }
        });
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // Defaults to 0 when the extra is missing.
            followNum = extras.getInt(FOLLOW_NUM,0);
        }
        setFollowTitle(followNum);
        mInfoModels = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setHasFixedSize(true);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator(){
            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
                // Returning true lets a change animation reuse the same holder, so a row whose
                // follow state flips updates in place instead of cross-fading between two holders.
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
                // Once isOver is set, load-more stops at a toast and never calls the presenter
                // again until a refresh resets it.
                if(isOver){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"已经全部加载完毕");
                    mXRecyclerView.refreshComplete();
                }else{
                    // A request already in flight makes this pull a no-op.
                    if(!isLoading){
                        isLoading = true;
                        getData(false,true);
                    }
                }
            }
        });
        // Loads the first page as soon as the screen opens.
        getData(true,false);
    }

    /**
     * 如果是刷新 isRefresh为true ，
     * 如果是加载更多 isLoadMore 为true ，
     * 这样方便区分请求的是什么数据
     * */
    private void getData(boolean isRefresh, boolean isLoadMore) {
        if(isRefresh) {
            String cloudUserId = GlobalVariable.getGlobalVariable().getCloudUserId();
            if(mICloudFollowPresenter != null) {
                // A refresh always starts again from 1 with ONCE_LOAD rows.
                mICloudFollowPresenter.getFollowList(cloudUserId,1, ONCE_LOAD,true,false);
            }
        }else if(isLoadMore){
            String cloudUserId = GlobalVariable.getGlobalVariable().getCloudUserId();
            if(mInfoModels != null && mInfoModels.size() > 0){
                // Paging continues from the row after the last loaded one: with 20 rows loaded,
                // pageStart is 21 and pageEnd is 41.
                int pageStart = mInfoModels.size() + 1;
                int pageEnd = pageStart + ONCE_LOAD;
                if(mICloudFollowPresenter != null){
                    mICloudFollowPresenter.getFollowList(cloudUserId,pageStart,pageEnd,false, true);
                }
            }else{
                // With no rows there is no position to continue from, so the flag is cleared and
                // the spinner stopped, leaving the next pull free to try.
                isLoading = false;
                mXRecyclerView.refreshComplete();
            }

        }
    }


    /**
     * Redraws single rows on request; a message with what equal to 0 carries the row position in
     * arg1.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Activity> weakReference;

        public MyHandler(Activity activity){
            weakReference = new WeakReference<Activity>(activity);
        }


        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                // If the activity has been collected, get returns null and the dereference below
                // throws, which the catch absorbs.
                MyFollowActivity mainActivity = (MyFollowActivity) weakReference.get();
                switch (msg.what){
                    case 0:
                        // item改变回掉
                        mainActivity.mXRecyclerView.notifyItemChanged(msg.arg1);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void setFollowTitle(int followNum) {
        // Zero or negative counts are shown as 0, so a count of -1 reads 我的关注(0).
        if(followNum <= 0){
            mCloudTxtTitle.setText("我的关注(0)");
        }else{
            mCloudTxtTitle.setText("我的关注(" + followNum + ")");
        }
    }

    @Override
    public void followClick(UserInfoModel model) {
        // A presenter per click, bound to this user, so its reply updates this row even when
        // another row was tapped before it arrives.
        ICloudFollowPresenter followPresenter = newPresenter(model.getUserId());
        // An isFollow of 1 means the user is already followed, so the tap unfollows; any other
        // value sends a follow.
        if(model.getIsFollow() == 1){

            //点击取消关注
            DelFollowModel delFollowModel = new DelFollowModel();
            delFollowModel.setFollowId(model.getUserId());
            delFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
            followPresenter.postDelFollow(delFollowModel);
        }else{
            // 点击添加到我的关注
            AddFollowModel addFollowModel = new AddFollowModel();
            // Each follow request gets a fresh random id.
            addFollowModel.setId(UUID.randomUUID().toString());
            addFollowModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            addFollowModel.setFollowType(model.getUserType());
            addFollowModel.setFollowId(model.getUserId());
            followPresenter.postAddFollow(addFollowModel);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_return:
            case R.id.cloud_img_return://点击返回上一级
                // Both the header row and its icon close the screen.
                finish();
                break;
        }
    }
}
