/*
 * Callback that receives the ChatUserModel picked for an @ mention.
 */
package com.eldevio.chat.widget;

import com.eldevio.chat.model.ChatUserModel;

public interface AiteChildListener {
    void aiteMemeterList(ChatUserModel chatUserModel);
}
