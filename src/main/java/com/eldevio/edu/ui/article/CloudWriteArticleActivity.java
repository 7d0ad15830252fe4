/*
 * Hosts a web-based rich-text editor for writing an article: a title field plus a WebLoadingView
 * page that takes formatting commands, images, videos, inner links and hyperlinks. Reads from the
 * page come back asynchronously through ValueCallbacks and are routed by message code through a
 * main-thread Handler. The Handler chains the steps, such as summary, then HTML, then the settings
 * screen, or HTML, then a save prompt, then the presenter. Upload events from EduHttpUploadManage
 * reach the same Handler through an HttpUploadCallBack, so inserts into the page run on the UI
 * thread. Unsaved work on a new article is kept as JSON in GlobalVariable and offered back the
 * next time a new article is opened.
 */
package com.eldevio.edu.ui.article;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntRange;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.common.UploadFileModel;
import com.melvelor.net.XRequestCallBack;
import com.melvelor.xutils.XUtilsFileUpload;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.camera.CameraRecordingShootActivity;
import com.eldevio.editor.module.nativebar.BoldPopNativeBar;
import com.eldevio.editor.module.nativebar.FontSizePopNativeBar;
import com.eldevio.editor.module.nativebar.InsertVideoAddressDialogFragment;
import com.eldevio.editor.module.nativebar.ItsWayPopNativeBar;
import com.eldevio.editor.module.nativebar.UlPopNativeBar;
import com.eldevio.editor.module.utils.SoftKeyBoardListener;
import com.eldevio.editor.module.web.WebLoadingView;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.CommonJson;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.activity.EduImageLocalsActivity;
import com.eldevio.edu.commons.activity.EduVideoLocalsActivity;
import com.eldevio.edu.commons.dal.MenuDAL;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.KeyBoardUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MenuModel;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.MySetColorActionSheet;
import com.eldevio.edu.model.AddArticleModel;
import com.eldevio.edu.model.ArticleHtmlModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.SelFileModel;
import com.eldevio.edu.mvp.presenter.CloudArticlePresenter;
import com.eldevio.edu.net.EduHttpUploadManage;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.net.HttpUploadCallBack;
import com.eldevio.edu.net.UploadResourcesType;
import com.eldevio.edu.widget.dialog.CloudInsertSuperLineDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Serves as the click listener for the title bar and toolbar, and as the listener for the action
 * sheet that offers the picture source.
 */
public class CloudWriteArticleActivity extends AppCompatActivity implements View.OnClickListener, MySetColorActionSheet.ActionSheetListener{
    private static final String TAG = "com.eldevio.edu.ui.article.CloudWriteArticleActivity";
    public static final String TYPE_IS_EDIT = "TYPE_IS_EDIT";//新建或编辑文章 0-新建，1-编辑草稿
    public static final String ADD_ARTICLE_MODEL = "ADD_ARTICLE_MODEL";//文章信息
    private static final int SELECT_CAMERA = 104;//拍摄
    /**
     * Menu labels; onOtherButtonClick matches the picked entry's name against these constants, so
     * they must equal the names given to MenuDAL in onClick.
     */
    private static final String SHOT_CAMERA = "拍摄";//拍摄
    private static final String LOCAL_UPLOAD = "本地上传";//本地上传
    private static final String VIDEO_TAPE = "录像";//录像
    private static final int RESULT_ARTICLE_SETTING_CODE = 103;
    private static final int RESULT_SEL_INNER_CODE = 105;//内链
    /**
     * Decides whether an upload or a local pick is treated as an image (0) or a video (1); the
     * camera menu entry sets it to 0, and insert, the camera upload callback and goToSelLcoalFile
     * all branch on it.
     */
    private int typeSel = 0;//0:选择照片 1:视频
    /**
     * Request codes for the local pickers; onActivityResult switches on these together with
     * SELECT_CAMERA, RESULT_ARTICLE_SETTING_CODE and RESULT_SEL_INNER_CODE, so all five must stay
     * distinct.
     */
    private static final int TYPE_SEL_PHOTO = 100;
    private static final int TYPE_SEL_VIDEO = 101;
    private int focusType = -1;
    private RelativeLayout mReReturn;// 返回

