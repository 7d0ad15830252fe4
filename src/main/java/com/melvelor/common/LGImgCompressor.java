/*
 * Singleton whose one method reads the image bounds without decoding pixels, decodes at a
 * power-of-two sample size, resizes to the exact scaled size, re-encodes as JPEG at falling
 * quality and writes the bytes to a new file in the cache's compress folder.
 */
package com.melvelor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: 缩小到给定宽高以内, 再降低 JPEG 质量直到不超过给定大小, 写一份副本到缓存目录
 */
public class LGImgCompressor {
    private static LGImgCompressor instance;
    private Context mContext;

    private LGImgCompressor(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static synchronized LGImgCompressor getInstance(Context context) {
        if (instance == null) {
            instance = new LGImgCompressor(context);
        }
        return instance;
    }

    /**
     * @param maxWidth   长边上限 (与 maxHeight 中较大者比较长边)
     * @param maxHeight  短边上限
     * @param maxSizeKb  压缩后的大小上限 (KB)
     * @return 压缩后文件的路径, 失败返回 null
     */
    public String compressImage(String path, int maxWidth, int maxHeight, int maxSizeKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        // Scale never exceeds 1, so small images are not enlarged. For a 4000x3000 image with
        // limits 1280 and 720: 1280/4000 = 0.32 and 720/3000 = 0.24, so scale is 0.24.
        float scale = Math.min(1f, Math.min(Math.max(maxWidth, maxHeight) / (float) longSide,
                Math.min(maxWidth, maxHeight) / (float) shortSide));
        int sample = 1;
        // Picks the largest power of two that keeps the decoded long side at or above the target.
        // In the example, 4000/2 and 4000/4 still reach 960 but 4000/8 does not, so sample is 4
        // and the decode is about 1000x750.
        while (longSide / (sample * 2) >= longSide * scale) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // min keeps the exact size within the decoded bitmap; the example ends at 960x720.
        int width = Math.min(bitmap.getWidth(), Math.max(1, Math.round(srcWidth * scale)));
        int height = Math.min(bitmap.getHeight(), Math.max(1, Math.round(srcHeight * scale)));
        if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80 and so on down to 10 and stops there, so the result can still exceed
        // maxSizeKb; the integer division also lets up to 1023 extra bytes pass.
        while (out.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = new File(mContext.getCacheDir(), "compress");
        dir.mkdirs();
        // Strips the last extension and prefixes the current time in milliseconds, so photo.png
        // becomes <millis>_photo.jpg.
        File target = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return target.getAbsolutePath();
    }
}
