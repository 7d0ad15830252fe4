/*
 * Shows a block of text that folds to a few lines, with a tappable toggle below it. setDesc resets
 * the text to unlimited lines and hides the toggle. The next onMeasure counts the real lines; if
 * there are more than the limit, it shows the toggle, applies the collapsed limit and measures
 * again. Taps on the toggle flip the expanded state unless a colour-text listener is set, and taps
 * on the text go to the item listener.
 */
package com.eldevio.edu.commons.widegt.txt;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的文本: 超过 maxLines 行时折叠, 显示 "全文"/"收起"
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private static final int DEFAULT_MAX_LINES = 3;

    private static final String EXPAND = "全文";

    private static final String COLLAPSE = "收起";

    private TextView mDescView;

    private TextView mOptionView;

    /**
     * Number of lines shown while collapsed.
     */
    private int mMaxLines = DEFAULT_MAX_LINES;

    private boolean isExpanded;

    private onItemClickListener mItemClickListener;

    private onClickColorTextListener mOnClickColorTextListener;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDescView = new TextView(context);
        mDescView.setTextColor(Color.parseColor("#333333"));
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mDescView.setOnClickListener(this);
        addView(mDescView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mOptionView = new TextView(context);
        mOptionView.setTextColor(Color.parseColor("#24cfd6"));
        mOptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mOptionView.setVisibility(GONE);
        mOptionView.setOnClickListener(this);
        addView(mOptionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDesc(CharSequence desc) {
        // Resets the limit to 3 even if an earlier call used another value.
        setDesc(desc, DEFAULT_MAX_LINES);
    }

    /**
     * @param maxLines 折叠时显示的行数
     */
    public void setDesc(CharSequence desc, int maxLines) {
        mMaxLines = maxLines;
        isExpanded = false;
        mDescView.setText(desc);
        // Unlimited lines, so the next measure sees the full line count.
        mDescView.setMaxLines(Integer.MAX_VALUE);
        mOptionView.setVisibility(GONE);
        requestLayout();
    }

    public void setItemClickListener(onItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnClickTextListener(onClickColorTextListener listener) {
        mOnClickColorTextListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 文本按全部行测量后, 超过 mMaxLines 才显示折叠按钮
        if (mOptionView.getVisibility() == GONE && mDescView.getLineCount() > mMaxLines) {
            // The GONE check makes this run once per setDesc. With a limit of 3 and text that
            // wraps to 5 lines, the toggle shows 全文 and 3 lines are displayed. Later toggles no
            // longer reach this branch.
            mOptionView.setVisibility(VISIBLE);
            updateState();
            // Measures again because the line limit and the toggle's visibility have just changed
            // the size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void updateState() {
        // Both the line limit and the label follow isExpanded.
        mDescView.setMaxLines(isExpanded ? Integer.MAX_VALUE : mMaxLines);
        mOptionView.setText(isExpanded ? COLLAPSE : EXPAND);
    }

    @Override
    public void onClick(View v) {
        if (v == mOptionView) {
            // 设置了彩色文字监听时交给监听处理, 否则展开/收起
            if (mOnClickColorTextListener != null) {
                // The listener receives the label currently shown, and isExpanded is left
                // unchanged here.
                mOnClickColorTextListener.onClickText(mOptionView.getText().toString());
            } else {
                isExpanded = !isExpanded;
                updateState();
            }
        } else if (mItemClickListener != null) {
            mItemClickListener.itemClick();
        }
    }

    /**
     * 文本区域点击
     */
    public interface onItemClickListener {
        void itemClick();
    }

    /**
     * 彩色文字("全文"/"收起")点击
     */
    public interface onClickColorTextListener {
        void onClickText(String clickText);
    }
}
