/*
 * Loads an animation resource by id through AnimationUtils.
 */
package com.eldevio.edu.commons.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 加载动画资源(对话框的弹出、收起动画)
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
