/*
 * Same session list as the base adapter, with the swipe delete button turned on through canDelete
 * and removal by position added.
 */
package com.eldevio.chat.adapter;

import android.content.Context;

import com.eldevio.chat.model.ChatInfoModel;

/**
 * 最近会话(私信)列表: 与固定会话列表相同, 另可左滑删除会话
 */
public class MessagePrivateChatListAdapter extends MessageFixedChatListAdapter {

    public MessagePrivateChatListAdapter(Context context) {
        super(context);
    }

    /**
     * 服务器返回的会话: 替换同一 ChatId 的会话, 没有则加在最前面
     */
    public void initMData(ChatInfoModel model) {
        modifyModel(model);
    }

    public void deleteItem(int position) {
        // Out-of-range positions, such as -1 for a row already gone, are ignored.
        if (position >= 0 && position < mds.size()) {
            mds.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    protected boolean canDelete() {
        return true;
    }
}
