/*
 * Callback that receives a session model when its quiet status is involved.
 */
package com.eldevio.chat;

import com.eldevio.chat.model.ChatInfoModel;

public interface OnItemQuietStatusListener {

    void itemQuietStatus(ChatInfoModel chatInfoModel);

}
