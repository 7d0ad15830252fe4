/*
 * Bridges the banner library's image loader hook to Universal Image Loader: each path is cast to
 * String and handed to the shared instance, so a non-String path throws a ClassCastException.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class ImageLoaderAdapter extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        String url = (String) path;
        //使用 Universal Image Loader 进行图片的加载
        loader.displayImage(url,imageView);
    }
}
