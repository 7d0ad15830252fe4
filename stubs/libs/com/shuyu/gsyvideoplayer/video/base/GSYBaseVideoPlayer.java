/*
 * Unlike the library, this stub has no seek bar, time display, loading indicator or swipe gestures
 * for volume, brightness and seeking. Each view also keeps its own MediaPlayer, while the library
 * plays through the shared GSYVideoManager.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.IOException;

/**
 * 代替 GSYVideoPlayer (com.shuyu:gsyVideoPlayer) 的 GSYBaseVideoPlayer：在 TextureView 上用 android.media.MediaPlayer 播放，
 * 带封面、标题、返回、播放/暂停、全屏和锁屏按钮。窗口全屏是把本视图移进 Activity 的 android.R.id.content 上的全屏容器，
 * 再调用一次 startWindowFullscreen 或 GSYVideoManager.backFromWindowFull 把它放回原处。
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final String FULL_SCREEN_TAG = "GSYVideoFullScreen";

    private final FrameLayout mThumbContainer;
    private final LinearLayout mTopBar;
    private final TextView mTitleTextView;
    private final ImageView mBackButton;
    private final ImageView mStartButton;
    private final ImageView mFullscreenButton;
    private final ImageView mLockButton;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mUrl = "";
    private String mTitle = "";
    private VideoAllCallBack mVideoAllCallBack;
    private LockClickListener mLockClickListener;
    private boolean mNeedLockFull;
    private boolean mLocked;
    private boolean mPrepared;
    private boolean mPauseByLife;
    private boolean mIfCurrentIsFullscreen;
    private boolean mHideStatusBar;
    private ActionBar mHiddenActionBar;
    private ViewGroup mOldParent;
    private int mOldIndex;
    private ViewGroup.LayoutParams mOldParams;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumbContainer = new FrameLayout(context);
        addView(mThumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTopBar = new LinearLayout(context);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = button(android.R.drawable.ic_menu_revert);
        mTopBar.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTopBar.addView(mTitleTextView);
        addView(mTopBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mStartButton = button(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFullscreenButton = button(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        mLockButton = button(android.R.drawable.ic_lock_lock);
        mLockButton.setVisibility(GONE);
        addView(mLockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.LEFT));

        mStartButton.setOnClickListener(v -> clickStart());
        mLockButton.setOnClickListener(v -> {
            mLocked = !mLocked;
            mLockButton.setAlpha(mLocked ? 1f : 0.5f);
            showControls(!mLocked);
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLocked);
            }
        });
        // 点画面显示 / 隐藏控制按钮，锁定时不响应
        setOnClickListener(v -> {
            if (!mLocked) {
                showControls(mStartButton.getVisibility() != VISIBLE);
            }
        });
    }

    private ImageView button(int resId) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setUp(String url, String title) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
    }

    public void setThumbImageView(View view) {
        mThumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** 全屏也是本视图本身，所以当前播放器总是自己。 */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** 新建 MediaPlayer，准备好后开始播放并回调 onPrepared(url, 标题, 播放器)。 */
    protected void prepareAndPlay() {
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (!mPauseByLife) {
                mp.start();
            }
            mThumbContainer.setVisibility(GONE);
            updateStartButton();
            showControls(false);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
            }
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            updateStartButton();
            showControls(true);
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            playFailed();
            return true;
        });
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl));
        } catch (IOException | IllegalArgumentException e) {
            playFailed();
            return;
        }
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        mMediaPlayer.prepareAsync();
    }

    private void playFailed() {
        release();
        mThumbContainer.setVisibility(VISIBLE);
        showControls(true);
    }

    private void clickStart() {
        if (mMediaPlayer == null) {
            prepareAndPlay();
        } else if (mPrepared) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.start();
            }
            updateStartButton();
        }
    }

    private void updateStartButton() {
        boolean playing = mPrepared && mMediaPlayer.isPlaying();
        mStartButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void showControls(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        mTopBar.setVisibility(visibility);
        mStartButton.setVisibility(visibility);
        mFullscreenButton.setVisibility(visibility);
    }

    /** 页面暂停：正在播放或正在准备的视频停下，onVideoResume 时再继续。 */
    public void onVideoPause() {
        if (mMediaPlayer == null) {
            return;
        }
        if (!mPrepared || mMediaPlayer.isPlaying()) {
            mPauseByLife = true;
        }
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            updateStartButton();
        }
    }

    /**
     * The seek flag is ignored here, and playback goes on from where MediaPlayer paused; the
     * library seeks back to its saved position when seek is true.
     */
    public void onVideoResume(boolean seek) {
        if (mPauseByLife) {
            mPauseByLife = false;
            if (mPrepared) {
                mMediaPlayer.start();
                updateStartButton();
            }
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        updateStartButton();
    }

    /** 进入窗口全屏并返回全屏的播放器；已在全屏时退出全屏。 */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = (Activity) context;
        if (mIfCurrentIsFullscreen) {
            quitWindowFullscreen(activity);
            return this;
        }
        mOldParent = (ViewGroup) getParent();
        mOldIndex = mOldParent.indexOfChild(this);
        mOldParams = getLayoutParams();
        mOldParent.removeView(this);
        FrameLayout full = new FrameLayout(activity);
        full.setTag(FULL_SCREEN_TAG);
        full.setBackgroundColor(Color.BLACK);
        full.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHideStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                mHiddenActionBar = bar;
            }
        }
        mIfCurrentIsFullscreen = true;
        mLockButton.setVisibility(mNeedLockFull ? VISIBLE : GONE);
        mLockButton.setAlpha(0.5f);
        // This returns the same view, while the library builds a separate full-screen player and
        // returns that one, so settings made on the returned player here apply to the original.
        return this;
    }

    /** 把全屏的本视图放回原来的父视图，回调 onQuitFullscreen。由 GSYVideoManager.backFromWindowFull 调用。 */
    public void quitWindowFullscreen(Activity activity) {
        ViewGroup full = (ViewGroup) getParent();
        full.removeView(this);
        ((ViewGroup) full.getParent()).removeView(full);
        mOldParent.addView(this, mOldIndex, mOldParams);
        if (mHideStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mHiddenActionBar != null) {
            mHiddenActionBar.show();
            mHiddenActionBar = null;
        }
        mIfCurrentIsFullscreen = false;
        mLocked = false;
        mLockButton.setVisibility(GONE);
        showControls(true);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** 转成横屏时进入窗口全屏，转回竖屏时退出。 */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (mIfCurrentIsFullscreen) {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
