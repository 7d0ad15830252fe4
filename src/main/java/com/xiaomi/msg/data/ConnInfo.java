/*
 * Keeps the state of one connection to a peer address: activity times and timeout, the encryption
 * flag and session key, an RSA key pair made when the object is built, its open streams and ping
 * round-trip samples. A ping id from getPingId is stored as a timed sample by addRTTInfo and found
 * again by getRTTInfo; calculateRTT later turns the stored samples into averRTT and packetLoss.
 * The address, last active time and packet loss are guarded by this object's lock, while the
 * sample list is guarded by its own lock.
 */
package com.xiaomi.msg.data;

import com.xiaomi.msg.common.Constants;
import com.xiaomi.msg.common.RSACoder;

import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ConnInfo {
    private InetSocketAddress address;
    private long initTime;
    private long lastActiveTime;
    private int timeoutMs;
    private boolean isEncrypt;
    private boolean isCreatedSucc;
    /**
     * Stays null until setSessionKey is called.
     */
    private byte[] sessionKey;
    private KeyPair keyPair;
    /**
     * Kept at no more than Constants.PACKET_RTT_COUNT entries by addRTTInfo, which is (500 / 100 +
     * 1) * 2 + 100 = 112 with the shown defaults.
     */
    private Vector<RTTInfo> packetRTTs;
    private double averRTT;
    private double packetLoss;
    private ConcurrentHashMap<Short, StreamInfo> streamMap;
    private AtomicLong pingIdGenerator;
    private Object context;
    private boolean isStarter;
    /**
     * Starts at 0 and is advanced only by generateStreamId.
     */
    private short streamIdBase;

    /**
     * Such a connection is not the starter, so it hands out odd stream ids, is unencrypted and has
     * no context.
     */
    public ConnInfo(InetSocketAddress address, int timeoutMs) {
        this(address, timeoutMs, false, false, null);
    }

    /**
     * Both initTime and lastActiveTime start at the current time, and every connection gets its
     * own new key pair.
     */
    public ConnInfo(InetSocketAddress address, int timeoutMs, boolean isStarter, boolean isEncrypt, Object context) {
        this.address = address;
        this.timeoutMs = timeoutMs;
        this.initTime = System.currentTimeMillis();
        this.lastActiveTime = System.currentTimeMillis();
        this.isCreatedSucc = false;
        this.streamMap = new ConcurrentHashMap<>();
        this.sessionKey = null;
        this.isEncrypt = isEncrypt;
        this.keyPair = RSACoder.genKeyPair();
        this.packetRTTs = new Vector<>(Constants.PACKET_RTT_COUNT);
        this.pingIdGenerator = new AtomicLong(0);
        this.packetLoss = 0;
        this.context = context;
        this.isStarter = isStarter;
    }

    public synchronized void setAddress(InetSocketAddress address) {
        this.address = address;
    }

    public void setIsEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setIsCreated(boolean isCreatedSucc) {
        this.isCreatedSucc = isCreatedSucc;
    }

    public synchronized void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setAverRTT(double averRTT) {
        this.averRTT = averRTT;
    }

    public synchronized void setPacketLoss(double packetLoss) {
        this.packetLoss = packetLoss;
    }

    public void insertStream(short streamId, StreamInfo streamInfo) {
        this.streamMap.put(streamId, streamInfo);
    }

    public void removeStream(short streamId) {
        this.streamMap.remove(streamId);
    }

    public boolean isStreamExist(short streamId) { return this.streamMap.containsKey(streamId); }

    public StreamInfo getStreamInfo(short streamId) { return this.streamMap.get(streamId); }

    public synchronized InetSocketAddress getAddress() {
        return address;
    }

    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public byte[] getModules() {
        // BigInteger.toByteArray gives big-endian two's complement bytes, so a positive modulus
        // may carry an extra leading zero byte.
        return ((RSAPublicKey)this.keyPair.getPublic()).getModulus().toByteArray();
    }

    public byte[] getPublicExponent() {
        return ((RSAPublicKey)this.keyPair.getPublic()).getPublicExponent().toByteArray();
    }

    public byte[] getPrivateKey() {
        return this.keyPair.getPrivate().getEncoded();
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public long getInitTime() {
        return this.initTime;
    }

    public boolean isCreatedSucc() {
        return this.isCreatedSucc;
    }

    public synchronized long getLastActiveTime() {
        return this.lastActiveTime;
    }

    public ConcurrentHashMap<Short, StreamInfo> getStreamMap() {
        return this.streamMap;
    }

    public long getPingId() {
        // Ids run 0, 1, 2 and so on per connection, and stay distinct across threads because of
        // the atomic add.
        return this.pingIdGenerator.getAndAdd(1);
    }

    /**
     * A linear scan; returns null once the sample has been evicted or was never added.
     */
    public RTTInfo getRTTInfo(long pingId) {
        synchronized (this.packetRTTs) {
            for (RTTInfo rttInfo : this.packetRTTs) {
                if (pingId == rttInfo.getPingId()) {
                    return rttInfo;
                }
            }
            return null;
        }
    }

    public void addRTTInfo (long pingId) {
        synchronized (this.packetRTTs) {
            // At capacity the last element is dropped before the new one is appended; since
            // calculateRTT sorts the list in place, which sample is last depends on the RTTInfo
            // ordering.
            if (this.packetRTTs.size() == Constants.PACKET_RTT_COUNT) {
                this.packetRTTs.remove(this.packetRTTs.size() - 1);
            }
            this.packetRTTs.add(new RTTInfo(pingId, System.currentTimeMillis()));
        }
    }

    public void calculateRTT() {
        long now = System.currentTimeMillis();
        int validCnt = 0;
        double sumRTT = 0;
        int allCnt = 0;
        synchronized (this.packetRTTs) {
            // Sorting in place under the lock keeps this order for later scans and evictions.
            Collections.sort(this.packetRTTs);
            for (RTTInfo rttInfo : this.packetRTTs) {
                // No more than 100 samples feed one calculation.
                if (allCnt == 100) break;
                // Only samples whose isTimeout(now) returns true are counted; the others are
                // skipped.
                if (!rttInfo.isTimeout(now)) continue;
                allCnt++;
                double rtt = rttInfo.getRTT();
                // Long.MAX_VALUE marks a ping that never got its ack
                if (rtt != Long.MAX_VALUE) {
                    validCnt++;
                    sumRTT += rtt;
                }
            }
        }
        // Example: 10 counted samples, 8 with RTTs summing to 400 ms, give averRTT 400 / 8 = 50
        // and packetLoss (10 - 8) / 10 = 0.2; with no counted samples both are 0.
        this.setAverRTT(validCnt == 0 ? 0 : sumRTT / validCnt);
        this.setPacketLoss(allCnt == 0 ? 0 : (double) (allCnt - validCnt) / allCnt);
    }

    /**
     * Returns the live list, so a caller iterating it should hold its lock as the methods here do.
     */
    public Vector<RTTInfo> getPacketRTTs() {
        return this.packetRTTs;
    }

    public synchronized double getPacketLoss () {
        return this.packetLoss;
    }

    public double getAverRTT() {
        return this.averRTT;
    }

    public Object getContext() {
        return this.context;
    }

    public short generateStreamId() {
        // The starter gets even ids and the peer odd ones, so the two sides never pick the same
        // id; for example, with streamIdBase at 3 the starter gets 6 and the peer would get 7, and
        // the base moves to 4.
        return (short)(isStarter ? this.streamIdBase++ * 2 : this.streamIdBase++ * 2 + 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConnInfo connInfo = (ConnInfo) o;
        // Equality and the hash below depend only on the address.
        return ((this.address == null && connInfo.address == null) || this.address.equals(connInfo.address));
    }

    @Override
    public int hashCode() {
        return this.address.hashCode();
    }
}
