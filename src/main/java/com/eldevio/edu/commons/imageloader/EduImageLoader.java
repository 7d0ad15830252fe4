/*
 * Hands out one process-wide image loader, created lazily on the first call; synchronization keeps
 * concurrent first calls from building two.
 */
package com.eldevio.edu.commons.imageloader;

import android.content.Context;

/**
 * Description: 应用统一的图片加载入口，返回 ImageLoaderP 的实现（UIL）
 **/
public final class EduImageLoader {

    private static ImageLoaderP mImageLoader;

    private EduImageLoader() {
    }

    public static synchronized ImageLoaderP getImageLoader(Context context) {
        if (mImageLoader == null) {
            mImageLoader = new UlImageloader();
        }
        return mImageLoader;
    }
}
