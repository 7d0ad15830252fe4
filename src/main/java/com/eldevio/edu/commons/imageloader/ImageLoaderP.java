/*
 * Defines the image-display calls the loaders implement. Each overload takes a uri string and a
 * target ImageView, then adds a default resource, Universal Image Loader display options, an
 * ImageLoaderStatusP callback, or a resource plus a callback.
 */
package com.eldevio.edu.commons.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Description: 自定义的加载图片使用的方法
 **/
public interface ImageLoaderP {

    /**
     * 加载一张图片
     */
    void disPlay(String uri, ImageView imageView);

    /**
     * 设置默认显示的图片
     */
    void disPlay(String uri, ImageView imageView, int defRes);

    /**
     * 配置图片属性加载图片
     */
    void disPlay(String uri, ImageView imageView, DisplayImageOptions options);

    /**
     * 加载图片，配置对图片的监听
     */
    void disPlay(String uri, ImageView imageView, int defRes, ImageLoaderStatusP imageLoaderStatus);

    void disPlay(String uri, ImageView imageView, ImageLoaderStatusP imageLoaderStatus);
}
