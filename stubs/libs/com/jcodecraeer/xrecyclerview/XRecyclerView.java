/*
 * Wraps the caller's adapter and registers a data observer on it. The observer forwards each
 * change shifted by the header count plus one, and re-checks the empty view. Touch moves, divided
 * by DRAG_RATE, resize the refresh header while canPull holds, and releasing it past 60 dp calls
 * onRefresh. An idle scroll that shows the last row sets isLoadingData and calls onLoadMore; no
 * further load starts until refreshComplete clears that flag.
 */
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 代替 XRecyclerView 库 (com.jcodecraeer:xrecyclerview 1.5.x)：带下拉刷新、上拉加载更多、头部视图和空视图的 RecyclerView。
 * 适配器位置 0 是刷新头，其后是 addHeaderView 加入的头部，然后是数据项，最后是加载更多的底部。
 * refreshComplete() 同时结束刷新和加载更多，调用方从不单独结束加载更多。
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    private static final float DRAG_RATE = 3;
    private static final int STATE_NORMAL = 0, STATE_RELEASE = 1, STATE_REFRESHING = 2, STATE_DONE = 3;

    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private final RefreshHeader mRefreshHeader;
    private final LinearLayout mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private View mEmptyView;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float mLastY = -1;
    private AppBarLayout mAppBar;
    private final AppBarStateChangeListener mAppBarListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
        }
    };

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + offset(), itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + offset(), itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + offset(), toPosition + offset());
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new LinearLayout(context);
        mFootView.setGravity(Gravity.CENTER);
        mFootView.setMinimumHeight(1);
        int pad = dp(12);
        mFootView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding(pad, pad, pad, pad);
        mFootView.addView(text);
        mFootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setFooterLoading(false);
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            setFooterLoading(false);
        }
    }

    /**
     * The style is ignored here; the library applies it to the refresh header's loading indicator.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Ignored here as well; the library applies it to the loading-more footer's indicator.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.arrow.setImageResource(resId);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** 结束下拉刷新，同时结束加载更多（允许下一次加载更多）。 */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        isLoadingData = false;
        isNoMore = false;
        setFooterLoading(false);
    }

    /** position 是数据位置，这里换算成包装后的位置。 */
    public void notifyItemChanged(int position) {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemChanged(position + offset());
        }
    }

    public void notifyItemChanged(int position, Object payload) {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemChanged(position + offset(), payload);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        checkEmpty();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrapAdapter == null || mWrapAdapter.isSpecial(position)
                            ? grid.getSpanCount() : inner.getSpanSize(position - offset());
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 外层 CoordinatorLayout 中有 AppBarLayout 时，只在它完全展开时允许下拉刷新
        ViewParent p = getParent();
        while (p != null && !(p instanceof CoordinatorLayout)) {
            p = p.getParent();
        }
        if (p != null) {
            CoordinatorLayout coordinator = (CoordinatorLayout) p;
            for (int i = 0; i < coordinator.getChildCount(); i++) {
                if (coordinator.getChildAt(i) instanceof AppBarLayout) {
                    mAppBar = (AppBarLayout) coordinator.getChildAt(i);
                    mAppBar.addOnOffsetChangedListener(mAppBarListener);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAppBar != null) {
            mAppBar.removeOnOffsetChangedListener(mAppBarListener);
            mAppBar = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (canPull()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.state < STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (canPull() && mRefreshHeader.releaseAction()) {
                    isNoMore = false;
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only LinearLayoutManager and its subclasses, GridLayoutManager among them, can start a
        // load here; the library also handles StaggeredGridLayoutManager.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || mRefreshHeader.state == STATE_REFRESHING
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        if (lm.getChildCount() > 0 && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1
                && lm.getItemCount() > lm.getChildCount()) {
            isLoadingData = true;
            setFooterLoading(true);
            mLoadingListener.onLoadMore();
        }
    }

    private boolean canPull() {
        // 刷新头（位置 0）挂在列表上就说明列表在顶部；它高度为 0 时滚动条偏移算不准，不用 canScrollVertically
        return pullRefreshEnabled && mRefreshHeader.getParent() != null
                && (mAppBar == null || mAppBarListener.getState() == AppBarStateChangeListener.State.EXPANDED);
    }

    private int offset() {
        return mHeaderViews.size() + 1;
    }

    private void setFooterLoading(boolean loading) {
        for (int i = 0; i < mFootView.getChildCount(); i++) {
            mFootView.getChildAt(i).setVisibility(loading ? VISIBLE : GONE);
        }
    }

    private void checkEmpty() {
        if (mEmptyView == null || mWrapAdapter == null) {
            return;
        }
        boolean empty = mWrapAdapter.adapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 下拉刷新头：高度随手指变化，超过 refreshHeight 松手即刷新。 */
    private class RefreshHeader extends LinearLayout {
        final ImageView arrow;
        final ProgressBar progress;
        final TextView text;
        final int refreshHeight = dp(60);
        int state = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.BOTTOM);
            LinearLayout content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            arrow = new ImageView(context);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            text = new TextView(context);
            text.setPadding(dp(10), 0, 0, 0);
            content.addView(arrow);
            content.addView(progress);
            content.addView(text);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                if (state <= STATE_RELEASE) {
                    setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE : STATE_NORMAL);
                }
            }
        }

        /** 松手：够高就进入刷新并返回 true。 */
        boolean releaseAction() {
            boolean refresh = state == STATE_RELEASE;
            if (refresh) {
                setState(STATE_REFRESHING);
            }
            smoothScrollTo(state == STATE_REFRESHING ? refreshHeight : 0);
            return refresh;
        }

        void refreshComplete() {
            if (state == STATE_REFRESHING) {
                setState(STATE_DONE);
                XRecyclerView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(0);
                    }
                }, 200);
            } else {
                smoothScrollTo(0);
            }
        }

        void smoothScrollTo(final int dest) {
            if (getVisibleHeight() == dest) {
                if (dest == 0) {
                    setState(STATE_NORMAL);
                }
                return;
            }
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), dest).setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                    if (dest == 0 && getVisibleHeight() == 0 && state != STATE_REFRESHING) {
                        setState(STATE_NORMAL);
                    }
                }
            });
            animator.start();
        }

        void setState(int newState) {
            state = newState;
            arrow.setVisibility(newState <= STATE_RELEASE ? VISIBLE : GONE);
            arrow.setRotation(newState == STATE_RELEASE ? 180 : 0);
            progress.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
            text.setText(newState == STATE_NORMAL ? "下拉刷新" : newState == STATE_RELEASE ? "释放立即刷新"
                    : newState == STATE_REFRESHING ? "正在刷新..." : "刷新完成");
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** 把调用方的适配器包上刷新头、头部视图和底部。 */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isSpecial(int position) {
            return position < offset() || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // The footer row is counted even when loading more is disabled, whereas the library
            // leaves it out then. With loading disabled, the footer here stays an empty row with a
            // minimum height of one pixel.
            return adapter.getItemCount() + offset() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return isSpecial(position) ? NO_ID : adapter.getItemId(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                return new SimpleViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
