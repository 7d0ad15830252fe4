/*
 * Shows the members of one chat group, read from the local SQLite store by the group id passed in
 * the launching intent, and lets the user pick one. The full list is built once in addCotactModels
 * and shared by the main adapter, the sticky-header decoration and the side index bar. A search
 * row filters that same list by name into a second adapter. Tapping a member in either list sends
 * it back to the caller as the activity result and closes the screen. onCreate must run initView
 * before initData, because initData fills views that initView looks up.
 */
package com.eldevio.edu.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.chat.ItemClickSelContactListener;
import com.eldevio.chat.adapter.ChatGroupChildAdapter;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.chat.model.ChatUserModel;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.KeyBoardUtils;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;

/**
 * 群组的所有联系人
 */
public class AateMemberListActivity extends BaseActivity implements View.OnClickListener,
                                                            ItemClickSelContactListener {
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private static final String INDEX_STRING_TOP = "↑";
    private LinearLayout mLlSearch;
    private RecyclerView mRv;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private SuspensionDecoration mSuspensionDecoration;
    private ChatGroupChildAdapter mCreateGroupContactAdapter;
    private RecyclerView mRecyclerSeachView;
    private ChatGroupChildAdapter mSelSeatchAdapter;
    private TextView mTxtTheacherNum;
    private RelativeLayout mReTeacherType;
    private RelativeLayout mReSeach;
    private RelativeLayout mReSeachType;
    private EditText mEditSearch;
    private TextView mTxtCancel;
    /**
     * Intent extra key for the group id that initData reads; without it, or with an empty value,
     * no members load.
     */
    public static final String GROUP_ID = "GROUP_ID";

    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aate_member_list);
        initView();
        initData();
    }

    /**
     * If the extras or the group id are missing, addCotactModels is never called, so both adapters
     * stay null and the search code's null checks turn every search into a no-op.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            groupId = bundle.getString(GROUP_ID, "");
            if(!TextUtils.isEmpty(groupId)){
                addCotactModels(ChatSqLiteIOUtils.getInstance(this).getChatUserModels(groupId));
            }
        }
    }

    /**
     * A null or empty member list returns early without creating any adapter. Otherwise the one
     * list instance goes to the header decoration, the index bar and the main adapter, so they all
     * describe the same rows.
     */
    private void addCotactModels(ArrayList<ChatUserModel> mCoactModels) {
        if (mCoactModels != null && mCoactModels.size() > 0) {
            mRv.setHasFixedSize(true);
            LinearLayoutManager mManager = new LinearLayoutManager(this);
            //给RecyclerView设置Layoutlin
            mRv.setLayoutManager(mManager);
            //给RecyclerView填充Item布局，添加数据
            mCreateGroupContactAdapter = new ChatGroupChildAdapter(this);
            mCreateGroupContactAdapter.setShowCheckBox(false);
            mCreateGroupContactAdapter.setContactListener(this);
            mRv.setAdapter(mCreateGroupContactAdapter);
            //给悬浮标题条目设置数据
            mSuspensionDecoration = new SuspensionDecoration(this, mCoactModels);
            mSuspensionDecoration.setColorTitleBg(Color.parseColor("#f5f5f5"));
            mRv.addItemDecoration(mSuspensionDecoration);
            //如果add两个，那么按照先后顺序，依次渲染。
            mRv.addItemDecoration(new MyItemDecoration(0, 1));
            //设置右侧SideBar
            mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                    .setNeedRealIndex(true)//设置需要真实的索引
                    .setmLayoutManager(mManager);

            // The index bar gets the same list, and invalidate redraws it so its letters match the
            // loaded members.
            mIndexBar.setmSourceDatas(mCoactModels)//设置数据
                    .invalidate();
            mSuspensionDecoration.setmDatas(mCoactModels);

            // searchChatUserModel later reads this list back through getMds, so it is the only
            // source that searches filter.
            mCreateGroupContactAdapter.initMDatas(mCoactModels);
            mRecyclerSeachView.setHasFixedSize(true);
            mRecyclerSeachView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerSeachView.addItemDecoration(new MyItemDecoration(0, 1));
            // The search adapter exists only once members have loaded; before that, the text
            // watcher and cancel skip it.
            mSelSeatchAdapter = new ChatGroupChildAdapter(this);
            mSelSeatchAdapter.setShowCheckBox(false);
            mSelSeatchAdapter.setContactListener(this);
            mRecyclerSeachView.setAdapter(mSelSeatchAdapter);
        }
    }

    private void initView() {
        mReSeach = findViewById(R.id.re_seach);
        mReSeachType = findViewById(R.id.re_seach_type);
        mEditSearch = findViewById(R.id.edit_search);
        // The watcher is attached before any adapter exists, which is why its callback checks
        // mSelSeatchAdapter for null.
        mEditSearch.addTextChangedListener(mTextWatcher);
        mTxtCancel = findViewById(R.id.txt_cancel);
        mLlSearch = findViewById(R.id.ll_search);
        mTxtTheacherNum = findViewById(R.id.txt_theacher_num);
        mReTeacherType = findViewById(R.id.re_teacher_type);
        mRv = findViewById(R.id.rv);
        mIndexBar = findViewById(R.id.indexBar);
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);
        mRecyclerSeachView = findViewById(R.id.recycler_seach_view);
        mReSeach.setOnClickListener(this);
        mTxtCancel.setOnClickListener(this);
        mReReturn = findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = findViewById(R.id.cloud_txt_title);
        mCloudTxtTitle.setText("选择联系人");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opening search focuses the input and shows the keyboard, swaps the search bar for
            // the input row and reveals the results list.
            case R.id.re_seach:// 搜索框
                showSoftInputFromWindow(mEditSearch);
                mReSeach.setVisibility(View.GONE);
                mLlSearch.setVisibility(View.VISIBLE);
                mRecyclerSeachView.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_cancel://搜索取消
                cancelDisPlaySearch();
                break;
            case R.id.re_return:
                finish();
                break;
        }
    }

    /**
     * Set by onTextChanged and cleared in afterTextChanged before any work is done, so each text
     * change triggers at most one filter pass.
     */
    boolean isInput;

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            isInput = true;
        }

        @Override
        public void afterTextChanged(Editable editab) {
            if (isInput) {
                isInput = false;
                // Non-empty text filters the members; empty text, for example after cancel clears
                // the box, empties the results list.
                if (!TextUtils.isEmpty(editab)) {
                    searchChatUserModel(editab);
                } else {
                    if (mSelSeatchAdapter != null) {
                        mSelSeatchAdapter.deleteMDatas();
                    }
                }
            }
        }
    };

    /**
     * Clearing the text also fires the watcher, which empties the results; the adapter is then
     * cleared again directly, and the keyboard is closed.
     */
    private void cancelDisPlaySearch() {
        mEditSearch.setText("");
        mReSeach.setVisibility(View.VISIBLE);
        mLlSearch.setVisibility(View.GONE);
        mRecyclerSeachView.setVisibility(View.GONE);
        if (mEditSearch != null) {
            mEditSearch.setText("");
        }
        KeyBoardUtils.closeKeybord(mEditSearch, BaseApplication.getContext());
        if (mSelSeatchAdapter != null) {
            mSelSeatchAdapter.deleteMDatas();
        }
    }

    /**
     * &#x5f39;&#x51fa;&#x8f6f;&#x952e;&#x76d8;
     *
     * @param editText
     */
    public static void showSoftInputFromWindow(EditText editText) {
        // The field is made focusable in both modes before requestFocus, so it can take focus even
        // if the layout disabled that. The keyboard is then opened with the application context.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyBoardUtils.openKeybord(editText, BaseApplication.getContext());
    }

    /**
     * &#x67e5;&#x627e;&#x5339;&#x914d;&#x7684;&#x5bf9;&#x8c61;
     *
     * @param editable
     */
    private void searchChatUserModel(Editable editable) {
        // The match is a case-sensitive substring test on the trimmed input. For example, typing "
        // Li " searches "Li", which matches "Lily" but not "lily". Input made only of spaces trims
        // to "", which every name contains, so all members are listed.
        String targetSTr = editable.toString().trim();
        if (mCreateGroupContactAdapter != null) {
            ArrayList<ChatUserModel> mds = mCreateGroupContactAdapter.getMds();
            if (mds != null && mds.size() > 0) {
                ArrayList<ChatUserModel> models = new ArrayList<>();
                for (ChatUserModel model : mds) {
                    String name = model.getUserName();
                    if (name.contains(targetSTr)) {
                        models.add(model);
                    }
                }
                // When nothing matches, the search list is cleared.
                if (models.size() > 0) {
                    if (mSelSeatchAdapter != null) {
                        mSelSeatchAdapter.initMDatas(models);
                    }
                } else if (mSelSeatchAdapter != null) {
                    mSelSeatchAdapter.deleteMDatas();
                }
            }
        }
    }

    @Override
    public void classContactItemClick(View view, ChatUserModel model) {
        // A null model is ignored and the screen stays open. Otherwise the member is put in the
        // result as a Parcelable under "ATE_CHAT_USER_MODEL" with RESULT_OK. Both adapters use
        // this listener, so a tap on a search result returns the member in the same way.
        if(model != null){
            Intent data=new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("ATE_CHAT_USER_MODEL", model);
            data.putExtras(bundle);
            //请求码requestCode和响应码resultCode在A中回调onActivityResult时使用
            this.setResult(RESULT_OK, data);
            //数据是使用Intent返回
            //关闭掉这个Activity
            finish();
        }
    }

    /**
     * Does nothing here; both adapters are built with the checkbox hidden.
     */
    @Override
    public void itemClickRemoveSelContact(View view, String groupChildId) {

    }
}
