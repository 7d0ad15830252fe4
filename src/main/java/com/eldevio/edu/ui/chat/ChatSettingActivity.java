/*
 * Shows the settings screen for a chat: a one-on-one chat when the extra FROM_TYPE is 0, or a
 * group chat when it is 1. onCreate builds the views, then the presenter, then reads the intent,
 * in that order. The do-not-disturb checkbox sends the new state through CloudChatPresenter. On
 * success, the local database is updated and an EventBus event is posted. Other actions open the
 * chat record screen, delete local messages after confirmation, or open a private chat with a
 * tapped group member.
 */
package com.eldevio.edu.ui.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.chat.ChatView;
import com.eldevio.chat.ItemClickClassContactListener;
import com.eldevio.chat.adapter.ChatChildAdapter;
import com.eldevio.chat.adapter.ChatGroupSettingChildAdapter;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.chat.model.ChatUserModel;
import com.eldevio.chat.model.SetChatQuietModel;
import com.eldevio.chat.mvp.presenter.CloudChatPresenter;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.widegt.MyAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文件描述：聊天设置界面、群聊设置界面
 */
public class ChatSettingActivity extends BaseActivity implements View.OnClickListener, ItemClickClassContactListener {
    /**
     * Intent extra keys that initData reads. FROM_TYPE is 0 for a one-on-one chat and 1 for a
     * group; when it is absent, it reads as -1.
     */
    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String CHAT_INFO_MODEL = "CHAT_INFO_MODEL";

    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private RecyclerView mRecyclerview;
    private RelativeLayout mReSeeMore;
    private TextView mTxtGroupName;
    private RelativeLayout mReSettingGroupName;
    private RelativeLayout mReChatRecoding;
    private CheckBox mCheckboxDontdisturb;
    private RelativeLayout mReClearChatRecoding;

