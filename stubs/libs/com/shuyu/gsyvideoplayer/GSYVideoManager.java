package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 代替 GSYVideoPlayer (com.shuyu:gsyVideoPlayer) 的 GSYVideoManager：只有退出窗口全屏。
 */
public class GSYVideoManager {

    /** 页面上有窗口全屏的播放器就把它放回原处并返回 true（返回键因此被消费）。 */
    public static boolean backFromWindowFull(Context context) {
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        View full = content.findViewWithTag(GSYBaseVideoPlayer.FULL_SCREEN_TAG);
        if (full == null) {
            return false;
        }
        ((GSYBaseVideoPlayer) ((ViewGroup) full).getChildAt(0)).quitWindowFullscreen((Activity) context);
        return true;
    }
}
