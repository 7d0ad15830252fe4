/*
 * Keeps one shared MediaPlayer behind a lazily created singleton and plays audio from a path or
 * URL. playUrl resets the player, sets the source and prepares it on the calling thread, and
 * onPrepared starts playback. Completion calls stop and then the PlayerCallBack's playerend.
 * Player errors, and an IOException while loading, reach the callback's onError; the IOException
 * goes through the Handler. stop nulls the player only while it is playing, and playUrl rebuilds
 * it through initPalyer when it finds it null.
 */
package com.eldevio.chat.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

/*多媒体播放工具类*/
public class MediaPlayerUtils implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        Preference.OnPreferenceClickListener {

    private PlayerCallBack mPlayerCallBack;

    /**
     * Replaces any earlier callback and returns the singleton, so it can be chained after
     * getInstance().
     */
    public MediaPlayerUtils setPlayerCallBack(PlayerCallBack playerCallBack) {
        this.mPlayerCallBack = playerCallBack;
        return instance;
    }

    /**
     * Message 0 is posted only from the failure paths in playUrl. It reaches the callback's
     * onError on the looper of the thread that built the instance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (mPlayerCallBack != null) {
                    mPlayerCallBack.onError();
                }
            }
        }
    };

    /**
     * Builds a player up front, so play and pause have an instance to act on before the first
     * playUrl.
     */
    private MediaPlayerUtils() {
        initPalyer();
    }

    public void play() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Releases and clears the player only while it reports playing; a paused or prepared player
     * stays alive and playUrl reuses it.
     */
    public void stop() {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * A null or empty source returns at once. prepare() blocks the calling thread until the source
     * is loaded, so a slow URL holds up the caller.
     */
    public void playUrl(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        try {
            if (mMediaPlayer == null) {
                initPalyer();
            }
            // A player that is still playing is stopped, released and replaced before the new
            // source is loaded.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mMediaPlayer.stop();
                mMediaPlayer.release();
                initPalyer();
            }
            // reset puts the player back in the idle state, which setDataSource requires even when
            // the player already held a source.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(videoUrl);
            mMediaPlayer.prepare();// 进行缓冲
        } catch (IOException e) {
            e.printStackTrace();
            if (mHandler != null) {
                mHandler.sendEmptyMessage(0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initPalyer();
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(videoUrl);
                mMediaPlayer.prepare();// 进行缓冲
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(0);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Creates a player on the music stream with this object as its buffering, prepared, error and
     * completion listener, and replaces whatever mMediaPlayer held before.
     */
    private void initPalyer() {
        this.mMediaPlayer = new MediaPlayer();
        this.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mMediaPlayer.setOnBufferingUpdateListener(this);
        this.mMediaPlayer.setOnPreparedListener(this);
        this.mMediaPlayer.setOnErrorListener(this);
        this.mMediaPlayer.setOnCompletionListener(this);
    }

    public static MediaPlayerUtils getInstance() {
        // Locking on the class means concurrent first calls still create only one instance.
        synchronized (MediaPlayerUtils.class) {
            if (instance == null) {
                instance = new MediaPlayerUtils();
            }
        }
        return instance;
    }

    private MediaPlayer mMediaPlayer;
    private static MediaPlayerUtils instance;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // stop releases the player only if it still reports playing; playerend is sent either way
        // whenever a callback is set.
        stop();
        if (this.mPlayerCallBack != null) {
            this.mPlayerCallBack.playerend();
            Log.e("mediaPlayer", "onCompletion");
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.mPlayerCallBack != null) {
            this.mPlayerCallBack.onError();
            Log.e("mediaPlayer", "onCompletion");
        }
        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // onCompletion, and the callback sees onError followed by playerend.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Log.e("mediaPlayer", "onPrepared");
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    /**
     * playerend follows a finished track; onError follows a load or playback failure.
     */
    public interface PlayerCallBack {
        void playerend();
        void onError();
    }
}
