/*
 * Unlike the library class, this stub shows no volume, brightness or progress dialogs.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 代替 GSYVideoPlayer (com.shuyu:gsyVideoPlayer) 的 StandardGSYVideoPlayer：带封面、标题、返回、全屏、锁屏按钮的播放器。
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 准备并播放 build 时给出的地址。 */
    public void startPlayLogic() {
        prepareAndPlay();
    }
}
