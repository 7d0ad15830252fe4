/*
 * Wraps the global Universal-Image-Loader instance: init configures it, and the display and clear
 * methods forward to that same global ImageLoader. getInstance keeps one wrapper holding the
 * application context, which init passes to the configuration builder, so init has to run before
 * any display call.
 */
package com.eldevio.edu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 图片加载 (Universal-Image-Loader): init() 在 BaseApplication 中配置一次, 之后按默认选项显示图片
 */
public class EduImageLoader {
    private static EduImageLoader instance;
    private Context mContext;

    private EduImageLoader(Context context) {
        // Keeping the application context means the singleton never holds on to an Activity that
        // was passed in.
        this.mContext = context.getApplicationContext();
    }

    public static synchronized EduImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new EduImageLoader(context);
        }
        return instance;
    }

    /**
     * 配置 ImageLoader: 内存与磁盘缓存, 按 EXIF 旋转
     */
    public void init() {
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory
        // but dropping alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Thread priority NORM_PRIORITY - 2 is 3; only one decoded size per image is kept in
        // memory; the disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes with MD5-named
        // files; LIFO loads the most recently requested image first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void displayImages(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 清除内存与磁盘中的图片缓存
     */
    public void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}
