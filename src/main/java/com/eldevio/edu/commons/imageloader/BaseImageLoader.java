/*
 * Implements every ImageLoaderP overload with an empty body, so calls on it do nothing and
 * subclasses override only the overloads they need.
 */
package com.eldevio.edu.commons.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Description: 图片加载基类，实现ImageLoaderP接口中自定义的加载图片使用的方法
 **/
public class BaseImageLoader implements ImageLoaderP {
    /**
     * Ignores uri and imageView; no image loading or callback happens here.
     */
    @Override
    public void disPlay(String uri, ImageView imageView) {

    }

    @Override
    public void disPlay(String uri, ImageView imageView, int defRes) {

    }

    @Override
    public void disPlay(String uri, ImageView imageView, DisplayImageOptions options) {

    }

    @Override
    public void disPlay(String uri, ImageView imageView, int defRes, ImageLoaderStatusP imageLoaderStatus) {

    }

    @Override
    public void disPlay(String uri, ImageView imageView, ImageLoaderStatusP imageLoaderStatus) {

    }
}
