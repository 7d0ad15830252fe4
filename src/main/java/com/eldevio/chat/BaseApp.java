/*
 * Component application hook that stores the Application in a static field, then initialises the
 * local chat database helper and the BlurKit library. getApplication returns null until init has
 * run.
 */
package com.eldevio.chat;

import android.app.Application;

import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.edu.commons.IComponentApplication;

import io.alterac.blurkit.BlurKit;

/**
 * 此module，application都的实现都统一放置到此处
 */
public class BaseApp implements IComponentApplication{

    private static Application mApplication;
    public static Application getApplication(){
        return mApplication;
    }

    @Override
    public void init(Application application) {
        mApplication = application;
        ChatSqLiteIOUtils.getInstance(mApplication).init();
        /** Blur Kit 初始化 **/
        BlurKit.init(application);
    }

}
