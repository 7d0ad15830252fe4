/*
 * Callback to remove a recent session, given its model and its list index.
 */
package com.eldevio.chat;

import com.eldevio.chat.model.ChatInfoModel;

public interface RemoveLatelyItemListener {

    void removeLatelyItem(ChatInfoModel _chatInfoModel, int _listIndex);
}
