/*
 * Static path helpers: folders under external storage are built by string concatenation and
 * created on demand, and image file names are matched by their extension.
 */
package com.eldevio.edu.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的存储路径
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * 外部存储下的文件夹（不存在则创建）
     *
     * @param folder 如 "/edu/baidu/"
     * @return 文件夹路径，以 folder 结尾，如 "/sdcard/edu/baidu/"
     */
    public static String getFolderUrl(String folder) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + folder;
        // The mkdirs result is not checked, so the path is returned whether or not the folder
        // exists afterwards.
        new File(path).mkdirs();
        return path;
    }

    /**
     * 保存到相册的文件夹，以 "/" 结尾
     */
    public static String getLocalPhotoFolderUrl() {
        return getFolderUrl("/" + Environment.DIRECTORY_DCIM + "/edu/");
    }

    /**
     * 文件名是否带图片后缀
     */
    public static boolean getStringSuffix(String fileName) {
        if (fileName == null) {
            return false;
        }
        String name = fileName.toLowerCase();
        // The check is case-insensitive, so "A.JPG" returns true; only the suffix is tested, not
        // the file contents.
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    /**
     * 图片缓存目录（Universal-Image-Loader 默认的磁盘缓存目录）
     */
    public static File getCacheDirectory(Context context) {
        // The fully qualified name is needed because this class has the same simple name.
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
    }
}
