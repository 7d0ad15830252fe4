/*
 * Adds nothing to the bga-photopicker attacher; the constructor only hands the image view to the
 * library class.
 */
package com.eldevio.edu.commons.widegt.preview;

import android.widget.ImageView;

/**
 * 大图预览的缩放控制(长图可顶部对齐), 即 bga-photopicker 的 BGABrowserPhotoViewAttacher
 */
public class BGABrowserPhotoViewAttacher extends cn.bingoogolapple.photopicker.util.BGABrowserPhotoViewAttacher {

    public BGABrowserPhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
