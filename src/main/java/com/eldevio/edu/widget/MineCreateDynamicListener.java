/*
 * Generic item callbacks over type T; two of them also receive an int position.
 */
package com.eldevio.edu.widget;

public interface MineCreateDynamicListener<T> {
    void delItem(T item);

    void goodCallBack(T item, int pos);

    void discussCallBack(T item);

    void followCallBacl(T item, int pos);

    void studioTagCallBack(T item);
}
