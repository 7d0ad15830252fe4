package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCGroupMessage: a message to a group (topic).
 */
public class MIMCGroupMessage {
    private final String fromAccount;
    private final long groupId;
    private final byte[] payload;
    private final long timestamp;

    MIMCGroupMessage(String fromAccount, long groupId, byte[] payload, long timestamp) {
        this.fromAccount = fromAccount;
        this.groupId = groupId;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public long getGroupId() {
        return groupId;
    }

    public byte[] getPayload() {
        return payload;
    }

    /** Epoch milliseconds. */
    public long getTimestamp() {
        return timestamp;
    }
}
