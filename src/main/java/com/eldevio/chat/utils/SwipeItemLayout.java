/*
 * Lays out a swipeable list row and drives its swipe from a RecyclerView touch listener. The
 * layout puts child 0 at full width and the remaining visible children side by side just past its
 * right edge, so they stay off-screen until the view's own scrollX moves right; scrollX between 0
 * and the menu width is the whole open or closed state. OnSwipeItemTouchListener finds the row
 * under a down event, claims horizontal drags, scrolls that row by the finger movement and on
 * release snaps it fully open or closed, remembering at most one open row.
 */
package com.eldevio.chat.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 可侧滑的列表条目: 第一个子 View 是内容(铺满宽度), 其余子 View 是排在内容右侧的菜单按钮。
 * 左滑露出菜单, 由 RecyclerView 上的 {@link OnSwipeItemTouchListener} 驱动。
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Row height is the content's measured height; every menu is measured to exactly that
        // height, with its width taken from its own layout params.
        int height = content.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width), menuHeightSpec);
        }
        // Width comes straight from the spec size, whatever the spec mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, r - l, content.getMeasuredHeight());
        // Menus start at the content's right edge: with width 1080 and menus of 200 and 180 they
        // sit at 1080–1280 and 1280–1460. Gone menus take no space, which is how a hidden delete
        // button drops out.
        int left = r - l;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            menu.layout(left, 0, left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            left += menu.getMeasuredWidth();
        }
    }

    /**
     * 菜单总宽度, 即最大滑动距离
     */
    public int getMenuWidth() {
        // Uses measured widths, so it is 0 before the first measure; GONE children are skipped to
        // match onLayout.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(getMenuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    private void scrollByClamped(int dx) {
        // Clamps to 0..menu width: with menu 380 and scrollX 350, dx 50 gives 380 and dx -400
        // gives 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx)), 0);
    }

    /**
     * 加到 RecyclerView 上, 让其中的 SwipeItemLayout 条目可以左滑打开、右滑关闭;
     * 同一时间只有一个条目打开。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Minimum travel in pixels before a move counts as a drag, scaled for screen density.
         */
        private final int touchSlop;
        private SwipeItemLayout mTouchItem;
        /**
         * The row left open after the last release, or null; a touch on any other row closes it.
         */
        private SwipeItemLayout mOpenItem;
        private float downX, downY, lastX;
        private boolean isSwiping;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = e.getY();
                    isSwiping = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // Empty space or a child of another type gives null, so no swipe can start
                    // from it.
                    mTouchItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A touch anywhere but the open item closes it and is consumed.
                    if (mOpenItem != null && mOpenItem != mTouchItem) {
                        mOpenItem.close();
                        mOpenItem = null;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Measured from the down point, not the last move, so slow drags still cross
                    // the slop.
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // Only a mostly horizontal drag past the slop is claimed; vertical drags stay
                    // with the RecyclerView for scrolling.
                    if (mTouchItem != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        isSwiping = true;
                        // Stops enclosing scrolling parents from taking the gesture over.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // Events arrive here only after an intercept returned true; the close-on-down case
            // leaves isSwiping false, so the rest of that gesture is swallowed.
            if (!isSwiping || mTouchItem == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A finger moving left gives a positive dx that opens the menu; updating lastX
                    // makes each step incremental.
                    mTouchItem.scrollByClamped((int) (lastX - e.getX()));
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Settles to whichever side is nearer.
                    if (mTouchItem.getScrollX() > mTouchItem.getMenuWidth() / 2) {
                        // With menu width 380 the threshold is 190, so scrollX 191 opens and 190
                        // closes.
                        mTouchItem.open();
                        mOpenItem = mTouchItem;
                    } else {
                        mTouchItem.close();
                        mOpenItem = null;
                    }
                    isSwiping = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
