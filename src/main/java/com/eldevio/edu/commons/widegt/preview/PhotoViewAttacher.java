/*
 * Thin subclass of the PhotoView attacher; the constructor passes the image view through, and
 * OnViewTapListener is an empty subinterface of the library's.
 */
package com.eldevio.edu.commons.widegt.preview;

import android.widget.ImageView;

/**
 * 图片缩放/拖动控制, 使用 bga-photopicker 自带的 PhotoView 实现
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    /**
     * 单击图片回调
     */
    public interface OnViewTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
    }
}
