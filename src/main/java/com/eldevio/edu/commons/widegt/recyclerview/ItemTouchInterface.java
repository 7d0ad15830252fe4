package com.eldevio.edu.commons.widegt.recyclerview;

/**
 * 条目拖拽/滑动回调
 */
public interface ItemTouchInterface {

    /**
     * 条目从 fromPosition 拖到 toPosition
     */
    void onMove(int fromPosition, int toPosition);

    /**
     * 条目被滑出
     */
    void onSwiped(int position);

    /**
     * 拖拽完毕
     */
    void onMoveComplete();
}
