/*
 * Draws a string as a small bitmap: a rounded light-green rectangle with black text centred
 * inside, sized to the measured text. ChatMenu passes the result to an ImageSpan so that an @
 * mention shows as a single tag in the input field.
 */
package com.eldevio.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/*将字符串转成bitmap*/
public class StringTransformationBitmapUtils {

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 14sp at a
        // scaledDensity of 2.0 gives 28.5, which becomes 28.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static Bitmap createBitmap(Context context, String code) {
        int fotnSize = sp2px(context,14);
        int offSet = 1;
        int top = 12;
        int fotnRightSize = 20;

        //1.创建画笔
        Paint paint = new Paint();
        paint.setTextSize(fotnSize + offSet);
        float textLenth = paint.measureText(code);
        // The text width plus 20 px gives room for the side insets. The height is the text size
        // plus 1 plus a 12 px top margin, so a 28 px font makes a bitmap 41 px high.
        int width = (int) (textLenth) + fotnRightSize;
        int height = fotnSize + offSet + top;
        //2.创建空的bitmap
        Bitmap canvasBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        //3.创建画布
        Canvas canvas = new Canvas(canvasBitmap);
        //4.创建背景
        Paint pt = new Paint();
        // The rectangle is inset 5 px on the left and right, and its corners are rounded with a 5
        // px radius.
        RectF rect =  new RectF(5, 0, width - 5, height);// 设置个新的长方形
        pt.setAntiAlias(true);// 设置画笔的锯齿效果
        canvas.drawARGB(0, 0, 0, 0);
        pt.setColor(Color.parseColor("#c5ebcc"));
        int pading = 5;
        canvas.drawRoundRect(rect, pading, pading, pt);
        //5.文字
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //5.1指定颜色
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setAntiAlias(true);
        // 设置画笔的宽度
        textPaint.setStrokeWidth(2);
        //5.2设置大小
        textPaint.setTextSize(sp2px(context,14));
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // 保证文字居中效果
        int baseline = (int) ((rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2);
        //文字居中处理
        textPaint.setTextAlign(Paint.Align.CENTER);
        //5.3绘制文字
        canvas.drawText(code,rect.centerX(),baseline,textPaint);
        canvas.save();
        canvas.restore();
        return canvasBitmap;
    }
}
