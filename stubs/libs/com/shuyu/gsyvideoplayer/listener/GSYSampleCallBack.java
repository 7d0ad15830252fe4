package com.shuyu.gsyvideoplayer.listener;

/**
 * 代替 GSYVideoPlayer (com.shuyu:gsyVideoPlayer) 的 GSYSampleCallBack：空实现，调用方按需覆写。
 */
public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
