/*
 * Runs the app's chat screens end to end under Robolectric. Each test logs in through AppSession
 * and builds ChatService by hand, so the screens and the test hold one shared binder. It then
 * plays the other side of the conversation as a second account in the same process, through init,
 * login and sendMsg on that binder. Outgoing payloads are MessageModel objects turned into JSON
 * with Gson. Delivery is asynchronous, so most sending steps sit inside AppSession.await polls
 * that send again until the receiving view shows the text. The row, picture and voice helpers are
 * shared by the one-to-one, group and studio tests.
 */
package com.eldevio.edu.ui.chat;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.chat.ChatBinderInterface;
import com.eldevio.chat.ChatService;
import com.eldevio.chat.EduChatAnnotationUtils;
import com.eldevio.chat.adapter.MessageAdapter;
import com.eldevio.chat.model.MessageModel;
import com.eldevio.chat.widget.ChatMenuListener;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.edu.AppSession;
import com.eldevio.edu.host.AppDriver;
import com.eldevio.edu.host.Gallery;
import com.eldevio.edu.host.MediaScanner;
import com.eldevio.edu.R;
import com.eldevio.edu.ui.CloudMainActivity;
import com.eldevio.edu.ui.studio.CloudChatFragment;
import com.eldevio.edu.ui.studio.CloudStudioPrivateChatFragment;
import com.eldevio.edu.ui.studio.CloudStudioMainActivity;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import static com.eldevio.edu.ui.Screens.awaitRow;
import static com.eldevio.edu.ui.Screens.layout;
import static com.eldevio.edu.ui.Screens.shoot;
import static com.eldevio.edu.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 聊天: 张晓雯登录后连上 MIMC 替身, 王芳 (同一进程里登录的另一账号) 和她聊; 未读角标、会话列表、一对一和群聊、@成员、群设置、聊天记录
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScanner.class)
public class ChatJobTest {

