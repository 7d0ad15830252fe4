/*
 * Records microphone audio into an AMR-NB file and reports its length in whole seconds.
 * startRecording creates the file and MediaRecorder, then starts a ticker thread that posts
 * MSG_RECORDING to the caller's handler while isRecording stays true. stopRecoding and
 * discardRecording clear that flag, which ends the ticker, and release the recorder. isRecording
 * is volatile because the ticker thread reads it while the calling thread sets it.
 */
package com.eldevio.chat.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 聊天语音录制（amr）。录制中每 100ms 给 handler 发一条消息，由它刷新时间并在 60 秒时结束录音。
 */
public class VoiceRecorder {

    private static final int MSG_RECORDING = 0;

    private final Handler handler;
    private MediaRecorder recorder;
    private File voiceFile;
    private volatile boolean isRecording;
    private long startTime;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public void startRecording(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        voiceFile = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voiceFile.getAbsolutePath());
        // If prepare or start throws, isRecording stays false and no ticker thread starts.
        recorder.prepare();
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
        isRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecording) {
                    handler.sendEmptyMessage(MSG_RECORDING);
                    // One tick per 100 ms, about 600 over a full minute.
                    SystemClock.sleep(100);
                }
            }
        }).start();
    }

    /**
     * @return 录音秒数；不足 1 秒或失败时为 0，文件被删除
     */
    public int stopRecoding() {
        if (!isRecording) {
            return 0;
        }
        // Read before clearing the flag, since recodSeconds returns 0 once isRecording is false;
        // 1.9 s gives 1, while 0.8 s gives 0 and the file is deleted.
        int seconds = recodSeconds();
        isRecording = false;
        handler.removeMessages(MSG_RECORDING);
        try {
            recorder.stop();
        } catch (RuntimeException e) {//录音时间太短时 stop 会失败
            seconds = 0;
        }
        recorder.release();
        recorder = null;
        if (seconds <= 0 || !voiceFile.exists() || voiceFile.length() == 0) {
            voiceFile.delete();
            return 0;
        }
        return seconds;
    }

    public void discardRecording() {
        isRecording = false;
        handler.removeMessages(MSG_RECORDING);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        if (voiceFile != null) {
            voiceFile.delete();
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return voiceFile != null ? voiceFile.getAbsolutePath() : "";
    }

    /**
     * 录制中的秒数，未录制时为 0
     */
    public int recodSeconds() {
        // Truncates: 59,999 ms elapsed counts as 59 seconds.
        return isRecording ? (int) ((SystemClock.elapsedRealtime() - startTime) / 1000) : 0;
    }

    /**
     * 录制时间，如 "00:05"
     */
    public String recordingTimeStr() {
        int seconds = recodSeconds();
        // 65 seconds gives "01:05".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
