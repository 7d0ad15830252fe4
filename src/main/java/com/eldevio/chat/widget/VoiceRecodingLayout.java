/*
 * Hold-to-talk recording panel: pressing the icon starts a VoiceRecorder and two animations, and
 * releasing stops it and hands the file path and length to the listener. Releasing above the
 * icon's top edge throws the take away instead. The recorder posts messages to micImageHandler,
 * which shows the elapsed time and stops recording on its own at 60 seconds. A dim-screen wake
 * lock is taken in startRecording and released by stopRecoding, discardRecording and both failure
 * paths of startRecording. setRecorderCallBackListener must be called first, because onTouch
 * ignores every event while the listener is null.
 */
package com.eldevio.chat.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevio.chat.R;
import com.eldevio.chat.utils.VoiceRecorder;

import java.io.IOException;

public class VoiceRecodingLayout extends LinearLayout implements View.OnTouchListener {

    /**
     * Keeps the screen on, dimmed, during a take; each release is guarded by isHeld, since stop
     * and discard can run when no lock was taken, e.g. when storage is missing.
     */
    protected PowerManager.WakeLock wakeLock;
    private Context context;

    private TextView mTextRecordingTime;
    private ImageView mImgRecodingIcon;
    private ImageView mImgSendSpeaker;

    private AnimatorSet mAnimatorSet;
    private AnimationDrawable mAnimationDrawable;
    private RecorderCallBackListener mRecorderCallBackListener;

    private VoiceRecorder mVoiceRecorder;

    public VoiceRecodingLayout(Context context) {
        this(context, null);
    }

