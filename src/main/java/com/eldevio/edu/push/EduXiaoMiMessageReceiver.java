/*
 * Handles the Xiaomi push callbacks. Each message callback stores the content and then the first
 * non-empty of topic, alias or user account in instance fields. A notification click also reports
 * the click to the SDK, then parses the content as "type|id" and routes to a screen through
 * PushDistributeUtils, using the same type mapping as the Huawei receiver. A successful
 * registration result saves the registration id in GlobalVariable and posts it on EventBus as a
 * RegistPushModel with device type 0. onCommandResult records only the arguments of commands that
 * succeeded.
 */
package com.eldevio.edu.push;

import android.content.Context;
import android.text.TextUtils;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.model.RegistPushModel;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EduXiaoMiMessageReceiver extends PushMessageReceiver {
    /**
     * Latest registration id, set only when the register result code is 0.
     */
    private String mRegId;
    private String mCommand;
    private String mReason;
    private long mResultCode = -1L;
    /**
     * Pass-through messages are only recorded in fields; nothing is routed or shown from here.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // The else-if chain keeps only one target: a topic wins over an alias, and an alias wins
        // over a user account.
        if(!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if(!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if(!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        //用户点击推送消息执行操作
        mMessage = message.getContent();
        if(!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if(!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if(!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // The click is reported with the application context, not the callback's context.
        MiPushClient.reportMessageClicked(BaseApplication.getContext(), message);

        // 消息格式: "类型|ID"
        try {
            // The same rule as the Huawei receiver: "6|abc" opens chat abc; a missing "|", a
            // non-numeric type or an empty id opens nothing.
            int type = 0;
            String id = "";
            if (!TextUtils.isEmpty(mMessage)) {
                int indexOfLine = mMessage.indexOf("|");
                if (indexOfLine != -1) {
                    String typeStr = mMessage.substring(0, indexOfLine);
                    try {
                        type = Integer.parseInt(typeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    id = mMessage.substring(indexOfLine + 1, mMessage.length());
                }
            }
            // Exceptions from parsing or from starting an activity are caught below and only
            // printed.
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
    }

    /**
     * 消息到达时触发
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {


        //接收通知执行操作
        mMessage =message.getContent();
        // An arriving notification only updates the fields; routing waits for the click.
        if(!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if(!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if(!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }
    /**
     * Message fields declared after the methods; each callback overwrites them, so they hold only
     * the latest values.
     */
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists give null instead of an index error.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 means success; any other code leaves the stored values unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Unset stores the alias argument as well, so mAlias then holds the alias that was
                // removed.
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time is the only command that uses both arguments, taken as start and
                // end.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }
    /**
     * 注册结果
     **/
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only the register command is handled here; other commands are ignored.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                //发送新的TokenId
                GlobalVariable.getGlobalVariable().setCloudPushToken(mRegId);
                RegistPushModel registPushModel = new RegistPushModel();
                registPushModel.setTokenId(mRegId);
                registPushModel.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());
                // Device type 0 marks the token as a Xiaomi one for the registration subscriber.
                registPushModel.setDeviceType(0);
                EventBus.getDefault().post(registPushModel);

            }
        }
    }
}
