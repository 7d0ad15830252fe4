/*
 * Receives the Huawei push callbacks for token refresh, payload messages and notification events.
 * A new token is saved in GlobalVariable and posted on EventBus as a RegistPushModel with device
 * type 2, so a subscriber can register it with the server. For a notification open or button
 * click, the notification is cleared. Every event's "pushMsg" extra is then parsed as "type|id"
 * and routed to a screen through PushDistributeUtils.
 */
package com.eldevio.edu.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.commons.utils.LogcatUtils;
import com.eldevio.edu.model.RegistPushModel;

import de.greenrobot.event.EventBus;

public class EduHUAWEIPushRevicer extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle bundle){
        //Token更新时调用

        //EventBus 发送新的TokenId
        GlobalVariable.getGlobalVariable().setCloudPushToken(token);
        // Device type 2 marks this token as a Huawei one; the Xiaomi receiver posts 0.
        RegistPushModel registPushModel = new RegistPushModel();
        registPushModel.setTokenId(token);
        registPushModel.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());
        registPushModel.setDeviceType(2);
        // Posting on the default bus hands the token to whatever subscriber handles registration,
        // without this receiver calling it directly.
        EventBus.getDefault().post(registPushModel);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        try {
            // A failed decode is only printed; the method still returns false.
            String content = new String(bytes, "UTF-8");
            LogcatUtils.getInstance().logI("收到华为推送的消息为" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        // Only an open or button-click event clears the notification; the id defaults to 0 when
        // absent, and 0 skips the cancel.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            LogcatUtils.getInstance().logI("收到通知栏消息点击事件,notifyId:" + notifyId);
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }

        // 消息格式: "类型|ID"
        String message = extras.getString("pushMsg");
        try {
            // Type 0 falls to the default case, so a message without a valid number opens nothing.
            int type = 0;
            String id = "";
            if (!TextUtils.isEmpty(message)) {
                // Splits at the first "|": "4|abc" gives type 4, id "abc"; "x|abc" keeps type 0;
                // "5|" gives an empty id, and nothing is opened.
                int indexOfLine = message.indexOf("|");
                if (indexOfLine != -1) {
                    String typeStr = message.substring(0, indexOfLine);
                    try {
                        type = Integer.parseInt(typeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    id = message.substring(indexOfLine + 1, message.length());
                }
            }
            // Parsing and routing run for every event type, not only for notification opens.
            if (!TextUtils.isEmpty(id)) {
                switch (type) {
                    case 1:
                    case 2:
                        PushDistributeUtils.getInstance(context).goCommentUI(id);
                        break;
                    case 3:
                        PushDistributeUtils.getInstance(context).goPersonal(id);
                        break;
                    case 4:
                        PushDistributeUtils.getInstance(context).goAnswer(id);
                        break;
                    case 5:
                        PushDistributeUtils.getInstance(context).goConsultation(id);
                        break;
                    case 6:
                        PushDistributeUtils.getInstance(context).goChat(id);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass handler runs after routing, even when parsing threw.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean b) {

    }
}
