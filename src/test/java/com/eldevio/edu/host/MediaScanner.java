/*
 * Replaces `MediaScannerConnection.scanFile` in Robolectric. Each path is added to `Gallery` as a
 * photo or a video, and each listener call is posted to the main thread.
 */
package com.eldevio.edu.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * 手机的媒体扫描 (宿主和测试共用, 以 @Config(shadows) 装上): 把每个文件按类型 (没给时按扩展名) 登记进相册,
 * 再像系统的扫描一样稍后把路径和它在媒体库的地址交给监听
 */
@Implements(MediaScannerConnection.class)
public class MediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        for (int i = 0; i < paths.length; i++) {
            String path = paths[i];
            // A non-null entry in `mimeTypes` wins. Otherwise the type is looked up from the
            // path's extension, and a type that is still null counts as a photo.
            String type = mimeTypes != null && mimeTypes[i] != null ? mimeTypes[i]
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
            Uri uri = Gallery.scan(path, type != null && type.startsWith("video/"));
            if (callback != null) {
                // The listener is posted rather than called, so it runs only when the main looper
                // is idled, after `scanFile` has returned.
                new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, uri));
            }
        }
    }
}
