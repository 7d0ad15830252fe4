/*
 * Lets the list's header stretch when the user keeps pulling down while the list is already at its
 * top, then springs it back when the finger lifts. The header container and the zoom image come in
 * through setters. Both must be set, and zooming enabled, before onTouchEvent does anything beyond
 * normal RecyclerView handling. Gesture state lives in mLastY, mHeaderHeight and isZooming, and
 * setHeight writes the same height into both views.
 */
package com.eldevio.edu.commons.widegt.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 头部可下拉放大的列表: 在顶部下拉时加高头部容器(及其中的放大图), 松手后回弹
 */
public class PullZoomRecyclerView extends RecyclerView {

    private ImageView mZoomView;

    private ViewGroup mHeaderContainer;

    private boolean isZoomEnable = true;

    /**
     * Resting header height. It is read once from the container the first time a pull starts at
     * the top, and it serves as both the lower bound and the spring-back target.
     */
    private int mHeaderHeight;

    /**
     * Last touch Y. The value -1 marks that no point is known yet, so the first move after it
     * yields a dy of 0.
     */
    private float mLastY = -1;

    /**
     * True while the header is taller than its resting height. It lets upward moves keep shrinking
     * the header instead of scrolling the list.
     */
    private boolean isZooming;

    public PullZoomRecyclerView(Context context) {
        super(context);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        this.isZoomEnable = isZoomEnable;
    }

    public void setZoomView(ImageView zoomView) {
        this.mZoomView = zoomView;
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
        this.mHeaderContainer = headerContainer;
    }

    /**
     * Each call registers one more wrapper, and earlier listeners stay attached.
     */
    public void setScrollListener(final onScrollListener listener) {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isZoomEnable && mHeaderContainer != null && mZoomView != null) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mLastY < 0) {
                        mLastY = e.getY();
                    }
                    float dy = e.getY() - mLastY;
                    mLastY = e.getY();
                    // Acts only when the list cannot scroll further up, and only on a downward
                    // move or while the header is already stretched.
                    if (!canScrollVertically(-1) && (dy > 0 || isZooming)) {
                        if (mHeaderHeight <= 0) {
                            mHeaderHeight = mHeaderContainer.getHeight();
                        }
                        // Half of the finger movement goes to the header, clamped at the resting
                        // height. With a 300 px header, a 40 px pull gives 320. A following 60 px
                        // push up gives max(300, 290) = 300, which ends zooming and lets the move
                        // reach the list.
                        int height = Math.max(mHeaderHeight, mHeaderContainer.getHeight() + (int) (dy / 2));
                        isZooming = height > mHeaderHeight;
                        setHeight(height);
                        // Consuming the move keeps the list from scrolling while the header is
                        // stretched.
                        if (isZooming) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Reset so the next gesture does not start from a stale point.
                    mLastY = -1;
                    if (isZooming) {
                        isZooming = false;
                        // Animates over 200 ms from the current height back to the resting height.
                        // The release is consumed, so the list does not handle it as well.
                        ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
                        animator.setDuration(200);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setHeight((Integer) animation.getAnimatedValue());
                            }
                        });
                        animator.start();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * Both views must already have layout params, which means they must already sit inside a
     * parent.
     */
    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
        ViewGroup.LayoutParams zoomLp = mZoomView.getLayoutParams();
        zoomLp.height = height;
        mZoomView.setLayoutParams(zoomLp);
    }

    /**
     * 列表滚动监听
     */
    public interface onScrollListener {

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
