/*
 * Hosts an editor page in a WebView and connects it to native screens. Both constructors run init,
 * which applies the settings, registers this object as the page-script bridge named growingjs, and
 * installs clients that send links to other hosts to the system browser. Native code drives the
 * page by calling GME functions through javascript: URLs, with every string argument escaped by
 * jsString, and reads content back through evaluateJavascript. Page script calls the
 * @JavascriptInterface methods back, which forward to the onCloudJsCallBack listener, report the
 * view height, start app activities with ids from the page, or do nothing.
 */
package com.eldevio.edu.webJs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldevio.edu.commons.activity.EduVideoPlayerActivity;
import com.eldevio.edu.commons.activity.EduWebLoadActivity;
import com.eldevio.edu.commons.activity.PreviewImageActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.ui.answer.CloudAnswerInformationActivity;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;
import com.eldevio.edu.ui.courseware.CourseWareInformationActivity;
import com.eldevio.edu.ui.courseware.CourseWareSeriesActivity;
import com.eldevio.edu.ui.question.CloudQuestionInformationActivity;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;

import java.util.ArrayList;

/**
 * 1、配置好webview的属性
 * 2、给webview添加js回调函数，做跳转业务操作
 * 请使用继承接口方式，使Java在js中完全可控
 */
public class CloudWebView extends WebView implements EduAndroidJavaScriptInjection {

    private static final String TAG = CloudWebView.class.getName();

    /**
     * Replaces any earlier listener. Passing null turns off the forwarding in handleTitleResponse
     * and loadedJsSuccess, because both check for null before calling.
     */
    public void setOnCloudJsCallBack(onCloudJsCallBack mOnCloudJsCallBack) {
        this.mOnCloudJsCallBack = mOnCloudJsCallBack;
    }

    private onCloudJsCallBack mOnCloudJsCallBack;


    /**
     * Both constructors call init, so settings, the bridge and the clients are in place before any
     * URL is loaded.
     */
    public CloudWebView(Context context) {
        super(context);
        init();
    }

    public CloudWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Defaults to false. It is read on each navigation in shouldOverrideUrlLoading, so it must be
     * set before the page follows links for it to take effect.
     */
    private boolean isAbroadUrl;

    public void setAbroadUrl(boolean abroadUrl) {
        isAbroadUrl = abroadUrl;
    }

    /**
     * Null or empty input returns without loading, so the current page stays.
     */
    public void setLoadUrl(String urlstring){
        if(TextUtils.isEmpty(urlstring)){
            return;
        }
        loadUrl(urlstring);
    }

