/*
 * Plain TextView labels, moved by translation, stand in for the library's header and footer views;
 * a drag counts half the finger distance, and passing 60 dp fires onRefresh or onLoadmore.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 代替 SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout)：包住一个内容视图，
 * 内容到顶后下拉触发 onRefresh，到底后上拉（或列表滚到底）触发 onLoadmore，finishRefresh/finishLoadmore 收起。
 * 加载更多在设置了监听或 setEnableLoadmore(true) 后才启用。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTriggerHeight;
    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore;
    private boolean mLoadmoreFinished;
    private int mState = IDLE;
    private float mDownY;
    private int mOffset;
    private ValueAnimator mAnimator;
    private RecyclerView mWatchedList;

    private final RecyclerView.OnScrollListener mAutoLoad = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 列表滚到底就自动加载更多
            if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoadmore()
                    && !recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = label(context, Gravity.TOP);
        mFooter = label(context, Gravity.BOTTOM);
        applyOffset(0);
    }

    private TextView label(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTriggerHeight, gravity));
        return view;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        // This always turns load-more on, even after setEnableLoadmore(false); the library keeps a
        // setEnableLoadmore choice made by hand.
        mEnableLoadmore = true;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /** true 表示没有更多数据，不再触发加载更多。 */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        if (mState == REFRESHING) {
            mState = IDLE;
            animateTo(0);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        if (mState == LOADING) {
            mState = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View target = scrollTarget();
        if (target instanceof RecyclerView) {
            mWatchedList = (RecyclerView) target;
            mWatchedList.addOnScrollListener(mAutoLoad);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWatchedList != null) {
            mWatchedList.removeOnScrollListener(mAutoLoad);
            mWatchedList = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return mState == PULL_DOWN || mState == PULL_UP || startDrag(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == IDLE) {
                    startDrag(ev.getY());
                }
                float distance = (ev.getY() - mDownY) / 2;
                if (mState == PULL_DOWN) {
                    applyOffset((int) Math.max(0, distance));
                    mHeader.setText(mOffset >= mTriggerHeight ? "释放立即刷新" : "下拉刷新");
                } else if (mState == PULL_UP) {
                    applyOffset((int) Math.min(0, distance));
                    mFooter.setText(-mOffset >= mTriggerHeight ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private boolean startDrag(float y) {
        float dy = y - mDownY;
        View target = scrollTarget();
        if (dy > mTouchSlop && canRefresh() && !target.canScrollVertically(-1)) {
            mState = PULL_DOWN;
        } else if (dy < -mTouchSlop && canLoadmore() && !target.canScrollVertically(1)) {
            mState = PULL_UP;
        } else {
            return false;
        }
        mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
        return true;
    }

    private void release() {
        if (mState == PULL_DOWN && mOffset >= mTriggerHeight) {
            mState = REFRESHING;
            mHeader.setText("正在刷新...");
            animateTo(mTriggerHeight);
            mRefreshListener.onRefresh(this);
        } else if (mState == PULL_UP && -mOffset >= mTriggerHeight) {
            startLoadmore();
        } else if (mState == PULL_DOWN || mState == PULL_UP) {
            mState = IDLE;
            animateTo(0);
        }
    }

    private void startLoadmore() {
        mState = LOADING;
        mFooter.setText("正在加载...");
        animateTo(-mTriggerHeight);
        mLoadmoreListener.onLoadmore(this);
    }

    private boolean canRefresh() {
        // Without an OnRefreshListener, pulling down does nothing here; the library still opens
        // the header and closes it by itself after a few seconds.
        return mState == IDLE && mEnableRefresh && mRefreshListener != null;
    }

    private boolean canLoadmore() {
        return mState == IDLE && mEnableLoadmore && !mLoadmoreFinished && mLoadmoreListener != null;
    }

    /** XML 里的内容视图（头、尾之外的第一个子视图）。 */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /** 内容里真正滚动的视图；找不到就用内容本身。 */
    private View scrollTarget() {
        View content = content();
        View found = content == null ? null : findScrollable(content);
        return found != null ? found : content != null ? content : this;
    }

    private static View findScrollable(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void animateTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void applyOffset(int offset) {
        mOffset = offset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        mHeader.setTranslationY(offset - mTriggerHeight);
        mFooter.setTranslationY(offset + mTriggerHeight);
    }
}
