package com.eldevio.edu.commons.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Description: 图片加载状态回调，统一的回调接口
 **/
public interface ImageLoaderStatusP {

    /**
     * 开始加载图片
     */
    void onStart();

    /**
     * 图片加载成功
     */
    void onSuccess(View view, Bitmap bitmap);

    /**
     * 图片加载进度回调
     */
    void onProgress(int progress);
}
