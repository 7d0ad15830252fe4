/*
 * Generic callback for a popup item click, passing the item, its position and a key.
 */
package com.eldevio.edu.widget.dialog;

public interface PopItemClickCallBackInter<T> {
    /**
     * item点击回调
     */
    void itemClickCallBack(T t, int position, int key);
}
