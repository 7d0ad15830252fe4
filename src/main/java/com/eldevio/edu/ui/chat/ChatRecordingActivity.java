/*
 * Shows a conversation's message history and searches it, using CloudChatPresenter as the data
 * source. On creation it reads the chat id and source type from the intent, then asks the
 * presenter for one page of messages older than now. The presenter answers through a ChatView
 * callback that appends or prepends the messages in the main list. Each non-empty edit of the
 * search box sends a query, and the results replace the contents of a separate list. onCreate
 * calls initView, then eventCallBack, then initData, because initData needs both the adapter and
 * the presenter.
 */
package com.eldevio.edu.ui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.eldevio.chat.ChatView;
import com.eldevio.chat.adapter.ChatSearchRecordingAdapter;
import com.eldevio.chat.adapter.MessageRecordingAdapter;
import com.eldevio.chat.model.MessageModel;
import com.eldevio.chat.model.MsgModel;
import com.eldevio.chat.mvp.presenter.CloudChatPresenter;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Date;

// 聊天记录
public class ChatRecordingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the conversation id; with an empty id no history is requested.
     */
    public static final String CHAT_ID = "CHAT_ID";
    /**
     * Intent extra key for the source type. It is passed to the adapter and, as a string, to every
     * presenter call.
     */
    public static final String FROM_TYPE = "FROM_TYPE";
    private String chatId = "";
    /**
     * Overwritten in initData, which uses -1 as its own default when the extra is missing.
     */
    private int fromType = 0;
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private RelativeLayout mReSeach;
    private EditText mEditSearch;
    private TextView mTxtCancel;
    private LinearLayout mLlSearch;
    private RecyclerView mRecyclerview;
    private RecyclerView mRecyclerSeachView;
    private MessageRecordingAdapter mRecordingAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ChatSearchRecordingAdapter mSearchRecordingAdapter;
    private RelativeLayout mReNoInformation;

    private CloudChatPresenter mChatPresenter;
    /**
     * Page size and load direction are kept as strings because the presenter calls take them as
     * strings.
     */
    private static final String ONE_PAGE_NUM = "20";
    private static final String ADD_UP = "0";
    private static final String ADD_DOWN = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_chat_recoring);
        initView();
        eventCallBack();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            chatId = bundle.getString(CHAT_ID, "");
            // A missing FROM_TYPE stops setup here, before the adapter learns the type and before
            // any load.
            fromType = bundle.getInt(FROM_TYPE, -1);
            if(fromType == -1){
                return;
            }
            mRecordingAdapter.setFromType(fromType);
            if(!TextUtils.isEmpty(chatId)){
                if(mChatPresenter != null){
                    // The first page is requested in the ADD_UP direction, with the current time
                    // formatted as "yyyy-MM-dd HH:mm:ss" as the reference point and up to 20
                    // messages per page.
                    mChatPresenter.getMsgList(chatId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                            fromType + "", ADD_UP,
                            DateUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss")
                            , ONE_PAGE_NUM, true, false);
                }
            }
        }
    }

    private void eventCallBack() {
        // The presenter gets this activity and an anonymous ChatView, whose two callbacks send
        // search results and message pages to the matching init methods.
        mChatPresenter = new CloudChatPresenter(this, new ChatView() {
            @Override
            public void getSearchChat(ArrayList<MessageModel> messages) {
                initSearchChat(messages);
            }

            @Override
            public void getChatMesages(ArrayList<MsgModel> msgModels, boolean isAddEnd, boolean isAddStart) {
                initChatMessages(msgModels, isAddEnd, isAddStart);
            }
        });
    }

    /**
     * Append and prepend are checked separately, so a single callback may do both. After an append
     * the list scrolls to the last row; for example, 5 rows plus 20 new ones scroll to position
     * 24. A prepend does not scroll.
     */
    private void initChatMessages(ArrayList<MsgModel> msgModels, boolean isAddEnd, boolean isAddStart) {
        if(mRecordingAdapter != null){
            if(isAddEnd){
                mRecordingAdapter.addDataModel(msgModels);
                mRecyclerview.scrollToPosition(mRecordingAdapter.getItemCount() - 1);
            }
            if(isAddStart){// 添加到最顶层
                mRecordingAdapter.addStartDataModel(msgModels);
            }
        }
    }

    /**
     * Search results replace whatever the search list showed before; they are not merged with it.
     */
    private void initSearchChat(ArrayList<MessageModel> messages) {
        if(mSearchRecordingAdapter != null){
            mSearchRecordingAdapter.initMDatas(messages);
        }
    }

    private void initView() {
        mReReturn = findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = findViewById(R.id.cloud_txt_title);
        mCloudTxtTitle.setText("聊天记录");
        mReSeach = findViewById(R.id.re_seach);
        mEditSearch = findViewById(R.id.edit_search);
        mEditSearch.addTextChangedListener(mTextWatcher);
        mTxtCancel = findViewById(R.id.txt_cancel);
        mLlSearch = findViewById(R.id.ll_search);
        mRecyclerview = findViewById(R.id.recyclerview);
        mSmartRefreshLayout = findViewById(R.id.smart_Refresh_layout);
        mRecyclerSeachView = findViewById(R.id.recycler_seach_view);
        mReNoInformation = findViewById(R.id.re_no_information);
        mReSeach.setOnClickListener(this);
        mTxtCancel.setOnClickListener(this);
        // 给RecyclerView设置Layoutlin
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecordingAdapter = new MessageRecordingAdapter(this);// 消息记录的适配器
        mRecyclerview.setAdapter(mRecordingAdapter);
        // 搜索完成的内容
        mRecyclerSeachView.setHasFixedSize(true);
        mRecyclerSeachView.setLayoutManager(new LinearLayoutManager(this));
        mSearchRecordingAdapter = new ChatSearchRecordingAdapter(this);
        mRecyclerSeachView.setAdapter(mSearchRecordingAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
                finish();
                break;
            // These cases only swap the search bar and the input row. Cancel leaves the typed text
            // and the earlier search results in place.
            case R.id.re_seach:
                mReSeach.setVisibility(View.GONE);
                mLlSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_cancel:
                mReSeach.setVisibility(View.VISIBLE);
                mLlSearch.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 搜索框的处理
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each non-empty trimmed edit sends a new search request. Clearing the box sends
            // nothing, so the last results stay until the next query.
            String content = s.toString().trim();
            if(!TextUtils.isEmpty(content)){
                if(mChatPresenter != null){
                    mChatPresenter.getSearchMsg(chatId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                            fromType + "", content);
                }
            }
        }
    };
}
