package com.eldevio.chat;

import com.eldevio.chat.model.MessageModel;

/**
 * flow message item touch event
 */
public interface InterFlowMessageTouchLnter {

    /**
     * Called to delete the given message item.
     */
    void delItemMessage(MessageModel _messageModel); // 删除 infoItem 信息

}
