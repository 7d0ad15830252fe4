/*
 * Adds pixel spacing around RecyclerView items, either below each row or on all four sides of each
 * cell.
 */
package com.eldevio.edu.commons.widegt.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目间距(像素): type 0 列表, 每条下方留 space; type 1 网格, 每格四周各留 space
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private int type;

    private int space;

    public MyItemDecoration(int type, int space) {
        this.type = type;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any type other than 1 takes the list branch. With space 8, a grid gets 16 px between
        // neighbouring cells and 8 px at the outer edge.
        if (type == 1) {
            outRect.set(space, space, space, space);
        } else {
            outRect.set(0, 0, 0, space);
        }
    }
}
