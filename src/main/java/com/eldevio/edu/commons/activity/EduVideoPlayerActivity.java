/*
 * Plays the single video named by the VIDEO_URL extra, titled with VIDEO_NAME, in an
 * EduVideoPlayer that is configured through GSYVideoHelperBuilder. OrientationUtils handles
 * rotation and fullscreen: it is enabled on prepare, turned off while the lock is on, and returned
 * to portrait on back or on leaving fullscreen. The lifecycle hooks pause and resume the current
 * player and release it on destroy. When the URL is missing or empty, the player is never
 * configured or started.
 */
package com.eldevio.edu.commons.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.widegt.EduVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * 功能:播放视频界面
 */

public class EduVideoPlayerActivity extends BaseActivity {

    //Flag
    public static final String VIDEO_NAME = "VIDEO_NAME";
    public static final String VIDEO_URL = "VIDEO_URL";

    private EduVideoPlayer mEduVideoPlayer;

    private OrientationUtils mOrientationUtils;
    /**
     * Set once onPrepared fires; together with isPause it gates rotation into fullscreen in
     * onConfigurationChanged.
     */
    private boolean isPlay;
    private boolean isPause;

    private String videoName;
    private String videoUrl;
    private boolean isVideoSrc;
    /**
     * Holds the delayed start; it is cleared in onDestroy.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_video_player);

        initView();
        initData();
    }



    /**
     * 初始化数据
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoName = extras.getString(VIDEO_NAME, "");
            videoUrl = extras.getString(VIDEO_URL, "");
            // An empty or missing URL skips initEduVideoPlayer, so mOrientationUtils stays null
            // and every use of it below is guarded.
            if(TextUtils.isEmpty(videoUrl)){
                isVideoSrc = false;
            }else{
                isVideoSrc = true;
            }
            if(isVideoSrc){
                initEduVideoPlayer();
            }
        }
    }

    private void initEduVideoPlayer() {


        //外部辅助的旋转，帮助全屏
        mOrientationUtils = new OrientationUtils(this, mEduVideoPlayer);
        mOrientationUtils.setEnable(true);

        GSYVideoHelper.GSYVideoHelperBuilder gsyVideoOption = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsyVideoOption.setVideoTitle(TextUtils.isEmpty(videoName) ? "" : videoName)
                .setUrl(videoUrl)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setShowFullAnimation(false)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        mOrientationUtils.setEnable(true);
                        // Once prepared, the orientation is switched the same way the fullscreen
                        // button does it.
                        mOrientationUtils.resolveByClick();
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if(mOrientationUtils != null) {
                            // Leaving fullscreen puts the screen back to portrait.
                            mOrientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (mOrientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            mOrientationUtils.setEnable(!lock);
                        }
                    }
                }).build(mEduVideoPlayer);

        // Playback starts 500 ms after the player is built, on the main thread, unless the screen is destroyed first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEduVideoPlayer.startPlayLogic();
            }
        }, 500);

    }

    @Override
    public void onBackPressed() {
        if(mOrientationUtils != null)
            mOrientationUtils.backToProtVideo();
        // When the player is in window fullscreen, this leaves it and consumes the back press;
        // otherwise the activity closes.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        mEduVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        // Set after pausing so that a rotation while paused does not go fullscreen.
        isPause = true;
    }

    @Override
    protected void onResume() {
        mEduVideoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token clears every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        // Released even if playback was started but never prepared.
        if (mEduVideoPlayer != null) {
            mEduVideoPlayer.getCurrentPlayer().release();
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Rotation enters fullscreen only while the video has started and the screen is not
            // paused.
            mEduVideoPlayer.onConfigurationChanged(this, newConfig, mOrientationUtils, true, true);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mEduVideoPlayer = (EduVideoPlayer) findViewById(R.id.edu_video_player);

        //设置返回按键功能
        mEduVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEduVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOrientationUtils != null){
                    mOrientationUtils.resolveByClick();
                }
                // Switches orientation first, then opens the player in window fullscreen.
                mEduVideoPlayer.startWindowFullscreen(EduVideoPlayerActivity.this,true,true);
            }
        });
    }
}
