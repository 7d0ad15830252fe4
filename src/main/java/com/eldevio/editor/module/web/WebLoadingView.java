/*
 * Stacks a thin horizontal progress bar above a CloudWebView in a vertical layout and drives a
 * rich-text editor page shown in that web view. Editing methods build javascript: URLs that call
 * tinyMCE.execCommand or functions the page must define, and every text argument goes through
 * toJsString so it arrives as a single-quoted literal. Each command runs in whatever page is
 * current, so the editor page must be loaded with loadUrl first. getHtml and getAbst read content
 * back through evaluateJavascript and deliver it to a ValueCallback.
 */
package com.eldevio.editor.module.web;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Size;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eldevio.editor.module.R;

/**
 * <p>Description  webview+进度条的view</p>
 * <br></br>
 */

public class WebLoadingView extends LinearLayout {
    private Context             mContext;
    /**
     * Reused for both children; it is replaced before the web view is added, so each child keeps
     * its own params object.
     */
    private LayoutParams        mParams;
    /**
     * Public so callers can reach the web view directly, for example to set its callback.
     */
    public CloudWebView mWebView;

    public WebLoadingView(Context context) {
        // Both shorter constructors chain down to the three-argument one, so setup runs once per
        // instance.
        this(context, null);
    }

    public WebLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A LinearLayout normally skips its own drawing; this makes onDraw run.
        setWillNotDraw(false);

        // The bar is 5 raw pixels high, not dp, so its thickness varies with screen density.
        mParams = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
        // Starts at 0 of 100 with a custom progress drawable.
        ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgress(0);//设置进度
        progressBar.setMax(100);//设置进度条的最大值
        Drawable drawable = getResources().getDrawable(R.drawable.j_e_progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar, mParams);

        // In the vertical layout, MATCH_PARENT height lets the web view take the space left under
        // the bar.
        mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mWebView = new CloudWebView(mContext);
        mWebView.setLayoutParams(mParams);
        addView(mWebView, mParams);
    }

    /**
     * 加载Url
     * @param url
     */
    public void loadUrl(String url) {
        // Calls WebView.loadUrl directly, so unlike CloudWebView.setLoadUrl an empty URL is not
        // filtered out.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 字体加粗
     */
    public void setBold() {
        if (mWebView != null) {
            // Runs a built-in TinyMCE command on the current selection; the toggle and alignment
            // methods below follow the same pattern with other command names.
            mWebView.loadUrl("javascript:tinyMCE.execCommand('bold')");
        }
    }


    /**
     * 字体下划线
     */
    public void setUnderline() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('Underline')");
        }
    }

    /**
     * 字体倾斜
     */
    public void setItalic() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('Italic')");
        }
    }


    /**
     * 文字居左
     */
    public void setJustifyLeft() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('JustifyLeft')");
        }
    }

    /**
     * 文字居中
     */
    public void setJustifyCenter() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('JustifyCenter')");
        }
    }

    /**
     * 文字居右
     */
    public void setJustifyRight() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('JustifyRight')");
        }
    }


    /**
     * 有序列表
     */
    public void setInsertOrderedList() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('InsertOrderedList')");
        }
    }


    /**
     * 无序列表
     */
    public void setInsertUnorderedList() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('InsertUnorderedList')");
        }
    }

    /**
     * 插入图片
     *
     * @param imageUrl   图片地址,可以是网络地址
     * @param imageTitle 图片描述文本
     */
    public void insertImg(String imageUrl, String imageTitle) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:insertImg(" + toJsString(imageUrl) + "," + toJsString(imageTitle) + ")");
        }
    }

    /**
     * 插入公式占位符
     *
     * @param content 占位符占位的txt
     */
    public void insertPlaceholder(String content) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:insertPlaceholder(" + toJsString(content) + ")");
        }
    }


    /**
     * 插入视频
     */
    public void insertVideo(String content) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:insertVideo(" + toJsString(content) + ")");
        }
    }

    /**
     * 插入音频
     */
    public void insertRadio(String content) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:insertRadio(" + toJsString(content) + ")");
        }
    }

    /**
     * 插入链接
     *
     * @param title 链接展示名称
     * @param url   链接地址
     */
    public void setInsertLink(String title, String url) {
        if (mWebView != null) {
            // The title goes first and the URL second, the reverse of this method's Java parameter
            // order.
            mWebView.loadUrl("javascript:insertLink(" + toJsString(title) + "," + toJsString(url) + ")");
        }
    }

    /**
     * 插入内链
     *
     * @param type  内容类型 (DynamicType)
     * @param image 封面图地址
     */
    public void insertInnerLink(int type, String title, String id, String summary, String image) {
        if (mWebView != null) {
            // type is an int and needs no escaping; 3 is sent as the quoted string '3', so the
            // page receives it as text.
            mWebView.loadUrl("javascript:insertInnerLink('" + type + "'," + toJsString(title) + "," + toJsString(id) + ","
                    + toJsString(summary) + "," + toJsString(image) + ")");
        }
    }

    /**
     * 撤销
     * 默认支持
     */
    public void undo() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('Undo')");
        }
    }

    /**
     * 重做
     */
    public void redo() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('Redo')");
        }
    }

    /**
     * 设置字体大小
     */
    public void setFontSize(@Size(max = 2, min = 0) int size) {
        if (mWebView != null) {
            // The @Size bounds are not checked at run time; any int is sent as a quoted string, so
            // 2 becomes setFontSize('2').
            mWebView.loadUrl("javascript:setFontSize('" + size + "')");
        }
    }

    /**
     * 设置编辑器内容
     */
    public void setEditor(String content) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:setEditor(" + toJsString(content) + ")");
        }
    }

    /**
     * 将文本转为单引号包裹的JS字符串字面量
     */
    private static String toJsString(String value) {
        // A null argument becomes the four-letter text null, not a JavaScript null.
        String text = String.valueOf(value);
        // Sized for a short string; escaped characters take six output characters each, so the
        // builder may still grow.
        StringBuilder sb = new StringBuilder(text.length() * 2 + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII letters and digits are copied as they are; quotes, backslashes, newlines,
            // spaces and non-ASCII characters are all escaped, so the literal cannot end early.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    public void getHtml(ValueCallback<String> valueCallback) throws Exception {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The callback runs on the main thread and gets the result as JSON text, so a
                // returned string arrives wrapped in double quotes.
                mWebView.evaluateJavascript("javascript:getEditor()", valueCallback);
            } else {
                // Below API 19 this throws; if mWebView is null the method returns and the
                // callback is never called.
                throw new Exception("此方法只能19：4.4以上设备使用");
            }
        }
    }

    public void getAbst(ValueCallback<String> valueCallback) throws Exception {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Same contract as getHtml, but it calls the page's getAbst function.
                mWebView.evaluateJavascript("javascript:getAbst()", valueCallback);
            } else {
                throw new Exception("此方法只能19：4.4以上设备使用");
            }
        }
    }
}
