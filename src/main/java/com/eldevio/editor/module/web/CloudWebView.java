/*
 * Hosts web pages and exposes itself to their scripts as a bridge object named "edujs", so page
 * JavaScript can call the @JavascriptInterface methods on this class. The constructors apply the
 * settings first, then attach a WebViewClient and a WebChromeClient. Of the bridge calls,
 * handleTitleResponse and loadedJsSuccess forward to an optional onCloudJsCallBack, and
 * getWindowHeight reports the view's current height. Android runs bridge methods on a WebView
 * background thread, not the main thread, so any receiver must switch threads before touching UI.
 */
package com.eldevio.editor.module.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * <p>Description 提供与h5交互</p>
 * <br></br>
 */

public class CloudWebView extends WebView implements EduAndroidJavaScriptInjection{
    /**
     * Kept so init can read the application's flags.
     */
    private Context mContext;
    private static final String TAG = CloudWebView.class.getName();
    private boolean isAbroadUrl;

    /**
     * Stays null until setOnCloudJsCallBack is called, so both forwarding bridge methods check it
     * before use.
     */
    private         onCloudJsCallBack mOnCloudJsCallBack;

    /**
     * Passing null stops forwarding; later bridge calls then do nothing.
     */
    public  void setOnCloudJsCallBack(onCloudJsCallBack onCloudJsCallBack){
        this.mOnCloudJsCallBack = onCloudJsCallBack;
    }

    /**
     * Receives the two page events this view forwards; both are invoked on the WebView's bridge
     * thread.
     */
    interface onCloudJsCallBack{
        /**
         * 拿到云整页面的标题高度
         * @param titleHeight
         */
        void isTitleCallBack(int titleHeight);

        /**
         * js 加载成功时候回调
         */
        void isLoadedJsSuccess();
    }

    public CloudWebView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CloudWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void setAbroadUrl(boolean abroadUrl) {
        isAbroadUrl = abroadUrl;
    }

    /**
     * Null or empty URLs are ignored instead of being handed to WebView.loadUrl.
     */
    public void setLoadUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        loadUrl(url);
    }

    private void init(){
        // Settings, including the bridge registration, are applied in the constructor, before any
        // URL can be loaded, so the first page can already see edujs.
        initWebViewSettings();
        //安卓4.4及以上在可调试构建中开启h5调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // This switch is static and applies to every WebView in the process, not only this
            // one; it is set only on KitKat or later and only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Installing any WebViewClient keeps link navigation inside this view; the override
        // returns the default false, so the WebView loads each URL itself.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Every handler defers to the default, so alerts, confirms, prompts and unload dialogs
        // behave as they would without this client.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }
        });
    }

    private void initWebViewSettings() {
        //设置WebView属性
        WebSettings webSetting=getSettings();
        // Asks for focus on touch so the page can take keyboard input.
        requestFocusFromTouch();
        //关闭h5本地缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSetting.setJavaScriptEnabled(true);
        // 设置JSBridge法则
        addJavascriptInterface(this, "edujs");
        //设置插件支持
        webSetting.setPluginState(WebSettings.PluginState.ON);
        //设置自适应屏幕，两者合用
        webSetting.setUseWideViewPort(true);
        // Together with the wide viewport, pages are laid out at their declared width and then
        // scaled to fit the screen.
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(false);
        //关闭缩放
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.supportMultipleWindows();
        webSetting.setSupportMultipleWindows(true);
        // Appends a marker to the default user agent so the server and page scripts can tell
        // requests come from this app.
        webSetting.setUserAgentString(webSetting.getUserAgentString()+"; TCApp");
        webSetting.setAllowFileAccess(true);//设置可以访问文件
        webSetting.setNeedInitialFocus(true);
        //支持自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Automatic image loading is on from KitKat onwards; on older releases the else branch
            // turns it off.
            webSetting.setLoadsImagesAutomatically(true);
        }else {
            //禁用自动加载图片
            webSetting.setLoadsImagesAutomatically(false);
        }

        webSetting.setNeedInitialFocus(true);
        //设置编码格式
        webSetting.setDefaultTextEncodingName("UTF-8");
    }


    /**
     * Forwards the title height from the page; the value arrives on the bridge thread and is
     * passed through unchanged.
     */
    @JavascriptInterface
    @Override
    public void handleTitleResponse(int height) {
        if(mOnCloudJsCallBack != null){
            mOnCloudJsCallBack.isTitleCallBack(height);
        }
    }

    /**
     * Called by the page once its script has loaded, so the host knows bridge calls from it can
     * follow.
     */
    @JavascriptInterface
    @Override
    public void loadedJsSuccess() {
        if(mOnCloudJsCallBack != null){
            mOnCloudJsCallBack.isLoadedJsSuccess();
        }
    }

    @JavascriptInterface
    @Override
    public void openCourseSeries(String data) {

    }

    @JavascriptInterface
    @Override
    public void openCourse(String data) {
    }

    @JavascriptInterface
    @Override
    public void openVideoCourse(String data) {
    }

    @JavascriptInterface
    @Override
    public void openQuestion(String data) {
    }

    @JavascriptInterface
    @Override
    public void openAnswer(String data) {
    }

    @JavascriptInterface
    @Override
    public void openArticle(String data) {

    }

    @JavascriptInterface
    @Override
    public void outerLinkClick(String data) {
    }

    @JavascriptInterface
    @Override
    public void innerLinkClick(String data, int i) {

    }

    @JavascriptInterface
    @Override
    public void externalLink(String data, String type){
    }

    @JavascriptInterface
    @Override
    public void videoPlayClick(String data) {
    }

    @JavascriptInterface
    @Override
    public void imgGalleryClick(String data, String images) {
    }

    @JavascriptInterface
    @Override
    public void drawBookClick(String data, String images) {

    }

    @JavascriptInterface
    @Override
    public void videoCallBack(String data, String images) {

    }

    @JavascriptInterface
    @Override
    public void openDrawBook(String data) {
    }

    @JavascriptInterface
    @Override
    public void openCourseSeriesList(String data) {
    }

    @JavascriptInterface
    @Override
    public void imageCallBack(String data) {

    }



    /**
     * 获取web 的可视窗口高度
     */
    @JavascriptInterface
    @Override
    public int getWindowHeight() {
        // Returns the view's height in pixels; this is 0 until the view has been laid out.
        return getHeight();
    }


    /**
     * 跳转到系列课
     */
    private void goToSeriesInformation(String json){

    }

    /**
     * 跳转到课程
     */
    private void goToSeriesCourseWare(String json){

    }

    /**
     * 跳转到专业课程信息页面
     * @param json
     */
    private void goToCourseWareInformation(String json){

    }

    /**
     * 跳转到公开课程信息页面
     * @param json
     */
    private void goToVideoSeriesCourseWareInformation(String json) {
    }

    /**
     * 跳转到视频课程
     * @param json
     */
    private void goToVideoCourseWareInformation(String json) {

    }

    /**
     * 跳转到文章信息页面
     * @param json
     */
    private void goToArticleInformation(String json) {
    }

    /**
     * 跳转到提问信息页面
     * @param json
     */
    private void goToQuestionInformation(String json) {
    }

    /**
     * 跳转到回答信息页面
     * @param json
     */
    private void goToAnswerInformation(String json) {
    }
}
