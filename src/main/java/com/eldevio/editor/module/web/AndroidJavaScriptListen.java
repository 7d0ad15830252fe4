package com.eldevio.editor.module.web;

import android.webkit.JavascriptInterface;

/**
 * <p>Description WebView 加载后接收web端传递过来的JS接口</p>
 * <br></br>
 */

public interface AndroidJavaScriptListen {
    //图集上报
    @JavascriptInterface
    void imgGalleryClick(String json, String images);

    //视频上报
    @JavascriptInterface
    void videoPlayClick(String videoUrl);

    //绘本上报
    @JavascriptInterface
    void drawBookClick(String bookUrl);

    //目录列表上报
    @JavascriptInterface
    void getPictureList(String json);

    //目录列表跳转
    @JavascriptInterface
    void openMenu(String menuId);
}
