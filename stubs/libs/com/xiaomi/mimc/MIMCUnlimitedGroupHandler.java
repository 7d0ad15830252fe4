package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCUnlimitedGroupHandler (results of unlimited-group
 * operations; the stand-in performs none, so it never calls these).
 */
public interface MIMCUnlimitedGroupHandler {
    void handleCreateUnlimitedGroup(long topicId, String userId, boolean success, String errMsg, Object ctx);

    void handleJoinUnlimitedGroup(long topicId, int code, String errMsg, Object ctx);

    void handleQuitUnlimitedGroup(long topicId, int code, String errMsg, Object ctx);

    void handleDismissUnlimitedGroup(int code, String errMsg, Object ctx);
}