    /**
     * init is public. Calling it again reapplies every setting, registers the bridge again and
     * appends the user-agent suffix a second time.
     */
    public void init() {
        initWebViewSettings();
        // Remote debugging of page content is turned on only for debuggable builds running API 19
        // or later, which is where setWebContentsDebuggingEnabled exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }

        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on another network host are handed off first and reported as handled, so
                // they never load inside this view with the growingjs bridge attached.
                if (openOutsideSite(view, url))
                    return true;
                // When the flag is set, the decision falls to the default WebViewClient behaviour.
                if (isAbroadUrl) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    view.loadUrl(url);
                    return false;
                }
            }
        });

        // Each handler defers to WebChromeClient's default behaviour, so page alerts, confirms,
        // prompts and unload prompts behave as in a plain WebView.
        this.setWebChromeClient(new WebChromeClient() {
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

    /**
     * 设置webView的settings
     */
    private void initWebViewSettings() {
        WebSettings settings = this.getSettings();
        this.requestFocusFromTouch();//支持获取手势焦点,输入用户名、密码或其他

        // LOAD_NO_CACHE makes every load go to the network, so edited page content is never served
        // from a stale cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);//启用js
        // Exposes only the @JavascriptInterface methods of this view to page script, as
        // window.growingjs. Those calls arrive on a WebView background thread, not the UI thread.
        addJavascriptInterface(this, "growingjs");

        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);//设置webView是否需要显示缩放按钮
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(true);//设置支持多窗口
        // The "; TCApp" suffix is appended to the existing user agent, which lets the page detect
        // that it runs inside the app.
        settings.setUserAgentString(settings.getUserAgentString()+"; TCApp");//设置用户代理
        settings.setAllowFileAccess(true); //支持文件流操作
        settings.setNeedInitialFocus(true);//当webView调用requestFocus时为webView设置节点
        // Images load automatically only on API 19 and later. On older versions the page must
        // request image loading itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        else
            settings.setLoadsImagesAutomatically(false); //不自动加载图片
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }


    /**
     * 执行js的撤销函数
     */
    public void undo() {
        // Runs GME.undo in the current page and returns at once. No result comes back through
        // loadUrl.
        this.loadUrl("javascript:GME.undo()");
    }
    /**
     * 执行js的重做函数
     */
    public void redo() {
        this.loadUrl("javascript:GME.redo()");
    }
    /**
     * 执行js的插入图片
     *
     * @param url 图片地址
     * @param alt 图片描述
     */
    public void insertImage(String url, String alt) {
        // Both arguments are passed through jsString, so quotes or line breaks in a URL or caption
        // cannot close the single-quoted literals.
        this.loadUrl("javascript:GME.insertImage('" + jsString(url) + "','" + jsString(alt) + "')");
    }
    /**
     * 执行js的插入占位符
     */
    public void insertPlaceholder(int type, String placeholder) {
        // type is an int, so it is concatenated without escaping. Only the placeholder text needs
        // jsString.
        this.loadUrl("javascript:GME.insertPlaceholder('" + type + "','" + jsString(placeholder) + "')");
    }
    /**
     * 执行js的插入视频
     */
    public void insertVideo(String url, String image) {
        // The third argument to GME.insertVideo is always an empty string.
        this.loadUrl("javascript:GME.insertVideo('" + jsString(url) + "','" + jsString(image) + "','')");
    }
    public void insertOuterLink(String url, String title) {
        this.loadUrl("javascript:GME.insertOuterLink('" + jsString(url) + "','" + jsString(title) + "')");
    }
    /**
     * Six arguments are sent in this order: the numeric type, then id, url, image, title and
     * content, each escaped.
     */
    public void insertInnerLink(int type, String id, String url, String image, String title, String content) {
        this.loadUrl("javascript:GME.insertInnerLink('" + type + "','" + jsString(id) + "','" + jsString(url) + "','" + jsString(image) + "','" + jsString(title) + "','" + jsString(content) + "')");
    }

    /**
     * 外站网页交给系统浏览器, 不在带 growingjs 桥的视图里打开; 与当前页同主机的(应用载入的)页面照旧
     * @return true 已交给浏览器
     */
    public static boolean openOutsideSite(WebView view, String url) {
        // isNetworkUrl accepts only http and https URLs. When the view has no URL yet,
        // String.valueOf turns the null into "null", whose parsed host never equals a real host,
        // so any network link then goes to the browser.
        if (URLUtil.isNetworkUrl(url) && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return false;
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        // The extra 16 characters of capacity give room for a few six-character escapes before the
        // builder has to grow.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7e || c == '\'' || c == '"' || c == '\\'
                    || c == '%' || c == '<' || c == '>' || c == '&') {
                // %04x writes the UTF-16 code unit as four lowercase hex digits, so a surrogate
                // pair is written as two escapes that JavaScript joins back into one character.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * 执行js的标题1
     */
    public void setTitleH1() {
        this.loadUrl("javascript:GME.setTitleH1()");
    }
    /**
     * 执行js的标题2
     */
    public void setTitleH2() {
        this.loadUrl("javascript:GME.setTitleH2()");
    }
    /**
     * 执行js的加粗
     */
    public void setBold() {
        this.loadUrl("javascript:GME.setBold()");
    }

    /**
     * 执行js的下划线
     */
    public void setUnderline() {
        this.loadUrl("javascript:GME.setUnderline()");
    }
    /**
     * 执行js的斜体
     */
    public void setItalic() {
        this.loadUrl("javascript:GME.setItalic()");
    }
    /**
     * 执行js的分隔线
     */
    public void setHr() {
        this.loadUrl("javascript:GME.setHr()");
    }
    /**
     * 执行js的引用
     */
    public void setBlockquote() {
        this.loadUrl("javascript:GME.setBlockquote()");
    }

    /**
     * 执行js的获取内容
     */
    public void getHtml(ValueCallback<String> resultCallback) throws Exception {
        // evaluateJavascript exists only from API 19, so older devices get a checked Exception
        // instead of a call. On API 19 and later, the callback later receives the page's return
        // value encoded as JSON.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            throw new Exception("此方法只能19：4.4以上设备使用");
        } else {
            this.evaluateJavascript("javascript:GME.getHtml()", resultCallback);
        }
    }

    public void getText(ValueCallback<String> resultCallback) throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            throw new Exception("此方法只能19：4.4以上设备使用");
        } else {
            // The literal '100' is passed to GME.getText unchanged. The result arrives
            // asynchronously in resultCallback, as it does in getHtml.
            this.evaluateJavascript("javascript:GME.getText('100')", resultCallback);
        }
    }

    /**
     * 执行js的设置内容
     */
    public void setHtml(String html) {
        // The whole document is escaped into a single literal, so HTML tags and quotes reach
        // GME.setHtml intact.
        this.loadUrl("javascript:GME.setHtml('" + jsString(html) + "')");
    }

    /**
     * 执行js的获取标题
     */
    public void getHtmlTitle(ValueCallback<String> resultCallback) throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            throw new Exception("此方法只能19：4.4以上设备使用");
        } else {
            this.evaluateJavascript("javascript:GME.getTitle()", resultCallback);
        }
    }

    /*--------------------------------------js加载完成之后的回调----------------------------------------*/
    public interface onCloudJsCallBack {
        /**
         * Called when page script invokes growingjs.loadedJsSuccess. Because bridge calls arrive
         * off the UI thread, implementations that touch views must post to the main thread.
         */
        void isLoadedJsSuccess();///js加载完成之后的回调
        /**
         * Receives the count passed to growingjs.handleTitleResponse, unchanged.
         */
        void isTitleCallBack(int count);///回调的count，根据多级标题而定
    }

    @Override
    @JavascriptInterface
    public void handleTitleResponse(int count) {
        // Without a listener, the page's call is dropped silently.
        if (mOnCloudJsCallBack != null) {
            mOnCloudJsCallBack.isTitleCallBack(count);
        }
    }

    @Override
    @JavascriptInterface
    public void loadedJsSuccess() {
        if (mOnCloudJsCallBack != null) {
            mOnCloudJsCallBack.isLoadedJsSuccess();
        }
    }

    /*--------------------------------------web自带js的回调----------------------------------------*/
    @JavascriptInterface
    @Override
    public int getWindowHeight() {
        // Returns the view's current height in pixels, which is 0 before layout.
        return this.getHeight();
    }

    @JavascriptInterface
    @Override
    public void innerLinkClick(String c_url, int type) {
        // An empty or null id ends the call before any screen opens.
        if (TextUtils.isEmpty(c_url)){
            return;
        }
        // Types 1 to 8 pick the target screen. Any other number does nothing, and types 6 and 7
        // reach handlers with empty bodies. For example, type 3 with id "42" opens
        // CloudAnswerInformationActivity with QUESTION_ID set to "42".
        switch (type) {
            case 1:
                goToArticleInformation(c_url);
                break;
            case 2:
                goToQuestionInformation(c_url);
                break;
            case 3:
                goToAnswerInformation(c_url);
                break;
            case 4:
                goToSeriesCourseWare(c_url);
                break;
            case 5:
                goToCourseWareInformation(c_url);
                break;
            case 6:
                goToVideoSeriesCourseWareInformation(c_url);
                break;
            case 7:
                goToVideoCourseWareInformation(c_url);
                break;
            case 8:
                goToSeriesInformation(c_url);
                break;
            default:
                break;
        }

    }

    private void goToVideoSeriesCourseWareInformation(String c_url) {

    }

    private void goToVideoCourseWareInformation(String c_url) {

    }

    private void goToSeriesCourseWare(String c_url) {
        Intent intent = new Intent(getContext(), CourseWareSeriesActivity.class);
        intent.putExtra("SERIES_ID", c_url);
        getContext().startActivity(intent);
    }

    private void goToSeriesInformation(String c_url) {
        Intent intent = new Intent(getContext(), CloudSpecialInfoActivity.class);
        intent.putExtra("SPECIAL_ID", c_url);
        getContext().startActivity(intent);
    }

    private void goToCourseWareInformation(String c_url) {
        Intent intent = new Intent(getContext(), CourseWareInformationActivity.class);
        intent.putExtra("COURSE_WARE_ID", c_url);
        getContext().startActivity(intent);
    }

    private void goToAnswerInformation(String c_url) {
        Intent intent = new Intent(getContext(), CloudAnswerInformationActivity.class);
        // This uses the same QUESTION_ID extra key as goToQuestionInformation, so type 2 and type
        // 3 differ only in which activity receives the id.
        intent.putExtra("QUESTION_ID", c_url);
        getContext().startActivity(intent);
    }

    private void goToQuestionInformation(String c_url) {
        Intent intent = new Intent(getContext(), CloudQuestionInformationActivity.class);
        intent.putExtra("QUESTION_ID", c_url);
        getContext().startActivity(intent);
    }

    private void goToArticleInformation(String c_url) {
        Intent intent = new Intent(getContext(), CloudArticleInformationAcitivity.class);
        intent.putExtra("ARTICLE_ID", c_url);
        getContext().startActivity(intent);
    }

    @JavascriptInterface
    @Override
    public void outerLinkClick(String url) {
        // The URL is passed on unchecked to EduWebLoadActivity under WEB_URL. It is not passed
        // through openOutsideSite.
        Intent intent = new Intent(getContext(), EduWebLoadActivity.class);
        intent.putExtra("WEB_URL", url);
        getContext().startActivity(intent);
    }

    @JavascriptInterface
    @Override
    public void videoPlayClick(String url) {
        try {
            Intent intent = new Intent(getContext(), EduVideoPlayerActivity.class);
            // The player always gets the fixed title 视频, whatever the video is.
            intent.putExtra("VIDEO_NAME", "视频");
            intent.putExtra("VIDEO_URL", url);
            // SINGLE_TOP means that if the player is already on top of the task, it is reused
            // rather than stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Override
    public void imgGalleryClick(String urls, String start) {
        try {
            // A start value that is not a number throws NumberFormatException here. It is caught
            // below, so no preview opens.
            int code = Integer.parseInt(start);
            // Splits on commas and skips empty pieces. For example, urls "a.jpg,b.jpg" with start
            // "1" gives two models, and IMAGE_POSITION is 1. Null urls throws and is caught by the
            // general handler.
            String[] imgUrls = urls.split(",");
            ArrayList<EduFileModel> addEduImageModels = new ArrayList<EduFileModel>();
            for (int i = 0; i < imgUrls.length; i++) {
                String imgUrl = imgUrls[i];
                if (imgUrl.length() > 0) {
                    EduFileModel model = new EduFileModel();
                    model.setFilePath(imgUrl);
                    addEduImageModels.add(model);
                }
            }

            Intent intent = new Intent(getContext(), PreviewImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ADD_EDU_IMAGE_MODELS", addEduImageModels);
            bundle.putInt("IMAGE_POSITION", code);
            // IS_SHOW_DEL is false, so the preview is opened without a delete option for these
            // page images.
            bundle.putBoolean("IS_SHOW_DEL", false);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getContext().startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This body is empty, as are all the remaining bridge methods through drawBookClick. Page
     * calls to them return without effect.
     */
    @JavascriptInterface
    @Override
    public void videoCallBack(String url, String img) {

    }

    @JavascriptInterface
    @Override
    public void externalLink(String url, String title) {

    }

    @JavascriptInterface
    @Override
    public void imageCallBack(String imgUrl) {

    }

    @JavascriptInterface
    @Override
    public void openCourse(String cid) {

    }

    @JavascriptInterface
    @Override
    public void openArticle(String cid) {

    }

    @JavascriptInterface
    @Override
    public void openQuestion(String qid) {

    }

    @JavascriptInterface
    @Override
    public void openAnswer(String qid) {
    }

    @JavascriptInterface
    @Override
    public void openCourseSeriesList(String seriesId) {

    }

    @JavascriptInterface
    @Override
    public void openCourseSeries(String cid) {

    }

    @JavascriptInterface
    @Override
    public void openDrawBook(String bookid) {

    }

    @JavascriptInterface
    @Override
    public void openVideoCourse(String cid) {

    }

    /**
     * Takes both the book id and the page id from page script, but the empty body uses neither.
     */
    @JavascriptInterface
    @Override
    public void drawBookClick(String bookId, String pageId) {

    }
}
