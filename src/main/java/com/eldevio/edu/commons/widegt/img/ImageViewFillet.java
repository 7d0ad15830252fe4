/*
 * Clips drawing to a rounded rectangle the size of the view. Subclasses change the shape only by
 * overriding getRadius, which is read on every draw. The path and rect are reused fields so onDraw
 * allocates nothing.
 */
package com.eldevio.edu.commons.widegt.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片(头像、封面)
 */
public class ImageViewFillet extends ImageView {

    private final Path mPath = new Path();

    private final RectF mRect = new RectF();

    public ImageViewFillet(Context context) {
        this(context, null);
    }

    public ImageViewFillet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewFillet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 圆角半径(像素), 默认 5dp
     */
    protected float getRadius() {
        // Example: at density 3 the radius is 15 px.
        return 5 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getRadius();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip from affecting later drawing
        // on this canvas.
        int count = canvas.save();
        // The image ImageView draws is cut to the rounded shape; the view background is drawn
        // before onDraw and is not clipped.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
