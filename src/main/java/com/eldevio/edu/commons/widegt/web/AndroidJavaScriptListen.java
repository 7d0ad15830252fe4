package com.eldevio.edu.commons.widegt.web;

import android.webkit.JavascriptInterface;

/**
 * 供JavaScript调用的安卓接口
 */

public interface AndroidJavaScriptListen{

    /**
     * 教学
     * 画中画 批量发图片给js
     * @param json
     */
    @JavascriptInterface
    void getPictureList(String json);

    /**
     * 全局
     * list列表图片查看
     * @param urlListJson
     * @param position
     */
    @JavascriptInterface
    void imgGalleryClick(String urlListJson, String position);

    /**
     * 全局点击视频
     * @param json
     */
    @JavascriptInterface
    void videoPlayClick(String json);

    /**
     * 教学
     * 画中画 点击左上角图片操作
     * @param json
     */
    @JavascriptInterface
    void drawBookClick(String json);

    /**
     * 侧边栏点击事件，打开侧边栏
     */
    @JavascriptInterface
    void openMenu(String json);
}
