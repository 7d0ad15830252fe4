package com.xiaomi.msg.common;

public class Constants {
    /**
     * MAGIC and VERSION are the header's first fields, so HEADER_SIZE must track their byte
     * widths.
     */
    public static final short MAGIC = 3117;
    public static final short VERSION = 1;
    public static final byte HEADER_SIZE = 3; //两个字节是 MAGIC, 一个字节是 VERSION
    public static final byte CRC_SIZE = 4;
    public static final int SESSION_KEY_LEN = 4;
    public static int LIMIT_DATA_COUNT_IN_MS;
    public static int MAX_TTL_GROUP_PACKET;
    public static int GROUP_PACKET_RAW_DATA_MAX_WAIT_TIME;
    public static int PING_PACKET_TIMEOUT_MS; // 500ms receive ping ack packet timeout
    public static int PACKET_RTT_COUNT;
    public static int PING_PONG_PACKET_INTERVAL; // 100 ms
    public static int FEC_STREAM_DATA_PROCESSOR_COUNT;
    public static int PRIORITY_QUEUE_INIT_SIZE;
    public static int MAX_PACKET_DATA_SIZE; //this is udp packet max size exclude udp header, ip header size
    public static int MAX_SEND_DATA_LEN;
    public static int MAX_FECOPN_IN_PARTITION;
    public static int STREAM_PAYLOAD_LEN_SIZE; // 两个字节
    public static double DEFAULT_PACKET_REDUNDANCY;
    public static double MAX_PACKET_REDUNDANCY;

    public static final int CREATE_CONNECTION_DEFAULT_TIMEOUT_MS = 3000; // 3s
    public static final int RECEIVE_BUFFER_SIZE = 4096;

    static {
        LIMIT_DATA_COUNT_IN_MS = 2;
        MAX_TTL_GROUP_PACKET = 60000;
        PING_PACKET_TIMEOUT_MS = 500; // 500ms receive ping ack packet timeout
        PING_PONG_PACKET_INTERVAL = 100; // 100 ms
        // Ping samples kept per connection: (500 / 100 + 1) * 2 + 100 = 112. It follows
        // PING_PACKET_TIMEOUT_MS and PING_PONG_PACKET_INTERVAL because they are assigned above it.
        PACKET_RTT_COUNT = (PING_PACKET_TIMEOUT_MS / PING_PONG_PACKET_INTERVAL + 1) * 2 + 100;
        FEC_STREAM_DATA_PROCESSOR_COUNT = 3;
        PRIORITY_QUEUE_INIT_SIZE = 1000;
        MAX_PACKET_DATA_SIZE = 1400; //this is udp packet max size exclude udp header, ip header size
        // 512 * 1024 = 524288 bytes.
        MAX_SEND_DATA_LEN = 512 * 1024;
        MAX_FECOPN_IN_PARTITION = 40;
        STREAM_PAYLOAD_LEN_SIZE = 2; // 两个字节长度
        DEFAULT_PACKET_REDUNDANCY = .05;
        MAX_PACKET_REDUNDANCY = .25;
    }

}
