/*
 * Shows the current user's conversations in two lists, pinned chats and recent contacts, each
 * backed by its own adapter and mirrored in a local cache through ChatSqLiteIOUtils. onCreate
 * registers with EventBus, builds the views, creates the presenter and then loads data: cached
 * conversations are shown at once while the presenter asks the server for the pinned list.
 * EventBus events either update one row when a message arrives or reload both lists from the
 * cache. Server results come back through the ChatView callbacks, and swipe actions in either list
 * delete a conversation or toggle its quiet status.
 */
package com.eldevio.edu.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.chat.ChatView;
import com.eldevio.chat.OnItemQuietStatusListener;
import com.eldevio.chat.OnListItemClickListener;
import com.eldevio.chat.RemoveLatelyItemListener;
import com.eldevio.chat.adapter.MessageFixedChatListAdapter;
import com.eldevio.chat.adapter.MessagePrivateChatListAdapter;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.chat.model.MessageModel;
import com.eldevio.chat.model.SetChatQuietModel;
import com.eldevio.chat.mvp.presenter.CloudChatPresenter;
import com.eldevio.chat.utils.SwipeItemLayout;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 会话列表
 */
public class CloudChatListActivity extends BaseActivity implements View.OnClickListener
        , XRecyclerView.LoadingListener, OnItemQuietStatusListener, OnListItemClickListener, RemoveLatelyItemListener {
    // 返回
    private RelativeLayout mReReturn;
    // 标题
    private RelativeLayout mReTitle;
    // 标题内容
    private TextView mCloudTxtTitle;
    // 主要内容
    private RecyclerView mRecyclerView;
    // 下拉刷新
    private SmartRefreshLayout mSmartRefreshLayout;
    // adapter
    private MessageFixedChatListAdapter mChatListAdapter;
    // 最近联系人
    private RelativeLayout mReRecent;
    /**
     * Recent-contacts list, placed inside mReRecent, which is hidden whenever the cache holds no
     * recent conversations.
     */
    private RecyclerView mRecyclerLatelyView;
    private MessagePrivateChatListAdapter mLatelyAdapter;

    /**
     * Created in eventCallBack and null before it, which is why every use is null-checked.
     */
    private CloudChatPresenter mCloudChatPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order of the calls below matters: initView must come first because the adapters and
        // mReRecent are used by every later step. eventCallBack must run before initData, or
        // initData finds no presenter and skips the server request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_chat_list);

        EventBus.getDefault().register(this);
        initView();
        eventCallBack();
        initData();
    }

    /**
     * EventBus delivers this on the main thread, chosen by the method name, so adapters can be
     * touched directly. Any exception, including a failed cast of getT(), is caught and printed
     * rather than crashing the screen.
     */
    public void onEventMainThread(EduEventData event) {
        if (event == null) {
            return;
        }

        try {
            boolean isGroup = false;
            switch (event.getEduType()) {
                case "TYPE_CHANGE_CHAT_LIST":
                    // 改变对话列表
                    MessageModel messageModel = (MessageModel) event.getT();
                    String formUserId = messageModel.getFromId();
                    String toUserId = messageModel.getToUserId();
                    // A message with no recipient is dropped before any list is touched.
                    if (TextUtils.isEmpty(toUserId)) {
                        return;
                    }

                    // Only messages addressed to the current cloud user change the lists. A group
                    // flag of 1 routes the update to the pinned adapter and any other value to the
                    // recent adapter; for example, getIsGroupMsg() == 2 is handled as a private
                    // message.
                    if (toUserId.equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                        isGroup = messageModel.getIsGroupMsg() == 1;
                        if (isGroup) {
                            modifyFixed(messageModel, formUserId, isGroup);
                        } else {
                            modifyLately(messageModel, formUserId, isGroup);
                        }
                    }
                    break;
                // Both event types fall through to a full reload from the cache. removeLatelyItem
                // posts TYPE_CHANGE_CHAT_ITEM itself, so every deletion ends in such a reload.
                case "TYPE_CHANGE_CHAT_ITEM":
                case "TYPE_DEL_CHAT_MSGS":
                    // 重新加载本地会话
                    addLocalChatInfoModels();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks the sender up in three places in turn: the pinned adapter's rows, then the local
     * cache, then the server. The sender id serves as the conversation key at each step.
     */
    private void modifyFixed(MessageModel messageModel, String formUserId, boolean isGroup) {
        if (mChatListAdapter != null) {
            if (mChatListAdapter.isItemExistence(formUserId)) {
                ChatInfoModel chatInfoModel = mChatListAdapter.getChatInfoModel(formUserId);
                chatInfoModel.setNewsMsg(messageModel);
                // After the row changes, the adapter's whole list is written back, so the cache
                // follows what the list shows.
                mChatListAdapter.modifyModel(chatInfoModel);
                // 集合进行保存
                ChatSqLiteIOUtils.getInstance(this).collectionChatInfoModel(mChatListAdapter.mds);
            } else {
                // 查询本地数据库
                ChatInfoModel chatInfoModel = ChatSqLiteIOUtils.getInstance(this).getChatInfoModels(
                        formUserId, GlobalVariable.getGlobalVariable().getCloudUserId());
                // 判断对话实体,没有的话去查询服务器
                if (chatInfoModel != null) {
                    chatInfoModel.setNewsMsg(messageModel);
                    mChatListAdapter.addDataModel(chatInfoModel);
                    // 集合进行保存
                    ChatSqLiteIOUtils.getInstance(this).collectionChatInfoModel(mChatListAdapter.mds);
                } else {
                    // 如果本地数据库没有的话,请求服务器获取对话实体
                    if (mCloudChatPresenter != null) {
                        // The answer arrives later through ChatView.getChatInfo and goes to
                        // initChatInfoModel. That method files the row by its isFixed value, not
                        // by the group flag sent here as "1" or "0".
                        mCloudChatPresenter.getChatInfo(GlobalVariable.getGlobalVariable().getCloudUserId(),
                                formUserId, GlobalVariable.getGlobalVariable().getCloudUserId(), (isGroup ? "1" : "0"));
                    }
                }
            }
        }
    }

    /**
     * Same three-step lookup as modifyFixed (adapter, then cache, then server), applied to the
     * recent-contacts adapter.
     */
    private void modifyLately(MessageModel messageModel, String formUserId, boolean isGroup) {
        if (mLatelyAdapter != null) {
            if (mLatelyAdapter.isItemExistence(formUserId)) {
                ChatInfoModel chatInfoModel = mLatelyAdapter.getChatInfoModel(formUserId);
                chatInfoModel.setNewsMsg(messageModel);
                mLatelyAdapter.modifyModel(chatInfoModel);
                // 集合进行保存
                ChatSqLiteIOUtils.getInstance(CloudChatListActivity.this).collectionChatInfoModel(mLatelyAdapter.mds);
            } else {
                // 查询本地数据库
                ChatInfoModel chatInfoModel = ChatSqLiteIOUtils.getInstance(this).getChatInfoModels(
                        formUserId, GlobalVariable.getGlobalVariable().getCloudUserId());
                // 判断对话实体,没有的话去查询服务器
                if (chatInfoModel != null) {
                    chatInfoModel.setNewsMsg(messageModel);
                    mLatelyAdapter.addDataModel(chatInfoModel);
                    // 集合进行保存
                    ChatSqLiteIOUtils.getInstance(this).collectionChatInfoModel(mLatelyAdapter.mds);
                } else {
                    // 如果本地数据库没有的话,请求服务器获取对话实体
                    if (mCloudChatPresenter != null) {
                        mCloudChatPresenter.getChatInfo(GlobalVariable.getGlobalVariable().getCloudUserId(),
                                formUserId, GlobalVariable.getGlobalVariable().getCloudUserId(), (isGroup ? "1" : "0"));
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus keeps a reference to the
        // destroyed activity and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the pinned list from the server and shows the cached lists straight away.
     * Pull-to-refresh runs this same sequence.
     */
    private void initData() {
        if (mCloudChatPresenter != null) {
            mCloudChatPresenter.getChatFixedList(GlobalVariable.getGlobalVariable().getCloudUserId());
        }
        addLocalChatInfoModels();
    }

    private void eventCallBack() {
        // 会话相关的presenter
        mCloudChatPresenter = new CloudChatPresenter(this, new ChatView() {
            @Override
            public void getChatFixedChatList(ArrayList<ChatInfoModel> chatInfoModels) {
                initChatInfoModel(chatInfoModels);
            }

            @Override
            public void getChatInfo(ChatInfoModel chatInfoModel) {
                initChatInfoModel(chatInfoModel);
            }

            @Override
            public void postSetChatQuiet(String chatId, boolean isQuiet, boolean isSuccess) {
                // The cache and the rows change only on success. Both adapters are told because
                // the chatId may sit in either list.
                if (isSuccess) {
                    // 更新本地的缓存
                    ChatSqLiteIOUtils.getInstance(CloudChatListActivity.this).modifyChatInfoModelQuietStatus(
                            chatId, isQuiet);
                    // 刷新列表的当前数据
                    try {
                        if (mLatelyAdapter != null) {
                            mLatelyAdapter.modifyItemQuiet(chatId);
                        }
                        if (mChatListAdapter != null) {
                            mChatListAdapter.modifyItemQuiet(chatId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Stamps the current user id on the conversation, saves it, and attaches the newest cached
     * message. It then places the row by isFixed: 1 goes to the pinned list, 0 to the recent list.
     * Any other value is only saved to the cache and shown nowhere.
     */
    private void initChatInfoModel(ChatInfoModel chatInfoModel) {
        if (chatInfoModel == null) {
            return;
        }
        // 填充用户id
        chatInfoModel.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());
        // 保存到本地缓存
        ChatSqLiteIOUtils.getInstance(this).addToLocalChatInfoModel(chatInfoModel);
        // 添加内容
        MessageModel messageModel = ChatSqLiteIOUtils.getInstance(this).getNewMessageModels(
                chatInfoModel.getChatId(),
                GlobalVariable.getGlobalVariable().getCloudUserId(),
                (chatInfoModel.getIsGroup() == 1));
        chatInfoModel.setNewsMsg(messageModel);

        if (chatInfoModel.getIsFixed() == 1) {// 置顶
            if (mChatListAdapter != null) {
                mChatListAdapter.modifyModel(chatInfoModel);
                // 集合进行保存
                ChatSqLiteIOUtils.getInstance(this).collectionChatInfoModel(mChatListAdapter.mds);
            }
        } else if (chatInfoModel.getIsFixed() == 0) {// 最近联系人
            if (mLatelyAdapter != null) {
                // Both branches make the same initMData call, whether or not the adapter already
                // has rows.
                if (mLatelyAdapter.getItemCount() == 0) {
                    mLatelyAdapter.initMData(chatInfoModel);
                } else {
                    // 刷新数据源
                    mLatelyAdapter.initMData(chatInfoModel);
                }
                // The recent section is made visible here because a row has just been handed to
                // its adapter.
                mReRecent.setVisibility(View.VISIBLE);

                // 集合进行保存
                ChatSqLiteIOUtils.getInstance(this).collectionChatInfoModel(mLatelyAdapter.mds);
            }
        }
    }

    /**
     * A null or empty list is ignored. Otherwise every conversation is cached, and the pinned
     * adapter receives the list as returned by SelChatNewsMsg, whatever each item's isFixed value.
     */
    private void initChatInfoModel(ArrayList<ChatInfoModel> chatInfoModels) {
        if (null == chatInfoModels || chatInfoModels.size() == 0) {
            return;
        }
        ChatSqLiteIOUtils.getInstance(this).addChatInfoModels(chatInfoModels);

        if (mChatListAdapter != null) {
            mChatListAdapter.initMDatas(ChatSqLiteIOUtils.getInstance(this).SelChatNewsMsg(chatInfoModels));
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mReReturn = findViewById(R.id.re_return);
        mCloudTxtTitle = findViewById(R.id.cloud_txt_title);
        mCloudTxtTitle.setText("\u79c1\u4fe1");
        mReTitle = findViewById(R.id.re_title);
        mRecyclerView = findViewById(R.id.x_recycler_view);
        mSmartRefreshLayout = findViewById(R.id.smart_Refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                CloudChatListActivity.this.onRefresh();
            }
        });
        // 事件
        mReReturn.setOnClickListener(this);

        mReRecent = findViewById(R.id.re_recent);
        mRecyclerLatelyView = findViewById(R.id.recycler_lately_view);

        // 初始化的设置
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row changes do not resize the RecyclerView itself, so it skips a relayout on each
        // update.
        mRecyclerView.setHasFixedSize(true);
        mChatListAdapter = new MessageFixedChatListAdapter(this);
        mChatListAdapter.setOnListItemClickListener(this);
        mChatListAdapter.setOnItemQuietStatusListener(this);
        // Both adapters report clicks, quiet toggles and removals to this same activity.
        // removeLatelyItem can therefore be reached from the pinned list too.
        mChatListAdapter.setRemoveLatelyItemListener(this);
        mChatListAdapter.setToUserId(GlobalVariable.getGlobalVariable().getCloudUserId());

        // The swipe touch listener is attached to each list separately, so swiping rows works in
        // both lists.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mRecyclerView.setAdapter(mChatListAdapter);

        // 最近联系人
        mRecyclerLatelyView.setHasFixedSize(true);
        mRecyclerLatelyView.setLayoutManager(new LinearLayoutManager(this));
        mLatelyAdapter = new MessagePrivateChatListAdapter(this);
        mLatelyAdapter.setOnListItemClickListener(this);
        mLatelyAdapter.setOnItemQuietStatusListener(this);
        mLatelyAdapter.setRemoveLatelyItemListener(this);
        mLatelyAdapter.setToUserId(GlobalVariable.getGlobalVariable().getCloudUserId());

        mRecyclerLatelyView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mRecyclerLatelyView.setAdapter(mLatelyAdapter);
    }

    @Override
    public void onClick(View view) {
        // 后退
        if (view.getId() == R.id.re_return) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // The refresh indicator closes at once, before the server or cache data has come back.
        this.mSmartRefreshLayout.finishRefresh();
        initData();
    }

    /**
     * Nothing is loaded page by page; this listener method has no body.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Reads pinned (true) and recent (false) conversations from the cache and passes each set
     * through SelChatNewsMsg before display. An empty pinned result leaves the pinned adapter as
     * it was. An empty recent result hides the whole recent section instead.
     */
    public void addLocalChatInfoModels() {
        // 置顶
        ArrayList<ChatInfoModel> chatInfoModels = ChatSqLiteIOUtils.getInstance(this).getChatInfoModels(
                GlobalVariable.getGlobalVariable().getCloudUserId(), true);
        ArrayList<ChatInfoModel> shownModels = ChatSqLiteIOUtils.getInstance(this).SelChatNewsMsg(chatInfoModels);
        if (shownModels != null && shownModels.size() > 0) {
            if (mChatListAdapter != null) {
                mChatListAdapter.initMDatas(shownModels);
            }
        }

        // 最近联系人
        chatInfoModels = ChatSqLiteIOUtils.getInstance(this).getChatInfoModels(
                GlobalVariable.getGlobalVariable().getCloudUserId(), false);
        shownModels = ChatSqLiteIOUtils.getInstance(this).SelChatNewsMsg(chatInfoModels);
        if (shownModels != null && shownModels.size() > 0) {
            mReRecent.setVisibility(View.VISIBLE);
            if (mLatelyAdapter != null) {
                mLatelyAdapter.initMDatas(shownModels);
            }
        } else {
            mReRecent.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the conversation screen with the group flag, chat id, current user id and title as
     * extras. A null model does nothing.
     */
    @Override
    public void itemClickListener(ChatInfoModel chatInfoModel) {
        if (chatInfoModel != null) {
            int isGroup = chatInfoModel.getIsGroup();

            String chatId = chatInfoModel.getChatId();
            Intent intent = new Intent(this, CloudChatActivity.class);
            intent.putExtra("FROM_TYPE", isGroup);
            intent.putExtra("CHAT_ID", chatId);
            intent.putExtra("CHAT_USER_ID", GlobalVariable.getGlobalVariable().getCloudUserId());
            intent.putExtra("CHAT_TITLE", chatInfoModel.getChatName());
            startActivity(intent);
        }
    }

    @Override
    public void removeLatelyItem(ChatInfoModel chatInfoModel, int position) {
        if (chatInfoModel == null) {
            return;
        }

        ChatSqLiteIOUtils.getInstance(this).delChatInfoModel(chatInfoModel.getChatId(),
                chatInfoModel.getUserId());
        // 删除消息列表
        ChatSqLiteIOUtils.getInstance(this).delMessageModels(chatInfoModel.getChatId(),
                chatInfoModel.getUserId(), (chatInfoModel.getIsGroup() == 1));
        // The row is removed only when the model really sits at that index in the recent adapter.
        // A stale position, or a model from the pinned list, therefore never deletes the wrong
        // recent row.
        if (null != mLatelyAdapter && mLatelyAdapter.mds.indexOf(chatInfoModel) == position) {
            mLatelyAdapter.deleteItem(position);
        }
        // 更新列表
        EventBus.getDefault().post(new EduEventData<>("TYPE_CHANGE_CHAT_ITEM"));
    }

    @Override
    public void itemQuietStatus(ChatInfoModel chatInfoModel) {
        // Sends the current quiet state, and postChatQuiet turns it into its opposite. A null
        // model raises an exception that is caught and printed here.
        try {
            postChatQuiet(chatInfoModel, chatInfoModel.getIsQuiet() == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postChatQuiet(ChatInfoModel chatInfoModel, boolean isQuiet) throws Exception {
        SetChatQuietModel setChatQuietModel = new SetChatQuietModel();
        setChatQuietModel.setChatId(chatInfoModel.getChatId());
        // Inverts the current state: a conversation with isQuiet 1 sends 0, and one with isQuiet 0
        // sends 1. The ChatView callback later stores the confirmed value.
        setChatQuietModel.setIsQuiet((isQuiet ? 0 : 1));
        setChatQuietModel.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());
        if (mCloudChatPresenter != null) {
            mCloudChatPresenter.postSetChatQuiet(setChatQuietModel);
        }
    }
}
