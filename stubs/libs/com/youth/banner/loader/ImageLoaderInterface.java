/*
 * Banner calls createImageView once per image, then calls displayImage with that view.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * 代替 Banner 1.4.x (com.youth.banner) 的图片加载接口：Banner 为每一页创建视图并让调用方把图片放进去。
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
