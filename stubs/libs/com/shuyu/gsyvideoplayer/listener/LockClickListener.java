package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * 代替 GSYVideoPlayer (com.shuyu:gsyVideoPlayer) 的锁屏按钮回调：lock 为点击后的锁定状态。
 */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
