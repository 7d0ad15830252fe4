/*
 * Source-retained IntDef and StringDef groups that restrict int and String values for message
 * content kind, message direction, send status and voice playback actions. The annotations are
 * dropped at compile time and serve only static checks; the constants are plain values that the
 * chat code compares against.
 */
package com.eldevio.chat;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EduChatAnnotationUtils {

    /** 聊天base注解 **/
    @IntDef({
            chatAnnotation.MSG_TXT,
            chatAnnotation.MSG_IMG,
            chatAnnotation.MSG_VIDEO,
            chatAnnotation.MSG_VOICE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface chatAnnotation{
        // Content kinds run from 0 to 3; a value annotated with chatAnnotation should be one of
        // these.
        int MSG_TXT = 0;    //文本
        int MSG_IMG = 1;    // 图片
        int MSG_VIDEO = 2;  // 视频
        int MSG_VOICE = 3;  // 语音
    }

    /** 聊天base注解 **/
    @IntDef({
            chatMessage.MSG_SEND,
            chatMessage.MSG_WITHDRAW,
            chatMessage.MSG_RECEIVE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface chatMessage{
        // ChatService overwrites any incoming type except MSG_WITHDRAW with MSG_SEND or
        // MSG_RECEIVE according to the sender, so 1 is the only payload type that is kept.
        int MSG_SEND = 0;   // 消息发送文本
        int MSG_WITHDRAW = 1; // 消息撤回
        int MSG_RECEIVE = 2; // 消息接收
    }

    /** 消息发送状态 **/
    @IntDef({
            msgSendStatus.SEND_SUCCESS,
            msgSendStatus.SEND_FAIL,
            msgSendStatus.SEND_WAIT,
            msgSendStatus.SEND_PROGRESS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface msgSendStatus{
        // SEND_SUCCESS shares the value 0 with MSG_TXT and MSG_SEND, so a raw int alone cannot
        // tell these groups apart.
        int SEND_SUCCESS = 0; // 发送成功标志
        int SEND_FAIL = 1; // 发送失败标志
        int SEND_WAIT = 2; // 发送等待
        int SEND_PROGRESS = 3; // 发送过程
    }

    /** 消息修改状态 **/
    @StringDef({
            msgModifyType.PLAY_VOICE,
            msgModifyType.STOP_VOICE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface msgModifyType {
        // Each string equals its constant name, so values can be compared with equals or logged as
        // they are.
        String PLAY_VOICE = "PLAY_VOICE"; // 播放语音
        String STOP_VOICE = "STOP_VOICE"; // 停止语音
    }

}
