package com.shuyu.gsyvideoplayer.listener;

/**
 * 代替 GSYVideoPlayer (com.shuyu:gsyVideoPlayer) 的播放回调。objects 依次是标题和播放器视图。
 */
public interface VideoAllCallBack {

    /** 准备好并开始播放。 */
    void onPrepared(String url, Object... objects);

    /** 退出窗口全屏。 */
    void onQuitFullscreen(String url, Object... objects);
}
