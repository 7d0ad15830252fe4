package com.baidu.speech;

/**
 * Stand-in for the Baidu speech SDK's EventListener: receives recognizer events by name
 * ("asr.ready", "asr.partial", "asr.finish"...) with their JSON params and audio data.
 */
public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
