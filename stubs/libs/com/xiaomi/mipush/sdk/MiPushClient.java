package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi push SDK's MiPushClient. registerPush answers, as the push service
 * would, with a successful "register" result and a new registration id, broadcast to the app's
 * own PushMessageReceiver. Nothing is pushed afterwards.
 */
public class MiPushClient {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND_MESSAGE = "mipush_command_message";

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result = new MiPushCommandMessage("register",
                Collections.singletonList(UUID.randomUUID().toString()), 0L);
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_COMMAND_MESSAGE, result);
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
    }

    public static void reportMessageClicked(Context context, MiPushMessage message) {
    }
}
