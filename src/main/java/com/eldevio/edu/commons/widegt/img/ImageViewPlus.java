/*
 * Circular image view: it overrides only the radius, setting it to half the shorter side.
 */
package com.eldevio.edu.commons.widegt.img;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像
 */
public class ImageViewPlus extends ImageViewFillet {

    public ImageViewPlus(Context context) {
        super(context);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getRadius() {
        // For 100x100 the radius is 50, a circle; for 200x100 it is also 50, giving a capsule with
        // round ends.
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
