/*
 * Wraps SwipeRefreshLayout so that a drag which is mostly horizontal is left to its children
 * instead of starting a pull-to-refresh. Each gesture records its start point on DOWN, is classed
 * on MOVE, and is cleared on UP or CANCEL.
 */
package com.eldevio.edu.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 修复SwipeRefreshLayout下拉和ViewPager左右滑动冲突问题。
 * 解决方案：当ViewPager横向滑动时，不再拦截事件。
 */
public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {

	public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The slop is read once here and scaled for the screen density, so the threshold matches
		// the platform's own drag test.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private float startX;
	private float startY;

	private final int mTouchSlop;
	private boolean mIsVpDragger;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				startY = event.getY();
				// The flag is reset on every new gesture, so one horizontal drag does not affect
				// the next.
				mIsVpDragger = false;
				break;

			case MotionEvent.ACTION_MOVE:
				// Once a gesture counts as horizontal, it stays so until it ends, so drifting down
				// later in the same drag cannot start a refresh.
				if (mIsVpDragger) {
					return false;
				}
				float endX = event.getX();
				float endY = event.getY();
				float distanceX = Math.abs(endX - startX);
				float distanceY = Math.abs(endY - startY);
				// Example with a slop of 8: a move of 20 across and 5 down counts as horizontal
				// and is not intercepted; 5 across and 20 down goes to the parent's own logic.
				if (distanceX > mTouchSlop && distanceX > distanceY) {
					mIsVpDragger = true;
					return false;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsVpDragger = false;
				break;
		}

		// Every event not handled above, including the DOWN, still reaches the parent so its
		// refresh tracking stays in step.
		return super.onInterceptTouchEvent(event);
	}
}
