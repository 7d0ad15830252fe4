/*
 * Shows a studio's private-chat screen with two lists: a fixed list keyed to the cloud user id,
 * and an optional recent list keyed to studioId. onCreateView inflates and wires the views once,
 * then creates a new presenter and fills both lists from the local SQLite store. It also asks the
 * presenter for the toChatId chat. EventBus events, registered from onCreate until onDestroy,
 * either reload both lists from the database or patch one row for an incoming message. Presenter
 * callbacks write results to the database first and then update the matching adapter.
 * Swipe-removal, item clicks and quiet toggles from either adapter all come back to this class.
 */
package com.eldevio.edu.ui.studio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.ui.chat.CloudChatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CloudStudioPrivateChatFragment extends BaseFragment implements View.OnClickListener
        , OnItemQuietStatusListener, OnListItemClickListener, RemoveLatelyItemListener {

    private View view;

    private RelativeLayout mReReturn;
    private ImageView mCloudImgReturn;
    private TextView mCloudTxtTitle;
    private ImageView mImgEdit;
    private RelativeLayout mReTitle;
    private RecyclerView mXRecyclerView;
    private RelativeLayout mReRecent;
    private RecyclerView mRecyclerLatelyView;
    private ScrollView mScrollView;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Holds the fixed chats. Its rows open chats as the cloud user, and its whole data list mds is
     * written back to the database after each change.
     */
    private MessageFixedChatListAdapter mChatListAdapter;
    //最近会话
    private MessagePrivateChatListAdapter mLatelyAdapter;

    /**
     * Stays null until the first onCreateView, so event handlers and adapter callbacks check it
     * before sending requests. Each onCreateView replaces it with a new instance.
     */
    private CloudChatPresenter mCloudChatPresenter;

    /**
     * Used as the chat id for the first getChatInfo request and to select which studio chats fill
     * the fixed list.
     */
    private String toChatId;
    private String studioId;

    /**
     * Reads -1 when the argument is missing, and 0 when there are no arguments at all. The recent
     * section can only appear when the value is above zero.
     */
    private int isAccess;

    /**
     * Caches the inflated root so that a second onCreateView reuses the same views and adapters
     * instead of inflating again.
     */
    private View mView;

    private String studioName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing keys fall back to empty strings. A null Bundle leaves the three strings null
            // and isAccess at 0.
            toChatId = bundle.getString("TO_CHAT_ID", "");
            studioId = bundle.getString("STUDIO_ID", "");
            studioName = bundle.getString("STUDIO_NAME", "");
            isAccess = bundle.getInt("IS_ACCESS", -1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread because of its method name. A delete or item-change
     * event reloads both lists from the database, while a chat-list event patches one row. Any
     * exception, such as a null type in the switch or a payload that is not a MessageModel, is
     * printed and the event is dropped.
     */
    public void onEventMainThread(EduEventData eventData) {
        if (null == eventData) {
            return;
        }
        try {
            String type = eventData.getEduType();
            switch (type) {
                case "TYPE_DEL_CHAT_MSGS":
                case "TYPE_CHANGE_CHAT_ITEM":
                    addLocalChatInfoModels();
                    break;
                case "TYPE_CHANGE_CHAT_LIST":
                    MessageModel messageModel = (MessageModel) eventData.getT();
                    String chatId = messageModel.getFromId();
                    String loginId = messageModel.getToUserId();
                    // Only messages whose receiver equals studioId go on. For example, a receiver
                    // of "A" when studioId is "B" is ignored, and so is an empty receiver.
                    if (TextUtils.isEmpty(loginId)) {
                        return;
                    }
                    if (!loginId.equals(studioId)) {
                        return;
                    }
                    // Group messages (flag 1) go to the fixed list. Any other flag value goes to
                    // the recent list.
                    boolean isGroupChat = messageModel.getIsGroupMsg() == 1;
                    if (isGroupChat) {
                        modifyFixed(messageModel, chatId, isGroupChat);
                    } else {
                        modifyLately(messageModel, chatId, isGroupChat);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改固定会话列表
     *
     * @param messageModel
     * @param chatId
     * @param isGroupChat
     */
    private void modifyFixed(MessageModel messageModel, String chatId, boolean isGroupChat) {
        if (null == mChatListAdapter) {
            return;
        }
        // For a known row, the new message replaces the row's latest one and the whole list is
        // saved. For an unknown row, the row is loaded from the database under the cloud user id.
        // If it is not there either, the presenter fetches it, and the reply arrives later through
        // initChatInfoModel.
        boolean isExist = mChatListAdapter.isItemExistence(chatId);
        if (isExist) {
            ChatInfoModel chatInfoModel = mChatListAdapter.getChatInfoModel(chatId);
            chatInfoModel.setNewsMsg(messageModel);
            mChatListAdapter.modifyModel(chatInfoModel);
            ChatSqLiteIOUtils.getInstance(getActivity()).collectionChatInfoModel(mChatListAdapter.mds);
            mChatListAdapter.notifyDataSetChanged();
        } else {
            ChatInfoModel chatInfoModel = ChatSqLiteIOUtils.getInstance(getActivity()).getChatInfoModels(chatId, GlobalVariable.getGlobalVariable().getCloudUserId());
            if (null == chatInfoModel) {
                if (mCloudChatPresenter != null)
                    mCloudChatPresenter.getChatInfo(GlobalVariable.getGlobalVariable().getCloudUserId(), chatId, GlobalVariable.getGlobalVariable().getCloudUserId(), isGroupChat ? "1" : "0");
            } else {
                chatInfoModel.setNewsMsg(messageModel);
                mChatListAdapter.addDataModel(chatInfoModel);
                ChatSqLiteIOUtils.getInstance(getActivity()).collectionChatInfoModel(mChatListAdapter.mds);
            }
        }
    }

    /**
     * 修改最近会话
     */
    private void modifyLately(MessageModel messageModel, String chatId, boolean isGroupChat) {
        if (null == mLatelyAdapter) {
            return;
        }
        boolean isExist = mLatelyAdapter.isItemExistence(chatId);
        if (isExist) {
            ChatInfoModel chatInfoModel = mLatelyAdapter.getChatInfoModel(chatId);
            chatInfoModel.setNewsMsg(messageModel);
            mLatelyAdapter.modifyModel(chatInfoModel);
            ChatSqLiteIOUtils.getInstance(getActivity()).collectionChatInfoModel(mLatelyAdapter.mds);
            mLatelyAdapter.notifyDataSetChanged();
        } else {
            // Unlike modifyFixed, the database lookup and the presenter request use studioId as
            // the owning user, because recent chats belong to the studio.
            ChatInfoModel chatInfoModel = ChatSqLiteIOUtils.getInstance(getActivity()).getChatInfoModels(chatId, studioId);
            if (null == chatInfoModel) {
                if (mCloudChatPresenter != null)
                    mCloudChatPresenter.getChatInfo(GlobalVariable.getGlobalVariable().getCloudUserId(), chatId, studioId, isGroupChat ? "1" : "0");
            } else {
                chatInfoModel.setNewsMsg(messageModel);
                mLatelyAdapter.addDataModel(chatInfoModel);
                ChatSqLiteIOUtils.getInstance(getActivity()).collectionChatInfoModel(mLatelyAdapter.mds);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_cloud_studio_private_list, container, false);
            initView(mView);
        }
        // A View can have only one parent. The cached root must be detached from its old container
        // before it is returned again, or adding it would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        // The presenter must exist before initData runs. Otherwise initData skips its request and
        // only the local lists are shown.
        eventCallBack();
        initData();
        return mView;
    }

    private void initData() {
        if (null != mCloudChatPresenter) {
            // Requests toChatId as a group chat ("1"), using the cloud user id for both user
            // arguments.
            mCloudChatPresenter.getChatInfo(GlobalVariable.getGlobalVariable().getCloudUserId(), toChatId, GlobalVariable.getGlobalVariable().getCloudUserId(), "1");
        }
        addLocalChatInfoModels();
    }

    /**
     * 加载本地聊天列表
     */
    public void addLocalChatInfoModels() {
        // Builds the fixed list from the studio chats for toChatId and the cloud user, passed
        // through SelChatNewsMsg. A null result becomes an empty list, so the adapter is cleared
        // rather than left stale.
        ArrayList<ChatInfoModel> chatFixedInfoModels = ChatSqLiteIOUtils.getInstance(getActivity()).
                SelChatNewsMsg(ChatSqLiteIOUtils.getInstance(getActivity()).getStudioChatInfoModels(toChatId, GlobalVariable.getGlobalVariable().getCloudUserId(), true));
        if (null != mChatListAdapter) {
            mChatListAdapter.initMDatas(null != chatFixedInfoModels ? chatFixedInfoModels : new ArrayList<ChatInfoModel>());
        }
        // The recent section is visible only when isAccess is above zero and the database returns
        // at least one recent chat. For example, isAccess of -1, or of 1 with no rows, hides it.
        // This needs initView to have run, because mReRecent is used without a null check.
        if (isAccess > 0) {
            mReRecent.setVisibility(View.VISIBLE);
            ArrayList<ChatInfoModel> chatRecentChatInfoModels = ChatSqLiteIOUtils.getInstance(getActivity()).
                    SelChatNewsMsg(ChatSqLiteIOUtils.getInstance(getActivity()).getChatInfoModels(studioId, false));
            if (null != chatRecentChatInfoModels && chatRecentChatInfoModels.size() > 0) {
                mReRecent.setVisibility(View.VISIBLE);
                if (null != mLatelyAdapter) {
                    mLatelyAdapter.initMDatas(chatRecentChatInfoModels);
                }
            } else {
                mReRecent.setVisibility(View.GONE);
            }
        } else {
            mReRecent.setVisibility(View.GONE);
        }
    }

    private void eventCallBack() {
        // A new presenter per view creation reports back through this ChatView. Chat info goes to
        // initChatInfoModel. A successful quiet change is stored in the database and then applied
        // to whichever adapter holds that chat. A failed change is ignored.
        mCloudChatPresenter = new CloudChatPresenter(getActivity(), new ChatView() {
            @Override
            public void getChatInfo(ChatInfoModel chatInfoModel) {
                initChatInfoModel(chatInfoModel);
            }

            @Override
            public void postSetChatQuiet(String chatId, boolean isQuiet, boolean isSuccess) {
                if (isSuccess) {
                    ChatSqLiteIOUtils.getInstance(getActivity()).modifyChatInfoModelQuietStatus(chatId, isQuiet);
                    try {
                        if (null != mLatelyAdapter) {
                            mLatelyAdapter.modifyItemQuiet(chatId);
                        }
                        if (null != mChatListAdapter) {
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
     * Saves the fetched chat locally, then attaches its newest stored message. The isFixed field
     * decides the list: 1 updates the fixed adapter, 0 updates the recent adapter and shows its
     * section, and any other value is only stored. Each adapter's full list is saved after the
     * update.
     */
    private void initChatInfoModel(ChatInfoModel chatInfoModel) {
        if (null == chatInfoModel) {
            return;
        }
        ChatSqLiteIOUtils.getInstance(getActivity()).addToLocalChatInfoModel(chatInfoModel);
        chatInfoModel.setNewsMsg(
                ChatSqLiteIOUtils.getInstance(getActivity()).getNewMessageModels(chatInfoModel.getChatId(), chatInfoModel.getUserId(), chatInfoModel.getIsGroup() == 1));
        if (chatInfoModel.getIsFixed() == 1) {
            if (null != mChatListAdapter) {
                mChatListAdapter.modifyModel(chatInfoModel);
                ChatSqLiteIOUtils.getInstance(getActivity()).collectionChatInfoModel(mChatListAdapter.mds);
            }
        } else if (chatInfoModel.getIsFixed() == 0) {
            if (null != mLatelyAdapter) {
                mLatelyAdapter.modifyModel(chatInfoModel);
                mReRecent.setVisibility(View.VISIBLE);
                ChatSqLiteIOUtils.getInstance(getActivity()).collectionChatInfoModel(mLatelyAdapter.mds);
            }
        }
    }

    /**
     * The argument keys written here must match the ones read in onCreate. Otherwise those fields
     * fall back to their defaults.
     */
    public static CloudStudioPrivateChatFragment getInstance(String chatId, String studioId, int isAccess, String studioName) {
        CloudStudioPrivateChatFragment cloudStudioPrivateChatFragment = new CloudStudioPrivateChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TO_CHAT_ID", chatId);
        bundle.putInt("IS_ACCESS", isAccess);
        bundle.putString("STUDIO_ID", studioId);
        bundle.putString("STUDIO_NAME", studioName);
        cloudStudioPrivateChatFragment.setArguments(bundle);
        return cloudStudioPrivateChatFragment;
    }

    /**
     * 找View
     *
     * @param view
     */
    private void initView(View view) {
        mCloudImgReturn = (ImageView) view.findViewById(R.id.cloud_img_return);
        mReReturn = (RelativeLayout) view.findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) view.findViewById(R.id.cloud_txt_title);
        mCloudTxtTitle.setText("私信");
        mImgEdit = (ImageView) view.findViewById(R.id.img_edit);
        mImgEdit.setOnClickListener(this);
        mReTitle = (RelativeLayout) view.findViewById(R.id.re_title);
        mXRecyclerView = (RecyclerView) view.findViewById(R.id.x_recycler_view);
        mReRecent = (RelativeLayout) view.findViewById(R.id.re_recent);
        mRecyclerLatelyView = (RecyclerView) view.findViewById(R.id.recycler_lately_view);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_Refresh_layout);

        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mXRecyclerView.setHasFixedSize(true);
        mChatListAdapter = new MessageFixedChatListAdapter(getActivity());
        mChatListAdapter.setOnListItemClickListener(this);
        mChatListAdapter.setOnItemQuietStatusListener(this);
        mChatListAdapter.setRemoveLatelyItemListener(this);
        // Rows in the fixed list act as the cloud user, matching the owner used by modifyFixed and
        // itemClickListener.
        mChatListAdapter.setToUserId(GlobalVariable.getGlobalVariable().getCloudUserId());
        mChatListAdapter.setToUserName(GlobalVariable.getGlobalVariable().getCloudUserName());
        // Makes rows swipeable so that removal through removeLatelyItem can be reached by a
        // gesture.
        mXRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        mXRecyclerView.setAdapter(mChatListAdapter);

        //最近会话
        mRecyclerLatelyView.setHasFixedSize(true);
        mRecyclerLatelyView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLatelyAdapter = new MessagePrivateChatListAdapter(getActivity());
        mLatelyAdapter.setOnListItemClickListener(this);
        mLatelyAdapter.setOnItemQuietStatusListener(this);
        mLatelyAdapter.setRemoveLatelyItemListener(this);
        // Rows in the recent list act as the studio, matching the studioId owner used by
        // modifyLately.
        mLatelyAdapter.setToUserId(studioId);
        mLatelyAdapter.setToUserName(studioName);
        mRecyclerLatelyView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        mRecyclerLatelyView.setAdapter(mLatelyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_edit:
                break;
            case R.id.re_return:
                if (null != getActivity()) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void removeLatelyItem(final ChatInfoModel chatInfoModel, int position) {
        if (null == chatInfoModel) {
            return;
        }
        ChatSqLiteIOUtils.getInstance(getActivity()).delChatInfoModel(chatInfoModel.getChatId(), chatInfoModel.getUserId());
        //清空聊天记录
        ChatSqLiteIOUtils.getInstance(getActivity()).delMessageModels(chatInfoModel.getChatId(), chatInfoModel.getUserId(), chatInfoModel.getIsGroup() == 1);
        if (null != mLatelyAdapter && mLatelyAdapter.getChatInfoModel(chatInfoModel.getChatId()) == chatInfoModel) {
            mLatelyAdapter.deleteItem(position);
        }
        EventBus.getDefault().post(new EduEventData<>("TYPE_CHANGE_CHAT_ITEM"));
    }

    @Override
    public void itemClickListener(ChatInfoModel chatInfoModel) {
        if (null != chatInfoModel) {
            int fromType = chatInfoModel.getIsGroup();
            String chatId = chatInfoModel.getChatId();
            Intent intent = new Intent(getActivity(), CloudChatActivity.class);
            intent.putExtra("FROM_TYPE", fromType);
            intent.putExtra("CHAT_ID", chatId);
            String chatUserId = "";
            if (chatInfoModel.getIsFixed() == 1 || chatInfoModel.getIsGroup() == 1) {
                chatUserId = GlobalVariable.getGlobalVariable().getCloudUserId();
            } else {
                chatUserId = studioId;
            }
            intent.putExtra("CHAT_USER_ID", chatUserId);
            intent.putExtra("CHAT_TITLE", chatInfoModel.getChatName());
            startActivity(intent);
        }
    }

    @Override
    public void itemQuietStatus(ChatInfoModel chatInfoModel) {
        try {
            postChatQuiet(chatInfoModel, chatInfoModel.getIsQuiet() != 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request always names the cloud user as the owner, even for recent rows. The outcome
     * comes back through the postSetChatQuiet callback set up in eventCallBack.
     */
    private void postChatQuiet(ChatInfoModel chatInfoModel, boolean isQuiet) throws Exception {
        SetChatQuietModel quietModel = new SetChatQuietModel();
        quietModel.setChatId(chatInfoModel.getChatId());
        quietModel.setIsQuiet(isQuiet ? 1 : 0);
        quietModel.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());
        if (null != mCloudChatPresenter) {
            mCloudChatPresenter.postSetChatQuiet(quietModel);
        }
    }
}
