/*
 * Shows the page given by the WEB_URL extra in a WebLoadingView and puts the page title in the
 * title bar, falling back to "详情". The activity registers itself as the page's JavaScript
 * listener. Image gallery clicks open PreviewImageActivity with the list of image URLs and the
 * clicked position, and video clicks open EduVideoPlayerActivity. The remaining three callbacks do
 * nothing.
 */
package com.eldevio.edu.commons.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.widegt.web.AndroidJavaScriptListen;
import com.eldevio.edu.commons.widegt.web.WebLoadingView;

import java.util.ArrayList;

public class EduWebLoadActivity extends BaseActivity implements View.OnClickListener, AndroidJavaScriptListen {

    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_TITLE = "WEB_TITLE";

    private RelativeLayout mReReturn;
    private WebLoadingView mCloudWebLoadingView;
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private String webUrl;
    private String webName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load);
        initView();
        initData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            webUrl = extras.getString(WEB_URL, "");
            webName = extras.getString(WEB_TITLE, "");
            // With an empty or missing URL nothing is loaded and the view stays blank.
            if (!TextUtils.isEmpty(webUrl)) {
                mCloudWebLoadingView.loadUrl(webUrl);
            }
        }
    }

    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);

        mCloudWebLoadingView = (WebLoadingView) findViewById(R.id.cloud_web_loading_view);
        // Page script calls reach the @JavascriptInterface methods below, which the WebView runs
        // off the UI thread.
        mCloudWebLoadingView.setmAndroidJavaScriptListen(this);
        mCloudWebLoadingView.setmOnWebLoadingViewListener(new WebLoadingView.onWebLoadingViewListener() {
            @Override
            public void getWebTitle(String title) {
                if (null != mCloudTxtTitle) {
                    mCloudTxtTitle.setText(TextUtils.isEmpty(title) ? "详情" : title);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                finish();
                break;
        }
    }

    @Override
    @JavascriptInterface
    public void imgGalleryClick(String imgurls, String position) {
        try {
            // The position is parsed first, so a non-numeric position logs the error and opens
            // nothing.
            int pos = Integer.parseInt(position);
            // Splits on commas and skips empty pieces, and the position indexes the filtered list:
            // for "a.jpg,,b.jpg" with position "1" the preview opens b.jpg.
            String[] urls = imgurls.split(",");
            ArrayList<EduFileModel> mSelectImages = new ArrayList<>();
            for (String url : urls) {
                if (url.length() > 0) {
                    EduFileModel mImageBean = new EduFileModel();
                    mImageBean.setFilePath(url);
                    mSelectImages.add(mImageBean);
                }
            }
            Intent intent = new Intent(this, PreviewImageActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("ADD_EDU_IMAGE_MODELS", mSelectImages);
            b.putInt("IMAGE_POSITION", pos);
            // Opens the preview read-only, with deleting turned off.
            b.putBoolean("IS_SHOW_DEL", false);
            intent.putExtras(b);
            // SINGLE_TOP reuses the preview when it is already on top instead of stacking another
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void videoPlayClick(String url) {
        try {
            Intent intent = new Intent(this, EduVideoPlayerActivity.class);
            // The player title is always the fixed text "视频", and the URL is passed through as
            // given.
            intent.putExtra(EduVideoPlayerActivity.VIDEO_NAME, "视频");
            intent.putExtra(EduVideoPlayerActivity.VIDEO_URL, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void getPictureList(String url) {

    }

    @Override
    @JavascriptInterface
    public void drawBookClick(String url) {

    }

    @Override
    @JavascriptInterface
    public void openMenu(String url) {

    }
}
