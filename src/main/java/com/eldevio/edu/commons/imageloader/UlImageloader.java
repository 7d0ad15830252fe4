/*
 * Connects the app's image-loading interface to Universal-Image-Loader's singleton. Every display
 * call forwards to ImageLoader.getInstance(). The options passed along are one of three kinds:
 * none, the caller's own, or options built here that show a single drawable as the placeholder.
 * The listener variants wrap the caller's status callback, so it sees load start, success and
 * progress as a whole percentage.
 */
package com.eldevio.edu.commons.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Description: Universal-Image-Loader框架图片加载（UIL 由 com.eldevio.edu.util.EduImageLoader.init() 配置）
 **/
public class UlImageloader extends BaseImageLoader {

    /**
     * 圆角图片的配置
     *
     * @param radius 圆角半径 px
     */
    public static DisplayImageOptions RoundedImageOptions(int radius) {
        // Rounded-corner options cache in memory and on disk and honour EXIF orientation, but they
        // set no placeholder drawables.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    private static DisplayImageOptions defResOptions(int defRes) {
        // The same drawable stands in while loading, when the uri is empty and when loading fails.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defRes).showImageForEmptyUri(defRes).showImageOnFail(defRes)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    @Override
    public void disPlay(String uri, ImageView imageView) {
        // Without options, UIL applies the default display options from its configuration.
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    @Override
    public void disPlay(String uri, ImageView imageView, int defRes) {
        ImageLoader.getInstance().displayImage(uri, imageView, defResOptions(defRes));
    }

    @Override
    public void disPlay(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    @Override
    public void disPlay(String uri, ImageView imageView, int defRes, ImageLoaderStatusP imageLoaderStatus) {
        display(uri, imageView, defResOptions(defRes), imageLoaderStatus);
    }

    @Override
    public void disPlay(String uri, ImageView imageView, ImageLoaderStatusP imageLoaderStatus) {
        // Null options make UIL fall back to its configured defaults, as in the two-argument call.
        display(uri, imageView, null, imageLoaderStatus);
    }

    private void display(String uri, ImageView imageView, DisplayImageOptions options, final ImageLoaderStatusP status) {
        // status must be non-null, because both listeners call it without a check. Only start and
        // completion are overridden; other loading events keep SimpleImageLoadingListener's empty
        // bodies.
        ImageLoader.getInstance().displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                status.onStart();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                status.onSuccess(view, loadedImage);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // The guard avoids division by zero when total is not positive; for example, 512
                // of 2048 bytes reports 25.
                if (total > 0) {
                    status.onProgress(current * 100 / total);
                }
            }
        });
    }
}
