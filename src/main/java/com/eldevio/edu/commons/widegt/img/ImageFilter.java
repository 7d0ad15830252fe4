/*
 * Blurs a bitmap in two box-average passes: one across rows into a temp buffer, then one down
 * columns back into the pixel buffer. One routine handles both directions through its stride
 * arguments, and the result is a new ARGB_8888 bitmap built from the copied pixels.
 */
package com.eldevio.edu.commons.widegt.img;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊
 */
public final class ImageFilter {

    private ImageFilter() {
    }

    /**
     * 返回模糊后的新图片(横竖两遍均值模糊), radius 为模糊半径(像素)
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The radius is truncated and kept at 1 or more, so 0 or 0.5 still blurs with radius 1.
        int r = Math.max(1, (int) radius);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blur(pixels, temp, w, h, r, 1, w);
        // The second pass swaps len and lines and uses step w and lineStep 1, so it walks each
        // column.
        blur(temp, pixels, h, w, r, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * 沿一个方向做均值模糊: 每行 len 个像素, 相邻像素间隔 step, 行首间隔 lineStep
     */
    private static void blur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped at the edges, so edge pixels average fewer neighbours:
                // with r = 2, i = 0 averages k = 0..2, so n = 3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha non-negative; each channel is averaged on its
                    // own, and integer division truncates.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
