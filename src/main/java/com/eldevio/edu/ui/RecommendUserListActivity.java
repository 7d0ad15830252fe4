/*
 * Shows a pull-to-refresh, paged list of recommended users and lets the viewer follow or unfollow
 * each one. Replies from a presenter arrive through the CloudFollowView callbacks; those callbacks
 * fill mInfoModels and hand it to the adapter. A refresh asks for rows 1 to 20 and each load-more
 * asks for the next window. A follow tap goes through a new presenter whose success callback posts
 * a status event on EventBus. The activity is registered from onCreate to onDestroy, receives that
 * event on the main thread, and has the adapter update the matching row.
 */
package com.eldevio.edu.ui;

import android.content.Intent;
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
import com.eldevio.edu.adapter.RecommendUserItemAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.mvp.presenter.ICloudFollowPresenter;
import com.eldevio.edu.ui.follow.CloudFollowView;
import com.eldevio.edu.ui.serach.CloudSearchActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.UUID;

public class RecommendUserListActivity extends BaseActivity implements RecommendUserItemAdapter.FollowClickListener, View.OnClickListener {

    private XRecyclerView mXRecyclerView;

    private RecommendUserItemAdapter mAdapter;

    /**
     * True while a load-more request is in flight, so repeated scroll triggers don't send
     * duplicate requests; set only in onLoadMore and cleared by either callback or when there is
     * nothing to page from.
     */
    private boolean isLoading;

    /**
     * Every user fetched so far, in server order; its size sets the start of the next load-more
     * window. It is created in initData, so the callbacks rely on initData having run.
     */
    private ArrayList<UserInfoModel> mInfoModels;

    /**
     * 每次加载数据的个数
     */
    private final int ONCE_LOAD = 20;

    /**
     * Only list requests go through this presenter; it is built with a null follow id.
     */
    private ICloudFollowPresenter mICloudFollowPresenter;

    /**
     * 标识数据是否全部获取完毕
     */
    private boolean isOver;

    /**
     * 返回
     */
    private ImageView mCloudGardenImgReturn;

    /**
     * 空View
     */
    private TextView tvEmpty;

    /**
     * 查看更多
     */
    private RelativeLayout mCloudReMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before any request is sent, lets follow status events posted by this
        // screen's own presenters come back to it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_recommend_user_list);