    private ChatInfoModel mChatInfoModel;
    /**
     * Holds 0, 1 or -1 as read in initData, and chooses which adapter and which layout rows are
     * used.
     */
    private int fromType;
    private ChatChildAdapter mChildAdapter;
    private ChatGroupSettingChildAdapter mChatGroupChildAdapter;
    private CloudChatPresenter mChatPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts exactly as long
        // as the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_chat_settting_ui);
        initView();
        // The presenter must exist before initData runs, because setChecked there can fire the
        // checkbox listener, which calls postChatQuiet.
        eventCallBack();
        initData();
    }

    private void eventCallBack() {
        mChatPresenter = new CloudChatPresenter(this, new ChatView() {
            @Override
            public void postSetChatQuiet(String chatId, boolean isQuiet, boolean isSuccess) {
                if (isSuccess) {
                    //修改本地数据库对应会话的免打扰状态
                    ChatSqLiteIOUtils.getInstance(ChatSettingActivity.this).modifyChatInfoModelQuietStatus(chatId, isQuiet);
                    //刷新会话列表免打扰状态
                    EventBus.getDefault().post(new EduEventData<>(chatId, "TYPE_CHANGE_CHAT_ITEM"));
                }
            }
        });
    }

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        // If the bundle, the model or the type is missing, the method returns before
        // initRecyclerView, so the grid stays without an adapter.
        if (bundle == null) return;
        mChatInfoModel = bundle.getParcelable(CHAT_INFO_MODEL);
        fromType = bundle.getInt(FROM_TYPE, -1);
        if (mChatInfoModel == null) return;
        if(fromType == -1) return;
        try {
            if (fromType == 1) {
                int size = mChatInfoModel.getUserList().size();
                // The title counts the members, so a three-member list reads as 群成员3人.
                mCloudTxtTitle.setText("群成员" + size + "人");
                mReSettingGroupName.setVisibility(View.VISIBLE);
                mTxtGroupName.setText(mChatInfoModel.getChatName());
                // A stored isQuiet value of 1 means checked, and any other value means unchecked.
                mCheckboxDontdisturb.setChecked(mChatInfoModel.getIsQuiet() == 1);
            } else if (fromType == 0){
                //单人聊天
                mCloudTxtTitle.setText(mChatInfoModel.getChatName());
                mCheckboxDontdisturb.setChecked(mChatInfoModel.getIsQuiet() == 1);
            }
            initRecyclerView();
            if(fromType == 0 && mChildAdapter != null){
                // A one-on-one chat shows its own chat model as the single grid item.
                ArrayList<ChatInfoModel> arrayList = new ArrayList<>(Arrays.asList(mChatInfoModel));
                mChildAdapter.initChatInfoModels(arrayList);
            }
            if(fromType == 1 && mChatGroupChildAdapter != null){
                // The member list is cast to ArrayList. Any exception here, such as a null list,
                // is printed, and the rest of the setup is skipped.
                mChatGroupChildAdapter.initChatUserModels((ArrayList<ChatUserModel>)mChatInfoModel.getUserList());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void initRecyclerView() {
        mRecyclerview.setHasFixedSize(true);
        // Items are laid out five per row.
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, 5));
        if(fromType == 0){
            //单人聊天
            mChildAdapter = new ChatChildAdapter(this);
            mRecyclerview.setAdapter(mChildAdapter);
        }else if(fromType == 1){
            //群聊天
            mChatGroupChildAdapter = new ChatGroupSettingChildAdapter(this);
            mChatGroupChildAdapter.setContactListener(this);
            mRecyclerview.setAdapter(mChatGroupChildAdapter);
        }
    }

    /**
     * Receives EduEventData posts on the main thread and ignores them. It gives the registered
     * subscriber a handler method.
     */
    public void onEventMainThread(EduEventData eventData) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mReSeeMore = (RelativeLayout) findViewById(R.id.re_see_more);
        mReSeeMore.setOnClickListener(this);
        mTxtGroupName = (TextView) findViewById(R.id.txt_group_name);
        mReSettingGroupName = (RelativeLayout) findViewById(R.id.re_setting_group_name);
        mReChatRecoding = (RelativeLayout) findViewById(R.id.re_chat_recoding);
        mReChatRecoding.setOnClickListener(this);
        mCheckboxDontdisturb = (CheckBox) findViewById(R.id.checkbox_dontdisturb);
        mCheckboxDontdisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This runs for user taps and also for setChecked calls that change the state,
                // including the one made in initData.
                postChatQuiet(isChecked);
            }
        });
        mReClearChatRecoding = (RelativeLayout) findViewById(R.id.re_clear_chat_recoding);
        mReClearChatRecoding.setOnClickListener(this);
    }

    /**
     * 设置聊天免打扰
     */
    private void postChatQuiet(boolean isChecked) {
        try{
            SetChatQuietModel model = new SetChatQuietModel();
            model.setChatId(mChatInfoModel.getChatId());
            // The boolean maps to the server's 1 for quiet and 0 for not quiet. The request also
            // carries the current cloud user id.
            model.setIsQuiet(isChecked ? 1 : 0);
            model.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());
            // If eventCallBack has not run yet, the request is silently skipped. A null
            // mChatInfoModel throws above, and the catch handles it.
            if (mChatPresenter != null)
                mChatPresenter.postSetChatQuiet(model);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                  finish();
                break;
            case R.id.re_chat_recoding:
                //查看聊天记录
                goSeeChatRecoding();
                break;
            case R.id.re_clear_chat_recoding:
                // Deletion only happens after the dialog's confirm button is pressed.
                new MyAlertDialog().showAlertDialog(this, "提示", "确定删除本地聊天记录？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The delete is scoped to this chat id and the current user. The last
                        // argument is true only for groups.
                        if(mChatInfoModel != null) {
                            //删除该会话所有聊天记录
                            ChatSqLiteIOUtils.getInstance(ChatSettingActivity.this).delMessageModels(mChatInfoModel.getChatId(),  GlobalVariable.getGlobalVariable().getCloudUserId(),fromType == 1);
                            //通知页面刷新
                            EventBus.getDefault().post(new EduEventData<>(mChatInfoModel.getChatId(), "TYPE_DEL_CHAT_MSGS"));
                        }
                    }
                }).show();
                break;
        }
    }

    /**
     * 跳转查看聊天记录
     */
    private void goSeeChatRecoding() {
        try {
            Intent intent = new Intent(this, ChatRecordingActivity.class);
            intent.putExtra("CHAT_ID", mChatInfoModel.getChatId());
            // The FROM_TYPE passed here is the model's own group flag, not the fromType field of
            // this screen.
            intent.putExtra("FROM_TYPE", mChatInfoModel.getIsGroup());
            // With SINGLE_TOP, if the record screen is already on top of the stack, it is reused
            // instead of stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void classContactItemClick(View view, ChatUserModel chatUserModel) {
        if(chatUserModel != null){
            try {
                //判断是否是自己
                if(chatUserModel.getUserId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) return;
                Intent intent = new Intent(this,CloudChatActivity.class);
                // A group member is opened as a one-on-one chat, with FROM_TYPE 0 and their user
                // id used as the chat id.
                intent.putExtra("FROM_TYPE", 0);
                intent.putExtra("CHAT_ID", chatUserModel.getUserId());
                intent.putExtra("CHAT_TITLE", chatUserModel.getUserName());
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
