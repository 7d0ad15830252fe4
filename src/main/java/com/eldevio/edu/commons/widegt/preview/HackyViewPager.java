/*
 * Only passes its constructors through to the bga-photopicker view pager, so layouts can refer to
 * it from this package.
 */
package com.eldevio.edu.commons.widegt.preview;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.photopicker.widget.BGAHackyViewPager;

/**
 * 大图预览的 ViewPager(忽略多点缩放时的触摸异常), 即 bga-photopicker 的 BGAHackyViewPager
 */
public class HackyViewPager extends BGAHackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
