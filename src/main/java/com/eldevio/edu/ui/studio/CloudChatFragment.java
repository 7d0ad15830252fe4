/*
 * Shows one group chat and sends messages to it through a bound ChatService. onCreate reads the
 * group id from the arguments, registers with EventBus and starts and binds the service. The
 * binder arrives later in mConnection, and every send path waits for it. onCreateView builds the
 * list and the menu bar, creates the presenter, fills the adapter from ChatSqLiteIOUtils and asks
 * the presenter for chat info, which then replaces toChatId. Text goes out at once, voice goes out
 * after its upload succeeds, images are queued with EduHttpUploadManage, and a
 * TYPE_CHANGE_CHAT_MESSAGE event reloads a message by id and resends it.
 */
package com.eldevio.edu.ui.studio;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.common.UploadFileModel;
import com.melvelor.xutils.XUtilsFileUpload;
import com.google.gson.Gson;
import com.eldevio.chat.ChatBinderInterface;
import com.eldevio.chat.ChatService;
import com.eldevio.chat.ChatView;
import com.eldevio.chat.adapter.MessageAdapter;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.chat.model.ChatUserModel;
import com.eldevio.chat.model.MessageModel;
import com.eldevio.chat.mvp.presenter.CloudChatPresenter;
import com.eldevio.chat.widget.ChatMenu;
import com.eldevio.chat.widget.ChatMenuListener;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.activity.EduImageLocalsActivity;
import com.eldevio.edu.commons.activity.PreviewImageActivity;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.multimedia.EduAsyncTask;
import com.eldevio.edu.commons.multimedia.EduPhotoAsyncTask;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.CommentDialogFragment;
import com.eldevio.edu.net.EduHttpUploadManage;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.net.UploadFileServerPath;
import com.eldevio.edu.net.UploadResourcesType;
import com.eldevio.edu.ui.chat.AateMemberListActivity;
import com.eldevio.edu.ui.chat.ChatSettingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.xutils.common.Callback;

/**
 * Acts as its own click listener, menu bar listener (text, image, camera, voice, @ mention) and
 * adapter callback (image preview, long press), so those widgets call straight back into this
 * fragment.
 */
public class CloudChatFragment extends BaseFragment implements View.OnClickListener, ChatMenuListener, OnRefreshListener, MessageAdapter.msgInterface {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; they must
     * stay distinct so each result reaches the right handler.
     */
    private static final int SEL_LOCAL_ALBUM_TYPE = 100;                //读取本地相册
    private static final int SEL_LOCAL_CAMERA_TYPE = 101;               //相机
    private static final int TYPE_AATE = 103;                           //群聊内@对象
    /**
     * Inflated only once and kept, so a later onCreateView reuses the same view tree after
     * detaching it from its old parent.
     */
    private View mView;

    //顶部标题容器
    private RelativeLayout mReTitle;

    private RelativeLayout mReReturn;

    private TextView mCloudTxtTitle;

    private ImageView mImgEdit;

    private RecyclerView mRecyclerView;

    private ChatMenu mChatMenuBar;

    private SmartRefreshLayout mSmartRefreshLayout;

    private MessageAdapter mMsgAdapter;

    /**
     * Starts as the TO_CHAT_ID argument and is replaced by the server chat id in
     * initChatInfoModel. Group sends parse it as a long, so it must be numeric text for those
     * sends to go out.
     */
    private String toChatId;                //聊天窗口ID

    /**
     * Stays null until onServiceConnected runs. Text, voice and resend paths check it, and
     * withDraw checks it before calling sendMsg.
     */
    private ChatBinderInterface mChatBinderInterface;

    /**
     * Set only by initChatInfoModel, so the settings screen cannot open until the presenter has
     * answered.
     */
    private ChatInfoModel mChatInfoModel;       //聊天主体

    private CommentDialogFragment mCommentDialogFragment;

    /**
     * The current cloud user id, read once in onCreate and used as the sender id in sendMsg.
     */
    private String chatUserId;

