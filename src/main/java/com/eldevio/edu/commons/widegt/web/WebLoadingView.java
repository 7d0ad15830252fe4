/*
 * Stacks a thin horizontal progress bar above a CloudWebView and drives the bar from the page's
 * loading progress. The page title is passed to an optional listener. A JavaScript interface
 * object can be exposed to the page under the name android.
 */
package com.eldevio.edu.commons.widegt.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eldevio.edu.webJs.CloudWebView;

/**
 * 网页查看: 顶部加载进度条 + CloudWebView(页面可调用 growingjs 桥).
 * setmAndroidJavaScriptListen 设置的页面接口以 "android" 名称注入.
 */
public class WebLoadingView extends LinearLayout {

    private static final String JS_NAME = "android";

    private ProgressBar mProgressBar;

    private CloudWebView mWebView;

    private onWebLoadingViewListener mOnWebLoadingViewListener;

    public WebLoadingView(Context context) {
        this(context, null);
    }

    public WebLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebChromeClient reports progress from 0 to 100, so the bar's maximum matches it.
        mProgressBar.setMax(100);
        // Two density-independent pixels tall, which is 6 px on a screen of density 3.
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * getResources().getDisplayMetrics().density)));
        // 带 AttributeSet 的构造才会初始化设置和 growingjs 桥
        mWebView = new CloudWebView(context, null);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Hidden once loading reaches 100, and shown again when a new load reports lower
                // progress.
                mProgressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mOnWebLoadingViewListener != null) {
                    mOnWebLoadingViewListener.getWebTitle(title);
                }
            }
        });
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void setmAndroidJavaScriptListen(AndroidJavaScriptListen androidJavaScriptListen) {
        // WebView makes an added interface visible to pages only from the next page load, so this
        // must be called before loadUrl. A later call replaces the object under the same name.
        mWebView.addJavascriptInterface(androidJavaScriptListen, JS_NAME);
    }

    public void setmOnWebLoadingViewListener(onWebLoadingViewListener onWebLoadingViewListener) {
        mOnWebLoadingViewListener = onWebLoadingViewListener;
    }

    /**
     * 页面标题回调
     */
    public interface onWebLoadingViewListener {
        void getWebTitle(String title);
    }
}
