/*
 * Generic callback that receives the model of a clicked list item.
 */
package com.eldevio.edu.commons;

/**
 * Recyclerview 用的点击事件
 */

public interface ItemClickListener<D> {
    void itemClick(D model);
}
