/*
 * Rounded image view that keeps ImageViewFillet's 5dp corner clipping unchanged; its constructors
 * only pass through.
 */
package com.eldevio.edu.commons.widegt.img;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片(列表中的配图)
 */
public class ImageSettingFilletView extends ImageViewFillet {

    public ImageSettingFilletView(Context context) {
        super(context);
    }

    public ImageSettingFilletView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
