/*
 * Player view that adds no behaviour to the GSYVideoPlayer library's standard player; both
 * constructors only pass through, and the two-argument one is the one layout inflation calls.
 */
package com.eldevio.edu.commons.widegt;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 应用内的视频播放器(视频播放页、微课详情)
 */
public class EduVideoPlayer extends StandardGSYVideoPlayer {

    public EduVideoPlayer(Context context) {
        super(context);
    }

    public EduVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
