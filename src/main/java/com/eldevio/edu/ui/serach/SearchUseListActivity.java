/*
 * Screen that searches users by keyword, pages the results into an XRecyclerView and lets each row
 * be followed or unfollowed. The first keyword comes from an intent extra, and later ones from the
 * IME search key or the search button. Search results come back from CloudSearchPresenter through
 * an anonymous CloudSerachView into initSearchUserList. A follow tap builds a CloudFollowPresenter
 * bound to that row's user id and posts an add or delete request. On success the adapter's follow
 * state is changed and mHandler is passed along so a row can be redrawn by position.
 */
package com.eldevio.edu.ui.serach;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.MyFollowItemAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.utils.KeyBoardUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.mvp.presenter.CloudSearchPresenter;
import com.eldevio.edu.ui.follow.CloudFollowView;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 用户搜索
 */
public class SearchUseListActivity extends BaseActivity implements View.OnClickListener,
        MyFollowItemAdapter.FollowClickListener, XRecyclerView.LoadingListener{
    /**
     * Intent extra key for the keyword. A missing extra leaves searchContent empty.
     */
    public static final String SEARCH_CONTENT = "SEARCH_CONTENT";
    private CloudSearchPresenter mCloudSearchPresenter;
    /**
     * Holds the presenter from the latest follow click only. Earlier presenters keep working
     * through the user ids they captured.
     */
    private CloudFollowPresenter mCloudFollowPresenter;

    private ImageView mCloudImgReturn; //返回
    private ImageView mImgSearchType;//搜索图标
    private TextView mTxtSearch; //搜索
    private EditText mEditInputSearch; //输入框
    private LinearLayout mLlSearchEdit;//输入框父布局
    private RelativeLayout mReReturn;//返回
    private XRecyclerView mRecyclerView;//recyclerview列表控件
    private MyFollowItemAdapter mItemAdapter;//recyclerview适配器

    private ImageView mCloudImgNoDynamicType;//无动态时显示布局图标
    private TextView mCloudTxtHint;//提示内容
    private RelativeLayout mCloudReNoDynamicType;//无动态时显示布局

    /**
     * Bounds of the current page, sent as strings. A new search resets them to 0 and 20, and each
     * load-more moves them on: 0–20, then 21–41, then 42–62.
     */
    private int startNum = 0;//当前下载开始页码
    private int endNum = 20; //当前下载结束页码
    private String searchContent = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_search_use_list);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        // initView must run first because initData writes to the input box. eventCallBack must run
        // before initData, or the presenter null check skips the first request.
        initView();
        eventCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        // Re-runs initData, which re-reads the extra and requests the first page again.
        initData();
    }

    private void initData() {
        if (getIntent().getExtras() != null){
            searchContent = getIntent().getExtras().getString(SearchUseListActivity.SEARCH_CONTENT,"");
        }
        // setText fires afterTextChanged, but the text is not blank, so the list is not cleared.
        if (!TextUtils.isEmpty(searchContent)){
            mEditInputSearch.setText(searchContent);
        }

        if (mCloudSearchPresenter != null){
            // The first page is sent as the literals "0" and "20" with isLoadMore false, so the
            // reply goes through addModels and sets the empty-result layout.
            mCloudSearchPresenter.getSearchUserList(searchContent, GlobalVariable.getGlobalVariable().getCloudUserId(),"0",
                    "20", false, false);
        }
    }

    private void eventCallBack() {
        // Only the user-list callback is overridden. Loading, error and other search results fall
        // through to the empty bodies in CloudSerachView.
        mCloudSearchPresenter = new CloudSearchPresenter(this, new CloudSerachView(){
            @Override
            public void getSearchUserList(ArrayList<UserInfoModel> model, boolean isRefresh, boolean isLoadMore) {
                initSearchUserList(model, isRefresh, isLoadMore);
            }
        });
    }

    /**
     * One presenter per follow click, so each reply updates the row it was sent for.
     */
    private CloudFollowPresenter newFollowPresenter(final String followId) {
        return new CloudFollowPresenter(this, new CloudFollowView(){
            @Override
            public void postAddFollow(boolean isTrue) {
                // On success the row is marked followed with state 1. On failure only a toast is
                // shown and the row keeps its old state.
                if (isTrue){
                    if (mItemAdapter != null){
                        mItemAdapter.changeFollowState(followId, 1, mHandler);
                    }
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"关注成功");
                }else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"关注失败");
                }
            }

            @Override
            public void postDelFollow(boolean isTrue) {
                // On success the row's state becomes 0. On failure the row is left as it was.
                if (isTrue){
                    if (mItemAdapter != null){
                        mItemAdapter.changeFollowState(followId, 0, mHandler);
                    }

                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"取消关注成功");
                }else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"取消关注失败");
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Any error in either follow request shows the same generic error toast, and the
                // row's state is not changed.
                ToastUtils.showErrorToast(BaseApplication.getContext());
            }
        });
    }

    private void initSearchUserList(ArrayList<UserInfoModel> model, boolean isRefresh, boolean isLoadMore){
        // Called first on every reply so the load-more spinner stops in both branches.
        mRecyclerView.refreshComplete();

        // Later pages go to addItemModels and leave the empty-result layout alone. The first page
        // of a search goes to addModels.
        if (isLoadMore){
            if (mItemAdapter != null){
                mItemAdapter.addItemModels(model);
            }
        }else {
            // Both a null list and a list of size 0 show the empty-result layout.
            if (model != null && model.size() > 0){
                mCloudReNoDynamicType.setVisibility(View.GONE);
            }else {
                mCloudReNoDynamicType.setVisibility(View.VISIBLE);
            }
            if (mItemAdapter != null){
                mItemAdapter.addModels(model);
            }
        }
    }


    private void initView() {
        mCloudImgReturn = findViewById(R.id.cloud_img_return);
        mImgSearchType = findViewById(R.id.img_search_type);
        mEditInputSearch = findViewById(R.id.edit_input_search);
        mEditInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other IME actions return false so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String searchValue = mEditInputSearch.getText().toString().trim();
                    if(TextUtils.isEmpty(searchValue)){
                        ToastUtils.shortToastMessage(SearchUseListActivity.this,"请输入搜索关键字");
                        // Returning true consumes the action, so a blank query only shows the hint
                        // toast.
                        return true;
                    }
                    KeyBoardUtils.closeKeybord(mEditInputSearch,SearchUseListActivity.this);
                    getSearch(searchValue,false);
                    return true;
                }
                return false;
            }
        });

        mEditInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a box holding only spaces also clears the list.
                if (TextUtils.isEmpty(s.toString().trim())){
                    if (mItemAdapter != null){
                        mItemAdapter.deleteMDatas();
                    }
                }
            }
        });



        mLlSearchEdit = findViewById(R.id.ll_search_edit);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // Returning true lets RecyclerView animate a changed row, such as a follow-state change,
        // in its existing ViewHolder rather than cross-fading with a second one.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Pull-to-refresh is off, so paging happens only through onLoadMore.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setPullRefreshEnabled(false);
        mItemAdapter = new MyFollowItemAdapter(this);
        // Row follow buttons call back into followClick on this activity.
        mItemAdapter.setFollowClickListener(this);
        mRecyclerView.setAdapter(mItemAdapter);
        mTxtSearch = findViewById(R.id.txt_search);
        mTxtSearch.setOnClickListener(this);
        mReReturn = findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudImgNoDynamicType = findViewById(R.id.cloud_img_no_dynamic_type);
        mCloudTxtHint = findViewById(R.id.cloud_txt_hint);
        mCloudReNoDynamicType = findViewById(R.id.cloud_re_no_dynamic_type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_return:
                // The keyboard is closed before finish so it does not stay up over the previous
                // screen.
                KeyBoardUtils.closeKeybord(mEditInputSearch,SearchUseListActivity.this);
                finish();
                break;
            case R.id.txt_search://搜索
                // Same blank-input check as the IME search action.
                String searchValue = mEditInputSearch.getText().toString().trim();
                if(TextUtils.isEmpty(searchValue)){
                    ToastUtils.shortToastMessage(this,"请输入搜索关键字");
                    return;
                }
                KeyBoardUtils.closeKeybord(mEditInputSearch,SearchUseListActivity.this);
                getSearch(searchValue,false);
                break;
        }
    }

    /**
     * The parameter shadows the field, so the field is updated only through this.searchContent on
     * a new search.
     */
    private void getSearch(String searchContent, boolean isLoadMore) {

        if (isLoadMore){
            // Example: after a new search, with endNum at 20, the next call asks for 21 to 41.
            startNum = endNum + 1;
            endNum = startNum + 20;

            if (mCloudSearchPresenter != null) {
                mCloudSearchPresenter.getSearchUserList(searchContent, GlobalVariable.getGlobalVariable().getCloudUserId(),""+startNum,
                        ""+endNum, false, true);
            }
        }else {
            // Remembered so that onLoadMore pages the same keyword, and the bounds restart at 0
            // and 20.
            this.searchContent = searchContent;
            startNum = 0;
            endNum = 20;

            if (mCloudSearchPresenter != null) {
                mCloudSearchPresenter.getSearchUserList(searchContent, GlobalVariable.getGlobalVariable().getCloudUserId(),""+startNum,
                        ""+endNum, false, false);
            }
        }


    }

    /**
     * Left empty because pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The next page uses the keyword of the last search, not the text currently in the box.
        getSearch(searchContent,true);
    }

    @Override
    public void followClick(UserInfoModel model) {
        // A presenter bound to this row, so its reply updates this row even when another row
        // was tapped in between.
        mCloudFollowPresenter = newFollowPresenter(model.getUserId());
        // A user with isFollow 1 is unfollowed, and any other value is followed. In both cases the
        // row's user id is the follow id and the current cloud user is the one acting.
        if (model.getIsFollow() == 1){//取消关注
            DelFollowModel delFollowModel = new DelFollowModel();
            delFollowModel.setFollowId(model.getUserId());
            delFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
            if (mCloudFollowPresenter != null){
                mCloudFollowPresenter.postDelFollow(delFollowModel);
            }
        }else {//关注

            AddFollowModel addFollowModel = new AddFollowModel();
            // Each add request gets a fresh random UUID as its id.
            addFollowModel.setId(UUID.randomUUID().toString());
            addFollowModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            addFollowModel.setFollowType(model.getUserType());
            addFollowModel.setFollowId(model.getUserId());//isFollow=1为关注，0时为未关注
            if (mCloudFollowPresenter != null){
                mCloudFollowPresenter.postAddFollow(addFollowModel);
            }
        }
    }

    /**
     * Created when the activity is constructed, so it is bound to that thread's Looper. A message
     * with what 0 redraws the row whose position is in arg1. Any other what value is ignored.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==0){
                mRecyclerView.notifyItemChanged(msg.arg1);
            }

        }
    };

}
