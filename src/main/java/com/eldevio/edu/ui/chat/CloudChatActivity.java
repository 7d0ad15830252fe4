/*
 * Shows one cloud chat conversation, single or group, and sends text, voice, image and mention
 * messages in it. onCreate registers for EventBus events, builds the views, creates the presenter,
 * starts and binds ChatService, then reads the intent extras, loads local history from
 * ChatSqLiteIOUtils and asks the presenter for chat details. Outgoing messages are built by
 * initMessageModel, stored locally, shown in MessageAdapter and serialized to JSON for the bound
 * ChatBinderInterface. File messages are stored and shown first, then uploaded. Incoming and
 * changed messages arrive as EduEventData on the main thread, and sends, reads and withdrawals
 * post TYPE_CHANGE_CHAT_ITEM so the chat list can refresh.
 */
package com.eldevio.edu.ui.chat;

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
import com.eldevio.edu.commons.base.BaseActivity;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.xutils.common.Callback;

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

/**
 * 云教研 会话详细 界面
 */
public class CloudChatActivity extends BaseActivity implements View.OnClickListener,
        ChatMenuListener, OnRefreshListener, MessageAdapter.msgInterface {

    /**
     * Extra keys read by initData. FROM_TYPE carries 0 for a single chat and 1 for a group chat;
     * when it is absent it is read as -1, which stops initData early.
     */
    public static final String CHAT_ID = "CHAT_ID";//聊天ChatId Key
    public static final String CHAT_USER_ID = "CHAT_USER_ID";//聊天用户IDKey
    public static final String FROM_TYPE = "FROM_TYPE";//聊天类型（群聊，单聊）
    public static final String CHAT_TITLE = "CHAT_TITLE";//会话标题
    /**
     * Request codes that onActivityResult uses to tell the album, camera and mention results
     * apart, so each value must stay distinct.
     */
    private static final int SEL_LOCAL_ALBUM_TYPE = 100; //选择本地相册 请求标识
    private static final int SEL_LOCAL_CAMERA_TYPE = 101; //用户 相机 请求 标识
    private static final int TYPE_AATE = 103;//点击@ 请求  标识
    /**
     * Set in onClickCamera before the camera starts and read back in initCameraFile when it
     * returns; it is held only in this field.
     */
    private String mImgSavePath; //拍照后文件存储地址
    private CloudChatPresenter mCloudChatPresenter;
    /**
     * Null until onServiceConnected runs. Binding is asynchronous, so every sending path checks
     * this field before use.
     */
    private ChatBinderInterface mChatBinderInterface;//消息发送借口
    /**
     * Filled from the CHAT_ID extra; initData copies the same value into toChatId.
     */
    private String chatId = "";//会话ChatId
    /**
     * Id of the local user: it becomes the fromId of every outgoing message and the first argument
     * of both binder send calls.
     */
    private String chatUserId;//会话UserId
    /**
     * Peer id in single chats and group id in group chats. For groups sendMsg parses it as a long,
     * so it must then be numeric.
     */
    private String toChatId = "";//会话ChatId
    /**
     * 0 means single chat, 1 means group chat; initData sets -1 when the extra is missing and then
     * skips the rest of its setup.
     */
    private int fromType = 0;//聊天类型 （-1，0，1）
    /**
     * Stays null until the presenter returns details, and goToChatSetting does nothing until then.
     */
    private ChatInfoModel mChatInfoModel;
    private RelativeLayout mReReturn;//返回 箭头 图标 布局
    private TextView mCloudTxtTitle; //标题栏
    private ImageView mImgEdit;//聊天设置 按钮
    private RelativeLayout mReTitle;//标题栏布局
    private RecyclerView mXRecyclerView; //消息listView
    private ChatMenu mChatMenuBar;//键盘事件 底部输入栏
    private MessageAdapter mMsgAdapter;//聊天消息适配器
    private CommentDialogFragment mCommentDialogFragment;
    private String chatTitle = "";
    private SmartRefreshLayout mSmartRefreshLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: initView creates mMsgAdapter and the title views used by initData,
        // and eventCallBack creates the presenter before initData calls getChatInfo. The service
        // is bound here, but mChatBinderInterface is only set later in onServiceConnected.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_chat);
        EventBus.getDefault().register(this);
        initView();
        eventCallBack();
        initChatService();
        initData();
    }

    /***
     * 广播事件
     */
    public void onEventMainThread(EduEventData eduEventData) {
        // Called by EventBus on the main thread for each posted EduEventData, whatever its type.
        if (eduEventData == null)
            return;
        //进入会话需要将消息设置为已读
        ChatSqLiteIOUtils.getInstance(this).updateMsgIsRead(toChatId, chatUserId, fromType == 1);
        try {
            switch (eduEventData.getEduType()) {
                case "TYPE_RECEIVE_CHAT_MESSAGE"://接受消息类别
                    // Unchecked cast. A payload of another type throws ClassCastException, which
                    // the catch below swallows, and the event is then ignored.
                    ArrayList<MessageModel> messageModels = (ArrayList<MessageModel>) eduEventData.getT();
                    if (mMsgAdapter != null) {
                        //判断是群聊还是单聊，然后作出相应的处理
                        for (MessageModel messageModel : messageModels) {
                            // Group messages match when their target is this group id. Single-chat
                            // messages match only when they are addressed to the local user and
                            // come from this chat's peer. For example, with chatUserId "u1" and
                            // toChatId "u2", a message from "u2" to "u1" is added, and one from
                            // "u3" to "u1" is skipped.
                            if (messageModel.getIsGroupMsg() == 1) {
                                if (messageModel.getToUserId().equals(toChatId)) {
                                    // Called before each add for every matching message. A null
                                    // toUserId or fromId throws inside the loop, and the catch
                                    // then drops the rest of the batch.
                                    mMsgAdapter.testingMsgModel(messageModel);
                                    mMsgAdapter.addDataModel(messageModel);
                                }
                            } else if (messageModel.getIsGroupMsg() == 0) {
                                if (messageModel.getToUserId().equals(chatUserId) &&
                                        messageModel.getFromId().equals(toChatId)) {
                                    mMsgAdapter.testingMsgModel(messageModel);
                                    mMsgAdapter.addDataModel(messageModel);
                                }
                            }
                        }
                        // Scrolls to the newest item once after the whole batch, not once per
                        // message.
                        if(mXRecyclerView != null)
                            mXRecyclerView.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                    break;
                case "TYPE_CHANGE_CHAT_MESSAGE"://ChatService中消息更改，有多处修改
                    // The row is reread by message id, and the adapter item is replaced unless
                    // the read returns null. It is sent only when the row exists and the service
                    // is bound.
                    String chatMsgId = (String) eduEventData.getT();
                    if (mMsgAdapter != null) {
                        MessageModel changeModel;
                        changeModel = ChatSqLiteIOUtils.getInstance(this)
                                .getMessageModel(chatMsgId);
                        mMsgAdapter.changeMsg(chatMsgId, changeModel);
                        if (changeModel != null && mChatBinderInterface != null) {
                            sendMsg(changeModel, fromType == 1);
                            // Posts with toChatId as the payload, so the chat list can update the
                            // entry for this conversation.
                            EventBus.getDefault().post(new EduEventData<>(toChatId, "TYPE_CHANGE_CHAT_ITEM"));
                        }
                    }
                    break;
                case "TYPE_DEL_CHAT_MSGS"://消息删除
                    String delToChatId = (String) eduEventData.getT();
                    // Clears the adapter only when the deleted chat is the one on screen. An empty
                    // id on either side leaves the list untouched.
                    if (!TextUtils.isEmpty(delToChatId) && !TextUtils.isEmpty(toChatId) && delToChatId.equals(toChatId)) {
                        if(mMsgAdapter != null)
                            mMsgAdapter.deleteMDatas();
                    }
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 启动并绑定聊天服务
     */
    private void initChatService() {
        // startService makes the service run independently of this screen, so it keeps running
        // after onDestroy unbinds. The binding is what supplies mChatBinderInterface.
        Intent intent = new Intent(this, ChatService.class);
        //启动服务
        startService(intent);
        //绑定服务
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /***
     * 初始化数据
     */
    private void initData() {
        // With no extras, nothing after this is set: chatUserId stays null and toChatId stays
        // empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            chatId = bundle.getString(CHAT_ID, "");
            toChatId = chatId;
            chatTitle = bundle.getString(CHAT_TITLE, "");
            chatUserId = bundle.getString(CHAT_USER_ID, "");
            // The adapter gets the user id even when fromType turns out to be -1.
            if (mMsgAdapter != null)
                mMsgAdapter.setToUserId(chatUserId);
            // A missing FROM_TYPE gives -1, and the method returns before it sets the title, loads
            // history or requests chat info.
            fromType = bundle.getInt(FROM_TYPE, -1);
            if (fromType == -1)
                return;
            mCloudTxtTitle.setText(chatTitle);
            // The settings icon is set to 20 dp square and then shown, with a one-person or group
            // drawable chosen by fromType.
            ViewGroup.LayoutParams layoutParams = mImgEdit.getLayoutParams();
            layoutParams.width = DisplayUtils.Dp2Px(this, 20.0F);
            layoutParams.height = DisplayUtils.Dp2Px(this, 20.0F);
            mImgEdit.requestLayout();
            if (fromType == 0) {//单聊
                mImgEdit.setImageResource(R.drawable.chat_one);
            } else if (fromType == 1) {//群聊
                mImgEdit.setImageResource(R.drawable.chat_more);
            }
            mImgEdit.setVisibility(View.VISIBLE);
            mChatMenuBar.setGroup(fromType == 1);//设置ChatMenu中是否是群聊
            //设置消息展示控件中的聊天类型
            if (mMsgAdapter != null)
                mMsgAdapter.setFromType(fromType);
            // History is loaded from the database before messages are marked read, so the loaded
            // rows keep their stored read flags, while the database is updated straight after.
            getLocalMessageModels(chatId, fromType);
            //将从本地获取到的聊天记录设置为已读，并且刷新首页聊天列表
            ChatSqLiteIOUtils.getInstance(this).updateMsgIsRead(chatId);
            // Posted with no chat id, unlike the other TYPE_CHANGE_CHAT_ITEM posts in this class,
            // which carry toChatId.
            EventBus.getDefault().post(new EduEventData<>("TYPE_CHANGE_CHAT_ITEM"));
            // The group flag goes to the server as the string "1" or "0". The reply comes back
            // through the ChatView callback to initChatInfoModel.
            if (mCloudChatPresenter != null)
                mCloudChatPresenter.getChatInfo(GlobalVariable.getGlobalVariable().getCloudUserId(),
                        chatId, chatUserId, fromType == 1 ? "1" : "0");
        }
    }

    /***
     * 获取本地消息列表
     *
     * @param chatId
     */
    private void getLocalMessageModels(String chatId, int fromType) {
        //查询条件： 1.单聊，群聊 2.查询的聊天ID 是否一致 3.如果是单聊需要过滤本地保存的聊天记录
        //按照时间排序
        ArrayList<MessageModel> msgModels = ChatSqLiteIOUtils.getInstance(this)
                .getMessageModels(chatId, fromType == 0 ? chatUserId : "", fromType == 1);
        // A null or empty result leaves the adapter as it is.
        if (msgModels != null && msgModels.size() != 0) {
            if (mMsgAdapter != null) {
                //排序
                Collections.reverse(msgModels);
                mMsgAdapter.initMDatas(msgModels);
                if(mXRecyclerView != null)
                    mXRecyclerView.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * 界面逻辑回调
     */
    private void eventCallBack() {
        // The presenter reports back only through this ChatView, which hands the model to
        // initChatInfoModel.
        mCloudChatPresenter = new CloudChatPresenter(this, new ChatView() {
            @Override
            public void getChatInfo(ChatInfoModel chatInfoModel) {
                initChatInfoModel(chatInfoModel);
            }
        });
    }

    /**
     *
     * @param chatInfoModel 聊天会话详细
     */
    private void initChatInfoModel(ChatInfoModel chatInfoModel) {
        // A null reply is ignored, so mChatInfoModel stays null and the settings button stays
        // inactive.
        if (chatInfoModel == null)
            return;
        // The stored model is the same object that is saved below, so overwriting its user id with
        // chatUserId also changes what gets saved.
        this.mChatInfoModel = chatInfoModel;
        //将聊天详细中的用户ID设置为当前的用户ID
        this.mChatInfoModel.setUserId(chatUserId);
        // Marks read and posts the list change again, so messages that arrived between opening the
        // screen and getting the reply are counted as read too.
        ChatSqLiteIOUtils.getInstance(this).updateMsgIsRead(toChatId, chatUserId, fromType == 1);
        EventBus.getDefault().post(new EduEventData<>(toChatId, "TYPE_CHANGE_CHAT_ITEM"));
        //将增加/更新聊天详细本地保存
        ChatSqLiteIOUtils.getInstance(this).addToLocalChatInfoModel(chatInfoModel);
    }

    /***
     * binder绑定service
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        // The cast works only if the service's binder implements ChatBinderInterface; any other
        // binder throws ClassCastException here.
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            //强转，绑定服务
            mChatBinderInterface = (ChatBinderInterface) iBinder;
        }

        // Leaves mChatBinderInterface set after a disconnect, so later sends still go to the old
        // reference.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /***
     * 初始化View
     */
    private void initView() {
        // All views are looked up by id from activity_cloud_chat, and every later method relies on
        // them being non-null.
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        // Default title, replaced by chatTitle in initData when FROM_TYPE is present.
        mCloudTxtTitle.setText("会话详情");
        mImgEdit = (ImageView) findViewById(R.id.img_edit);
        mImgEdit.setOnClickListener(this);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mXRecyclerView = (RecyclerView) findViewById(R.id.x_recycler_view);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_Refresh_layout);
        // Pulling down on this layout calls onRefresh, which loads older messages.
        mSmartRefreshLayout.setLoadmoreFinished(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mChatMenuBar = (ChatMenu) findViewById(R.id.chat_menu_bar);
        mChatMenuBar.setChatInputMenuListener(this);

        mXRecyclerView.setHasFixedSize(true);
        //创建默认的线性LayoutManager
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter calls back into this activity through msgInterface to show images, play
        // media and handle long presses.
        mMsgAdapter = new MessageAdapter(this);
        mMsgAdapter.setInterface(this);
        mXRecyclerView.setAdapter(mMsgAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
                finish();
                break;
            case R.id.img_edit:
                goToChatSetting();
                break;
        }
    }

    /***
     * 去往聊天设置
     */
    private void goToChatSetting() {
        // Only opens once chat details have arrived from the presenter.
        if (mChatInfoModel == null)
            return;
        Intent intent = new Intent(this, ChatSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        // ChatSettingActivity receives the full chat details together with the single or group
        // flag.
        bundle.putParcelable("CHAT_INFO_MODEL", mChatInfoModel);
        bundle.putInt("FROM_TYPE", fromType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSendMessage(String msg) {
        try {
            // If the service is not bound yet, the text is dropped: nothing is built, stored or
            // shown.
            if (mChatBinderInterface != null) {
                // The order of steps is: build the message, send it through the binder, store it,
                // post the list change, then show it and scroll to it.
                MessageModel messageModel = initMessageModel(0, msg, null,
                        fromType == 1);
                //发送消息给后台
                sendMsg(messageModel, fromType == 1);
                //本地存储消息
                ChatSqLiteIOUtils.getInstance(this).addMessageModel(messageModel);
                // 更新最后一条消息
                EventBus.getDefault().post(new EduEventData<>(toChatId, "TYPE_CHANGE_CHAT_ITEM"));
                if (mMsgAdapter != null) {
                    mMsgAdapter.addDataModel(messageModel);
                    if(mXRecyclerView != null)
                        mXRecyclerView.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /***
     * 发送消息
     *
     * @param messageModel
     * @param isGroup
     */
    private void sendMsg(MessageModel messageModel, boolean isGroup) {
        // Sends the whole model as JSON text, encoded with the platform default charset. Callers
        // must check that mChatBinderInterface is non-null before calling.
        try {
            String jsonStr = new Gson().toJson(messageModel);
            byte[] datas = jsonStr.getBytes();
            // Group sends need a numeric chat id: "1024" becomes 1024L, while a non-numeric id
            // throws NumberFormatException, which is caught here, so nothing is sent. The caller
            // has usually stored the message already.
            if (isGroup)
                mChatBinderInterface.sendGroupMsg(chatUserId, Long.parseLong(toChatId), datas);
            else
                mChatBinderInterface.sendMsg(chatUserId, toChatId, datas);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickImage() {//相册
        // Asks the picker for a single image. The result arrives in onActivityResult under
        // SEL_LOCAL_ALBUM_TYPE.
        Intent intent = new Intent(this,EduImageLocalsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("TYPE_SEL_IMG_NUM",1);
        startActivityForResult(intent, SEL_LOCAL_ALBUM_TYPE);
    }

    /**
     * 构造拍摄后的文件
     *
     * @return
     */
    @NonNull
    private File getStorgeFile() {
        // Builds a unique name from the current time in milliseconds under a temp folder on
        // external storage. The folder is created if needed; the file itself is not created.
        File imgFile = new File(Environment.getExternalStorageDirectory(),
                "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!imgFile.getParentFile().exists()) {
            imgFile.getParentFile().mkdirs();
        }
        return imgFile;
    }

    /**
     * 分版本获取uri
     *
     * @param context
     * @param file
     * @return
     */
    private static Uri getUriForFile(Context context, File file) {
        // Both arguments are required; a null one throws NullPointerException at once.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.eldevio.edu.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /***
     * 本地相机
     */
    @Override
    public void onClickCamera() {
        try {
            // If this check throws IOException, the catch shows a toast and the camera is not
            // started.
            CameraPermissionsUtils.checkCameraPermissions();
            //激活相机
            File imgFile = getStorgeFile();
            // The path is stored before the camera starts, because the camera result intent does
            // not carry it back and initCameraFile reads this field instead.
            mImgSavePath = imgFile.getPath();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The flag grants the camera app access to the content URI on API 24 and above.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            /**
             * 解决在android 7.0 以上无法打开拍摄问题
             */
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(this, imgFile));
            startActivityForResult(cameraIntent, SEL_LOCAL_CAMERA_TYPE);
        } catch (IOException e) {
            ToastUtils.shortToastMessage(this, getString(R.string.no_camera_permissions));
        }
    }

    @Override
    public void onClickEmoji() {//表情
    }

    @Override
    public void onVoice(String filePath, int fileLength) {//语音
        // Any exception, including a null filePath at the replace call, is caught below. By then
        // the message may already be stored and shown with nothing uploaded.
        try{
            EduFileModel eduFileModel = new EduFileModel();
            eduFileModel.setFilePath(filePath);
            eduFileModel.setFileLength(fileLength);
            // fileLength is stored as the message's seconds value by initMessageModel.
            MessageModel messageModel = initMessageModel(3, "", eduFileModel,
                    fromType == 1);
            // Without both the adapter and a bound service, the voice message is neither stored,
            // shown nor uploaded.
            if (mMsgAdapter != null && mChatBinderInterface != null) {
                //此处给聊天界面展示一个待发送状态
                ChatSqLiteIOUtils.getInstance(this).addMessageModel(messageModel);
                mMsgAdapter.addDataModel(messageModel);
                if(mXRecyclerView != null)
                    mXRecyclerView.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                String uploadPath = UploadFileServerPath.PATH_CLOUD_CHAT_FILE_UPLOAD_PATH;
                // Any "file:" prefix is removed to get a plain path, for example
                // "file:/sdcard/a.amr" becomes "/sdcard/a.amr".
                UploadFileModel uploadFileModel = new UploadFileModel(eduFileModel.getFilePath().replace("file:", ""));
                // A random UUID gives the server file name, "<uuid>.<extension>", placed under the
                // chat upload folder. Two recordings therefore never share a server path.
                uploadFileModel.setServerId(UUID.randomUUID().toString());
                uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
                uploadFileModel.setServerSavePath(uploadPath + uploadFileModel.getServerName());
                uploadFileModel.setUploadUrl(FileUploadMethod.UploadFile(uploadFileModel.getServerSavePath(), 0));
                // The upload is set up through the builder, and its result comes back only through
                // the callback below. The message is sent to peers only after a successful upload,
                // so they receive the server URL rather than a local path.
                new XUtilsFileUpload.Builder()
                        .mFile(uploadFileModel)
                        .mContext(CloudChatActivity.this)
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

                            // Stores the server URL as the fixed host prefix plus the server save
                            // path, then rereads the row so the adapter and the sent JSON use the
                            // updated record.
                            @Override
                            public void onSuccess(String result) {
                                //修改待发送状态的文件为后台地址，并发送
                                ChatSqLiteIOUtils.getInstance(CloudChatActivity.this)
                                        .modifyMsgModel(messageModel.getMsgId(), 0,
                                                "https://file.example" + uploadFileModel.getServerSavePath());
                                if (mMsgAdapter != null) {
                                    MessageModel msgModel;
                                    msgModel = ChatSqLiteIOUtils.getInstance(CloudChatActivity.this)
                                            .getMessageModel(messageModel.getMsgId());
                                    mMsgAdapter.changeMsg(messageModel.getMsgId(), msgModel);
                                    if (msgModel != null && mChatBinderInterface != null) {
                                        sendMsg(msgModel, fromType == 1);
                                        EventBus.getDefault().post(new EduEventData<>(toChatId, "TYPE_CHANGE_CHAT_ITEM"));
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                //上传失败，本地消息改为发送失败 (存库不发事件，不会被当作改动发出)
                                messageModel.setSendStatus(1);
                                ChatSqLiteIOUtils.getInstance(CloudChatActivity.this).addMessageModel(messageModel);
                                if (mMsgAdapter != null)
                                    mMsgAdapter.changeMsg(messageModel.getMsgId(), messageModel);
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
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAateObj() {
        // Mentions exist only in group chats; in single chats this does nothing. The chosen member
        // comes back under TYPE_AATE.
        if (fromType == 1) {
            Intent intent = new Intent(this, AateMemberListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("GROUP_ID",toChatId);
            startActivityForResult(intent,TYPE_AATE);
        }
    }

    //删除@ 对象
    @Override
    public void delAateObj(String key) {
        // Removes a pending mention by display name. A name that is not in the map is ignored.
        try {
            if (EXT != null) {
                if (EXT.containsKey(key)) {
                    EXT.remove(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending mentions for the next text message, mapping display name to account id. A second
     * member with the same name replaces the first entry.
     */
    private HashMap<String, String> EXT = new HashMap<>();

    /**
     * 调出发送界面时，发送消息处理函数
     *
     * @param messageType 消息类型
     * @param text        文本消息
     * @return MessageModel 需要的消息对象
     */
    private MessageModel initMessageModel(final int messageType, String text,
                                          final EduFileModel eduFileModel, boolean isGroup) throws NullPointerException {
        // Each message gets a new random UUID as its id. Outgoing messages are marked read (1)
        // because the sender has already seen them.
        MessageModel messageModel = new MessageModel();
        messageModel.setMsgId(UUID.randomUUID().toString());//消息UUID
        messageModel.setIsRead(1);//是否已读  1：是  0：否
        // In both branches fromId is the local user and toUserId is toChatId; only group messages
        // also carry toChatId as groupId.
        if (isGroup) {//群聊
            messageModel.setGroupId(toChatId);//此处设置为群ID
            messageModel.setFromId(chatUserId);//发送人ID
            messageModel.setIsGroupMsg(1);
            messageModel.setToUserId(toChatId);
        } else {//单聊
            messageModel.setGroupId("");
            messageModel.setFromId(chatUserId);//发送人ID
            messageModel.setToUserId(toChatId);//接收人ID
            messageModel.setIsGroupMsg(0);
        }
        // Timestamp and formatted date come from the same Date, so the two always agree. onRefresh
        // pages by the msgDate string.
        Date data = new Date();
        messageModel.setTimestamp(data.getTime());
        String msgDate = DateUtils.dateToString(data, "yyyy-MM-dd HH:mm:ss");
        messageModel.setMsgDate(msgDate);
        // 0 marks a normal message; withDraw changes it to 1, which longTouchItem treats as a
        // system message.
        messageModel.setMsgType(0);//系统消息，非系统消息
        switch (messageType) {
            case 0://文本
                messageModel.setMsgContent(text);
                messageModel.setContentType(0);//消息类型
                // The account ids of pending mentions are copied into an array under the key
                // "Ate", in HashMap iteration order. For example, {nameA: id1, nameB: id2} gives
                // Ate [id1, id2] in either order.
                if (EXT != null && EXT.size() > 0) {
                    Iterator<Map.Entry<String, String>> entries = EXT.entrySet().iterator();
                    String Ate[] = new String[EXT.size()];
                    int i = 0;
                    while (entries.hasNext()) {
                        Ate[i] = entries.next().getValue();
                        i++;
                    }
                    HashMap<String, String[]> values = new HashMap<>();
                    values.put("Ate", Ate);
                    messageModel.setEXT(values);
                    // The map is cleared once it has been attached, so each mention applies to one
                    // message only. Voice and image messages neither read nor clear it.
                    EXT.clear();
                }
                break;
            // Image and voice messages start with send status 2, the pending state shown before
            // the upload finishes.
            case 1://图片
                if (eduFileModel == null)
                    throw new NullPointerException("eduFileModel is null");
                messageModel.setContentType(1);
                messageModel.setSendStatus(2);
                messageModel.setFileUrl(eduFileModel.getFilePath());
                messageModel.setFileSize(eduFileModel.getFileLength());
                break;
            // Type 2 only checks for a file and sets no content type or file fields.
            case 2:
                if (eduFileModel == null)
                    throw new NullPointerException("eduFileModel is null");
                break;
            case 3://语音
                if (eduFileModel == null)
                    throw new NullPointerException("eduFileModel is null");
                messageModel.setContentType(3);
                messageModel.setSendStatus(2);
                messageModel.setFileUrl(eduFileModel.getFilePath());
                // The long length is narrowed to int for the seconds field.
                messageModel.setFileSecond((int)eduFileModel.getFileLength());
                break;

            default:
                break;
        }
        return messageModel;
    }

    /***
     * 注销事件并解绑服务
     */
    @Override
    protected void onDestroy() {
        // mConnection is assigned in its field initializer, so this check always passes. The
        // started service keeps running after the unbind.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mConnection != null)
            unbindService(mConnection);
    }

    //刷新控件的监听
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mMsgAdapter == null)
            return;
        // The refresh spinner is stopped before the database read, which runs synchronously on the
        // main thread.
        mSmartRefreshLayout.finishRefresh();
        ArrayList<MessageModel> mdatas = mMsgAdapter.getMds();
        // With no messages on screen, nothing older is loaded.
        if(mdatas != null && mdatas.size() > 0){
            //获取当前adapter对象集合的第一条数据的日期
            String msgDate = mdatas.get(0).getMsgDate();
            //从数据库中读取当前日期前的聊天数据
            ArrayList<MessageModel> messageModelList = ChatSqLiteIOUtils.getInstance(this).
                    getMessageModels(toChatId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                            msgDate,  fromType == 1);
            if(messageModelList != null)
                mMsgAdapter.addStartDataModel(messageModelList);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SEL_LOCAL_CAMERA_TYPE://本地相机选择结束
                    initCameraFile();
                    break;
                case SEL_LOCAL_ALBUM_TYPE://本地相册选择结束
                    initFileMsg(data);
                    break;
                case TYPE_AATE://@点击返回
                    initAate(data);
                    break;
            }
        }
    }


    /**
     * 初始化@对象
     *
     * @param data
     */
    private void initAate(Intent data) {
        // Reached only on RESULT_OK; the member list is expected to return a ChatUserModel under
        // ATE_CHAT_USER_MODEL.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            ChatUserModel chatUserModel = bundle.getParcelable("ATE_CHAT_USER_MODEL");
            if (chatUserModel != null) {
                String userName = chatUserModel.getUserName();
                String accountId = chatUserModel.getUserId();
                // The name is the key, so delAateObj can remove the entry when the input bar
                // reports that the name was deleted.
                EXT.put(userName, accountId);
                mChatMenuBar.changeEditAate(userName);
            }
        }
    }


    /**
     * 初始化本地拍摄返回文件
     */
    private void initCameraFile() {
        // Files from getStorgeFile always end in ".jpg", so the image MIME type is used. Any other
        // ending would be scanned as mp4.
        String extension = "jpg";
        try {
            if (!TextUtils.isEmpty(mImgSavePath)) {
                // The media scan must finish first. Its callback then runs EduPhotoAsyncTask on
                // the scanned path, and the task's results go to postEduFile, just as album
                // results do.
                MediaScannerConnection.scanFile(this, new String[]{mImgSavePath},
                        new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(mImgSavePath
                                .endsWith(extension) ? extension : "mp4")}, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                new EduPhotoAsyncTask<>(new EduAsyncTask
                                        .Callback<ArrayList<EduFileModel>>() {
                                    @Override
                                    public void onTaskCancelled() {
                                    }

                                    @Override
                                    public void onPostExecute(ArrayList<EduFileModel> eduFileModels) {
                                        postEduFile(eduFileModels);
                                    }
                                }, CloudChatActivity.this).execute("", path);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地相册回调
     *
     * @param data
     */
    private void initFileMsg(Intent data) {
        // A result without data or extras sends nothing.
        if (data == null)
            return;
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            ArrayList<EduFileModel> imgs = bundle.getParcelableArrayList("IS_SELECT_IMAGE");
            postEduFile(imgs);
        }
    }

    /**
     * @param imgs
     */
    private void postEduFile(final ArrayList<EduFileModel> imgs) {
        // Only the first selected file is used, and any others are ignored. A null or empty list
        // does nothing.
        if (imgs != null && imgs.size() > 0) {
            final EduFileModel eduFileModel = imgs.get(0);
            // The image message is stored and shown as pending before its upload starts.
            MessageModel messageModel = initMessageModel(1, "", eduFileModel,
                    fromType == 1);
            //本地存储
            ChatSqLiteIOUtils.getInstance(this).addMessageModel(messageModel);
            if (mMsgAdapter != null) {
                mMsgAdapter.addDataModel(messageModel);
                if(mXRecyclerView != null)
                    mXRecyclerView.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
            // The message id goes into the upload model as modelId, which links the batch upload
            // back to this message. This method does not send anything through the binder.
            String modelId = messageModel.getMsgId();
            String uploadPath = UploadFileServerPath.PATH_CLOUD_CHAT_FILE_UPLOAD_PATH;
            // The batch id is placed both on the file and on the batch request, so the manager can
            // group them.
            String batchId = UUID.randomUUID().toString();
            ArrayList<UploadFileModel> uploadFileModelArrayList = new ArrayList<>();
            UploadFileModel uploadFileModel = new UploadFileModel(eduFileModel.getFilePath().replace("file:", ""));
            // fileType 1 marks the upload as a video.
            uploadFileModel.setIsVideo(eduFileModel.getFileType() == 1);
            uploadFileModel.setModelId(modelId);
            uploadFileModel.setServerId(UUID.randomUUID().toString());
            uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
            uploadFileModel.setServerSavePath(uploadPath + uploadFileModel.getServerName());
            uploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
            uploadFileModel.setWaitWifi("0");
            uploadFileModel.setBatchdId(batchId);
            uploadFileModelArrayList.add(uploadFileModel);
            //批量上传文件
            EduHttpUploadManage.getInstance(this).addBatchUploadThread(uploadFileModelArrayList, batchId, UploadResourcesType.幼教研_交流);
        }
    }

    @Override
    public void startVideo(MessageModel messageModel) {//展示视频

    }

    @Override
    public void showImg(MessageModel messageModel) {//展示图片
        // Opens the preview on the message's fileUrl, which is either the local path or the
        // uploaded URL, with deleting turned off.
        if (messageModel == null)
            return;
        EduFileModel eduFileModel = new EduFileModel();
        eduFileModel.setFilePath(messageModel.getFileUrl());
        Intent intent = new Intent(this, PreviewImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ADD_EDU_IMAGE_MODELS",
                new ArrayList<>(Arrays.asList(new EduFileModel[]{eduFileModel})));
        bundle.putBoolean("IS_SHOW_DEL", false);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void longTouchItem(final MessageModel msg) {//长按特点消息
        try{
            // Ignores null and system messages. Only messages whose fromId equals the global cloud
            // user id get a menu.
            if (msg == null)
                return;
            //当消息对象是系统消息的时候，点击不去进行任何处理
            if (msg.getMsgType() == 1)
                return;
            if (msg.getFromId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                mCommentDialogFragment = new CommentDialogFragment();
                // Text messages offer copy and withdraw, other types only withdraw. The clicked
                // item is identified by comparing its label with the string resources.
                if (msg.getContentType() == 0) {
                    mCommentDialogFragment.addItems(getString(R.string.copy_content), getString(R.string.with_draw));
                } else {
                    mCommentDialogFragment.addItems(getString(R.string.with_draw));
                }
                mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
                    @Override
                    public void itemClick(String item) {
                        // The dialog is dismissed before either action runs.
                        mCommentDialogFragment.dismiss();
                        if (getString(R.string.with_draw).equals(item)) {//撤回消息
                            withDraw(msg);
                        } else if (getString(R.string.copy_content).equals(item)) {//复制内容
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) CloudChatActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            // 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("str", msg.getMsgContent());
                            // 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                            // A toast confirms the copy, shown through the application context.
                            ToastUtils.shortToastMessage(BaseApplication.getContext(), getString(R.string.content_copy_reach_shear_plate));
                        }
                    }
                });
                mCommentDialogFragment.show(getSupportFragmentManager(), "commentPopWindow");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 撤回消息
     *
     * @param msg
     */
    private void withDraw(MessageModel msg) {
        // Without a bound service the withdraw does nothing, and the message stays unchanged.
        if (msg == null || mChatBinderInterface == null)
            return;
        // The message becomes a system text message, so longTouchItem ignores it from now on.
        msg.setMsgType(1);
        msg.setContentType(0);
        String userName = GlobalVariable.getGlobalVariable().getCloudUserName();
        String content = userName + "撤回一条消息";
        msg.setMsgContent(content);
        // Sent while the content still holds the user's name, so the peers see "<name>撤回一条消息". The
        // local copy is then changed to the first-person text before it is saved.
        sendMsg(msg, fromType == 1);
        EventBus.getDefault().post(new EduEventData<>(toChatId, "TYPE_CHANGE_CHAT_ITEM"));
        //此处设置为自己操作撤回
        msg.setMsgContent("你撤回了一条消息");
        ChatSqLiteIOUtils.getInstance(this).modifyMsgModel(msg);
    }

    @Override
    public void playVoice(MessageModel messageModel) {//播放声音

    }
}
