/*
 * Bound service that turns batches from the messaging layer into stored chat messages and UI
 * events. onBind creates a ChatBinder carrying this service's handler; handler messages with what
 * 0 to 3 go to four synchronized methods. Two of these parse new one-to-one or group payloads,
 * label and store them and post EventBus events; the other two mark earlier messages as sent. When
 * a message arrives for a session not stored locally, CloudChatPresenter fetches the session, and
 * the ChatView callback saves it. The Gson instance and presenter are created in onCreate, which
 * Android runs before onBind, so they exist before any batch can arrive.
 */
package com.eldevio.chat;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.chat.model.MessageModel;
import com.eldevio.chat.mvp.presenter.CloudChatPresenter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.GlobalVariable;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.LogcatUtils;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

/**
 * 用于 Chat 聊天里面的后台service
 */
public class ChatService extends Service {

    private Gson mGson;
    private Handler mHandler;
    private CloudChatPresenter mCloudChatPresenter;
    private ChatBinder mBinder;
    public ChatService() {
        // Handler() binds to the looper of the creating thread, which for an Android service is
        // the main thread, so all batch work below runs there.
        mHandler = new MyHandler(this);
    }

    /**
     * Returns null until a client has bound.
     */
    public ChatBinder getBinder(){
        return mBinder;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a new ChatBinder around the same handler, replacing the one getBinder
        // returns.
        mBinder = new ChatBinder(ChatService.this,mHandler);

        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGson = new Gson();
        eventCallBack();
    }

    /** 事件回调监听 Call Back **/
    private void eventCallBack(){

        // Only getChatInfo is overridden; every other view callback falls through to ChatView's
        // empty bodies, so presenter errors and loading states have no effect here.
        mCloudChatPresenter = new CloudChatPresenter(ChatService.this,
                new ChatView(){
                    @Override
                    public void getChatInfo(ChatInfoModel model) {
                        initChatInfoModel(model);
                    }
                });

    }