        // initView must run first, because it finds the recycler view and creates the presenter
        // that initData configures and then loads from.
        initView();
        initData();
    }

    private void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_recommend_list);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);

        mICloudFollowPresenter = newPresenter(null);

        mCloudReMore = (RelativeLayout) findViewById(R.id.cloud_re_more);
        mCloudReMore.setOnClickListener(this);
    }

    /**
     * followId is the user id sent in the status event, since the follow callbacks report only
     * success: null for the list presenter, the tapped user for the one built per follow click.
     */
    private ICloudFollowPresenter newPresenter(final String followId) {
        return new CloudFollowPresenter(this, new CloudFollowView() {
            @Override
            public void getRecommendUserListModels(ArrayList<UserInfoModel> models, boolean isRefresh, boolean isLoadMore) {
                // A refresh replaces the list only when the server returns rows; a null or empty
                // refresh keeps the old rows and sets the empty text view instead.
                if (isRefresh) {
                    if (models != null && models.size() > 0) {
                        mInfoModels.clear();
                        mInfoModels.addAll(models);
                    } else {
                        mXRecyclerView.setEmptyView(tvEmpty);
                    }
                } else {
                    // A load-more reply is appended, so positions keep counting on from the rows
                    // already held.
                    if (isLoadMore) {
                        if (models != null && models.size() > 0) {
                            mInfoModels.addAll(models);
                        }
                    }
                }

                isLoading = false;

                if (models != null && models.size() >= 0) {
                    // A short page marks the end: 20 rows leaves paging open, while 7 rows sets
                    // isOver, so onLoadMore only shows the all-loaded toast. A null reply leaves
                    // isOver unchanged.
                    isOver = models.size() < ONCE_LOAD;
                }

                if (mAdapter != null) {
                    // The adapter is given the whole accumulated list, not only the new page.
                    mAdapter.addModels(mInfoModels);
                }

                mXRecyclerView.refreshComplete();
            }

            @Override
            public void postAddFollow(boolean success) {
                if (success) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注成功");

                    // The payload is [user id, "1"] for now followed; onEventMainThread reads it
                    // back in that order.
                    String[] followStatusData = new String[]{followId, "1"};
                    EventBus.getDefault().post(new EduEventData(followStatusData, "TYPE_FOLLOW_STATUS_UPDATE"));
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注失败");
                }
            }

            @Override
            public void postDelFollow(boolean success) {
                if (success) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注成功");

                    // Same payload shape, with "0" for no longer followed.
                    String[] followStatusData = new String[]{followId, "0"};
                    EventBus.getDefault().post(new EduEventData(followStatusData, "TYPE_FOLLOW_STATUS_UPDATE"));
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注失败");
                }
            }

            @Override
            public void onError(String message) {
                // The flag is cleared and refreshComplete is called, so the user can pull or
                // scroll again to retry; isOver is left as it was.
                ToastUtils.showErrorToast(BaseApplication.getContext());
                mXRecyclerView.refreshComplete();
                isLoading = false;
            }
        });
    }

    private void initData() {
        mInfoModels = new ArrayList<>();

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Tells the RecyclerView that its own size does not depend on adapter contents.
        mXRecyclerView.setHasFixedSize(true);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            // Returning true keeps the same view holder for change animations, so a follow-state
            // update redraws the row in place instead of cross-fading between two holders.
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
        mAdapter = new RecommendUserItemAdapter(this);
        mXRecyclerView.setAdapter(mAdapter);
        mAdapter.setFollowClickListener(this);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData(true, false);
            }

            @Override
            public void onLoadMore() {
                // After a short page no more requests are sent.
                if (isOver) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "已经全部加载完毕");
                    mXRecyclerView.refreshComplete();
                    return;
                }

                // Ignore load-more triggers while a page is still being fetched.
                if (!isLoading) {
                    isLoading = true;
                    getData(false, true);
                }
            }
        });
        getData(true, false);
    }

    private void getData(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            String userId = GlobalVariable.getGlobalVariable().getCloudUserId();
            // Positions are 1-based; a refresh always asks for 1 through 20.
            String startPos = 1 + "";
            String endPos = ONCE_LOAD + "";
            if (mICloudFollowPresenter != null) {
                mICloudFollowPresenter.getRecommendUserListModels(userId, startPos, endPos, true, false);
            }
        } else if (isLoadMore) {
            String userId = GlobalVariable.getGlobalVariable().getCloudUserId();
            if (mInfoModels != null && mInfoModels.size() > 0) {
                // The next window starts after the last held row: with 20 rows held, startPos is
                // 21 and endPos is 41.
                int startPos = mInfoModels.size() + 1;
                int endPos = startPos + ONCE_LOAD;
                if (mICloudFollowPresenter != null) {
                    mICloudFollowPresenter.getRecommendUserListModels(userId, startPos + "", endPos + "", false, true);
                }
            } else {
                // With no rows held there is nothing to page after, so the flag and spinner are
                // reset without sending a request.
                isLoading = false;
                mXRecyclerView.refreshComplete();
            }
        }
    }

    @Override
    public void followClick(UserInfoModel model) {
        // A presenter per click, bound to this user, so its reply reports this user even when
        // another row was tapped before it arrives.
        ICloudFollowPresenter followPresenter = newPresenter(model.getUserId());
        // An isFollow of 1 means the user is already followed, so the tap unfollows; any other
        // value follows.
        if (model.getIsFollow() == 1) {
            DelFollowModel delFollowModel = new DelFollowModel();
            delFollowModel.setFollowId(model.getUserId());
            delFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
            followPresenter.postDelFollow(delFollowModel);
        } else {
            AddFollowModel addFollowModel = new AddFollowModel();
            // Each follow request gets a new random id, the current cloud user as adder, and the
            // tapped user's type as follow type.
            addFollowModel.setId(UUID.randomUUID().toString());
            addFollowModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            addFollowModel.setFollowType(model.getUserType());
            addFollowModel.setFollowId(model.getUserId());
            followPresenter.postAddFollow(addFollowModel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted EduEventData; only the follow status
     * type is handled.
     */
    public void onEventMainThread(EduEventData event) {
        if (event == null) {
            return;
        }

        switch (event.getEduType()) {
            case "TYPE_FOLLOW_STATUS_UPDATE":
                // 数据格式不符时忽略该事件
                try {
                    // A payload that is not a String array, or has fewer than two entries, throws
                    // here or just below.
                    String[] followStatusData = (String[]) event.getTS();
                    if (followStatusData == null) {
                        return;
                    }
                    String followId = followStatusData[0];
                    // 1:已关注 0:未关注
                    int followStatus = followStatusData[1].equals("1") ? 1 : 0;
                    if (mAdapter != null) {
                        // The adapter is handed mHandler, whose what-0 messages redraw one row by
                        // position.
                        mAdapter.changeFollowState(followId, followStatus, mHandler);
                    }
                } catch (Exception e) {
                }
                break;
        }

    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there;
     * what 0 redraws the row at arg1, and other codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mXRecyclerView.notifyItemChanged(msg.arg1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_img_return:
                finish();
                break;
            case R.id.cloud_re_more:
                // Opens the search screen with FROM_TYPE 4; SINGLE_TOP reuses that screen rather
                // than stacking a copy if it is already on top.
                Intent intentRe = new Intent(this, CloudSearchActivity.class);
                intentRe.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentRe.putExtra("FROM_TYPE", 4);
                startActivity(intentRe);
                break;
        }
    }
}
