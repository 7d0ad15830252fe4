/*
 * TextView with helpers that restyle every occurrence of a substring in its current text. The
 * three styling methods all go through applySpans, with or without a size and a click handler,
 * while setTextBgArrColor prepends a coloured label instead. Each call copies the current text and
 * its spans into a builder and sets it back, so calls build on one another. Only text present at
 * the time of the call is styled, and a later plain setText replaces it all.
 */
package com.eldevio.edu.commons.widegt.ccstextview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可给文本中指定文字设置颜色、字号、背景和点击的 TextView.
 * 样式加在当前文本中该文字出现的每一处, 已有样式保留; 先 setText 再设置样式.
 */
public class CSSTextView extends TextView {

    public CSSTextView(Context context) {
        super(context);
    }

    public CSSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置文字颜色
     */
    public void setTextArrColor(String text, int color) {
        applySpans(text, color, 0, null);
    }

    /**
     * 设置文字颜色和字号(sp)
     */
    public void setTextArrColorSize(String text, int color, int sizeSp) {
        applySpans(text, color, sizeSp, null);
    }

    /**
     * 设置文字颜色、字号(sp)和点击
     */
    public void setTextArrColorSize(String text, int color, int sizeSp, OnClickSpan onClickSpan) {
        applySpans(text, color, sizeSp, onClickSpan);
    }

    /**
     * 在文本前面加一个带背景色的标签
     *
     * @param text      标签文字
     * @param bgColor   背景色
     * @param textColor 文字颜色
     * @param sizeSp    字号(sp)
     */
    public void setTextBgArrColor(String text, int bgColor, int textColor, int sizeSp) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        String tag = " " + text + " ";
        // The label is padded with a space on each side inside the background, and one more plain
        // space separates it from the old text. Example: "New" inserts " New  " (6 chars), and the
        // three spans cover indexes 0..5.
        builder.insert(0, tag + " ");
        builder.setSpan(new BackgroundColorSpan(bgColor), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(textColor), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes AbsoluteSizeSpan treat the size as dp, scaled by screen density.
        builder.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    private void applySpans(final String text, final int color, int sizeSp, final OnClickSpan onClickSpan) {
        // An empty string would match at every index without advancing, so null and empty input
        // return early.
        if (text == null || text.length() == 0) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        // Searching a plain-string snapshot works because setSpan never changes the characters.
        String content = builder.toString();
        int start = content.indexOf(text);
        while (start >= 0) {
            int end = start + text.length();
            if (onClickSpan != null) {
                // updateDrawState only sets the colour and does not call the base class, so
                // clickable words get no underline.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onClickSpan.onClick(text);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A sizeSp of 0 or less keeps the current text size.
            if (sizeSp > 0) {
                builder.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The search resumes at end, so matches never overlap: "aa" in "aaa" styles only 0..2,
            // while "ab" in "abab" styles 0..2 and 2..4.
            start = content.indexOf(text, end);
        }
        if (onClickSpan != null) {
            // LinkMovementMethod is what delivers taps to ClickableSpans; the transparent
            // highlight hides the pressed-state background.
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);
        }
        setText(builder);
    }

    /**
     * 文字点击回调
     */
    public interface OnClickSpan {
        void onClick(String text);
    }
}
