/*
 * Names the bga-photopicker image view and its Delegate in this package. The constructors pass
 * through, and Delegate is an empty subinterface, so an implementation also satisfies the
 * library's Delegate type.
 */
package com.eldevio.edu.commons.widegt.preview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片变化时通知 Delegate 的 ImageView, 即 bga-photopicker 的 BGAImageView
 */
public class BGAImageView extends cn.bingoogolapple.photopicker.widget.BGAImageView {

    public BGAImageView(Context context) {
        super(context);
    }

    public BGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Delegate extends cn.bingoogolapple.photopicker.widget.BGAImageView.Delegate {
    }
}
