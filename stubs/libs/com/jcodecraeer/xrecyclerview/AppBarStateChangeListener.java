/*
 * XRecyclerView reads getState so that pull-to-refresh is allowed only while the app bar is fully
 * expanded.
 */
package com.jcodecraeer.xrecyclerview;

import android.support.design.widget.AppBarLayout;

/**
 * 代替 XRecyclerView 库 (com.jcodecraeer:xrecyclerview 1.5.x) 的 AppBarStateChangeListener：
 * 把 AppBarLayout 的偏移量变成 展开 / 收起 / 中间 三种状态，状态变化时才回调。
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        State state = i == 0 ? State.EXPANDED
                : Math.abs(i) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    State getState() {
        return mCurrentState;
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
