/*
 * Panel that builds its own two text views in code: a hidden timer box and a press bar. A touch
 * listener on the bar drives everything. Pressing records the start time, shows the box, starts a
 * once-a-second ticker and calls conversionStart. Lifting or cancelling stops the ticker, stores
 * the held seconds in voiceTime and calls conversionStop. The whole panel starts GONE and is shown
 * or hidden by the caller.
 */
package com.eldevio.speech.recognition.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 按住说话面板: 按下开始语音识别并显示计时框, 松开结束; 记录按住的秒数(语音时长)
 */
public class VoiceConversionLayout extends LinearLayout {

    private TextView mTxtBox;
    private TextView mTxtPress;
    private boolean isDown;
    private int voiceTime;
    private long downTime;
    private OnVoiceConversionLister mLister;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Elapsed seconds since the press, truncated; 75 seconds reads as 01:15.
            int seconds = (int) ((SystemClock.uptimeMillis() - downTime) / 1000);
            mTxtBox.setText(String.format(Locale.CHINA, "正在识别 %02d:%02d", seconds / 60, seconds % 60));
            // Reschedules itself every second until removeCallbacks in the release branch stops
            // it.
            postDelayed(this, 1000);
        }
    };

    public VoiceConversionLayout(Context context) {
        this(context, null);
    }

    public VoiceConversionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setVisibility(GONE);

        mTxtBox = new TextView(context);
        mTxtBox.setTextColor(Color.WHITE);
        mTxtBox.setBackgroundColor(0x99000000);
        mTxtBox.setPadding(dp(16), dp(8), dp(16), dp(8));
        mTxtBox.setVisibility(GONE);
        addView(mTxtBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTxtPress = new TextView(context);
        mTxtPress.setText("按住说话");
        mTxtPress.setGravity(Gravity.CENTER);
        mTxtPress.setTextColor(Color.parseColor("#333333"));
        mTxtPress.setBackgroundColor(Color.parseColor("#f2f2f2"));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(44));
        lp.topMargin = dp(6);
        addView(mTxtPress, lp);
        mTxtPress.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDown = true;
                        downTime = SystemClock.uptimeMillis();
                        mTxtPress.setText("松开结束");
                        mTxtBox.setVisibility(VISIBLE);
                        // Calling run directly shows 00:00 at once instead of a second later, and
                        // starts the repeating posts.
                        mTick.run();
                        if (mLister != null) {
                            mLister.conversionStart();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // isDown ignores an UP or CANCEL without a matching DOWN, so conversionStop
                    // fires at most once per press.
                    case MotionEvent.ACTION_CANCEL:
                        if (isDown) {
                            isDown = false;
                            // Truncated to whole seconds, so a 2.9-second hold gives 2.
                            voiceTime = (int) ((SystemClock.uptimeMillis() - downTime) / 1000);
                            removeCallbacks(mTick);
                            mTxtPress.setText("按住说话");
                            mTxtBox.setVisibility(GONE);
                            if (mLister != null) {
                                mLister.conversionStop();
                            }
                        }
                        break;
                }
                // Consuming every event keeps the bar receiving the UP that ends the press.
                return true;
            }
        });
    }

    private int dp(float dp) {
        // Converts dp to pixels using the display density; for example, 44 dp at density 2.0 is 88
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setLister(OnVoiceConversionLister lister) {
        this.mLister = lister;
    }

    /**
     * 是否仍按着
     */
    public boolean isDown() {
        return isDown;
    }

    /**
     * 最近一次按住的时长(秒)
     */
    public int getVoiceTime() {
        return voiceTime;
    }

    /**
     * 编辑时带入已有语音的时长(秒)
     */
    public void setVoiceTime(String voiceTime) {
        // A null or non-numeric string sets 0, since parseInt throws NumberFormatException for
        // both.
        try {
            this.voiceTime = Integer.parseInt(voiceTime);
        } catch (NumberFormatException e) {
            this.voiceTime = 0;
        }
    }

    public void showVoiceConversion() {
        setVisibility(VISIBLE);
    }

    public void hideVoiceConversion() {
        // Also hides the timer box, so the box stays hidden when the panel is shown again.
        hideVoiceConversionBox();
        setVisibility(GONE);
    }

    public void hideVoiceConversionBox() {
        mTxtBox.setVisibility(GONE);
    }

    public interface OnVoiceConversionLister {
        void conversionStart();

        void conversionStop();
    }
}