    /**
     * Set just before the camera is launched and read back by initCameraFile when the capture
     * returns.
     */
    private String mImgSavePath;        //相机拍摄图片保存路径

    private CloudChatPresenter mCloudChatPresenter;

    /**
     * Maps a member's display name to their user id for pending @ mentions. Keying by name lets
     * delAateObj remove by name, and picking the same name twice keeps one entry with the latest
     * id.
     */
    private HashMap<String, String> EXT = new HashMap<>();               //AtUser

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration must be paired with the unregister in onDestroy, or EventBus keeps
        // delivering to a destroyed fragment.
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        // Without arguments toChatId stays null. A bundle that lacks the key gives "" instead.
        if (arguments != null){
            toChatId = arguments.getString("TO_CHAT_ID", "");
        }
        chatUserId = GlobalVariable.getGlobalVariable().getCloudUserId();
        //初始化Chat
        initChatService();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is reused, but initView, eventCallBack and initData still run on every
        // call, so each call builds a new adapter and presenter and reloads history.
        if (mView == null){
            mView = inflater.inflate(R.layout.fragment_cloud_chat, container, false);
        }
        // A reused view may still be attached to the previous container, and adding a view that
        // has a parent throws IllegalStateException, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) mView.getParent();
        if (viewGroup != null){
            viewGroup.removeView(mView);
        }
        // The order matters: initData needs the menu bar and adapter from initView and the
        // presenter from eventCallBack.
        initView(mView);
        eventCallBack();
        initData();
        return mView;
    }

    /**
     * Only keeps the binder. It is cast to ChatBinderInterface, so ChatService must return a
     * binder of that type.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mChatBinderInterface = (ChatBinderInterface) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * startService keeps the service running on its own; bindService with BIND_AUTO_CREATE
     * delivers the binder asynchronously to mConnection.
     */
    private void initChatService(){
        //开启服务
        Intent intent = new Intent(getActivity(), ChatService.class);
        getActivity().startService(intent);
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }
    /**
     * EventBus calls this on the main thread for every posted EduEventData, including the
     * TYPE_CHANGE_CHAT_ITEM event this fragment posts itself. That type matches no case, so only
     * the read-status update runs.
     */
    public void onEventMainThread(EduEventData msg){
        if (msg == null){
            return;
        }
        // Runs before the type switch, so any event of this type marks this chat's stored messages
        // as read.
        ChatSqLiteIOUtils.getInstance(getActivity()).updateMsgIsRead(toChatId, GlobalVariable.getGlobalVariable().getCloudUserId(), true);                 //改变本地消息未读状态
        // The payload casts can throw ClassCastException; it is caught and logged so one bad event
        // does not crash the screen.
        try{
            switch (msg.getEduType()){
                case "TYPE_RECEIVE_CHAT_MESSAGE":             //接收群聊消息
                    // A receive event carries a list of messages, which may belong to several
                    // chats.
                    ArrayList<MessageModel> t = (ArrayList<MessageModel>) msg.getT();
                    if (mMsgAdapter != null){
                        for (MessageModel item : t) {
                            // Only this group's messages are shown; any other message in the batch is ignored.
                            if (item.getIsGroupMsg() == 1 && toChatId.equals(item.getGroupId())){
                                mMsgAdapter.testingMsgModel(item);
                                //固定添加单聊消息
                                mMsgAdapter.addDataModel(item);
                            }
                        }
                        if (mRecyclerView != null){
                            // Scrolls to the last adapter position so the newly added messages
                            // come into view.
                            mRecyclerView.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    }
                    break;
                case "TYPE_CHANGE_CHAT_MESSAGE":           //改变消息UI
                    // A change event carries only the message id; the current message body is read
                    // back from the database.
                    String msgId = (String) msg.getT();
                    if (mMsgAdapter != null){
                        //数据库查询最新修改的消息体
                        MessageModel msgBody = ChatSqLiteIOUtils.getInstance(getActivity()).getMessageModel(msgId);
                        mMsgAdapter.changeMsg(msgId, msgBody);
                        //重新发送消息
                        if (msgBody != null && mChatBinderInterface != null){
                            sendMsg(msgBody, true);
                        }
                    }
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     * @param msgBody
     */
    private void sendMsg(MessageModel msgBody, boolean isGroupMsg) {
        try {
            Gson gson = new Gson();
            byte[] bytes = gson.toJson(msgBody).getBytes();
            if (isGroupMsg){
                mChatBinderInterface.sendGroupMsg(chatUserId, Long.parseLong(toChatId), bytes);
                return;
            }
            mChatBinderInterface.sendMsg(chatUserId, toChatId, bytes);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // mConnection is assigned when the field is created, so this always unbinds. The EventBus
        // unregister then balances the register in onCreate.
        super.onDestroy();
        if (mConnection != null){
            getActivity().unbindService(mConnection);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 静态获取对象 并传递参数
     * @return
     */
    public static CloudChatFragment getInstence(String chatID){
        // The id goes into the arguments bundle under TO_CHAT_ID, the same key onCreate reads.
        // Arguments are restored when the fragment is recreated.
        Bundle bundle = new Bundle();
        CloudChatFragment chatFragment = new CloudChatFragment();
        bundle.putString("TO_CHAT_ID", chatID);
        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    //初始化
    private void initData() {
        // Puts the menu bar into group mode and gives the adapter from type 1. The settings screen
        // receives the same value as FROM_TYPE.
        mChatMenuBar.setGroup(true);            //设置为群聊
        if (mMsgAdapter != null){
            mMsgAdapter.setFromType(1);
        }
        //加载本地聊天记录
        getLocalMessageModels(toChatId, 1);
        //获取群聊信息
        if (mCloudChatPresenter != null){
            // The answer arrives later through the ChatView callback set up in eventCallBack,
            // which hands it to initChatInfoModel.
            mCloudChatPresenter.getChatInfo(GlobalVariable.getGlobalVariable().getCloudUserId(),  toChatId, "", "1");
        }
    }

    /***
     * 加载本地消息
     */
    private void getLocalMessageModels(String fromId, int isGroupMsg) {
        // For a group (isGroupMsg 1) the second query argument is "", and for a one-to-one chat it
        // is the current user id. The third argument tells the query it is a group.
        ArrayList<MessageModel> list = ChatSqLiteIOUtils.getInstance(getActivity()).getMessageModels(fromId, isGroupMsg == 0 ? GlobalVariable.getGlobalVariable().getCloudUserId() : "", isGroupMsg == 1);
        // An empty or null result leaves the adapter as it is. Otherwise the list is reversed
        // before initMDatas, and the view then scrolls to its last item.
        if (list != null && list.size() != 0){
            if (mMsgAdapter != null){
                //正向列表
                Collections.reverse(list);
                //初始化数据到adapter
                mMsgAdapter.initMDatas(list);
                if (mRecyclerView != null){
                    //滚动到末尾
                    mRecyclerView.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            }
        }
    }

    /**
     * Creates the presenter with a ChatView whose only callback forwards chat info to
     * initChatInfoModel.
     */
    private void eventCallBack() {
        mCloudChatPresenter = new CloudChatPresenter(getActivity(), new ChatView() {
            @Override
            public void getChatInfo(ChatInfoModel chatInfoModel) {
                //获取
                initChatInfoModel(chatInfoModel);
            }
        });
    }

    /**
     * 保存聊天对象数据
     * @param chatInfoModel
     */
    private void initChatInfoModel(ChatInfoModel chatInfoModel) {
        // A null answer leaves toChatId and mChatInfoModel unchanged.
        if (chatInfoModel == null){
            return;
        }
        mChatInfoModel = chatInfoModel;
        //设置ChatId
        toChatId = chatInfoModel.getChatId();
        chatInfoModel.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());
        //改变为已读
        ChatSqLiteIOUtils.getInstance(getActivity()).updateMsgIsRead(toChatId, GlobalVariable.getGlobalVariable().getCloudUserId(), true);
        // Every EduEventData subscriber receives this, including this fragment, where it only
        // triggers the read-status update.
        EventBus.getDefault().post(new EduEventData(toChatId, "TYPE_CHANGE_CHAT_ITEM"));
        ChatSqLiteIOUtils.getInstance(getActivity()).addToLocalChatInfoModel(chatInfoModel);
    }

    /**
     * Looks up the views and wires the listeners. It sets the settings icon to 20 dp square and
     * creates a new MessageAdapter that reports back through msgInterface.
     */
    private void initView(View view) {
        //初始化返回键
        mReReturn = (RelativeLayout) view.findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) view.findViewById(R.id.cloud_txt_title);
        mImgEdit = (ImageView) view.findViewById(R.id.img_edit);
        mReTitle = (RelativeLayout) view.findViewById(R.id.re_title);
        mCloudTxtTitle.setText("交流");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mChatMenuBar = (ChatMenu) view.findViewById(R.id.chat_menu_bar);
        mChatMenuBar.setChatInputMenuListener(this);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_Refresh_layout);
        //编辑
        ViewGroup.LayoutParams layoutParams = mImgEdit.getLayoutParams();
        // Dp2Px turns 20 dp into pixels for this screen's density; requestLayout applies the
        // changed layout params to a view that has already been inflated.
        layoutParams.width = DisplayUtils.Dp2Px(getActivity(), 20);
        layoutParams.height = DisplayUtils.Dp2Px(getActivity(), 20);
        mImgEdit.requestLayout();
        mImgEdit.setImageResource(R.drawable.chat_more);
        mImgEdit.setVisibility(View.VISIBLE);

        //设置RecyclerView
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMsgAdapter = new MessageAdapter(getActivity());
        // Links the adapter's callbacks (showImg, longTouchItem and the others) back to this
        // fragment.
        mMsgAdapter.setInterface(this);
        mRecyclerView.setAdapter(mMsgAdapter);

        //绑定监听
        mImgEdit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The back button finishes the whole host activity, not just this fragment.
        switch (v.getId()){
            case R.id.re_return:
                if (getActivity() != null){
                    getActivity().finish();
                }
                break;
            case R.id.img_edit:
                //跳转到聊天设置
                goToChatSetting();
                break;
        }
    }

    /**
     * 跳转到聊天设置
     */
    private void goToChatSetting() {
        // Clicks are ignored until the presenter has returned chat info.
        if (mChatInfoModel == null){
            return;
        }
        Intent intent = new Intent(getActivity(), ChatSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 防止Activity重复启动
        Bundle bundle = new Bundle();
        // The chat info travels as a Parcelable together with FROM_TYPE 1.
        bundle.putParcelable("CHAT_INFO_MODEL", mChatInfoModel);
        bundle.putInt("FROM_TYPE", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Works only when hosted by CloudStudioMainActivity; with any other host the
     * ClassCastException is caught and logged.
     */
    private void backTab() {
        try{
            ((CloudStudioMainActivity)getActivity()).switchType();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *
     * @param msgType 发送消息类型 0.文本  1.图片  3.语音
     * @param content
     * @param eduFileModel
     * @return
     * @throws NullPointerException
     */
    private MessageModel initMessageModel(int msgType, String content, EduFileModel eduFileModel, boolean isGroup) throws NullPointerException {
        // Builds an outgoing message with a random UUID id, read flag 1, the current user as
        // sender and msgType 0. Type 0 sets text plus any pending mentions. Types 1 and 3 set
        // content type, send status 2, file path and length. Type 2 only checks its file, and any
        // other type returns the base fields. Types 1 to 3 throw NullPointerException when
        // eduFileModel is null. msgType 1 is kept for withdraw notices, which withDraw sets and
        // longTouchItem skips.
        MessageModel messageModel = new MessageModel();
        //设置消息ID
        messageModel.setMsgId(UUID.randomUUID().toString());
        //设置已读状态，发送的都为已读
        messageModel.setIsRead(1);
        // In a group message, groupId and toUserId both hold the chat id.
        if (isGroup){
            messageModel.setGroupId(toChatId);                  //群ID
            messageModel.setFromId(GlobalVariable.getGlobalVariable().getCloudUserId());
            messageModel.setIsGroupMsg(1);
            messageModel.setToUserId(toChatId);
        } else {
            messageModel.setFromId(GlobalVariable.getGlobalVariable().getCloudUserId());
            messageModel.setToUserId(toChatId);
            messageModel.setIsGroupMsg(0);
        }
        //毫秒数为最新更新的数据，根据该字段判断是否刷新UI
        Date date = new Date();
        // The timestamp and the formatted date come from the same Date, so they always agree.
        messageModel.setTimestamp(date.getTime());
        //设置发送时间
        messageModel.setMsgDate(DateUtils.dateToString(date, "yyyy-MM-dd HH:mm:ss"));
        //设置发送方
        messageModel.setMsgType(0);
        //处理发送类型
        switch (msgType){
            case 0:
                messageModel.setMsgContent(content);
                messageModel.setContentType(0);
                // Only the user ids are sent, in HashMap iteration order rather than the order
                // they were picked. For example, {name1→id1, name2→id2} becomes ext {"Ate": [id1,
                // id2]} in whatever order the map yields.
                if (EXT != null && EXT.size() > 0){
                    Iterator<Map.Entry<String, String>> iterator = EXT.entrySet().iterator();
                    String[] ate = new String[EXT.size()];
                    int index = 0;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        String value = next.getValue();
                        ate[index] = value;
                        index++;
                    }
                    HashMap ext = new HashMap<>();
                    ext.put("Ate", ate);
                    messageModel.setEXT(ext);
                    // Clearing the map makes the mentions apply only to this one text message.
                    EXT.clear();
                }
                break;
            case 1:
                if (eduFileModel == null){
                    throw new NullPointerException("eduFileModel is null");
                }
                messageModel.setContentType(1);
                // Status 2 marks a file message whose upload has not finished; onError changes it
                // to 1.
                messageModel.setSendStatus(2);              //初始发送状态
                messageModel.setFileUrl(eduFileModel.getFilePath());                //文件路径
                messageModel.setFileSize(eduFileModel.getFileLength());             //文件大小
                break;
            case 2:
                if (eduFileModel == null){
                    throw new NullPointerException("eduFileModel is null");
                }
                break;
            case 3:
                if (eduFileModel == null){
                    throw new NullPointerException("eduFileModel is null");
                }
                messageModel.setContentType(3);
                messageModel.setSendStatus(2);              //初始发送状态
                messageModel.setFileUrl(eduFileModel.getFilePath());                //文件路径
                messageModel.setFileSize(eduFileModel.getFileLength());             //文件大小
                break;
        }
        return messageModel;
    }

    /**
     * While the service is unbound, the text is dropped: it is neither sent, saved nor shown. Once
     * bound, it is sent first and then saved and appended, even if sendMsg failed to parse the
     * chat id.
     */
    @Override
    public void onSendMessage(String content) {
        try{
            if (mChatBinderInterface != null){
                MessageModel msg = initMessageModel(0, content, null, true);
                sendMsg(msg, true);
                //保存本地数据库
                ChatSqLiteIOUtils.getInstance(getActivity()).addMessageModel(msg);
                if (mMsgAdapter != null){
                    //添加消息
                    mMsgAdapter.addDataModel(msg);
                    if (mRecyclerView != null){
                        mRecyclerView.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                }
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClickEmoji() {

    }

    @Override
    public void onClickImage() {
        // The picker is limited to one image, and its result comes back under SEL_LOCAL_ALBUM_TYPE
        // to initFileMsg.
        Intent intent = new Intent(getActivity(), EduImageLocalsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 防止Activity重复启动
        intent.putExtra("TYPE_SEL_IMG_NUM", 1);                //选择一张图片
        startActivityForResult(intent, SEL_LOCAL_ALBUM_TYPE);
    }

    /**
     * 获取照相的存储路径
     * if the directory doesn't exist,please create it first,
     * or else you will got a IOExcetion:open failed: ENOENT (No such file or directory).
     * @return File
     */
    @NonNull
    private File getStorgeFile(){
        // Each capture gets its own name from the current milliseconds, in the form
        // temp/<millis>.jpg under external storage. The parent folder is created if it is missing,
        // because the camera cannot write into a folder that does not exist.
        File imgFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!imgFile.getParentFile().exists()){
            imgFile.getParentFile().mkdirs();
        }
        return imgFile;
    }

    private static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.eldevio.edu.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    //启动相机
    @Override
    public void onClickCamera() {
        // An IOException from the permission check or any later step shows the
        // no-camera-permission toast instead of launching the camera.
        try {
            CameraPermissionsUtils.checkCameraPermissions();
            //根据版本号使用不同的Uri
            File file = getStorgeFile();
            // The path is saved before launch, because with EXTRA_OUTPUT set the camera writes to
            // that file and the result intent need not carry its location.
            mImgSavePath = file.getPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 设置系统相机拍照后的输出路径
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Uri读权限
            Uri imgUri = getUriForFile(getActivity(), file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            startActivityForResult(intent, SEL_LOCAL_CAMERA_TYPE);
        } catch (IOException e) {
            ToastUtils.shortToastMessage(getActivity(), getString(R.string.no_camera_permissions));
        }
    }

    @Override
    public void onVoice(String localPath, int voiceLength) {
        try{
            //存储语音消息
            EduFileModel eduFileModel = new EduFileModel();
            eduFileModel.setFilePath(localPath);
            eduFileModel.setFileLength(voiceLength);
            final MessageModel msg = initMessageModel(3, "", eduFileModel, true);
            if (mMsgAdapter != null && mChatBinderInterface != null){
                //保存本地数据库
                ChatSqLiteIOUtils.getInstance(getActivity()).addMessageModel(msg);
                //添加消息
                mMsgAdapter.addDataModel(msg);
                //刷新最后一条
                if (mRecyclerView != null){
                    mRecyclerView.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
                String path = UploadFileServerPath.PATH_CLOUD_CHAT_FILE_UPLOAD_PATH;
                // Removes every "file:" in the path, so "file:/sdcard/a.amr" becomes
                // "/sdcard/a.amr".
                UploadFileModel up = new UploadFileModel(eduFileModel.getFilePath().replace("file:", ""));
                up.setServerId(UUID.randomUUID().toString());
                // The server name is a fresh UUID plus the local file's extension, for example
                // "<uuid>.amr", and it is appended to the server folder to give the save path.
                up.setServerName(up.getServerId() + "." + up.getExtensionFile());
                up.setServerSavePath(path + up.getServerName());
                //存储的网络路径
                up.setUploadUrl(FileUploadMethod.UploadFile(up.getServerSavePath(), 0));
                new XUtilsFileUpload.Builder()
                        .mFile(up)
                        .mContext(getActivity())
                        .mCommonCallback(new Callback.ProgressCallback<String>() {
                            @Override
                            public void onWaiting() {

                            }

                            @Override
                            public void onStarted() {

                            }

                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {

                            }

                            // Marks the stored message with status 0 and the remote file address.
                            // It then reloads the message, updates the row in the list and sends
                            // the reloaded copy to the group.
                            @Override
                            public void onSuccess(String result) {
                                //改变本地消息体
                                ChatSqLiteIOUtils.getInstance(getActivity()).modifyMsgModel(msg.getMsgId(), 0, "https://file.example" + up.getServerSavePath());
                                if (mMsgAdapter != null){
                                    MessageModel messageModel = ChatSqLiteIOUtils.getInstance(getActivity()).getMessageModel(msg.getMsgId());
                                    mMsgAdapter.changeMsg(msg.getMsgId(), messageModel);
                                    if (messageModel != null && mChatBinderInterface != null){
                                        sendMsg(messageModel, true);
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                //上传失败，本地消息改为发送失败 (存库不发事件，不会被当作改动发出)
                                msg.setSendStatus(1);
                                ChatSqLiteIOUtils.getInstance(getActivity()).addMessageModel(msg);
                                if (mMsgAdapter != null){
                                    mMsgAdapter.changeMsg(msg.getMsgId(), msg);
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        })
                        .build();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAateObj() {
        //AAT某人
        //弹出群内成员 选择框
        Intent intent = new Intent(getActivity(), AateMemberListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 防止Activity重复启动
        intent.putExtra("GROUP_ID", toChatId);
        startActivityForResult(intent, TYPE_AATE);
    }

    @Override
    public void delAateObj(String groupMemberName) {
        try{
            if (EXT != null){
                if (EXT.containsKey(groupMemberName)){
                    //移除
                    EXT.remove(groupMemberName);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showImg(MessageModel msgModel) {
        if (msgModel == null){
            return;
        }
        EduFileModel eduFileModel = new EduFileModel();
        eduFileModel.setFilePath(msgModel.getFileUrl());
        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<EduFileModel> eduList = new ArrayList<EduFileModel>(Arrays.asList(eduFileModel));
        bundle.putParcelableArrayList("ADD_EDU_IMAGE_MODELS", eduList);
        bundle.putBoolean("IS_SHOW_DEL", false);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 防止Activity重复启动
        startActivity(intent);
    }

    @Override
    public void playVoice(MessageModel msgModel) {

    }

    @Override
    public void startVideo(MessageModel msgModel) {

    }

    @Override
    public void longTouchItem(final MessageModel msgModel) {
        if (msgModel == null){
            return;
        }
        try{
            if (msgModel.getMsgType() == 1){
                return;
            }
            if (msgModel.getFromId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())){
                mCommentDialogFragment = new CommentDialogFragment();
                if (msgModel.getContentType() == 0){
                    mCommentDialogFragment.addItems(getString(R.string.copy_content), getString(R.string.with_draw));
                } else{
                    mCommentDialogFragment.addItems(getString(R.string.with_draw));
                }
                mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
                    @Override
                    public void itemClick(String item) {
                        mCommentDialogFragment.dismiss();
                        // The chosen item is matched by its label text, so the copy and withdraw
                        // strings must differ.
                        if (getString(R.string.with_draw).equals(item)){             //撤回
                            withDraw(msgModel);
                        } else if (getString(R.string.copy_content).equals(item)) {             //复制文字内容到剪贴板
                            ClipData data = ClipData.newPlainText("str", msgModel.getMsgContent());
                            ClipboardManager manger = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            manger.setPrimaryClip(data);
                            ToastUtils.shortToastMessage(BaseApplication.getContext(), getString(R.string.content_copy_reach_shear_plate));
                        }
                    }
                });
                mCommentDialogFragment.show(getChildFragmentManager(), "commentPopWindow");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 执行撤回消息
     * @param msgModel
     */
    private void withDraw(MessageModel msgModel) {
        // Does nothing while the service is unbound. The message becomes a withdraw notice, and
        // the order matters: the group receives the sender's name in the notice before the local
        // copy is overwritten with the local wording and saved.
        if (msgModel == null || mChatBinderInterface == null){
            return;
        }
        msgModel.setMsgType(1);
        msgModel.setContentType(0);
        String tipContent = GlobalVariable.getGlobalVariable().getCloudUserName() + "撤回一条消息";
        msgModel.setMsgContent(tipContent);
        //发送给对方
        sendMsg(msgModel, true);
        //改变本地
        msgModel.setMsgContent("你撤回了一条消息");
        //修改数据库
        ChatSqLiteIOUtils.getInstance(getActivity()).modifyMsgModel(msgModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick, capture or member choice leaves
        // everything as it was.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case SEL_LOCAL_ALBUM_TYPE:          //本地相册
                    initFileMsg(data);
                    break;
                case SEL_LOCAL_CAMERA_TYPE:         //相机
                    initCameraFile();
                    break;
                case TYPE_AATE:             //群聊中AAT某人
                    initAate(data);
                    break;
            }
        }
    }

    /**
     * 初始化At对象
     * @param data
     */
    private void initAate(Intent data) {
        // The chosen member is stored as name→id in EXT, and the menu bar adds the name to the
        // input field.
        Bundle bundle = data.getExtras();
        if (bundle != null){
            ChatUserModel chatUserModel = bundle.getParcelable("ATE_CHAT_USER_MODEL");
            if (chatUserModel != null){
                String userName = chatUserModel.getUserName();
                String userId = chatUserModel.getUserId();
                //初始AT
                EXT.put(userName, userId);
                mChatMenuBar.changeEditAate(userName);
            }
        }
    }

    private void initCameraFile() {
        // getStorgeFile always names the file .jpg, so the MIME type comes from "jpg". Once
        // scanning has finished, EduPhotoAsyncTask turns the path into a list of EduFileModel, and
        // that list goes to postEduFile.
        try{
            if (!TextUtils.isEmpty(mImgSavePath)){
                MediaScannerConnection.scanFile(getActivity(), new String[]{mImgSavePath}
                        , new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(mImgSavePath.endsWith("jpg") ? "jpg" : "mp4")},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                new EduPhotoAsyncTask<String>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                                    @Override
                                    public void onPostExecute(ArrayList<EduFileModel> result) {
                                        postEduFile(result);
                                    }

                                    @Override
                                    public void onTaskCancelled() {

                                    }
                                }, getActivity()).execute("", path);
                            }
                        });
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initFileMsg(Intent data) {
        // The picker returns its selection as a parcelable list under IS_SELECT_IMAGE.
        if (data == null){
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle != null){
            ArrayList<EduFileModel> selectedFiles = bundle.getParcelableArrayList("IS_SELECT_IMAGE");
            postEduFile(selectedFiles);
        }
    }

    /**
     * Only the first file is used. It becomes an image message that is saved and shown at once,
     * then handed to EduHttpUploadManage as a batch of one. No send happens here.
     */
    private void postEduFile(ArrayList<EduFileModel> selectedFiles) {
        //初始化并显示文件
            //初始化文件
            if (selectedFiles != null && selectedFiles.size() > 0){
                EduFileModel eduFileModel = selectedFiles.get(0);
                //初始化消息
                MessageModel msg = initMessageModel(1, "", eduFileModel, true);
                //保存本地数据库
                ChatSqLiteIOUtils.getInstance(getActivity()).addMessageModel(msg);
                //添加消息
                if (mMsgAdapter != null){
                    mMsgAdapter.addDataModel(msg);
                    //刷新最后一条
                    if (mRecyclerView != null){
                        mRecyclerView.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                }
                // The upload entry carries this message id, so the upload can be tied back to its
                // chat message.
                final String modelId = msg.getMsgId();
                //存储到本地，上传服务器
                String path = UploadFileServerPath.PATH_CLOUD_CHAT_FILE_UPLOAD_PATH;
                String batchId = UUID.randomUUID().toString();             //上传批次Id
                ArrayList<UploadFileModel> list = new ArrayList<>();
                UploadFileModel up = new UploadFileModel(eduFileModel.getFilePath().replace("file:", ""));
                // A file with fileType 1 is marked as video for the upload.
                up.setIsVideo(eduFileModel.getFileType() == 1 ? true : false);
                up.setModelId(modelId);
                up.setServerId(UUID.randomUUID().toString());
                up.setServerName(up.getServerId() + "." + up.getExtensionFile());
                up.setServerSavePath(path + up.getServerName());
                up.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                up.setWaitWifi("0");
                up.setBatchdId(batchId);
                list.add(up);
                // The same batch id is set on the entry and passed with the batch, together with
                // the upload resource type.
                EduHttpUploadManage.getInstance(getActivity()).addBatchUploadThread(list, batchId, UploadResourcesType.幼教研_交流);
            }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
