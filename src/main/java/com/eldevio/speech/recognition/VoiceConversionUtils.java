/*
 * Records from the microphone on a background Session thread and reports progress to a single
 * listener. init stores the listener. start launches a Session unless one is still running. stop
 * clears the running flag so the read loop ends and the thread posts the closing events. onPuse
 * additionally marks the session cancelled so those events are skipped. Each session truncates and
 * rewrites the same outfile.pcm.
 */
package com.eldevio.speech.recognition;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.EventListener;
import com.eldevio.edu.util.StorageUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 语音输入：按住时录音（16k 单声道 16bit PCM，存为 /edu/baidu/outfile.pcm，页面随后转码成 aac），
 * 并在主线程按百度识别引擎的事件名回调 asr.loaded / asr.ready / asr.begin / asr.end / asr.finish / asr.exit。
 * 不返回识别文字，所以没有 asr.partial。
 */
public class VoiceConversionUtils {

    public static final int SAMPLE_RATE = 16000;

    private static VoiceConversionUtils mInstance;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EventListener mListener;
    private Session mSession;

    private VoiceConversionUtils() {
    }

    public static synchronized VoiceConversionUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VoiceConversionUtils();
        }
        return mInstance;
    }

    public void init(Context context, EventListener listener) {
        mListener = listener;
        post("asr.loaded");
    }

    /**
     * 开始录音识别
     */
    public void start() {
        // While a session is running, a second start does nothing; the finally block in
        // Session.run resets running, so a new session can begin after a stop or a failure.
        if (mSession != null && mSession.running) {
            return;
        }
        mSession = new Session();
        new Thread(mSession).start();
    }

    /**
     * 停止录音，随后回调 asr.end、asr.finish、asr.exit
     */
    public void stop() {
        if (mSession != null) {
            mSession.running = false;
        }
    }

    /**
     * 取消录音，不再回调
     */
    public void onPuse() {
        if (mSession != null) {
            mSession.cancelled = true;
            mSession.running = false;
        }
    }

    public void onDestroy(Context context) {
        onPuse();
        mListener = null;
    }

    private void post(final String eventName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mListener is read when the event runs, not when it is posted, so events still
                // queued after onDestroy are dropped.
                if (mListener != null) {
                    mListener.onEvent(eventName, "{}", null, 0, 0);
                }
            }
        });
    }

    private class Session implements Runnable {
        volatile boolean running = true;
        volatile boolean cancelled;

        @Override
        public void run() {
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // 3200 bytes is 100 ms of audio at 16000 samples/s times 2 bytes; the max also covers
            // getMinBufferSize returning a negative error code.
            byte[] buffer = new byte[Math.max(bufferSize, 3200)];
            AudioRecord record = null;
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(StorageUtils.getFolderUrl("/edu/baidu/") + "outfile.pcm");
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, buffer.length);
                record.startRecording();
                post("asr.ready");
                post("asr.begin");
                // Ends only when another thread clears running; volatile makes that write visible
                // to this thread.
                while (running) {
                    int len = record.read(buffer, 0, buffer.length);
                    if (len > 0) {
                        out.write(buffer, 0, len);
                    }
                }
                record.stop();
            } catch (IOException | RuntimeException e) {//没有录音权限或存储不可用
                e.printStackTrace();
            } finally {
                running = false;
                if (record != null) {
                    record.release();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // The end events are posted even when recording failed, unless the session was
            // cancelled.
            if (!cancelled) {
                post("asr.end");
                post("asr.finish");
                post("asr.exit");
            }
        }
    }
}
