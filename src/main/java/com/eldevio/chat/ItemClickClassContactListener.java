/*
 * Callback for a tap on a contact row, given the tapped view and that contact's model.
 */
package com.eldevio.chat;

import android.view.View;

import com.eldevio.chat.model.ChatUserModel;

public interface ItemClickClassContactListener {

    void classContactItemClick(View v, ChatUserModel chatUserModel);

}
