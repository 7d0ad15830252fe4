package com.xiaomi.mimc;

import java.util.List;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCMessageHandler: receives messages (each batch a
 * java.util.LinkedList) and the server's answers to what the user sent.
 */
public interface MIMCMessageHandler {
    void handleMessage(List<MIMCMessage> list);

    void handleGroupMessage(List<MIMCGroupMessage> list);

    void handleServerAck(MIMCServerAck serverAck);

    void handleSendMessageTimeout(MIMCMessage message);

    void handleSendGroupMessageTimeout(MIMCGroupMessage groupMessage);

    void handleUnlimitedGroupMessage(List<MIMCGroupMessage> list);

    void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage groupMessage);
}
