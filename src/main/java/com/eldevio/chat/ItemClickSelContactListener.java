/*
 * Adds removal of a selected contact, identified by its id, to the contact tap callback.
 */
package com.eldevio.chat;

import android.view.View;

public interface ItemClickSelContactListener extends ItemClickClassContactListener {

    void itemClickRemoveSelContact(View v, String id);

}
