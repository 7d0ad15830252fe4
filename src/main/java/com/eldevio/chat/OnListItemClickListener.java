/*
 * Callback that receives the chat session model of a tapped list row.
 */
package com.eldevio.chat;

import com.eldevio.chat.model.ChatInfoModel;

public interface OnListItemClickListener {

    void itemClickListener(ChatInfoModel chatInfoModel);

}
