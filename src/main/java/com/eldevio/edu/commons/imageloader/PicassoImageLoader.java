/*
 * Holds an application context in a BaseImageLoader subclass whose display methods all stay empty.
 */
package com.eldevio.edu.commons.imageloader;

import android.content.Context;

/**
 * Description: Picasso框架图片加载
 **/
public class PicassoImageLoader extends BaseImageLoader {

    private Context mContext;

    public PicassoImageLoader(Context context) {
        this.mContext = context.getApplicationContext();
    }
}
