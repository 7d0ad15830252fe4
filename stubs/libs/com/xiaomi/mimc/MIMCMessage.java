/*
 * Unlike the SDK's MIMCMessage, this stub keeps no packet id or sequence.
 */
package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCMessage: a one-to-one message.
 */
public class MIMCMessage {
    private final String fromAccount;
    private final String toAccount;
    private final byte[] payload;
    private final long timestamp;

    MIMCMessage(String fromAccount, String toAccount, byte[] payload, long timestamp) {
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    public byte[] getPayload() {
        return payload;
    }

    /** Epoch milliseconds. */
    public long getTimestamp() {
        return timestamp;
    }
}