    private ImageView mCloudGardenImgReturn;// 返回图片
    private TextView mCloudTxtTitle;
    private TextView mCloudTxtNext;//下一步
    private RelativeLayout mReTitle;
    private RelativeLayout mReBoldStyle;//文字加粗
    private RelativeLayout mReFontSizeStyle;//文字大小
    private RelativeLayout mReItsWayStyle;//文章对齐方式
    private RelativeLayout mRePicture;//图片
    private RelativeLayout mReVideo;//视频
    /**
     * Values 1 and 2 are both handled as editing an existing article: the model is read from the
     * intent and return finishes without a prompt. Only 0 goes through the draft save prompt.
     */
    private int isEdit = 0;//0-新建，1-编辑草稿
    /**
     * Created with a random UUID id by goToArticleSetting or postAddArticle when absent, otherwise
     * updated in place, so a later save or publish keeps the same id.
     */
    private AddArticleModel mArticleModel;
    private WebLoadingView mWebView;
    private Gson mGson;
    private CloudArticlePresenter mCloudArticlePresenter;
    private EditText mEditArticleName;
    private String mEditJson;
    private BoldPopNativeBar boldPopNativeBar;
    private FontSizePopNativeBar fontSizePopNativeBar;
    private ItsWayPopNativeBar mItsWayPopNativeBar;
    private UlPopNativeBar mUlPopNativeBar;
    /**
     * Summary set by handler message 8 before the HTML is fetched and copied into the model's
     * summary; on the back-save path it stays null unless next was tapped earlier.
     */
    private String articleIntro;
    private CloudInsertSuperLineDialog mCloudInsertSuperLineDialog;
    /**
     * Last reported bold, italic and underline flags at indices 0, 1 and 2; passed to each new
     * BoldPopNativeBar so it opens with the remembered state.
     */
    private boolean[] bolds = new boolean[3];
    /**
     * Last chosen font size and alignment (0 left, 1 center, 2 right); both are passed into
     * freshly built popups so they show the previous choice.
     */
    private @IntRange(from = 1,to = 3)int fontSize = 1;
    private @IntRange(from = 0,to = 2)int alignmentIndex = 0;
    private boolean isCreate;
    /**
     * Batch id of the most recent local pick; each selection overwrites it with a new UUID, and
     * every file in that batch carries it as its batch id.
     */
    private String taskId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_write_ariticle);
        // Registered here and unregistered in onDestroy so onEventMainThread can close the screen
        // once the article is published.
        EventBus.getDefault().register(this);
        // initView must run before initData, which loads the editor URL into mWebView and may
        // write to mEditArticleName.
        initView();
        eventCallBack();
        initData();
    }

    /**
     * Both outcomes end the screen: success finishes at once, while failure first stores the page
     * locally through setLocalArticleHtml, which finishes from its own callback.
     */
    private void eventCallBack() {
        mCloudArticlePresenter = new CloudArticlePresenter(this, new CloudArticleView() {
            @Override
            public void postAddArticle(boolean isPost) {
                if(isPost){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"保存成功");
                    finish();
                }
                if(!isPost){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"保存失败");
                    setLocalArticleHtml();//保存本地
                }
            }
        });
    }
    //文章发布后关闭
    public void onEventMainThread(EduEventData eventData) {
        // greenrobot EventBus delivers events to methods named onEventMainThread on the main
        // thread; a null event is ignored.
        if (eventData == null){
            return;
        }
        String eduType = eventData.getEduType();
        // Only TYPE_PUSH_ARTICLE_FINISH is acted on; other types fall through the switch.
        switch (eduType) {
            case "TYPE_PUSH_ARTICLE_FINISH": //文章发布后，写文章页面finish
            {
                finish();
                break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the editor page first and then picks what to show: with no extras or isEdit 0 it
     * offers any locally kept draft, and with 1 or 2 it fills title and content from the passed
     * article.
     */
    private void initData() {
        //加载编辑环境
        String EditorUrl = GlobalVariable.getGlobalVariable().getEditorUrl();
        // An empty editor URL skips loading and leaves the web view blank.
        if(!TextUtils.isEmpty(EditorUrl)){mWebView.loadUrl(EditorUrl);}
        isCreate = true;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            isEdit = bundle.getInt(TYPE_IS_EDIT,0);
            //0-新建
            if(isEdit == 0){
                initCreateArticle();
            }else if(isEdit == 1 || isEdit == 2) {
                //1-草稿编辑
                mArticleModel = bundle.getParcelable(ADD_ARTICLE_MODEL);
                if (mArticleModel != null){
                    String content = mArticleModel.getContent();
                    mEditArticleName.setText(TextUtils.isEmpty(mArticleModel.getTitle())?"":mArticleModel.getTitle());
                    // loadUrl was issued just above; the content is pushed into the page after a
                    // fixed one-second delay rather than at once, and the delay is not tied to a
                    // page-finished event.
                    mHandler.postDelayed(new Runnable(){
                        public void run() {
                            mWebView.setEditor(content);
                        }
                    }, 1000);
                }
            }
        }else{
            initCreateArticle();
        }
    }

    /**
     * 创建
     */
    private void initCreateArticle() {
        try {
            // The stored draft is the JSON of an ArticleHtmlModel written by setLocalArticleHtml
            // or by the cancel branch of the back prompt; an empty value means there is nothing to
            // offer.
            String s = GlobalVariable.getGlobalVariable().getCloudWriteArticleHtmlContent();
            if (!TextUtils.isEmpty(s)) {
                Gson gson = new Gson();
                ArticleHtmlModel articleHtmlModel = gson.fromJson(s, ArticleHtmlModel.class);
                if (articleHtmlModel == null) return;
                final String title = articleHtmlModel.getTitle();
                final String content = articleHtmlModel.getContent();
                // Either button clears the stored draft, so it is offered once: confirming loads
                // title and content into the editor, and cancelling discards them.
                new MyAlertDialog().showAlertDialog(CloudWriteArticleActivity.this,"","存在草稿是否再次编辑？","确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mEditArticleName.setText(title);
                        mWebView.setEditor(content);
                        GlobalVariable.getGlobalVariable().setCloudWriteArticleHtmlContent("");
                    }
                }, "取消", new DialogInterface.OnClickListener() {//新建草稿
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GlobalVariable.getGlobalVariable().setCloudWriteArticleHtmlContent("");
                    }
                }).show();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudTxtNext = (TextView) findViewById(R.id.cloud_txt_next);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mWebView = (WebLoadingView) findViewById(R.id.web_view);
        mCloudTxtNext.setOnClickListener(this);
        mCloudGardenImgReturn.setOnClickListener(this);
        mGson = new Gson();

        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mEditArticleName = (EditText) findViewById(R.id.edit_article_name);
        mReFontSizeStyle = (RelativeLayout) findViewById(R.id.re_font_size_style);
        mReFontSizeStyle.setOnClickListener(this);
        mReBoldStyle = (RelativeLayout) findViewById(R.id.re_bold_style);
        mReBoldStyle.setOnClickListener(this);
        mReItsWayStyle = (RelativeLayout) findViewById(R.id.re_its_way_style);
        mReItsWayStyle.setOnClickListener(this);
        mRePicture = (RelativeLayout) findViewById(R.id.re_picture);
        mRePicture.setOnClickListener(this);
        mReVideo = (RelativeLayout) findViewById(R.id.re_video);
        mReVideo.setOnClickListener(this);
        findViewById(R.id.cloud_txt_inside_line).setOnClickListener(this);
        findViewById(R.id.cloud_txt_external_line).setOnClickListener(this);
        // Any keyboard show or hide dismisses all four formatting popups, so a popup stays open
        // only while the keyboard state does not change.
        SoftKeyBoardListener.setListener(CloudWriteArticleActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (boldPopNativeBar != null && boldPopNativeBar.isShowing() ){
                    boldPopNativeBar.dismiss();
                }
                if (fontSizePopNativeBar != null && fontSizePopNativeBar.isShowing()){
                    fontSizePopNativeBar.dismiss();
                }
                if (mItsWayPopNativeBar != null && mItsWayPopNativeBar.isShowing()){
                    mItsWayPopNativeBar.dismiss();
                }
                if (mUlPopNativeBar != null && mUlPopNativeBar.isShowing()){mUlPopNativeBar.dismiss();}
            }

            @Override
            public void keyBoardHide(int height) {
                if (boldPopNativeBar != null && boldPopNativeBar.isShowing() ){
                    boldPopNativeBar.dismiss();
                }
                if (fontSizePopNativeBar != null && fontSizePopNativeBar.isShowing()){
                    fontSizePopNativeBar.dismiss();
                }
                if (mItsWayPopNativeBar != null && mItsWayPopNativeBar.isShowing()){
                    mItsWayPopNativeBar.dismiss();
                }
                if (mUlPopNativeBar != null && mUlPopNativeBar.isShowing()){mUlPopNativeBar.dismiss();}
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return://返回
            case R.id.cloud_img_return:
            {
                // Editing an existing article closes without asking; a new article goes through
                // handler message 0, which reads the page and may prompt to save.
                if (isEdit == 2 || isEdit == 1){
                    KeyBoardUtils.closeKeybord(this);
                    finish();
                }else {
                    if(mHandler != null){
                        // A queued message 0 is removed first, so repeated taps leave at most one
                        // pending message 0 in the queue.
                        mHandler.removeMessages(0);
                        Message msg = mHandler.obtainMessage(0);
                        mHandler.sendMessage(msg);
                    }else {
                        finish();
                    }
                }
                break;
            }
            case R.id.cloud_txt_next://获取h5 html，发布文章
                try{
                    // Next starts a chain: the summary goes out as message 8, whose handler stores
                    // it and calls getArticleText; that HTML goes out as message 6 to
                    // goToArticleSetting. This order puts the summary on the model before the
                    // settings screen opens.
                    mWebView.getAbst(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String abt) {
                            // The returned value is a JSON string, so it is decoded back to the
                            // text. An empty result sends nothing, so tapping next does nothing.
                            if (!TextUtils.isEmpty(abt) && mHandler != null){
                                Message message = new Message();
                                message.what = 8;//文章摘要
                                message.obj = mGson.fromJson(abt, String.class);
                                mHandler.sendMessage(message);
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.re_bold_style://文字加粗
                initShowBold(v);
                break;
            case R.id.re_font_size_style://文字大小
                initFontSize(v);
                break;
            case R.id.re_its_way_style: //文章对齐方式
                initShowItsWay(v);
                break;
            case R.id.re_picture:
               // Offers camera or local upload; the picked entry is handled in onOtherButtonClick.
               ArrayList<MenuModel> models = MenuDAL.getMenuModelItems(BaseApplication.getContext(),SHOT_CAMERA,LOCAL_UPLOAD);
               showSelItems(models);
                break;
            case R.id.re_video: //弹出输入框，提交z 最终调用insertvideo
                // The typed address is inserted into the page as a video; cancel does nothing.
                // This path does not read typeSel.
                InsertVideoAddressDialogFragment mInsertVideoAddressDialogFragment = new InsertVideoAddressDialogFragment(CloudWriteArticleActivity.this, R.style.MyDialogStyle);
                mInsertVideoAddressDialogFragment.setCallBackInter(new InsertVideoAddressDialogFragment.ItemClickCallBackInter() {
                    @Override
                    public void insertCancel() {}
                    @Override
                    public void insertVideoAddress(String address) {
                        mWebView.insertVideo(address);
                    }
                });
                mInsertVideoAddressDialogFragment.show();
                break;
            case R.id.cloud_txt_inside_line://插入内链
                goToSelInsideLine();
                break;
            case R.id.cloud_txt_external_line://插入外链
                insertSuperLine();
                break;
        }
    }

    /**
     * html文章对齐方式
     */
    private void initShowItsWay(View v) {
        // The other three popups are closed first so only one shows; a second tap on the same
        // button closes this popup instead of opening it again.
        if(fontSizePopNativeBar != null && fontSizePopNativeBar.isShowing()){
            fontSizePopNativeBar.dismiss();
        }
        if (boldPopNativeBar != null && boldPopNativeBar.isShowing()){
            boldPopNativeBar.dismiss();
        }
        if (mUlPopNativeBar != null && mUlPopNativeBar.isShowing()){
            mUlPopNativeBar.dismiss();
        }
        if (mItsWayPopNativeBar != null && mItsWayPopNativeBar.isShowing()){
            mItsWayPopNativeBar.dismiss();
        }else {
            // A fresh bar is built on each opening with the current alignmentIndex; each choice
            // records its index (0, 1 or 2), applies it to the page and closes the bar.
            mItsWayPopNativeBar = new ItsWayPopNativeBar(this,4, alignmentIndex,new ItsWayPopNativeBar.ItsWayPopNativeListener() {
                @Override
                public void left() {
                    alignmentIndex = 0;
                    mWebView.setJustifyLeft();
                    mItsWayPopNativeBar.dismiss();
                }
                @Override
                public void center() {
                    alignmentIndex = 1;
                    mWebView.setJustifyCenter();
                    mItsWayPopNativeBar.dismiss();
                }
                @Override
                public void right() {
                    alignmentIndex = 2;
                    mWebView.setJustifyRight();
                    mItsWayPopNativeBar.dismiss();
                }
            });
            mItsWayPopNativeBar.showNougatApp(v,v,20);
        }
    }

    /**
     * 字体尺寸
     * @param v
     */
    private void initFontSize(View v) {
        // Follows the same rule: only one popup at a time, and a second tap closes it.
        if(boldPopNativeBar != null && boldPopNativeBar.isShowing()){
            boldPopNativeBar.dismiss();
        }
        if(mUlPopNativeBar != null && mUlPopNativeBar.isShowing()){
            mUlPopNativeBar.dismiss();
        }
        if(mItsWayPopNativeBar != null && mItsWayPopNativeBar.isShowing()){
            mItsWayPopNativeBar.dismiss();
        }
        if(fontSizePopNativeBar != null && fontSizePopNativeBar.isShowing()){
            fontSizePopNativeBar.dismiss();
        }else {
            // setFontSize runs before fontSize is stored, so if it throws, the remembered size
            // stays as it was and the popup stays open.
            fontSizePopNativeBar = new FontSizePopNativeBar(this, 2, new FontSizePopNativeBar.FontSizeEditorListener() {
                @Override
                public void fontSize(int indexWidth) {
                    try{
                        mWebView.setFontSize(indexWidth);
                        fontSize = indexWidth;
                        fontSizePopNativeBar.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, fontSize);
            fontSizePopNativeBar.showNougatApp(v, v, 20);
        }
    }

    /**
     * 初始化文本样式---------加粗，斜体，下划线。。。。。
     */
    private void initShowBold(View v) {
        if(fontSizePopNativeBar != null && fontSizePopNativeBar.isShowing()){
            fontSizePopNativeBar.dismiss();
        }
        if(mUlPopNativeBar != null && mUlPopNativeBar.isShowing()){
            mUlPopNativeBar.dismiss();
        }
        if(mItsWayPopNativeBar != null && mItsWayPopNativeBar.isShowing()){
            mItsWayPopNativeBar.dismiss();
        }
        if(boldPopNativeBar != null && boldPopNativeBar.isShowing()){
            boldPopNativeBar.dismiss();
        }else {
            // The page commands take no argument; the flags the bar reports are only kept in bolds
            // to seed the next bar.
            boldPopNativeBar = new BoldPopNativeBar(this, 1, new BoldPopNativeBar.BoldEditorListener() {
                @Override
                public void bold(boolean isBold) {
                    mWebView.setBold();
                    bolds[0] = isBold;
                    boldPopNativeBar.dismiss();
                }
                @Override
                public void italic(boolean isItalic) {
                    mWebView.setItalic();
                    bolds[1] = isItalic;
                    boldPopNativeBar.dismiss();
                }
                @Override
                public void underline(boolean isUnderline) {
                    mWebView.setUnderline();
                    bolds[2] = isUnderline;
                    boldPopNativeBar.dismiss();
                }
            },bolds);
            boldPopNativeBar.showNougatApp(v, v, 20);
        }
    }

    /**
     * Unwraps a JSON-quoted string by removing every backslash, then the first double quote, then
     * the final character. For "ab\"c" with its outer quotes, the backslash goes, then the leading
     * quote, then the trailing quote, leaving ab"c. An empty input makes substring throw, since
     * the end index would be -1.
     */
    private String transference(String titie) {
        String s = titie.replaceAll("\\\\", "");
        s = s.replaceFirst("" + '"' + "", "");
        s = s.substring(0, s.length() - 1);
        return s;
    }

    /**
     * 选择内链
     */
    private void goToSelInsideLine() {
        // The keyboard is closed before the picker opens; the picked item comes back under
        // RESULT_SEL_INNER_CODE and resultSelInner inserts it.
        KeyBoardUtils.closeKeybord(mWebView, this);
        startActivityForResult(new Intent(this, CloudInsideLineActivity.class), RESULT_SEL_INNER_CODE);
    }

    /**
     * 保存发布文章（选择样式等）
     * @param content 文章内容
     */
    private void goToArticleSetting(String content) {
        try {
            // The title is checked before the content, so with both empty only the title toast
            // shows; either check stops the flow before the model changes.
            if (TextUtils.isEmpty(mEditArticleName.getText().toString())){
                ToastUtils.shortToastMessage(BaseApplication.getContext(),"请输入文章标题");
                return;
            }
            if(TextUtils.isEmpty(content)){
                ToastUtils.shortToastMessage(BaseApplication.getContext(),"请输入文章内容");
                return;
            }
            // A first call creates the model with a random id and the current user as adder; later
            // calls update only title, content and summary, keeping the id and adder.
            if (mArticleModel == null){
                mArticleModel = new AddArticleModel();
                mArticleModel.setId(UUID.randomUUID().toString());
                mArticleModel.setTitle(mEditArticleName.getText().toString());
                mArticleModel.setContent(content);
                mArticleModel.setSummary(articleIntro);
                mArticleModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            } else {
                mArticleModel.setTitle(mEditArticleName.getText().toString());
                mArticleModel.setContent(content);
                mArticleModel.setSummary(articleIntro);
            }

            Intent intent = new Intent(CloudWriteArticleActivity.this, CloudArticleSettingActivity.class);
            Bundle bundle = new Bundle();
            // The model is passed as a Serializable under SET_ADD_ARTICLE_MODEL, together with the
            // current edit mode.
            bundle.putSerializable("SET_ADD_ARTICLE_MODEL",mArticleModel);
            bundle.putInt(TYPE_IS_EDIT,isEdit);
            intent.putExtras(bundle);
            startActivityForResult(intent,RESULT_ARTICLE_SETTING_CODE);
            // The locally kept draft is cleared once the settings screen is started, so it is not
            // offered again on the next new article.
            GlobalVariable.getGlobalVariable().setCloudWriteArticleHtmlContent("");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 获取原文章
     */
    public void getArticleText() {
        try {
            // In this file it is called from handler message 8, after the summary has been stored;
            // the decoded HTML becomes message 6.
            mWebView.getHtml(new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String content) {
                    // The returned value is a JSON string, so it is decoded back to the HTML
                    // before use.
                    if (!TextUtils.isEmpty(content) && mHandler != null){
                        Message message = new Message();
                        message.what = 6;//文章内容
                        message.obj = mGson.fromJson(content, String.class);
                        mHandler.sendMessage(message);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 接口存草稿
     * @param content 文章内容
     */
    private void postAddArticle(String content) {
        // Empty content makes the save do nothing; unlike goToArticleSetting there is no title
        // check, so an empty title is sent as is.
        if (TextUtils.isEmpty(content))return;
        String title = mEditArticleName.getText().toString();
        if (mArticleModel == null){
            mArticleModel = new AddArticleModel();
            mArticleModel.setId(UUID.randomUUID().toString());
            mArticleModel.setTitle(title);
            mArticleModel.setContent(content);
            mArticleModel.setSummary(articleIntro);
            mArticleModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        } else {
            mArticleModel.setTitle(title);
            mArticleModel.setContent(content);
            mArticleModel.setSummary(articleIntro);
        }
        // The presenter reports back through the postAddArticle callback in eventCallBack, which
        // either finishes or stores the page locally and then finishes.
        if(mCloudArticlePresenter != null){
            mCloudArticlePresenter.postAddArticle(mArticleModel);
        }
    }


///////////////////   选择照片或者拍摄    ///////////////////////////////////////////////////////////////////


    /**
     * 上传成功后插入 对写入图片及视频
     * @param uploadFileModel
     */
    private void insert(UploadFileModel uploadFileModel) {
        if(uploadFileModel == null){
            return;
        }
        String url = "http://media.example/";
        String filePath = uploadFileModel.getServerSavePath();
        // The file URL is the fixed media base followed directly by the server save path.
        String fileUrl = url + filePath;
        // A file without a server id is skipped and nothing is inserted.
        if (TextUtils.isEmpty(uploadFileModel.getServerId()))return;
        if (typeSel == 0){ //图片
            // For images, the batch id is the one given to insertPlaceholder in resultBackData,
            // which ties the image to that placeholder.
            mWebView.insertImg(uploadFileModel.getBatchdId(),fileUrl);
        }else if (typeSel == 1){//视频
            mWebView.insertVideo(fileUrl);
        }
    }

    /**
     * 返回时存储未发布草稿
     */
    private void postAddArticleUnPublish() {
        if (mWebView != null){
            try {
                mWebView.getHtml(new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        try{
                            if (!TextUtils.isEmpty(s)){
                                final String content =  mGson.fromJson(s, String.class);
                                // Content that is empty or made only of double quotes counts as
                                // nothing to save, so the screen closes with no prompt.
                                if (!TextUtils.isEmpty(content) && !isAppointCharContrary(content)) {
                                    new MyAlertDialog().showAlertDialog(CloudWriteArticleActivity.this,"","保存文章至未发布，是否保存？","保存", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Save hands the decoded HTML to message 7, which
                                            // calls postAddArticle; the screen later closes from
                                            // the presenter callback.
                                            if (mHandler != null){
                                                Message message = new Message();
                                                message.what = 7;//未发布文章
                                                message.obj = content;
                                                mHandler.sendMessage(message);
                                            }
                                        }
                                    }, "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Cancel keeps the title and HTML in GlobalVariable
                                            // for initCreateArticle to offer next time; finish
                                            // sits in finally, so the screen closes even if
                                            // storing fails.
                                            try {
                                                ArticleHtmlModel articleHtmlModel = new ArticleHtmlModel();
                                                articleHtmlModel.setContent(content);
                                                articleHtmlModel.setTitle(mEditArticleName.getText().toString());
                                                GlobalVariable.getGlobalVariable().setCloudWriteArticleHtmlContent(new Gson().toJson(articleHtmlModel));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }finally {
                                                finish();
                                            }
                                        }
                                    }).show();
                                }else {
                                    finish();
                                }
                            }else {
                                finish();
                            }
                        }catch(JsonSyntaxException e){
                            e.printStackTrace();
                        }

                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public boolean isAppointCharContrary(String content){
        // True only for a string of one or more double quotes and nothing else: three quotes give
        // true, a quoted letter gives false, and the empty string gives false because + needs at
        // least one match.
        if(content.matches("^[\"]+$")){
            return true;
        }
        return false;
    }
    /**
     * 本地存储文章
     */
    private void setLocalArticleHtml() {
        try {
            if(mWebView != null){
                mWebView.getHtml(new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String content) {
                        // The HTML is decoded from its JSON string form and saved with the title
                        // in the ArticleHtmlModel shape that initCreateArticle reads back. finish
                        // is called inside the callback, so the screen stays open until the page
                        // answers.
                        ArticleHtmlModel articleHtmlModel = new ArticleHtmlModel();
                        articleHtmlModel.setContent(mGson.fromJson(content, String.class));
                        articleHtmlModel.setTitle(mEditArticleName.getText().toString());
                        GlobalVariable.getGlobalVariable().setCloudWriteArticleHtmlContent(mGson.toJson(articleHtmlModel));
                        finish();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //系统返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a new article goes through message 0 like the return button, but without first
        // removing a queued message 0; other modes finish. For back, super is skipped, so the
        // activity's default back handling does not start here.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(mHandler != null && isEdit == 0){//新建文章
                Message msg = mHandler.obtainMessage(0);
                mHandler.sendMessage(msg);
            }else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showSelItems(ArrayList<MenuModel> models) {
        // A null or empty menu list shows nothing.
        if (models == null){
            return;
        }
        if(models.size() == 0){
            return;
        }
        MySetColorActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(models)
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    /**
     * 插入超链接
     */
    private void insertSuperLine() {
        // A dialog that is still showing is closed and dropped, so a fresh one is always built;
        // both callbacks null the field again after dismissing.
        if (mCloudInsertSuperLineDialog != null && mCloudInsertSuperLineDialog.isShowing()){
            mCloudInsertSuperLineDialog.dismiss();
            mCloudInsertSuperLineDialog = null;
        }
        if (mCloudInsertSuperLineDialog == null){
            mCloudInsertSuperLineDialog = new CloudInsertSuperLineDialog(this, R.style.MyDialogStyle);
            mCloudInsertSuperLineDialog.setCallBackInter(new CloudInsertSuperLineDialog.ItemClickCallBackInter() {
                @Override
                public void insertSuperLine(String address, String name) {
                    mCloudInsertSuperLineDialog.dismiss();
                    mCloudInsertSuperLineDialog = null;
                    // The display name is passed first and the address second.
                    mWebView.setInsertLink(name, address);
                }
                @Override
                public void insertCancel() {
                    mCloudInsertSuperLineDialog.dismiss();
                    mCloudInsertSuperLineDialog = null;
                }
            });
            mCloudInsertSuperLineDialog.show();
        }
    }

    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel menuModel) {
        // Matched by the entry's display name against the same constants used to build the list in
        // onClick.
        switch (menuModel.MenuName) {
            case SHOT_CAMERA:
                typeSel = 0;
                try {
                    // If the permission check throws, the camera is not started and a toast asks
                    // the user to check the camera permission.
                    CameraPermissionsUtils.checkCameraPermissions();
                    showCamera();
                }catch (Exception e){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"请检查下您是否禁用了照相权限!");
                }
                break;
            case LOCAL_UPLOAD:
                // Local upload does not reset typeSel, so the picker that opens depends on its
                // current value.
                goToSelLcoalFile();
                break;
        }
    }

    private void showCamera() {
        Intent intent = new Intent(this, CameraRecordingShootActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("TYPE_FROM", 2);
        startActivityForResult(intent, SELECT_CAMERA);
    }
    //选择本地文件
    private void goToSelLcoalFile() {
        if (typeSel == 0){
            Intent intent = new Intent(this, EduImageLocalsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE_SEL_IMG_NUM",5);
            intent.putExtras(bundle);
            startActivityForResult(intent, TYPE_SEL_PHOTO);
        }else if (typeSel == 1){
            Intent intent = new Intent(this, EduVideoLocalsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("SEL_ITEM_NUM",1);
            startActivityForResult(intent, TYPE_SEL_VIDEO);
        }
    }

    ////////////////////////////////////////////////  activity返回  ////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case TYPE_SEL_PHOTO://选择照片后回传
                    resultBackData(data);
                    break;
                case SELECT_CAMERA:
                    // A placeholder is inserted under a fresh id before the upload starts, and the
                    // success callback inserts the image under that same id. The server name is a
                    // new UUID plus the local file's extension, stored under the article folder.
                    String batchdId = UUID.randomUUID().toString();
                    mWebView.insertPlaceholder(batchdId);
                    UploadFileModel fileModel = new UploadFileModel(data.getStringExtra("localFileUrl").replace("file:",""));
                    fileModel.setServerId(UUID.randomUUID().toString());
                    fileModel.setServerName(fileModel.getServerId() + "." + fileModel.getExtensionFile());
                    fileModel.setServerSavePath("/ChildPlat/TeacherEdu/Article/" + fileModel.getServerName());
                    fileModel.setUploadUrl(FileUploadMethod.UploadFile(fileModel.getServerSavePath(),0));
                    String serverSavePath = fileModel.getServerSavePath();
                    // This upload goes straight through XUtilsFileUpload, not through
                    // EduHttpUploadManage and the Handler, and only success is handled.
                    new XUtilsFileUpload.Builder()
                            .mContext(BaseApplication.getContext())
                            .mFile(fileModel)
                            .mCommonCallback(new XRequestCallBack() {
                                @Override
                                public void onXSuccess(String result) {
                                    String url = "http://media.example/";
                                    if (typeSel == 0){
                                        mWebView.insertImg(batchdId,url + serverSavePath);
                                    }else if (typeSel == 1){
                                        mWebView.insertVideo(url + serverSavePath);
                                    }
                                }
                            }).build();
                    break;
                case RESULT_ARTICLE_SETTING_CODE://文章设置后回传
                    resultArticleSetting(data);
                    break;
                case RESULT_SEL_INNER_CODE:
                    resultSelInner(data);
                    break;
                case TYPE_SEL_VIDEO:
                    resultSelVideoData(data);
                    break;
            }
        }

    }

    /**
     * Builds one upload entry per picked file, all sharing a new taskId as their batch id. Each
     * server id is the picked file's id, and an entry counts as video when its file type is 1.
     * Unlike resultBackData, it inserts no placeholder before queuing the batch.
     */
    private void resultSelVideoData(Intent datas) {
        if (datas == null)return;
        Bundle extras = datas.getExtras();
        if (extras != null) {
            ArrayList<EduFileModel> models = extras.getParcelableArrayList("IS_SELECT_IMAGE");
            if (models != null && models.size() > 0) {
                ArrayList<UploadFileModel> uploadFileModels = new ArrayList<>();
                taskId = UUID.randomUUID().toString();
                ArrayList<SelFileModel> finalModels = new ArrayList<>();
                for (EduFileModel fileModel :models) {
                    UploadFileModel file = new UploadFileModel(fileModel.getFilePath().replace("file:",""));
                    file.setIsVideo(fileModel.getFileType() == 1);
                    file.setServerId(fileModel.getFileId());
                    file.setServerName(file.getServerId()+"." + file.getExtensionFile());
                    file.setServerSavePath("/ChildPlat/TeacherEdu/Article/"+file.getServerName());
                    file.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                    file.setWaitWifi("0");
                    file.setBatchdId(taskId);
                    uploadFileModels.add(file);
                    SelFileModel selFileModel = new SelFileModel(fileModel.getFileId());
                    finalModels.add(selFileModel);
                }
                CommonJson json = new CommonJson<>(finalModels);
                new Gson().toJson(json, CommonJson.class);
                EduHttpUploadManage.getInstance(this).addBatchUploadThread(uploadFileModels, taskId, UploadResourcesType.幼教研_同步上传, mUploadCallBack);
            }
        }
    }

    private void resultSelInner(Intent datas) {
        if (datas == null)return;
        try{
            Bundle extras = datas.getExtras();
            if (extras != null) {
                EduDynamicModel model = extras.getParcelable("SEL_INNER_MODEL");
                if (model != null && mWebView != null) {
                    // The cover is the first attached file's cover image, or an empty string when
                    // the list is empty; any exception is only logged, and then nothing is
                    // inserted.
                    mWebView.insertInnerLink(model.getDynamicType(), model.getTitle(), model.getId(), model.getSummary(),
                            model.getFileList().size() > 0 ? model.getFileList().get(0).getCoverImg() : "");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 文章设置回传消息
     * @param data
     */
    private void resultArticleSetting(Intent data) {
        // The screen is closed by the TYPE_PUSH_ARTICLE_FINISH event in onEventMainThread, not by
        // this result.
        if(data == null) {
            return;
        }
        //获取数据
        Bundle extras = data.getExtras();
        if (extras != null){
            extras.getSerializable("SET_PUSH_SETTING_MODEL");
        }
    }


    /**
     * 回传数据
     * @param intent
     */
    private void resultBackData(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            ArrayList<EduFileModel> models = extras.getParcelableArrayList("IS_SELECT_IMAGE");
            if (models != null && models.size() > 0) {
                ArrayList<UploadFileModel> uploadFileModels = new ArrayList<>();
                taskId = UUID.randomUUID().toString();
                ArrayList<SelFileModel> finalModels = new ArrayList<>();
                // Each picked file becomes an upload entry named after its own file id plus
                // extension, with the shared taskId as batch id and waitWifi set to "0".
                for (EduFileModel fileModel :models) {
                    UploadFileModel file = new UploadFileModel(fileModel.getFilePath().replace("file:",""));
                    file.setIsVideo(fileModel.getFileType() == 1);
                    file.setServerId(fileModel.getFileId());
                    file.setServerName(file.getServerId()+"." + file.getExtensionFile());
                    file.setServerSavePath("/ChildPlat/TeacherEdu/Article/"+file.getServerName());
                    file.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                    file.setWaitWifi("0");
                    file.setBatchdId(taskId);
                    uploadFileModels.add(file);
                    SelFileModel selFileModel = new SelFileModel(fileModel.getFileId());
                    finalModels.add(selFileModel);
                }
                // One placeholder is inserted for the whole batch before the upload is queued;
                // each success later reaches insert through message 2 and carries the same batch
                // id.
                mWebView.insertPlaceholder(taskId);
                EduHttpUploadManage.getInstance(this).addBatchUploadThread(uploadFileModels, taskId, UploadResourcesType.幼教研_同步上传, mUploadCallBack);
            }
        }
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep it reachable. Codes: 0 is the
     * back-save prompt, 2 and 4 are upload success and failure, 6 is HTML for settings, 7 is HTML
     * to save, and 8 is the summary.
     */
    static class MyHandler extends Handler {
        WeakReference<Activity> mWeakReference;

        public MyHandler(Activity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CloudWriteArticleActivity activity = (CloudWriteArticleActivity)mWeakReference.get();
            switch (msg.what){
                case 0://返回时保存未发布草稿
                    activity.postAddArticleUnPublish();
                    break;
                // The upload thread is unregistered under the file's own batch id before the
                // file is inserted.
                case 2://上传成功
                {
                    UploadFileModel fileModel = (UploadFileModel) msg.obj;
                    EduHttpUploadManage.getInstance(activity).removeUploadSuccessThread(fileModel.getBatchdId(),fileModel.getServerId());
                    activity.insert(fileModel);
                    break;
                }
                case 4: {//上传失败
                    UploadFileModel fileModel = (UploadFileModel) msg.obj;
                    // On failure the thread is removed the same way but nothing is inserted, so a
                    // placeholder already in the page stays as it is.
                    EduHttpUploadManage.getInstance(activity).removeUploadSuccessThread(fileModel.getBatchdId(),fileModel.getServerId());
                    break;
                }
                case 6:{//获取文章内容
                    String content = (String) msg.obj;
                    activity.goToArticleSetting(content);
                    break;
                }
                case 7:{//未发布文章
                    String content = (String) msg.obj;
                    activity.postAddArticle(content);
                    break;
                }
                case 8:{ //获取文章摘要
                    // The summary is stored before the HTML is requested, so goToArticleSetting,
                    // reached through message 6, sees it.
                    activity.articleIntro = (String) msg.obj;
                    activity.getArticleText();
                    break;
                }
            }
        }
    }

    /**
     * Forwards every upload event to mHandler as a code from 1 to 5; codes 2, 3 and 4 carry the
     * file as obj, and the handler acts only on 2 and 4.
     */
    private HttpUploadCallBack mUploadCallBack = new HttpUploadCallBack() {
        @Override
        public void startUpload(String taskId, UploadFileModel uploadFileModel) {
            mHandler.sendEmptyMessage(1);
        }

        @Override
        public void uploading(String taskId, UploadFileModel uploadFileModel) {
            Message message = mHandler.obtainMessage(3);
            message.obj = uploadFileModel;
            if(mHandler != null){
                mHandler.sendMessage(message);//发送
            }
        }

        @Override
        public void uploadSuccess(String taskId, UploadFileModel uploadFileModel) {
            Message message = mHandler.obtainMessage(2);
            message.obj = uploadFileModel;
            mHandler.sendMessage(message);
        }

        @Override
        public void uploadFailure(String taskId, UploadFileModel uploadFileModel) {
            Message message = mHandler.obtainMessage(4);
            message.obj = uploadFileModel;
            mHandler.sendMessage(message);
        }

        @Override
        public void waitNetworkMobile(String taskId, UploadFileModel uploadFileModel) {
            mHandler.sendEmptyMessage(5);

        }
    };

    /**
     * Created during construction, which runs on the main thread, so it posts to the main looper;
     * mUploadCallBack above reads it only when a callback fires, after this assignment.
     */
    private Handler mHandler = new MyHandler(this);

}