    /**
     * Applied once around the whole class, so every test method here runs against the same backend
     * rule from AppSession.
     */
    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    /** 每个测试是一部新手机: FileProvider 按上一个测试的存储目录记下的根不再算数 */
    @Before
    public void freshFileProvider() {
        // Must run before any camera step asks FileProvider for a URI, because the emptied static
        // map forces FileProvider to rebuild its path roots from this test's directories.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** 系统为界面绑定的聊天服务 (Robolectric 不自己起服务) */
    private static ChatBinderInterface bindChatService() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not create services on bindService, so the service is built and taken
        // through onCreate here before its binder is taken.
        ChatService service = Robolectric.buildService(ChatService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, ChatService.class));
        // Registers this binder for the ChatService component, so a later bindService from the app
        // receives this same object. Each test therefore calls this before starting the screens
        // that bind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class), binder);
        // The returned interface is the same binder the app was given, so calls the test makes on
        // it act on the app's own service instance.
        return (ChatBinderInterface) binder;
    }

    /** 王芳的客户端发出的消息 (与应用发出的格式相同) */
    private static byte[] fromWang(String text) {
        MessageModel m = new MessageModel();
        // A fresh random id on every call makes each retry inside an await loop a separate message
        // rather than a repeat of one id.
        m.setMsgId(UUID.randomUUID().toString());
        m.setFromId("u-wang");
        m.setFromUserName("王芳");
        m.setToUserId("u-zhang");
        // An empty group id together with IsGroupMsg 0 marks the payload as a one-to-one message
        // addressed by ToUserId.
        m.setGroupId("");
        m.setContentType(0);
        m.setMsgContent(text);
        m.setIsGroupMsg(0);
        // getBytes() with no argument uses the platform default charset, so the app must decode
        // with the same charset to read the Chinese text back.
        return new Gson().toJson(m).getBytes();
    }

    /**
     * Typing through the decor view lets one helper serve whole activities and also fragment views
     * such as the studio chat tab.
     */
    private static void type(Activity chat, String text) {
        type(chat.getWindow().getDecorView(), text);
    }

    /**
     * Only the text is set here; the send button click on the next line is what actually sends it.
     */
    private static void type(View chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_info_bottom_menu_layout_content_et)).setText(text);
        chat.findViewById(R.id.chat_info_bottom_menu_layout_send_btn).performClick();
    }

    @Test
    public void connectReceiveWithBadgeOpenFromConversationListAndReply() {
        // The intent is kept and the main screen started only after bindChatService, so the main
        // screen binds to the test's binder.
        Intent main = AppSession.logIn("13800000001");
        ChatBinderInterface service = bindChatService();
        CloudMainActivity home = AppSession.start(CloudMainActivity.class, main);
        TextView badge = home.findViewById(R.id.txt_chat_num);
        // Checked before any incoming message, so the badge must start hidden.
        assertEquals(View.GONE, badge.getVisibility());

        // 王芳在同一进程里登录聊天 (令牌由张晓雯连接时取得), 给张晓雯发消息, 直到张晓雯在线收到
        service.init("u-wang");
        // Each poll sends a new message only while the badge is still hidden, so once it appears
        // no more are sent; the following assertion then expects a count of 1.
        AppSession.await(() -> {
            if (badge.getVisibility() != View.VISIBLE) {
                service.login("u-wang");
                service.sendMsg("u-wang", "u-zhang", fromWang("张老师，材料清单发你了"));
            }
            return badge.getVisibility() == View.VISIBLE;
        });
        assertEquals("1", badge.getText().toString());

        // 私信列表: 王芳的会话和最后一条消息
        CloudChatListActivity list = AppSession.start(CloudChatListActivity.class, null);
        RecyclerView recent = list.findViewById(R.id.recycler_lately_view);
        awaitRow(list, recent, "王芳");
        assertEquals(true, shows(recent, "张老师，材料清单发你了"));
        // View holders exist only after a layout pass, so layout must come before
        // findViewHolderForAdapterPosition on the next line.
        layout(list);
        // Position 0 is taken as the conversation just received, since it is the only one in the
        // list here.
        recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.re_chat_content).performClick();
        Intent open = AppSession.next(list);
        assertEquals(CloudChatActivity.class.getName(), open.getComponent().getClassName());

        // 会话: 看到消息, 角标消失; 回复; 对方的新消息即时出现; 再打开时记录还在
        CloudChatActivity zhang = AppSession.start(CloudChatActivity.class, open);
        View messages = zhang.findViewById(R.id.x_recycler_view);
        awaitRow(zhang, messages, "张老师，材料清单发你了");
        // The badge is expected to hide once the conversation is open and the message shown, with
        // no other action from the test.
        AppSession.await(() -> badge.getVisibility() == View.GONE);
        type(zhang, "收到，谢谢王老师");
        awaitRow(zhang, messages, "收到，谢谢王老师");
        // Sent once with no retry loop, since the sending account is already logged in at this
        // point.
        service.sendMsg("u-wang", "u-zhang", fromWang("下午见"));
        awaitRow(zhang, messages, "下午见");
        zhang.finish();
        // The first screen is finished and the same intent reused, so the reply can only appear
        // through what the app stored.
        CloudChatActivity again = AppSession.start(CloudChatActivity.class, open);
        awaitRow(again, again.findViewById(R.id.x_recycler_view), "收到，谢谢王老师");
    }

    @Test
    public void cameraPhotoIsSentAsPictureMessage() throws Exception {
        Gallery.install();
        AppDriver.trustStandIn();
        Intent main = AppSession.logIn("13800000001");
        ChatBinderInterface service = bindChatService();
        AppSession.start(CloudMainActivity.class, main);
        service.init("u-wang");
        // CHAT_ID names the other party and CHAT_USER_ID the logged-in user; FROM_TYPE 0 is what
        // these tests use for one-to-one chats, while the group row yields 1.
        CloudChatActivity zhang = AppSession.start(CloudChatActivity.class, new Intent().putExtra("CHAT_ID", "u-wang")
                .putExtra("CHAT_USER_ID", "u-zhang").putExtra("FROM_TYPE", 0).putExtra("CHAT_TITLE", "王芳"));
        // 王芳上线 (她的话到了张晓雯那里)
        AppSession.await(() -> {
            // Sends only while the text is missing, then lays out before checking, because shows
            // inspects the rows currently laid out.
            if (!shows(zhang.findViewById(R.id.x_recycler_view), "在吗")) {
                service.login("u-wang");
                service.sendMsg("u-wang", "u-zhang", fromWang("在吗"));
            }
            layout(zhang);
            return shows(zhang.findViewById(R.id.x_recycler_view), "在吗");
        });

        // 张晓雯拍照: 媒体扫描后上传; 上传应答后, 她自己那一行换成服务器地址并画出照片, 不停在加载图上
        zhang.findViewById(R.id.chat_info_bottom_menu_layout_camera_rl).performClick();
        // Opening the camera menu first is required; shoot then completes the capture the chat
        // screen asked for.
        shoot(zhang);
        awaitOwnPhoto(zhang, zhang.findViewById(R.id.x_recycler_view));
        // 王芳 (会话此时才打开: 同一进程里开着的会话都会应答这条消息的改动) 收到图片消息
        CloudChatActivity wang = AppSession.start(CloudChatActivity.class, new Intent().putExtra("CHAT_ID", "u-zhang")
                .putExtra("CHAT_USER_ID", "u-wang").putExtra("FROM_TYPE", 0).putExtra("CHAT_TITLE", "张晓雯"));
        awaitPicture(wang);
        // The chat activity is passed as a ChatMenuListener, so the voice path is driven the same
        // way the bottom menu would drive it.
        voiceUploadFails(zhang, zhang.findViewById(R.id.x_recycler_view));
    }

    /** 录音文件没写成 (这里的录音机不写文件), 上传出错: 这条语音在库里标为发送失败, 不一直待发送 */
    private static void voiceUploadFails(ChatMenuListener chat, RecyclerView rows) {
        // The path points at a file in the cache dir that nothing creates, with a duration of 3,
        // so the upload has nothing to send.
        chat.onVoice(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.amr").getPath(), 3);
        MessageAdapter shown = (MessageAdapter) rows.getAdapter();
        // The voice message is taken to be the last adapter row, since onVoice appends it to the
        // list it shows.
        String id = shown.getMds().get(shown.getItemCount() - 1).getMsgId();
        // Polls the local database rather than the screen, so the test passes only once the stored
        // send status becomes SEND_FAIL.
        AppSession.await(() -> ChatSqLiteIOUtils.getInstance(RuntimeEnvironment.getApplication())
                .getMessageModel(id).getSendStatus() == EduChatAnnotationUtils.msgSendStatus.SEND_FAIL);
    }

    @Test
    public void pullDownInChatAddsTheTwentyMessagesJustBefore() {
        // 陈晨登录 (张晓雯的会话列表里不多出这段聊天), 她和赵敏的会话打开过一次, 会话信息存在本地
        AppSession.logIn("13800000005");
        Intent open = new Intent().putExtra("CHAT_ID", "u-zhao").putExtra("CHAT_USER_ID", "u-chen")
                .putExtra("FROM_TYPE", 0).putExtra("CHAT_TITLE", "赵敏");
        CloudChatActivity before = AppSession.start(CloudChatActivity.class, open);
        // Waits until the chat info row for this pair is stored, then closes the screen so the
        // later start loads the messages fresh.
        AppSession.await(() -> ChatSqLiteIOUtils.getInstance(before).getChatInfoModels("u-zhao", "u-chen") != null);
        before.finish();
        // 赵敏发来的 45 条消息 (每分钟一条), 像聊天服务收到时那样存进本地
        ArrayList<MessageModel> received = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            // Round-trips the fromWang JSON to get a filled MessageModel, then overrides the
            // sender, receiver and owner fields.
            MessageModel m = new Gson().fromJson(new String(fromWang("第" + i + "条")), MessageModel.class);
            m.setFromId("u-zhao");
            m.setToUserId("u-chen");
            // LoginUserId ties each stored message to the receiving account, so that account's
            // chat screen loads it.
            m.setLoginUserId("u-chen");
            m.setMsgType(EduChatAnnotationUtils.chatMessage.MSG_RECEIVE);
            // Minutes 01 to 45 are zero-padded by %02d, so the date strings sort in the same order
            // as the message numbers.
            m.setMsgDate(String.format("2024-03-01 09:%02d:00", i));
            received.add(m);
        }
        ChatSqLiteIOUtils.getInstance(RuntimeEnvironment.getApplication()).addMessageModels(received);
        CloudChatActivity chat = AppSession.start(CloudChatActivity.class, open);
        RecyclerView rows = chat.findViewById(R.id.x_recycler_view);
        awaitRow(chat, rows, "第45条");
        MessageAdapter shown = (MessageAdapter) rows.getAdapter();
        // 45 messages stored and the first row being message 26 means the screen loaded only the
        // newest 20, messages 26 to 45.
        assertEquals("第26条", shown.getMds().get(0).getMsgContent());
        // 下拉松手 (刷新控件这样调): 接上紧挨着的前 20 条
        chat.onRefresh(chat.findViewById(R.id.smart_Refresh_layout));
        // One pull adds the 20 messages just before the shown ones: index 0 becomes message 6 and
        // index 19 message 25, so 40 rows are shown.
        assertEquals("第6条", shown.getMds().get(0).getMsgContent());
        assertEquals("第25条", shown.getMds().get(19).getMsgContent());
    }

    /** 上传应答后 (库里的消息换成服务器地址), 发送者自己的最后一行画出照片, 不停在加载图上 */
    private static void awaitOwnPhoto(Activity a, RecyclerView rows) {
        MessageAdapter adapter = (MessageAdapter) rows.getAdapter();
        // String.valueOf turns a null file URL into "null", so the check fails and keeps polling
        // instead of throwing. The last row's id is read again on every poll.
        AppSession.await(() -> String.valueOf(ChatSqLiteIOUtils.getInstance(a).getMessageModel(
                adapter.getMds().get(adapter.getItemCount() - 1).getMsgId()).getFileUrl()).startsWith("https://"));
        AppSession.await(() -> {
            layout(a);
            ImageView own = rows.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.findViewById(R.id.image);
            // A BitmapDrawable whose created-from resource id is -1 was not loaded from a
            // resource, so the placeholder image no longer counts as a pass.
            return own.getDrawable() instanceof BitmapDrawable && shadowOf(own.getDrawable()).getCreatedFromResId() == -1;
        });
    }

    /** 会话里出现一条图片消息 */
    private static void awaitPicture(CloudChatActivity chat) {
        RecyclerView rows = chat.findViewById(R.id.x_recycler_view);
        AppSession.await(() -> {
            layout(chat);
            // Only attached child views are scanned after layout, and any row with an image view
            // counts, whichever message it belongs to.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i).findViewById(R.id.image) != null) {
                    return true;
                }
            }
            return false;
        });
    }

    /** 列表里含 text 的行 */
    private static int row(Activity a, RecyclerView list, String text) {
        // awaitRow first ensures the text is shown; the scan then converts the matching child into
        // an adapter position for view-holder lookups.
        awaitRow(a, list, text);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        // Reached when no attached child shows the text, for example when the matching row is not
        // laid out on screen.
        throw new AssertionError(text);
    }

    @Test
    public void groupChatWithMentionMuteAndServerHistory() {
        Intent main = AppSession.logIn("13800000001");
        ChatBinderInterface service = bindChatService();
        AppSession.start(CloudMainActivity.class, main);
        service.init("u-wang");

        // 置顶的工作室群
        CloudChatListActivity list = AppSession.start(CloudChatListActivity.class, null);
        // On the list screen this recycler holds the pinned conversations, while
        // recycler_lately_view holds the recent ones.
        RecyclerView fixed = list.findViewById(R.id.x_recycler_view);
        int group = row(list, fixed, "游戏化教学名师工作室");
        fixed.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.re_chat_content).performClick();
        Intent open = AppSession.next(list);
        // Opening the pinned group row must mark the chat as a group with FROM_TYPE 1.
        assertEquals(1, open.getIntExtra("FROM_TYPE", -1));
        CloudChatActivity chat = AppSession.start(CloudChatActivity.class, open);
        RecyclerView messages = chat.findViewById(R.id.x_recycler_view);

        // 王芳在群里说话, 张晓雯在线后即时看到
        AppSession.await(() -> {
            if (!shows(messages, "今天下午教研")) {
                service.login("u-wang");
                MessageModel m = new MessageModel();
                m.setMsgId(UUID.randomUUID().toString());
                m.setFromUserName("王芳");
                m.setToUserId(open.getStringExtra("CHAT_ID"));
                m.setGroupId(open.getStringExtra("CHAT_ID"));
                m.setIsGroupMsg(1);
                m.setMsgContent("今天下午教研");
                // The group id travels as the CHAT_ID string and is parsed to a long here, so a
                // non-numeric id would throw NumberFormatException.
                service.sendGroupMsg("u-wang", Long.parseLong(open.getStringExtra("CHAT_ID")), new Gson().toJson(m).getBytes());
            }
            layout(chat);
            return shows(messages, "今天下午教研");
        });

        // 输入 @ 选成员, 再发出
        EditText input = chat.findViewById(R.id.chat_info_bottom_menu_layout_content_et);
        // Inserting "@" at the cursor, rather than pressing a button, is what makes the chat
        // screen start the member picker.
        input.getText().insert(input.getSelectionStart(), "@");
        Intent asked = AppSession.next(chat);
        assertEquals(AateMemberListActivity.class.getName(), asked.getComponent().getClassName());
        AateMemberListActivity members = AppSession.start(AateMemberListActivity.class, asked);
        RecyclerView people = members.findViewById(R.id.rv);
        people.findViewHolderForAdapterPosition(row(members, people, "王芳")).itemView.performClick();
        // Robolectric does not route results between activities, so the picker's result code and
        // intent are handed back to the chat screen by hand.
        shadowOf(chat).receiveResult(asked, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        // Appended after the mention the picker inserted, so the sent message carries both the
        // mention and the text.
        input.getText().insert(input.length(), "看一下观察记录");
        chat.findViewById(R.id.chat_info_bottom_menu_layout_send_btn).performClick();
        awaitRow(chat, messages, "@王芳");
        assertEquals(true, shows(messages, "看一下观察记录"));

        // 群设置: 成员, 免打扰; 服务器上的聊天记录和搜索
        AppSession.await(() -> {
            // The edit icon is clicked on every poll until a started activity is queued; peek
            // leaves that intent in place for next() to take.
            chat.findViewById(R.id.img_edit).performClick();
            return shadowOf(chat).peekNextStartedActivity() != null;
        });
        ChatSettingActivity settings = AppSession.start(ChatSettingActivity.class, AppSession.next(chat));
        awaitRow(settings, settings.findViewById(R.id.recyclerview), "王芳");
        ((android.widget.CheckBox) settings.findViewById(R.id.checkbox_dontdisturb)).setChecked(true);
        CloudChatListActivity again = AppSession.start(CloudChatListActivity.class, null);
        RecyclerView fixedAgain = again.findViewById(R.id.x_recycler_view);
        AppSession.await(() -> {
            layout(again);
            // The row helper runs inside the poll, so its position is looked up again after each
            // layout.
            RecyclerView.ViewHolder h = fixedAgain.findViewHolderForAdapterPosition(row(again, fixedAgain, "游戏化教学名师工作室"));
            return h.itemView.findViewById(R.id.img_quiet).getVisibility() == View.VISIBLE;
        });

        // The history screen loads records kept on the server, which the later search filters by
        // the typed text.
        settings.findViewById(R.id.re_chat_recoding).performClick();
        ChatRecordingActivity records = AppSession.start(ChatRecordingActivity.class, AppSession.next(settings));
        awaitRow(records, records.findViewById(R.id.recyclerview), "大家好，本周教研主题是区角材料。");
        records.findViewById(R.id.re_seach).performClick();
        ((EditText) records.findViewById(R.id.edit_search)).setText("区角");
        awaitRow(records, records.findViewById(R.id.recycler_seach_view), "区角材料");
    }

    @Test
    public void groupHistoryShowsSenderWithoutPrivateChat() {
        Intent main = AppSession.logIn("13800000001");
        // No second account is initialised here, so the sender's name must come from the group
        // history itself.
        bindChatService();
        AppSession.start(CloudMainActivity.class, main);
        CloudChatListActivity list = AppSession.start(CloudChatListActivity.class, null);
        RecyclerView fixed = list.findViewById(R.id.x_recycler_view);
        fixed.findViewHolderForAdapterPosition(row(list, fixed, "游戏化教学名师工作室")).itemView.findViewById(R.id.re_chat_content).performClick();
        CloudChatActivity chat = AppSession.start(CloudChatActivity.class, AppSession.next(list));
        AppSession.await(() -> {
            chat.findViewById(R.id.img_edit).performClick();
            return shadowOf(chat).peekNextStartedActivity() != null;
        });
        ChatSettingActivity settings = AppSession.start(ChatSettingActivity.class, AppSession.next(chat));
        settings.findViewById(R.id.re_chat_recoding).performClick();
        ChatRecordingActivity records = AppSession.start(ChatRecordingActivity.class, AppSession.next(settings));
        // 王芳没和张晓雯单聊过, 记录里照样有她的名字和话
        RecyclerView rows = records.findViewById(R.id.recyclerview);
        awaitRow(records, rows, "大家好，本周教研主题是区角材料。");
        assertEquals(true, shows(rows, "王芳"));
    }

    @Test
    public void studioChatTabSendsAndReceivesGroupMessages() throws Exception {
        Gallery.install();
        AppDriver.trustStandIn();
        Intent main = AppSession.logIn("13800000001");
        ChatBinderInterface service = bindChatService();
        AppSession.start(CloudMainActivity.class, main);
        service.init("u-wang");
        // 王芳打开工作室群 (群号 10001)
        CloudChatActivity wang = AppSession.start(CloudChatActivity.class, new Intent().putExtra("CHAT_ID", "10001")
                .putExtra("CHAT_USER_ID", "u-wang").putExtra("FROM_TYPE", 1).putExtra("CHAT_TITLE", "游戏化教学名师工作室"));

        CloudStudioMainActivity studio = AppSession.start(CloudStudioMainActivity.class, new Intent().putExtra("STUDIO_ID", "st-game"));
        AppSession.await(() -> studio.findViewById(R.id.txt_studio_tab_chat).getVisibility() == View.VISIBLE);
        studio.findViewById(R.id.txt_studio_tab_chat).performClick();
        // A one-element array lets the lambda hand out the fragment view it finds.
        View[] tab = new View[1];
        AppSession.await(() -> {
            // Fragments are scanned again on every poll, because the chat tab's fragment and its
            // view appear only after the click.
            for (Fragment f : studio.getSupportFragmentManager().getFragments()) {
                if (f instanceof CloudChatFragment && f.getView() != null) {
                    tab[0] = f.getView();
                }
            }
            return tab[0] != null;
        });
        View mine = tab[0].findViewById(R.id.recycler_view);
        // 交流标签发出的消息到了王芳那里 (张晓雯连上之前发的不算)
        AppSession.await(() -> {
            if (!shows(wang.findViewById(R.id.x_recycler_view), "明天交观察记录")) {
                service.login("u-wang");
                // Each retry types into the tab again, so several copies may be sent before one is
                // seen on the other screen.
                type(tab[0], "明天交观察记录");
            }
            layout(wang);
            return shows(wang.findViewById(R.id.x_recycler_view), "明天交观察记录");
        });
        // 王芳的回复即时出现在交流标签
        type(wang, "好的");
        awaitRow(studio, mine, "好的");
        // 交流标签里拍的照片画在自己那一行, 也作为图片消息到了王芳那里
        tab[0].findViewById(R.id.chat_info_bottom_menu_layout_camera_rl).performClick();
        shoot(studio);
        awaitOwnPhoto(studio, (RecyclerView) mine);
        awaitPicture(wang);
        for (Fragment f : studio.getSupportFragmentManager().getFragments()) {
            // Every CloudChatFragment found is driven as a ChatMenuListener against the tab's own
            // message list.
            if (f instanceof CloudChatFragment) voiceUploadFails((CloudChatFragment) f, (RecyclerView) mine);
        }
    }

    @Test
    public void studioInboxListsDirectMessagesAndRepliesAsStudio() {
        Intent main = AppSession.logIn("13800000001");
        ChatBinderInterface service = bindChatService();
        AppSession.start(CloudMainActivity.class, main);
        service.init("u-wang");
        CloudStudioMainActivity studio = AppSession.start(CloudStudioMainActivity.class, new Intent().putExtra("STUDIO_ID", "st-game"));
        // Switches to the private-message tab and returns its recent list, which the loop below
        // polls.
        RecyclerView recent = inbox(studio);
        // 王芳私信工作室 (工作室账号由社区页登录)
        AppSession.await(() -> {
            layout(studio);
            if (!shows(recent, "王芳")) {
                service.login("u-wang");
                MessageModel m = new MessageModel();
                m.setMsgId(UUID.randomUUID().toString());
                m.setFromUserName("王芳");
                // Addressed to the studio id instead of a person, so it should land in the studio
                // inbox, not the user's own list.
                m.setToUserId("st-game");
                m.setIsGroupMsg(0);
                m.setMsgContent("想报名工作室的教研");
                service.sendMsg("u-wang", "st-game", new Gson().toJson(m).getBytes());
            }
            return shows(recent, "王芳");
        });
        layout(studio);
        recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.re_chat_content).performClick();
        Intent open = AppSession.next(studio);
        // The opened chat uses the studio id as its own user, so replies there are sent as the
        // studio.
        assertEquals("st-game", open.getStringExtra("CHAT_USER_ID"));
        CloudChatActivity chat = AppSession.start(CloudChatActivity.class, open);
        awaitRow(chat, chat.findViewById(R.id.x_recycler_view), "想报名工作室的教研");
    }

    /** 工作室的私信标签里最近会话的列表 */
    private static RecyclerView inbox(CloudStudioMainActivity studio) {
        // The tab label becomes visible only once the studio page has loaded, so it is awaited
        // before the click.
        AppSession.await(() -> studio.findViewById(R.id.txt_studio_tab_letter).getVisibility() == View.VISIBLE);
        studio.findViewById(R.id.txt_studio_tab_letter).performClick();
        View[] tab = new View[1];
        AppSession.await(() -> {
            for (Fragment f : studio.getSupportFragmentManager().getFragments()) {
                if (f instanceof CloudStudioPrivateChatFragment && f.getView() != null) {
                    tab[0] = f.getView();
                }
            }
            return tab[0] != null;
        });
        return tab[0].findViewById(R.id.recycler_lately_view);
    }

    @Test
    public void studioInboxLeavesMessagesToTheTeacher() {
        Intent main = AppSession.logIn("13800000001");
        ChatBinderInterface service = bindChatService();
        AppSession.start(CloudMainActivity.class, main);
        service.init("u-wang");
        // Both sending accounts must be initialised before either can log in and send inside the
        // loop.
        service.init("u-zhao");
        CloudStudioMainActivity studio = AppSession.start(CloudStudioMainActivity.class, new Intent().putExtra("STUDIO_ID", "st-game"));
        RecyclerView recent = inbox(studio);
        // 赵敏私信张晓雯本人, 王芳私信工作室: 工作室的私信里没有赵敏
        AppSession.await(() -> {
            layout(studio);
            if (!shows(recent, "下周能来听课吗")) {
                service.login("u-wang");
                service.login("u-zhao");
                // Payload built by fromWang but sent from the u-zhao account to the user directly,
                // not to the studio.
                service.sendMsg("u-zhao", "u-zhang", fromWang("张老师好"));
                MessageModel m = new MessageModel();
                m.setMsgId(UUID.randomUUID().toString());
                m.setToUserId("st-game");
                m.setMsgContent("下周能来听课吗");
                service.sendMsg("u-wang", "st-game", new Gson().toJson(m).getBytes());
            }
            return shows(recent, "下周能来听课吗");
        });
        // Checked once, right after the studio message appears, so it proves only that the direct
        // message is absent at that moment.
        assertEquals(false, shows(recent, "赵敏"));
    }
}
