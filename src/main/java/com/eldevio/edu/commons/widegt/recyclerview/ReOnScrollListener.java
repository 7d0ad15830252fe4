/*
 * Turns scroll events into two callbacks: one while the first item is fully visible, and the other
 * otherwise. One of them fires on every scroll event, so the same callback repeats.
 */
package com.eldevio.edu.commons.widegt.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 滚动监听: 第一条完全可见时回调 findFirstCompletelyVisibleItemPosition, 否则回调 completelyVisibleItemPosition
 */
public abstract class ReOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 已滚动到顶部(第一条完全可见)
     */
    public abstract void findFirstCompletelyVisibleItemPosition();

    /**
     * 离开顶部
     */
    public abstract void completelyVisibleItemPosition();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Layout managers other than LinearLayoutManager and its subclasses, such as
        // GridLayoutManager, get neither callback. An empty list reports no position and so counts
        // as away from the top.
        if (manager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition() == 0) {
                findFirstCompletelyVisibleItemPosition();
            } else {
                completelyVisibleItemPosition();
            }
        }
    }
}