    public VoiceRecodingLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecodingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_voice_recording, this);
        initView();
        initData();
    }

    private void initData() {
        // micImageHandler is a field initializer, so it already exists here: instance initializers
        // run after super() and before the rest of this constructor.
        mVoiceRecorder = new VoiceRecorder(micImageHandler); // 语音录制
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag:EduTag");
    }

    private void initView() {
        mTextRecordingTime = findViewById(R.id.txt_touch_infor);
        mImgRecodingIcon = findViewById(R.id.img_recording_icon);
        mImgSendSpeaker = findViewById(R.id.img_send_speaker);
        // The cast requires the layout to give this image an AnimationDrawable; it is started on
        // press and stopped on release or cancel.
        mAnimationDrawable = (AnimationDrawable) mImgSendSpeaker.getDrawable();
        // Built once and reused for every press rather than rebuilt per gesture.
        mAnimatorSet = getAnimators(mImgRecodingIcon);
        mImgRecodingIcon.setOnTouchListener(this);
    }

    private String getVoiceFilePath() {
        // Yields an empty string only when no recorder exists; otherwise it returns whatever path
        // the recorder holds for the last take.
        return mVoiceRecorder != null ? mVoiceRecorder.getVoiceFilePath() : "";
    }

    public void setRecorderCallBackListener(RecorderCallBackListener mRecorderCallBackListener) {
        this.mRecorderCallBackListener = mRecorderCallBackListener;
    }

    /**
     * 录音整个过程主要交互事件
     *
     * @param view
     * @param motionEvent
     * @return
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true still consumes the gesture, so without a listener a press shows no
        // animation and records nothing.
        if (mRecorderCallBackListener == null) return true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    view.setPressed(true);
                    // setDuration on the set applies 200 ms to each of the six child animators.
                    mAnimatorSet.setDuration(200).start();
                    mAnimationDrawable.start();
                    startRecording();
                } catch (Exception e) {
                    // A failure in this block clears the pressed state so the icon does not stay
                    // highlighted.
                    e.printStackTrace();
                    view.setPressed(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                mAnimatorSet.end();
                mAnimationDrawable.stop();
                // Y is relative to the touched view, so a negative value means the finger was
                // lifted above its top edge; lifting 40 px above gives Y = -40 and the take is
                // discarded.
                if (motionEvent.getY() < 0) {
                    discardRecording();
                } else {
                    try {
                        mTextRecordingTime.setText("按住说话");
                        int len = stopRecoding();
                        // A length of zero or less counts as too short to send.
                        if (len > 0) {
                            if (mRecorderCallBackListener != null)
                                mRecorderCallBackListener.onVoiceRecordComplete(getVoiceFilePath(), len);
                        } else {
                            Toast.makeText(context, R.string.The_recording_time_is_too_short,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                }

                break;
            default:
                // ACTION_CANCEL and any other action discard the take, so an interrupted gesture
                // never reaches the listener.
                discardRecording();
                mAnimatorSet.end();
                mAnimationDrawable.stop();
        }

        return true;
    }

    // 录音超过60秒主动结束录音
    private void getRecordingVoice() {
        mAnimatorSet.end();
        mAnimationDrawable.stop();
        try {
            int len = stopRecoding();
            if (len > 0) {
                if (mRecorderCallBackListener != null)
                    mRecorderCallBackListener.onVoiceRecordComplete(getVoiceFilePath(), len);
            } else if (len == 401) {
                Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this view, so
     * handleMessage runs there and may update the text view.
     */
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message refreshes the label with the recorder's time string, and shows nothing
            // when that string is null.
            mTextRecordingTime.setText(mVoiceRecorder.recordingTimeStr() != null ? mVoiceRecorder.recordingTimeStr() : "");
            if (mVoiceRecorder.recodSeconds() >= 60) {
                // 这里超过60秒之后，主动录音保存
                getRecordingVoice();
            }
        }
    };

    public interface RecorderCallBackListener {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }


    /**
     * stop recording
     */
    public int stopRecoding() {
        // The lock is released before stopping, so it is let go even if the recorder's stop
        // throws.
        if (wakeLock.isHeld())
            wakeLock.release();
        return mVoiceRecorder.stopRecoding();
    }

    /**
     * discardRecording
     */
    public void discardRecording() {
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            // Discarding is skipped when nothing is recording, and any exception is swallowed so
            // callers on the touch path never see one.
            if (mVoiceRecorder.isRecording()) {
                // stop recording
                mVoiceRecorder.discardRecording();
            }
        } catch (Exception e) {
        }
    }

    /**
     * check sd is aviable
     */
    public static boolean isSdcardExist() {
        // Recording needs external storage in the mounted state; read-only or absent storage
        // returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public void startRecording() {
        // This return happens before the wake lock is taken, so there is nothing to release.
        if (!isSdcardExist()) {
            Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        try {
            // Acquired with no timeout; it is released only by stopRecoding, discardRecording or
            // the catch blocks below.
            wakeLock.acquire();
            if (mVoiceRecorder != null)
                mVoiceRecorder.startRecording(context);

        } catch (IOException e) {
            // An I/O failure rolls back: the lock is released and the half-started recorder is
            // discarded before the user is told.
            e.printStackTrace();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (mVoiceRecorder != null) {
                mVoiceRecorder.discardRecording();
                Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            }
        } catch (RuntimeException e) { // 未授权麦克风权限
            e.printStackTrace();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (mVoiceRecorder != null) {
                mVoiceRecorder.discardRecording();
                Toast.makeText(context, R.string.Recording_without_permission,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    private AnimatorSet getAnimators(View viwTarget) {
        // All six animators run at the same moment on the icon's scaleX and scaleY, each for the
        // duration that onTouch sets later.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viwTarget, "scaleX", 1.0f, 1.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(viwTarget, "scaleY", 1.0f, 1.5f);
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(viwTarget, "scaleX", 1.0f, 0.8f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(viwTarget, "scaleY", 1.0f, 0.8f);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(viwTarget, "scaleX", 0.8f, 1.0f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(viwTarget, "scaleY", 0.8f, 1.0f);
        set.playTogether(
                scaleX,
                scaleY,
                scaleX1,
                scaleY1,
                scaleX2,
                scaleY2
        );
        return set;
    }
}
