package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 代替 GSYVideoPlayer (com.shuyu:gsyVideoPlayer) 的 OrientationUtils：按点击在横屏与竖屏间切换 Activity。
 * 调用方关闭了跟随重力感应旋转 (setRotateViewAuto(false))，所以本替身不监听传感器；setEnable(false)（锁屏时）停止点击旋转。
 */
public class OrientationUtils {

    private final Activity mActivity;
    private boolean mIsLand;
    private boolean mEnable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        mActivity = activity;
        mIsLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /** 横竖屏互换。 */
    public void resolveByClick() {
        if (!mEnable) {
            return;
        }
        mIsLand = !mIsLand;
        mActivity.setRequestedOrientation(mIsLand ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** 回到竖屏，返回需要等待的毫秒数。 */
    public int backToProtVideo() {
        if (mIsLand) {
            mIsLand = false;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return 0;
    }

    /**
     * Empty in this stub because no sensor listener is ever started, unlike the library, which
     * stops its orientation listener here.
     */
    public void releaseListener() {
    }
}
