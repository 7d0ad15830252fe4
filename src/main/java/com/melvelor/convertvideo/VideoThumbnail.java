/*
 * Builds a JPEG thumbnail from a local video file and saves it in a "growing" folder on external
 * storage, or in app files when external storage is not mounted. Both getters take a frame from
 * the video at mPath, crop-scale it, compress it at quality 100 and pass the bytes to saveMyBitmap
 * under mSaveName; they differ only in frame kind and output size.
 */
package com.melvelor.convertvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoThumbnail {
    Context mContext;
    String mPath;
    String mSaveName;
    boolean isStop = false;

    public VideoThumbnail() {
    }

    public VideoThumbnail(Context context, String videoPath, String imgName) {
        mPath = videoPath;
        mContext = context;
        mSaveName = imgName;
    }

    public String getVideoThumbnail() {
        String path = "";
        File file = new File(mPath);
        // Returns "" when the video is missing or any step throws, otherwise whatever saveMyBitmap
        // returns, which can be null.
        if (file.exists()) {
            try {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mPath, MediaStore.Video.Thumbnails.MICRO_KIND);//创建缩略图
                // Scales and center-crops to 80x80; OPTIONS_RECYCLE_INPUT frees the source frame.
                Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                path = saveMyBitmap(mSaveName, byteArrayOutputStream.toByteArray());
            } catch (Exception e) {
            }
        }
        return path;
    }

    /**
     * 获取时光云册视频的缩略图
     */
    public String getYearBookVideoThumbnail() {
        String path = "";
        File file = new File(mPath);
        if (file.exists()) {
            try {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mPath, MediaStore.Video.Thumbnails.MINI_KIND);
                // Crop-scales the larger MINI_KIND frame to 400x300, e.g. a 512x288 frame is
                // scaled to 533x300 and trimmed at the sides to 400 wide.
                Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, 400, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                path = saveMyBitmap(mSaveName, byteArrayOutputStream.toByteArray());
            } catch (Exception e) {
            }
        }
        return path;
    }

    public String saveMyBitmap(String bitName, byte[] bs) {
        if (isStop) {
            return null;
        }
        String fileName = null;
        File file = null;
        String sdCardDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdCardDir = Environment.getExternalStorageDirectory().toString();
            file = new File(sdCardDir + "/" + "growing" + "/");
        } else {
            sdCardDir = mContext.getFilesDir().toString();
            file = new File(sdCardDir + "/" + "growing" + "/");
        }
        file = new File(file.toString() + "/" + bitName);
        File file2 = new File(sdCardDir + "/" + "growing" + "/");
        // mkdir makes only the last folder level, so the base directory must already exist.
        if (!file2.exists()) {
            file2.mkdir();
        }

        try {
            // An existing file of that name is returned without writing the new bytes, so a reused
            // save name yields the earlier thumbnail.
            if (file.exists()) {
                return file.getPath().toString();
            }
            file.createNewFile();
            fileName = file.getAbsolutePath();// 获取文件本地路径
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bs);
                fos.flush();
            } finally {
                fos.close();
            }
            return fileName;
        } catch (IOException e) {
            e.printStackTrace();
            // Create or write failures return null, not the "" the getters use for a missing
            // video.
            fileName = null;
        }
        return fileName;
    }
}