    /** 保存到本地的model  init ChatInfoModel **/
    private void initChatInfoModel(ChatInfoModel model){
        // A null model is dropped without touching the database.
        if(model != null){
            ChatSqLiteIOUtils.getInstance(ChatService.this).addToLocalChatInfoModel(model);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /** 群消息 **/
    private synchronized void initMimcGroupMessage(LinkedList<MIMCGroupMessage> _groupMessages) {
        // All four handler methods lock the service, so batches never interleave. A malformed
        // payload is skipped, and the rest of the batch is still saved.
        try {
            String s = null;
            byte[] payload = null;
            MessageModel _messageModel = null;
            ArrayList<MessageModel> _addList = new ArrayList<>();
            for(MIMCGroupMessage _message : _groupMessages){
                payload = _message.getPayload();
                long _time = _message.getTimestamp();
                Date _date = new Date(_time);
                // Only the formatted text is kept on group messages; unlike the one-to-one path,
                // the raw timestamp is not set on the model.
                String dataStr = DateUtils.dateToString(_date,"yyyy-MM-dd HH:mm:ss");
                // The payload bytes are decoded with the platform default charset.
                s = new String(payload);
                try {
                    _messageModel = mGson.fromJson(s,MessageModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    continue;
                }
                _messageModel.setFromId(_message.getFromAccount());
                // The numeric group id becomes a string by concatenation, for example 42 becomes
                // "42", matching the string keys used in the session lookups below.
                _messageModel.setGroupId(_message.getGroupId() + "");
                _messageModel.setLoginUserId(GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId());
                // 此条目如果不是撤回消息则进行如下处理
                if(_messageModel.getMsgType() != EduChatAnnotationUtils.chatMessage.MSG_WITHDRAW){
                    // Withdraw messages keep their type; any other type in the payload is
                    // overwritten by sender: the logged-in user's own messages become MSG_SEND and
                    // all others MSG_RECEIVE.
                    if(_messageModel.getFromId().equals(GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId())){
                        _messageModel.setMsgType(EduChatAnnotationUtils.chatMessage.MSG_SEND); // 标注了解是否是发送的消息还是等待接收消息
                    } else {
                        _messageModel.setMsgType(EduChatAnnotationUtils.chatMessage.MSG_RECEIVE);
                    }
                }
                // 此条目是否有 At 请查看
                if(_messageModel.getEXT() != null && _messageModel.getEXT().size() != 0){
                    // The "Ate" extension lists the mentioned user ids; the first match with the
                    // logged-in user sets the flag, and a missing key skips the loop.
                    String[] _ateStr = _messageModel.getEXT().get("Ate");
                    for(int i = 0 ; _ateStr != null && i< _ateStr.length; i++){
                        if(GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId().equals(_ateStr[i])){
                            _messageModel.setAateYou(true);
                            break;
                        }
                    }
                }
                _messageModel.setMsgDate(dataStr);
                // Every incoming message starts unread.
                _messageModel.setIsRead(0);

                /** 此处则判断是否本地是否存在可用的 chat 会话 **/
                boolean _isExit =
                        ChatSqLiteIOUtils.getInstance(ChatService.this).isLocalChatInfoModel(_messageModel.getGroupId(),
                                GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId());
                // The group session is looked up by group id and logged-in user; when it is
                // missing, it is requested with type "1".
                if(!_isExit && mCloudChatPresenter != null){
                    mCloudChatPresenter.getChatInfo(GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId(),
                            _messageModel.getGroupId(), GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId(),
                            "1");
                }
                boolean _isUserExit =
                        ChatSqLiteIOUtils.getInstance(ChatService.this).isLocalChatInfoModel(_messageModel.getFromId(),
                                GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId());
                // The sender is looked up as well, so a group message from an unknown member also
                // requests that member's one-to-one session, with type "0".
                if(!_isUserExit && mCloudChatPresenter != null){
                    mCloudChatPresenter.getChatInfo(GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId(),
                            _messageModel.getFromId(), GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId(),
                            "0");
                }

                /** 此处通知 change the current chat **/
                // One list-change event is posted per message, before the batch is saved.
                EventBus.getDefault().post(new EduEventData<MessageModel>(_messageModel, "TYPE_CHANGE_CHAT_LIST"));

                /** 等待添加列表 **/
                _addList.add(_messageModel);
            }
            // 保存到本地数据库
            ChatSqLiteIOUtils.getInstance(ChatService.this).addMessageModels(_addList);
            // 下一步通知刷新此时的List Msg
            // After saving, the whole batch is posted once, then a single TYPE_CHANGE_CHAT_ITEM
            // event with no model.
            EventBus.getDefault().post(new EduEventData<ArrayList<MessageModel>>(_addList, "TYPE_RECEIVE_CHAT_MESSAGE"));
            // 此时则更新 Item
            EventBus.getDefault().post(new EduEventData<String>("TYPE_CHANGE_CHAT_ITEM"));
        } catch (JsonSyntaxException e) {
            // Parse failures are caught inside the loop, so this outer catch only covers a
            // JsonSyntaxException raised elsewhere in the batch.
            e.printStackTrace();
        }
    }

    /**
     * 小米消息
     */
    private synchronized void initMimcMessage(LinkedList<MIMCMessage> _messages) {
        try {
            String s = null;
            byte[] payload = null;
            MessageModel _messageModel = null;

            ArrayList<MessageModel> _addList = new ArrayList<>();
            // For each message: log, parse, relabel, check the session, then post a list-change
            // event; after the loop the whole batch is saved and announced once, the same order as
            // the group path.
            for(MIMCMessage _message : _messages){
                payload = _message.getPayload();
                long _time = _message.getTimestamp();
                Date _date = new Date(_time);
                String dataStr = DateUtils.dateToString(_date,"yyyy-MM-dd HH:mm:ss");
                s = new String(payload);
                // Each raw payload is logged before it is parsed.
                LogcatUtils.getInstance().logI(s);
                try {
                    _messageModel = mGson.fromJson(s, MessageModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    continue;
                }
                _messageModel.setFromId(_message.getFromAccount());
                _messageModel.setToUserId(_message.getToAccount()); // 消息发送目标Id
                _messageModel.setLoginUserId(GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId());
                if(_messageModel.getMsgType() != EduChatAnnotationUtils.chatMessage.MSG_WITHDRAW){
                    if(_messageModel.getFromId().equals(GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId())){
                        _messageModel.setMsgType(EduChatAnnotationUtils.chatMessage.MSG_SEND); // 标注了解是否是发送的消息还是等待接收消息
                    } else {
                        _messageModel.setMsgType(EduChatAnnotationUtils.chatMessage.MSG_RECEIVE);
                    }
                }
                // Unlike the group path, the raw timestamp is kept next to the formatted date.
                _messageModel.setTimestamp(_time);
                _messageModel.setIsRead(0);
                _messageModel.setMsgDate(dataStr);
                /** 此处则判断是否本地是否存在可用的 chat 会话 **/
                boolean _isExit =
                        ChatSqLiteIOUtils.getInstance(ChatService.this).isLocalChatInfoModel(_messageModel.getFromId(),
                                _messageModel.getToUserId());
                // The session is checked by the sender and recipient pair; on a miss, the sender's
                // session is requested with type "0" on behalf of the logged-in user.
                if(!_isExit && mCloudChatPresenter != null){
                    mCloudChatPresenter.getChatInfo(GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId(), _messageModel.getFromId(),
                            GlobalVariable.getGlobalVariable(ChatService.this).getCloudUserId(), "0");
                }
                // 通知更新列表
               EventBus.getDefault().post(new EduEventData<MessageModel>(_messageModel, "TYPE_CHANGE_CHAT_LIST"));
                /** 添加到此本地的 SQL 之中以供 存储 **/
                _addList.add(_messageModel);
            }
            // 保存到本地数据库
            ChatSqLiteIOUtils.getInstance(ChatService.this).addMessageModels(_addList);
            // 下一步通知刷新此时的List Msg
            EventBus.getDefault().post(new EduEventData<ArrayList<MessageModel>>(_addList, "TYPE_RECEIVE_CHAT_MESSAGE"));
            // 此时则更新 Item
            EventBus.getDefault().post(new EduEventData<String>("TYPE_CHANGE_CHAT_ITEM"));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /** 群消息返回 **/
    private synchronized void updateMimcGroupMessage(LinkedList<MIMCGroupMessage> _groupMessages){
        // There is no per-message catch here, so one malformed payload ends the loop and later
        // messages in the batch are not updated.
        try {
            String s = null;
            byte[] payload = null;
            MessageModel _messageModel = null;
            for(MIMCGroupMessage _message : _groupMessages){
                payload = _message.getPayload();
                s = new String(payload);
                _messageModel = mGson.fromJson(s,MessageModel.class);
                // The echoed payload's msgId finds the stored message; group results pass true as
                // the flag.
                ChatSqLiteIOUtils.getInstance(ChatService.this).updateMsgIsSend(_messageModel.getMsgId(),true);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /** 消息返回结果 **/
    private synchronized void updateMimcMessage(LinkedList<MIMCMessage> _messages){
        // As in the group variant, one malformed payload stops the rest of the batch.
        try {
            String s = null;
            byte[] payload = null;
            MessageModel _messageModel = null;
            for(MIMCMessage _message : _messages){
                payload = _message.getPayload();
                s = new String(payload);
                _messageModel = mGson.fromJson(s,MessageModel.class);
                // The parsed model is serialised again with a fresh Gson, only for logging.
                LogcatUtils.getInstance().logI(new Gson().toJson(_messageModel));
                // One-to-one results pass false as the flag, where group results pass true.
                ChatSqLiteIOUtils.getInstance(ChatService.this).updateMsgIsSend(_messageModel.getMsgId(),false);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /** Handler 处理聊天 **/
    private class MyHandler extends Handler {
        /**
         * The service is held weakly, so queued messages do not keep a destroyed service
         * reachable.
         */
        WeakReference<Service> mWeakReference;
        public MyHandler(Service _service){
            mWeakReference = new WeakReference<Service>(_service);
        }

        /**
         * 消息handle
         */
        @Override
        public void handleMessage(Message msg) {
            ChatService _service = (ChatService) mWeakReference.get();
            // Codes 0 and 1 are new one-to-one and group batches, and 2 and 3 are their send
            // results; obj must be a LinkedList of the matching message type, and any other code
            // is ignored.
            switch (msg.what){
                case 0: // 消息聊天
                    _service.initMimcMessage((LinkedList<MIMCMessage>) msg.obj);
                    break;
                case 1: // 群聊天
                    _service.initMimcGroupMessage((LinkedList<MIMCGroupMessage>) msg.obj);
                    break;
                case 2: // 消息聊天返回结果
                    _service.updateMimcMessage((LinkedList<MIMCMessage>) msg.obj);
                    break;
                case 3: // 群聊天返回结果
                    _service.updateMimcGroupMessage((LinkedList<MIMCGroupMessage>)msg.obj);
                    break;
            }
        }
    }

}
