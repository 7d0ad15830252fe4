/*
 * Events that ChatMenu reports to its host: sent text, camera and image picks, recorded voice, and
 * group mention add and delete requests.
 */
package com.eldevio.chat.widget;

public interface ChatMenuListener {
    void onSendMessage(String content);
    void onClickEmoji();
    void onClickCamera();
    void onClickImage();
    void onVoice(String voicePath,int voiceTimeLength);
    void onAateObj();
    void delAateObj(String name);
}
