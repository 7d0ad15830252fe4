/*
 * Lays children out in rows that wrap, and onMeasure and onLayout apply the same wrapping rule so
 * each child is placed where it was measured. Both passes skip GONE children and count each
 * child's margins into its box. Horizontal spacing goes only between children in a row, and
 * vertical spacing only between rows. The two spacing fields are shared by both passes, and the
 * setters request a new layout so a change takes effect. Children must carry MarginLayoutParams,
 * which the overrides at the end make sure of.
 */
package com.eldevio.edu.commons.widegt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: 子视图从左到右排列, 一行放不下时换到下一行.
 * 间距为像素值, 子视图的 margin 计入其占位.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbours in a row; it is cast to int where it is used, so any
     * fraction is dropped.
     */
    private float mHorizontalSpacing;

    /**
     * Gap in pixels between rows, also truncated to int where it is used.
     */
    private float mVerticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmHorizontalSpacing(float horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setmVerticalSpacing(float verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means there is no limit, so nothing wraps and every visible child
        // shares one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against the full parent spec rather than the space left in the
            // row, so a child can be as wide as the whole content area.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds a child, so a child wider than maxWidth still
            // gets a row of its own. Example: maxWidth 300, spacing 10, three children 100 wide:
            // the row width goes to 100, then 100+10+100 = 210, then 210+10+100 = 320 > 300, so
            // the third child starts row two.
            if (!lineEmpty && lineWidth + (int) mHorizontalSpacing + cw > maxWidth) {
                height += lineHeight + (int) mVerticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
                lineEmpty = true;
            }
            // Spacing is added before every child except the first one in its row.
            lineWidth += (lineEmpty ? 0 : (int) mHorizontalSpacing) + cw;
            lineHeight = Math.max(lineHeight, ch);
            usedWidth = Math.max(usedWidth, lineWidth);
            lineEmpty = false;
        }
        // No vertical spacing follows the last row; with no visible children the height stays 0
        // and only the padding is measured.
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in local coordinates, taken from the width actually assigned; if that width
        // differs from what onMeasure computed, rows can break at different points than they were
        // measured.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Candidate left edge including spacing; when the row wraps, it is reset to the left
            // padding.
            int left = lineEmpty ? x : x + (int) mHorizontalSpacing;
            if (!lineEmpty && left + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + (int) mVerticalSpacing;
                lineHeight = 0;
                left = x;
            }
            // The child's box starts inside its left and top margins, and its measured size is
            // used unchanged.
            child.layout(left + lp.leftMargin, y + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x = left + cw;
            lineHeight = Math.max(lineHeight, ch);
            lineEmpty = false;
        }
    }

    /**
     * Only MarginLayoutParams pass this check because both passes cast to it; other params are
     * converted by generateLayoutParams below, which keeps margins when the source already has
     * them.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
