/*
 * Banner takes each page view from createImageView, so subclasses only implement displayImage.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 代替 Banner 1.4.x (com.youth.banner) 的 ImageLoader：每页一个 ImageView，显示由子类的 displayImage 完成。
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
