/*
 * Hosts a rich-text editor in a CloudWebView where the user writes an answer either to a question
 * (fromType 0) or to a consultation (fromType 1), then publishes it through one of two presenters.
 * onCreate builds the views, wires the presenter callbacks, then reads the intent extras. Existing
 * answer content is serialized to mJson and pushed into the page only after the page reports that
 * its script has loaded. Toolbar clicks toggle font styles and link panels and open media pickers.
 * Picked or shot files are first shown as placeholders in the page, then uploaded, then inserted
 * under the placeholder's file id, with picker-upload progress routed through MyHandler.
 */
package com.eldevio.edu.ui.answer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.common.UploadFileModel;
import com.melvelor.net.XRequestCallBack;
import com.melvelor.xutils.XUtilsFileUpload;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.camera.CameraRecordingShootActivity;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.CommonJson;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.activity.EduImageLocalsActivity;
import com.eldevio.edu.commons.activity.EduVideoLocalsActivity;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.dal.MenuDAL;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.KeyBoardUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MenuModel;
import com.eldevio.edu.commons.widegt.MySetColorActionSheet;
import com.eldevio.edu.model.AddAnswerModel;
import com.eldevio.edu.model.AddConsultAnswerModel;
import com.eldevio.edu.model.ArticleHtmlModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.SelFileModel;
import com.eldevio.edu.mvp.presenter.CloudAnswerPresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.net.EduHttpUploadManage;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.net.HttpUploadCallBack;
import com.eldevio.edu.net.UploadResourcesType;
import com.eldevio.edu.ui.article.CloudInsideLineActivity;
import com.eldevio.edu.ui.studio.CloudStudioView;
import com.eldevio.edu.webJs.CloudWebView;
import com.eldevio.edu.widget.dialog.CloudInsertSuperLineDialog;
import com.eldevio.edu.widget.dialog.CloudWriteArticleFontBarPopWindow;
import com.eldevio.edu.widget.dialog.CloudWriteArticleInsertLineSelPopWindow;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 云端提问 -- 我要回答
 */
public class CloudWriteAnswerActivity extends BaseActivity implements View.OnClickListener, MySetColorActionSheet.ActionSheetListener{

    /**
     * 从哪个fragment里面打开 0，云端提问，1，云端咨询
     */
    public static final String FROM_TYPE = "FROM_TYPE";
    /**
     * 咨询id，从云端咨询点击进来时，需要传入
     */
    public static final String CONSULT_ID = "CONSULT_ID";
    /**
     * 如果是从咨询了解中而来 需要传进来一个AddConsultAnswerModel的对象，有这个判断现在是需要重新请求接口 还是直接使用本地的数据
     */
    public static final String ADD_CONSULT_ANSWER_MODEL = "ADD_CONSULT_ANSWER_MODEL";
    /**
     * 如果是从微学习中而来 需要传进来一个AddAnswerModel的对象，有这个判断现在是需要重新请求接口 还是直接使用本地的数据
     */
    public static final String ADD_ANSWER_MODEL = "ADD_ANSWER_MODEL";
    /**
     * 问题ID，问题目标
     */
    public static final String QUESTION_ID = "QUESTION_ID";
    /**
     * 标题。问题标题
     */
    public static final String TITLE = "TITLE";
    /**
     * 描述。问题描述
     */
    public static final String SUMMARY = "SUMMARY";
    /**
     * 0 sends a push to postAddQustionAnswer and shows the anonymous option; 1 sends it to
     * postAddConsultAnswer and hides that option. With any other value a push does nothing.
     */
    private int fromType = 0;
    /**
     * Empty when the extra is absent. postAddConsultAnswer builds no new model without it, so a
     * push then does nothing.
     */
    private String consultId;
    /**
     * Non-null when an existing consult answer is passed in for editing. It is also built on the
     * first consult push and stays set afterwards, so a later push takes the else branch of
     * postAddConsultAnswer.
     */
    private AddConsultAnswerModel mAddConsultAnswerModel;
    /**
     * Either the answer passed in for editing or one built on push. While isCreate is true, every
     * push builds a fresh model with a new UUID, replacing any model built earlier.
     */
    private AddAnswerModel mAddAnswerModel;
    /**
     * Needed to create a question answer. When it is empty, a create push from fromType 0 sends
     * nothing.
     */
    private String questionId;
    private String summary;
    /**
     * Shown as the header text. An empty value falls back to the default heading in initData.
     */
    private String title = "";

    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private TextView mCloudTxtPush;
    private ProgressBar mCloudProgressLoading;
    private LinearLayout mReTitle;
    private CloudWebView mWebView;
    private RelativeLayout mCloudReNextLeft;
    private RelativeLayout mCloudReNextRight;
    private RelativeLayout mCloudRePhoto;
    private RelativeLayout mCloudReVideo;
    private RelativeLayout mCloudReFont;
    private RelativeLayout mCloudReSuperLine;
    private ImageView mCloudImgSetting;
    private RelativeLayout mCloudReSuperSetting;
    //字体样式容器的操作
    private HashMap<String, Integer> fontTypeHashMap;
    private LinearLayout mLlFontStyle;
    private CloudWriteArticleFontBarPopWindow mCloudWriteArticleFontBarPopWindow;
    private CloudWriteArticleInsertLineSelPopWindow mCloudWriteArticleInsertLineSelPopWindow;
    //选择插入超链彈出框
    private CloudInsertSuperLineDialog mCloudInsertSuperLineDialog;
    private ImageView mCloudImgThickening, mCloudImgItalic, mCloudImgUnderline, mCloudImgQuote, mCloudImgFontOne, mCloudImgFontTwo;
    private TextView mCloudTxtInsideLine, mCloudTxtExternalLine;
    private LinearLayout mLlInput, mLlLink;
    private RelativeLayout mRePop;
    /**
     * The photo and video buttons only act while this is 1. initData sets it to 1 whenever extras
     * are present.
     */
    private int focusType = 0;//0 标题选中状态 1 内容选中状态
    //调起相机
    private static final int SELECT_CAMERA = 104;
    //返回来的设置requestCode
    private static final int RESULT_ARTICLE_SETTING_CODE = 103;
    //拍摄 选择照片
    private static final String SHOT_CAMERA = "拍摄";
    //本地上传
    private static final String LOCAL_UPLOAD = "本地上传";
    /**
     * Request code for the local image picker. onActivityResult handles it together with
     * TYPE_SEL_VIDEO.
     */
    private static final int TYPE_SEL_PHOTO = 100;
    //选择视频 录像
    private static final String VIDEO_TAPE = "录像";
    private static final int TYPE_SEL_VIDEO = 101;
    //选择插入内链的requestCode
    private static final int RESULT_SEL_INNER_CODE = 105;
    /**
     * Set by the photo or video button before the menu opens, and again by the camera menu
     * entries. It is read later by showCamera, goToSelLcoalFile, insert and the camera upload
     * callback, each of which uses it to choose between image and video.
     */
    private int typeSel = 0;//0 文件选择的是图片上传 1 文件选择的是视频上传
    //从咨询了解过来的数据有没有数据 没有数据就创建model，有数据就更新
    private boolean isCreate;
    //上传的时候需要任务id
    private String taskId;
    private CheckBox mCloudCheckComment, mCloudCheckAnonymous;
    //底部的条条
    private LinearLayout mCloudLlTabBar;
    //设置
    private LinearLayout mCloudLlSetting;
    /**
     * JSON of an ArticleHtmlModel holding existing answer content. It is set in initData and
     * written into the page 500 ms after the page script reports loaded. It stays null for a new
     * answer, so nothing is written.
     */
    private String mJson;
    private RelativeLayout mCloudReComment, mCloudReAnonymous;
    //////////////////////////////////////////网络请求//////////////////////////////////////
    private CloudStudioPresenter       mCloudStudioPresenter;
    private CloudAnswerPresenter mCloudAnswerPresenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run first because initData writes to mCloudTxtTitle, mCloudReAnonymous and
        // mWebView. eventCallBack runs before initData so that both presenters exist before any
        // push.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_write_answer);
        initView();
        eventCallBack();
        initData();
    }

    /******************************************网络请求的回调处理***************************************************/

    private void eventCallBack() {

        // All three question results are handled the same way. A toast reports the outcome, and on
        // success an EventBus event of type TYPE_INFORMATION_UPDATE is posted so lists can refresh
        // before this screen finishes.
        mCloudAnswerPresenter = new CloudAnswerPresenter(CloudWriteAnswerActivity.this,new CloudAnswerView() {
            @Override
            public void postAddAnswer(boolean isSuccess) {
                ToastUtils.shortToastMessage(BaseApplication.getContext(),isSuccess ? "发布成功" : "发布失败");
                if (isSuccess){
                    //刷新列表
                    EventBus.getDefault().post(new EduEventData<>("TYPE_INFORMATION_UPDATE"));
                    finish();
                }
            }

            @Override
            public void postAddPublishAnswer(boolean isSuccess) {
                ToastUtils.shortToastMessage(BaseApplication.getContext(),isSuccess ? "发布成功" : "发布失败");
                if (isSuccess){
                    //刷新列表
                    EventBus.getDefault().post(new EduEventData<>("TYPE_INFORMATION_UPDATE"));
                    finish();
                }
            }

            @Override
            public void postUpdateAnswer(boolean isSuccess) {
                ToastUtils.shortToastMessage(BaseApplication.getContext(),isSuccess ? "发布成功" : "发布失败");
                if (isSuccess){
                    //刷新列表
                    EventBus.getDefault().post(new EduEventData<>("TYPE_INFORMATION_UPDATE"));
                    finish();
                }
            }
        });
        // Consult results take their toast wording from isCreate: added when no model was passed
        // in, modified otherwise. On failure the screen stays open with the editor content intact.
        mCloudStudioPresenter = new CloudStudioPresenter(CloudWriteAnswerActivity.this,new CloudStudioView() {
            @Override
            public void postAddConsultAnswer(boolean isSuccess) {
                //刷新列表
                if (isSuccess){
                    if (isCreate){
                        ToastUtils.shortToastMessage(BaseApplication.getContext(),"添加成功");
                    }
                    if (!isCreate){
                        ToastUtils.shortToastMessage(BaseApplication.getContext(),"修改成功");
                    }
                    EventBus.getDefault().post(new EduEventData<>("TYPE_INFORMATION_UPDATE"));
                    finish();
                }else{
                    if (isCreate){
                        ToastUtils.shortToastMessage(BaseApplication.getContext(),"添加失败");
                    }
                    if (!isCreate){
                        ToastUtils.shortToastMessage(BaseApplication.getContext(),"修改失败");
                    }
                }
            }
        });
    }

    /********************************************数据初始化**************************************************/

    private void initData() {
        // Everything below depends on extras. With none, the editor page is not loaded here,
        // fromType stays 0, and focusType stays 0, so the media buttons do nothing.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            fromType = extras.getInt(FROM_TYPE,0);
            consultId  = extras.getString(CONSULT_ID,"");
            // getParcelable returns null when the key is absent, and the null checks below derive
            // isCreate from that.
            mAddConsultAnswerModel = extras.getParcelable(ADD_CONSULT_ANSWER_MODEL);
            mAddAnswerModel = extras.getParcelable(ADD_ANSWER_MODEL);
            questionId  = extras.getString(QUESTION_ID,"");
            //标题和摘要 添加显示问题标题
            summary  = extras.getString(SUMMARY,"");
            title  = extras.getString(TITLE,"");
            // For example, a TITLE extra holding an empty string shows the default heading
            // instead.
            mCloudTxtTitle.setText(TextUtils.isEmpty(title) ? "写回答" : title);
            //默认进来的时候内容获取焦点
            focusType = 1;
            // isCreate is true only when neither model was passed in. It picks the wording of the
            // consult result toast, either added or modified, and keeps a new question answer on
            // the create path until it is published.
            if (mAddConsultAnswerModel == null  && mAddAnswerModel == null){
                isCreate = true;
            }else{
                isCreate = false;
            }
            //如果是从咨询过来的隐藏匿名选项
            mCloudReAnonymous.setVisibility(fromType == 0 ? View.VISIBLE : View.GONE);
            // The page calls back into these two hooks. isTitleCallBack opens the soft keyboard
            // whatever length it receives. isLoadedJsSuccess schedules the write of the existing
            // content.
            mWebView.setOnCloudJsCallBack(new CloudWebView.onCloudJsCallBack() {
                @Override
                public void isTitleCallBack(int titleLength) {
                    KeyBoardUtils.openKeybord(mWebView,CloudWriteAnswerActivity.this);
                }

                @Override
                public void isLoadedJsSuccess() {
                    // mJson is read when the delayed runnable runs, not when it is posted. The
                    // assignments further down, which run after setLoadUrl starts loading, are
                    // therefore still picked up.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(mJson)){
                                mWebView.setHtml(mJson);
                            }
                        }
                    },500);

                }
            });
            //加载Url页面
            mWebView.setLoadUrl("file:///android_asset/article/gmeditorNoneTitle.html");
            //判断如果是微学习界面过来的话 要显示已有的回答内容
            if (mAddAnswerModel != null){
                // The content is wrapped in an ArticleHtmlModel and serialized, which is the same
                // JSON shape that the publish methods parse from getHtml after transference.
                String answerContent = mAddAnswerModel.getContent();
                if (!TextUtils.isEmpty(answerContent)){
                    ArticleHtmlModel articleHtmlModel = new ArticleHtmlModel();
                    articleHtmlModel.setContent(answerContent);
                    mJson = new Gson().toJson(articleHtmlModel);
                }
            }
            //判断如果是社区咨询过来的话 要显示已有的回答内容
            if (mAddConsultAnswerModel != null) {
                // If both models were passed in, this block runs second, so the consult answer
                // content replaces the question answer content in mJson.
                String answerContent = mAddConsultAnswerModel.getAnswerContent();
                if (!TextUtils.isEmpty(answerContent)){
                    ArticleHtmlModel articleHtmlModel = new ArticleHtmlModel();
                    articleHtmlModel.setContent(answerContent);
                    mJson = new Gson().toJson(articleHtmlModel);
                }
            }
        }
    }

    /********************************************View的初始化**************************************************/

    private void initView() {
        // Only finds views and attaches listeners; nothing from the intent is read here. Every
        // clickable view uses this activity as its listener, and onClick dispatches on the view
        // id.
        mCloudGardenImgReturn = (ImageView)findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView)findViewById(R.id.cloud_txt_title);
        mCloudTxtPush = (TextView)findViewById(R.id.cloud_txt_push);
        mCloudTxtPush.setOnClickListener(this);
        mReTitle = (LinearLayout)this.findViewById(R.id.re_title);
        //进度条
        mCloudProgressLoading = (ProgressBar)findViewById(R.id.cloud_progress_loading);
        //加载webView
        mWebView = (CloudWebView)findViewById(R.id.web_view);
        //上一步
        mCloudReNextLeft = (RelativeLayout)findViewById(R.id.cloud_re_next_left);
        mCloudReNextLeft.setOnClickListener(this);
        //下一步
        mCloudReNextRight = (RelativeLayout)findViewById(R.id.cloud_re_next_right);
        mCloudReNextRight.setOnClickListener(this);
        //拍照
        mCloudRePhoto = (RelativeLayout)findViewById(R.id.cloud_re_photo);
        mCloudRePhoto.setOnClickListener(this);
        //录像
        mCloudReVideo = (RelativeLayout)findViewById(R.id.cloud_re_video);
        mCloudReVideo.setOnClickListener(this);
        //文章格式
        mCloudReFont = (RelativeLayout)findViewById(R.id.cloud_re_font);
        mCloudReFont.setOnClickListener(this);
        //引入内链或者外链
        mCloudReSuperLine = (RelativeLayout)findViewById(R.id.cloud_re_super_line);
        mCloudReSuperLine.setOnClickListener(this);
        //字体设置
        mCloudImgSetting = (ImageView)findViewById(R.id.cloud_img_setting);
        mCloudReSuperSetting = (RelativeLayout)findViewById(R.id.cloud_re_super_setting);
        mCloudReSuperSetting.setOnClickListener(this);
        //初始化字体的选中状态
        fontTypeHashMap = new HashMap<>();
        // All six styles start at 0. The keys must match the labels onClick looks up: a missing
        // key makes get return null, and unboxing it for the == comparison throws.
        fontTypeHashMap.put("加粗",0);
        fontTypeHashMap.put("斜体",0);
        fontTypeHashMap.put("下滑线",0);
        fontTypeHashMap.put("引用",0);
        fontTypeHashMap.put("字体H1",0);
        fontTypeHashMap.put("字体H2",0);
        mCloudLlTabBar = (LinearLayout)findViewById(R.id.cloud_ll_tab_bar);
        // Both checkboxes are read only at push time, when their states are copied into the answer
        // model as 1 or 0.
        mCloudCheckComment = (CheckBox)findViewById(R.id.cloud_check_comment);
        mCloudCheckAnonymous = (CheckBox)findViewById(R.id.cloud_check_anonymous);
        mCloudLlSetting = (LinearLayout)findViewById(R.id.cloud_ll_setting);
        //加粗功能
        mCloudImgThickening = (ImageView)findViewById(R.id.cloud_img_thickening);
        mCloudImgThickening.setOnClickListener(this);
        //斜体功能
        mCloudImgItalic = (ImageView)findViewById(R.id.cloud_img_italic);
        mCloudImgItalic.setOnClickListener(this);
        //下滑线功能
        mCloudImgUnderline = (ImageView)findViewById(R.id.cloud_img_underline);
        mCloudImgUnderline.setOnClickListener(this);
        //引用功能
        mCloudImgQuote = (ImageView)findViewById(R.id.cloud_img_quote);
        mCloudImgQuote.setOnClickListener(this);
        //字体H1功能
        mCloudImgFontOne = (ImageView)findViewById(R.id.cloud_img_font_one);
        mCloudImgFontOne.setOnClickListener(this);
        //字体H2功能
        mCloudImgFontTwo = (ImageView)findViewById(R.id.cloud_img_font_two);
        mCloudImgFontTwo.setOnClickListener(this);
        //字体样式的容器初始化
        mLlFontStyle = (LinearLayout)findViewById(R.id.ll_font_style);
        mLlFontStyle.setOnClickListener(this);
        //插入内链
        mCloudTxtInsideLine = (TextView)findViewById(R.id.cloud_txt_inside_line);
        mCloudTxtInsideLine.setOnClickListener(this);
        //插入外链
        mCloudTxtExternalLine = (TextView)findViewById(R.id.cloud_txt_external_line);
        mCloudTxtExternalLine.setOnClickListener(this);
        // mLlLink and mLlFontStyle are the two panels inside mRePop. The font and link handlers in
        // onClick leave at most one of them visible.
        mLlLink = (LinearLayout)findViewById(R.id.ll_link);
        mLlInput = (LinearLayout)findViewById(R.id.ll_input);
        mRePop = (RelativeLayout)findViewById(R.id.re_pop);
        //评论和匿名
        mCloudReComment = (RelativeLayout)findViewById(R.id.cloud_re_comment);
        mCloudReAnonymous = (RelativeLayout)findViewById(R.id.cloud_re_anonymous);
    }

    /******************************************JS的交互************************************************/

    private void insert(UploadFileModel model){
        // Called from MyHandler after a batch upload succeeds. Files without a server id are
        // skipped, because that id is the one the placeholder was inserted under and it ties the
        // uploaded media to its placeholder.
        if (model == null)
            return;
        // The public address is a fixed host prefix followed by the server save path exactly as
        // stored on the model.
        String filePath = "http://files.example/" + model.getServerSavePath();//上传成功的地址
        String fileId = model.getServerId();
        if (TextUtils.isEmpty(fileId))
            return;
        // typeSel is read now, when the upload completes, not when the files were picked.
        if (typeSel == 0){
            mWebView.insertImage(filePath,fileId);
        }else if (typeSel == 1){
            mWebView.insertVideo(filePath,fileId);
        }
    }

    /******************************************点击事件的回调处理************************************************/

    /**
     * 返回和存草稿
     * @param isBack
     */
    private void setLocalArticleHtml(boolean isBack) {
        try{
            if (mWebView != null){
                //获取HTML
                mWebView.getHtml(new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The HTML is kept in the app-wide GlobalVariable, so it outlives this
                        // activity.
                        GlobalVariable.getGlobalVariable().setCloudWriteArticleHtmlContent(value);
                        if (isBack){
                            finish();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cloud_img_return://返回
                // Back closes the keyboard and leaves without saving the editor HTML. Only handler
                // message 0 calls setLocalArticleHtml.
                KeyBoardUtils.closeKeybord(this);
                finish();
                break;
            case R.id.cloud_txt_push://推送
                // fromType chooses the publish path. Values other than 0 and 1 match neither
                // branch.
                if (fromType == 0){
                    postAddQustionAnswer();
                }else if (fromType == 1){
                    postAddConsultAnswer();
                }

                break;
            case R.id.cloud_re_next_left://上一步
                mWebView.undo();
                break;
            case R.id.cloud_re_next_right://下一步
                mWebView.redo();
                break;
            case R.id.cloud_re_photo://拍照
                // Media buttons act only while the content has focus. typeSel is set before the
                // menu opens so that the shared LOCAL_UPLOAD entry later knows which picker to
                // open.
                if (focusType == 1){
                    typeSel = 0;
                    ArrayList<MenuModel> menuModels = MenuDAL.getMenuModelItems(BaseApplication.getContext(), SHOT_CAMERA, LOCAL_UPLOAD);
                    showSelItems(menuModels);
                }
                break;
            case R.id.cloud_re_video://录像
                if (focusType == 1){
                    typeSel = 1;
                    ArrayList<MenuModel> menuModels = MenuDAL.getMenuModelItems(BaseApplication.getContext(), VIDEO_TAPE, LOCAL_UPLOAD);
                    showSelItems(menuModels);
                }
                break;
            case R.id.cloud_re_font://字体样式
                // A second tap on the font button hides the whole popup. Opening the font panel
                // hides the link panel, so only one panel shows at a time.
                if (mLlFontStyle.getVisibility() == View.VISIBLE){
                    mRePop.setVisibility(View.GONE);
                    mLlFontStyle.setVisibility(View.GONE);
                    mLlLink.setVisibility(View.GONE);
                }else{
                    mRePop.setVisibility(View.VISIBLE);
                    if (mLlFontStyle.getVisibility() == View.GONE){
                        mLlFontStyle.setVisibility(View.VISIBLE);
                    }
                    mLlLink.setVisibility(View.GONE);
                }

                break;
            case R.id.cloud_re_super_line://超链接
                // Mirrors the font toggle: a second tap hides everything, and opening the link
                // panel hides the font panel.
                if (mLlLink.getVisibility() == View.VISIBLE){
                    mRePop.setVisibility(View.GONE);
                    mLlFontStyle.setVisibility(View.GONE);
                    mLlLink.setVisibility(View.GONE);
                }else{
                    if (mRePop.getVisibility() == View.GONE){
                        mRePop.setVisibility(View.VISIBLE);
                    }
                    if (mLlLink.getVisibility() == View.GONE){
                        mLlLink.setVisibility(View.VISIBLE);
                    }
                    mLlFontStyle.setVisibility(View.GONE);
                }

                break;
            case R.id.cloud_re_super_setting://设置
                if (mCloudLlSetting.getVisibility() == View.VISIBLE){
                    mCloudLlSetting.setVisibility(View.GONE);
                }else if (mCloudLlSetting.getVisibility() == View.GONE){
                    mCloudLlSetting.setVisibility(View.VISIBLE);
                }
                // The settings icon's selected state follows the panel's visibility after the
                // toggle. A panel that is INVISIBLE matches neither branch and is left unchanged.
                mCloudImgSetting.setSelected(mCloudLlSetting.getVisibility() == View.VISIBLE ? true : false);
                break;
            case R.id.cloud_img_thickening://加粗素材功能
                // Each style button flips its map value and icon, then sends the toggle to the
                // page in every case; the page applies the style itself. The map only drives the
                // toolbar icons.
                if (fontTypeHashMap.get("加粗") == 0){
                    mCloudImgThickening.setImageResource(R.drawable.cloud_font_thickening_pitch);
                    fontTypeHashMap.put("加粗",1);
                }else if (fontTypeHashMap.get("加粗") == 1){
                    mCloudImgThickening.setImageResource(R.drawable.cloud_font_thickening);
                    fontTypeHashMap.put("加粗",0);
                }
                mWebView.setBold();
                break;
            case R.id.cloud_img_italic://斜体功能
                if (fontTypeHashMap.get("斜体") == 0){
                    mCloudImgItalic.setImageResource(R.drawable.cloud_font_italic_pitch);
                    fontTypeHashMap.put("斜体",1);
                }else if (fontTypeHashMap.get("斜体") == 1){
                    mCloudImgItalic.setImageResource(R.drawable.cloud_font_italic);
                    fontTypeHashMap.put("斜体",0);
                }
                mWebView.setItalic();
                break;
            case R.id.cloud_img_underline://下滑线功能
                if (fontTypeHashMap.get("下滑线") == 0){
                    mCloudImgUnderline.setImageResource(R.drawable.cloud_font_underline_pitch);
                    fontTypeHashMap.put("下滑线",1);
                }else if (fontTypeHashMap.get("下滑线") == 1){
                    mCloudImgUnderline.setImageResource(R.drawable.cloud_font_underline);
                    fontTypeHashMap.put("下滑线",0);
                }
                mWebView.setUnderline();
                break;
            case R.id.cloud_img_quote://引用功能
                if (fontTypeHashMap.get("引用") == 0){
                    mCloudImgQuote.setImageResource(R.drawable.cloud_font_quote_pitch);
                    fontTypeHashMap.put("引用",1);
                }else if (fontTypeHashMap.get("引用") == 1){
                    mCloudImgQuote.setImageResource(R.drawable.cloud_font_quote);
                    fontTypeHashMap.put("引用",0);
                }
                mWebView.setBlockquote();
                break;
            case R.id.cloud_img_font_one://字体H1功能
                // H1 and H2 exclude each other in the icons. Turning H1 on also clears the H2 icon
                // and flag, while turning H1 off touches only H1.
                if (fontTypeHashMap.get("字体H1") == 0){
                    mCloudImgFontOne.setImageResource(R.drawable.cloud_font_h1_pitch);
                    fontTypeHashMap.put("字体H1",1);

                    mCloudImgFontTwo.setImageResource(R.drawable.cloud_font_h2);
                    fontTypeHashMap.put("字体H2",0);
                }else if (fontTypeHashMap.get("字体H1") == 1){
                    mCloudImgFontOne.setImageResource(R.drawable.cloud_font_h1);
                    fontTypeHashMap.put("字体H1",0);
                }
                mWebView.setTitleH1();
                break;
            case R.id.cloud_img_font_two://字体H2功能
                // Turning H2 on clears the H1 icon and flag, the mirror of the H1 case above.
                if (fontTypeHashMap.get("字体H2") == 0){
                    mCloudImgFontTwo.setImageResource(R.drawable.cloud_font_h2_pitch);
                    fontTypeHashMap.put("字体H2",1);

                    mCloudImgFontOne.setImageResource(R.drawable.cloud_font_h1);
                    fontTypeHashMap.put("字体H1",0);
                }else if (fontTypeHashMap.get("字体H2") == 1) {
                    mCloudImgFontTwo.setImageResource(R.drawable.cloud_font_h2);
                    fontTypeHashMap.put("字体H2",0);
                }
                mWebView.setTitleH2();
                break;
            case R.id.cloud_txt_inside_line://插入内链
                // Opens the internal link picker. Its result comes back under
                // RESULT_SEL_INNER_CODE and is handled by resultSelInner.
                goToSelInsideLine();
                break;
            case R.id.cloud_txt_external_line://插入外链
                insertSuperLine();
                break;


        }
    }

    /*****************************************调用接口*********************************************************/

    //微学习页面回答
    private void postAddQustionAnswer() {
        // The create branch runs whenever isCreate is true, even if an earlier push already built
        // mAddAnswerModel. An answer passed in through the intent makes isCreate false and takes
        // the update branch instead.
        if (mAddAnswerModel == null || isCreate){
            if (!TextUtils.isEmpty(questionId)){
                //空的实体
                mAddAnswerModel = new AddAnswerModel();

                //主键id
                // A client-side UUID is the primary key of the new answer.
                mAddAnswerModel.setId(java.util.UUID.randomUUID().toString());
                //当前登录用户id
                mAddAnswerModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                //问题id
                mAddAnswerModel.setQuestionId(questionId);
                //公开是否
                mAddAnswerModel.setIsPublish(1);
                // 是否允许评论
                mAddAnswerModel.setIsAllowComment(mCloudCheckComment.isChecked() ? 1 : 0);
                // 是否匿名
                mAddAnswerModel.setIsAnonymous(mCloudCheckAnonymous.isChecked() ? 1 : 0);
                // Two asynchronous reads run in sequence: getHtml for the content, then getText
                // inside its callback for the summary. The post happens only in the innermost
                // callback, so the model is complete when it is sent. An empty HTML value posts
                // nothing and shows no toast.
                try{
                    mWebView.getHtml(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            try{
                                if (!TextUtils.isEmpty(value)){
                                    // getHtml hands back a JSON string literal. transference
                                    // unwraps it into object JSON, which Gson then maps onto
                                    // ArticleHtmlModel.
                                    String json = transference(value);
                                    ArticleHtmlModel articleHtmlModel = new Gson().fromJson(json,ArticleHtmlModel.class);
                                    mAddAnswerModel.setContent(articleHtmlModel.getContent());

                                    try{
                                        //获取文本文字信息
                                        mWebView.getText(new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                                //记得摘要是必填项 而且不能为空
                                                mAddAnswerModel.setSummary(value);
                                                //发布接口
                                                if (mCloudAnswerPresenter != null){
                                                    mCloudAnswerPresenter.postAddAnswer(mAddAnswerModel);
                                                }
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }catch (JsonSyntaxException e){
                                e.printStackTrace();
                                // Only a JSON parse failure reaches this toast. A successful or
                                // failed request is reported later through postAddAnswer.
                                ToastUtils.shortToastMessage(BaseApplication.getContext(),"发布失败");
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }else{

            // 是否允许评论
            mAddAnswerModel.setIsAllowComment(mCloudCheckComment.isChecked() ? 1 : 0);
            // 是否匿名
            mAddAnswerModel.setIsAnonymous(mCloudCheckAnonymous.isChecked() ? 1 : 0);
            // The update sends the new content and the two flags. It makes no getText call, so the
            // summary stays as it was on the model passed in. A parse failure here shows no toast.
            try{
                mWebView.getHtml(new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        try{
                            if (!TextUtils.isEmpty(value)){
                                String json = transference(value);
                                ArticleHtmlModel articleHtmlModel = new Gson().fromJson(json,ArticleHtmlModel.class);
                                mAddAnswerModel.setContent(articleHtmlModel.getContent());
                                //发布接口
                                if (mCloudAnswerPresenter != null){
                                    mCloudAnswerPresenter.postUpdateAnswer(mAddAnswerModel);
                                }
                            }
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void postAddConsultAnswer() {
        // A consult model is built only when none exists and consultId is set. The model carries
        // no anonymity flag, which fits the anonymous option being hidden for fromType 1.
        if (mAddConsultAnswerModel == null){
            if (!TextUtils.isEmpty(consultId)){
                //空的实体
                mAddConsultAnswerModel = new AddConsultAnswerModel();
                //当前登录用户id
                mAddConsultAnswerModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                //社区咨询id
                mAddConsultAnswerModel.setConsultId(consultId);
                // 是否允许评论
                mAddConsultAnswerModel.setIsAllowComment(mCloudCheckComment.isChecked() ? 1 : 0);
                try{
                    mWebView.getHtml(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            try{
                                if (!TextUtils.isEmpty(value)){
                                    String json = transference(value);
                                    ArticleHtmlModel articleHtmlModel = new Gson().fromJson(json,ArticleHtmlModel.class);
                                    mAddConsultAnswerModel.setAnswerContent(articleHtmlModel.getContent());

                                    // The text read here is not stored on the model. Its callback
                                    // serves to post only after the text read has completed.
                                    try{
                                        //获取文本文字信息
                                        mWebView.getText(new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                                //发布接口
                                                if (mCloudStudioPresenter != null){
                                                    mCloudStudioPresenter.postAddConsultAnswer(mAddConsultAnswerModel);
                                                }
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            }catch (JsonSyntaxException e){
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }else{

            // 是否允许评论
            mAddConsultAnswerModel.setIsAllowComment(mCloudCheckComment.isChecked() ? 1 : 0);
            // Editing goes through the same presenter call as creating. isCreate only decides
            // which toast text the result shows.
            try{
                mWebView.getHtml(new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        try{
                            if (!TextUtils.isEmpty(value)){
                                String json = transference(value);
                                ArticleHtmlModel articleHtmlModel = new Gson().fromJson(json,ArticleHtmlModel.class);
                                mAddConsultAnswerModel.setAnswerContent(articleHtmlModel.getContent());
                                //发布接口
                                if (mCloudStudioPresenter != null){
                                    mCloudStudioPresenter.postAddConsultAnswer(mAddConsultAnswerModel);
                                }
                            }
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 除去\ 以及去掉首尾的引号
     * @param json
     * @return
     */
    private String transference(String json){
        // The value is expected to be a JSON string literal that holds a JSON object. Gson reads
        // the literal, which undoes its escapes and drops the outer quotes. For example,
        // "{\"content\":\"<p>a</p>\"}" becomes {"content":"<p>a</p>"}. Quotes, backslashes and
        // newlines inside the content stay correctly escaped. A value that is not such a literal
        // throws JsonSyntaxException.
        String decoded = new Gson().fromJson(json, String.class);
        // A JSON null literal decodes to null and is rejected like malformed input, so callers
        // only need to catch JsonSyntaxException.
        if (decoded == null)
            throw new JsonSyntaxException(json);
        return decoded;
    }

    /********************************************点击弹出选择框*****************************************************/

    /**
     *  选择插入外链
     */
    private void insertSuperLine() {
        //增加先去隐藏
        if (mCloudInsertSuperLineDialog != null && mCloudInsertSuperLineDialog.isShowing()) {
            // A dialog still showing is dismissed and dropped, so the check below always builds a
            // fresh one.
            mCloudInsertSuperLineDialog.dismiss();
            mCloudInsertSuperLineDialog = null;
        }
        if (mCloudInsertSuperLineDialog == null) {
            mCloudInsertSuperLineDialog = new CloudInsertSuperLineDialog(CloudWriteAnswerActivity.this, R.style.MyDialogStyle);
            mCloudInsertSuperLineDialog.setCallBackInter(new CloudInsertSuperLineDialog.ItemClickCallBackInter() {
                @Override
                public void insertSuperLine(String title, String link) {
                    // The reference is cleared on both outcomes, so the next tap builds a new
                    // dialog.
                    mCloudInsertSuperLineDialog.dismiss();
                    mCloudInsertSuperLineDialog = null;
                    //插入超链接
                    mWebView.insertOuterLink(title, link);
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


    //选择插入内链
    private void goToSelInsideLine(){
        Intent intent = new Intent(CloudWriteAnswerActivity.this,CloudInsideLineActivity.class);
        startActivityForResult(intent, RESULT_SEL_INNER_CODE);
    }

    /**
     * 显示选择菜单
     */
    private void showSelItems(ArrayList<MenuModel> menuModels) {
        // A null or empty menu list shows nothing, and typeSel keeps the value the button set.
        if (menuModels == null)
            return;
        if (menuModels.size() == 0)
            return;

        //显示选择菜单
        MySetColorActionSheet.createBuilder(CloudWriteAnswerActivity.this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menuModels)
                .setCancelableOnTouchOutside(true)
                .setListener(CloudWriteAnswerActivity.this)
                .show();
        this.setTheme(R.style.ActionSheetStyleIOS7);

    }

    /**
     * Cancel and dismiss need no handling here; typeSel keeps the value the button set.
     */
    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel menuModel) {
        // The switch compares the menu label with equals, so labels must match the constants
        // passed to MenuDAL exactly.
        switch (menuModel.MenuName){
            case SHOT_CAMERA://拍照
                typeSel = 0;
                // Any exception from the permission check or from starting the camera skips to a
                // toast asking the user to check the camera permission.
                try{
                    //6.0动态获取权限
                    CameraPermissionsUtils.checkCameraPermissions();
                    //进入相机
                    showCamera();
                }catch (Exception e){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"请检查下您是否禁用了照相权限!");
                }
                break;
            case VIDEO_TAPE://录像
                typeSel = 1;
                try{
                    //6.0动态获取权限
                    CameraPermissionsUtils.checkCameraPermissions();
                    //进入相机
                    showCamera();
                }catch (Exception e){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"请检查下您是否禁用了照相权限!");
                }

                break;
            case LOCAL_UPLOAD://本地上传
                // LOCAL_UPLOAD appears in both the photo and video menus. goToSelLcoalFile uses
                // typeSel to open the image or the video picker.
                goToSelLcoalFile();
                break;
        }
    }

    private void showCamera() {
        Intent intent = new Intent(CloudWriteAnswerActivity.this,CameraRecordingShootActivity.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // TYPE_FROM is 0 for a photo and 1 for a video. The result comes back under SELECT_CAMERA.
        intent.putExtra("TYPE_FROM", typeSel == 0 ? 0 : 1);
        startActivityForResult(intent, SELECT_CAMERA);
    }

    //进入本地文件点击点击选择操作
    private void goToSelLcoalFile() {
        // Images go to the image picker with a selection limit. Videos go to the video picker with
        // TYPE_SEL_ITEMS set to 1. Both return files under the IS_SELECT_IMAGE key read by
        // resultBackData.
        if (typeSel == 0){
            Intent intent = new Intent(CloudWriteAnswerActivity.this,EduImageLocalsActivity.class);
            intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE_SEL_IMG_NUM", 5);//最多选择5张
            intent.putExtras(bundle);
            startActivityForResult(intent, TYPE_SEL_PHOTO);

        }else if (typeSel == 1){
            Intent intent = new Intent(CloudWriteAnswerActivity.this,EduVideoLocalsActivity.class);
            intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("TYPE_SEL_ITEMS",1);
            startActivityForResult(intent, TYPE_SEL_VIDEO);

        }
    }

    /***********************************************上传文件的回调******************************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled pickers go straight to super.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case RESULT_ARTICLE_SETTING_CODE://退出本界面 填写回答页面的编辑设置结果
                    Bundle extras = data.getExtras();
                    if (extras != null){
                        extras.getSerializable("SET_PUSH_SETTING_MODEL");
                    }
                    break;
                case SELECT_CAMERA: // 调起相机的拍摄
                    //插入占位
                    String placeholderFileId = UUID.randomUUID().toString();
                    // A random id names the placeholder, and the page later receives the uploaded
                    // file under this same id so it can match the two. The model's own server id
                    // below is a separate UUID used only to name the stored file.
                    SelFileModel selFileModel = new SelFileModel(placeholderFileId);
                    SelFileModel[] array = {selFileModel};
                    CommonJson commonJson = new CommonJson(array);
                    // The placeholder JSON wraps a one-element array, the same shape
                    // resultBackData builds for several picked files.
                    String json = new Gson().toJson(commonJson,CommonJson.class);
                    //占位
                    mWebView.insertPlaceholder(typeSel,json);
                    //本地图片路径
                    String localFileUrl = data.getStringExtra("localFileUrl");
                    // The file: scheme is stripped to get a plain path, for example
                    // file:/sdcard/a.jpg becomes /sdcard/a.jpg.
                    UploadFileModel model = new UploadFileModel(localFileUrl.replace("file:",""));
                    //生成文件id serverId
                    model.setServerId(java.util.UUID.randomUUID().toString());
                    //生成serverName
                    model.setServerName(model.getServerId() + "." + model.getExtensionFile());
                    //生成serverSavePath
                    model.setServerSavePath("/ChildPlat/TeacherEdu/Article/" + model.getServerName());
                    //获取上传的url
                    model.setUploadUrl(FileUploadMethod.UploadFile(model.getServerSavePath(), 0));
                    // Captured as final so the upload callback can build the public address from
                    // it.
                    final String uploadFilePath = model.getServerSavePath();
                    // The upload starts on build. Only the success callback is handled: it inserts
                    // the media under the placeholder's id, and this path shows no progress bar.
                    new XUtilsFileUpload.Builder()
                            .mContext(BaseApplication.getContext())
                            .mFile(model)
                            .mCommonCallback(new XRequestCallBack() {
                                @Override
                                public void onXSuccess(String value) {
                                    // typeSel is read when the upload finishes, not when the shot
                                    // was taken.
                                    if (typeSel == 0){
                                        mWebView.insertImage("http://files.example/" +uploadFilePath,placeholderFileId);
                                    }else if (typeSel == 1){
                                        mWebView.insertVideo("http://files.example/" +uploadFilePath,placeholderFileId);
                                    }
                                }
                            })
                            .build();
                    break;
                case TYPE_SEL_PHOTO://选择文件的返回
                case TYPE_SEL_VIDEO://录像
                    // Photo and video picker results share the batch upload path.
                    resultBackData(data);

                    break;
                case RESULT_SEL_INNER_CODE://内部链接选择
                    resultSelInner(data);
                    break;
            }
        }
        // super is called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inserts a link card for the chosen item. The cover is the first file's cover image, or an
     * empty string when the file list is empty. A null file list throws inside the try, and
     * nothing is inserted.
     */
    private void resultSelInner(Intent data) {
        if (data == null)
            return;
        try{
            Bundle extr = data.getExtras();
            if (extr != null){
                EduDynamicModel eduDynamicModel = extr.getParcelable("SEL_INNER_MODEL");
                if (eduDynamicModel != null){
                    if (mWebView != null){
                        //需要封面图
                        mWebView.insertInnerLink(eduDynamicModel.getDynamicType(),eduDynamicModel.getTitle(),eduDynamicModel.getId(),eduDynamicModel.getSummary(),
                                eduDynamicModel.getFileList().size() > 0 ? eduDynamicModel.getFileList().get(0).getCoverImg() : "","");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each picked file already carries a file id from the picker. That id becomes the server id,
     * names the stored file and labels the placeholder, which lets insert match each upload to its
     * placeholder. All files in one pick share the batch id taskId.
     */
    private void resultBackData(Intent data) {
        if (data == null)
            return;
        Bundle extras =   data.getExtras();
        if (extras != null){
            // The same key carries both images and videos; the file type on each entry tells them
            // apart.
            ArrayList<EduFileModel> eduFileModels  =  (ArrayList<EduFileModel>)extras.getSerializable("IS_SELECT_IMAGE");
            if (eduFileModels != null && eduFileModels.size() > 0){
                ArrayList<UploadFileModel> fileModelArrayList = new ArrayList<>();//最终上传的文件数组
                //文件选择
                taskId = UUID.randomUUID().toString();
                //占位用的文件数组
                ArrayList<SelFileModel> selFileModels = new ArrayList<>();
                for (EduFileModel eduFileModel:eduFileModels){
                    UploadFileModel uploadFile = new UploadFileModel(eduFileModel.getFilePath().replace("file:",""));//本地图片路径
                    // A file type of 1 marks the upload as a video.
                    uploadFile.setIsVideo(eduFileModel.getFileType() == 1 ? true : false);
                    uploadFile.setServerId(eduFileModel.getFileId());//已经分配好fileId
                    uploadFile.setServerName(uploadFile.getServerId() + "." + uploadFile.getExtensionFile());//服务器名称
                    uploadFile.setServerSavePath("/ChildPlat/TeacherEdu/Article/" + uploadFile.getServerName());//文件夹路径
                    uploadFile.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());//上传的地址
                    uploadFile.setWaitWifi("0");
                    uploadFile.setBatchdId(taskId);
                    fileModelArrayList.add(uploadFile);
                    //编辑用到的model
                    SelFileModel selFileModel = new SelFileModel(eduFileModel.getFileId());
                    selFileModels.add(selFileModel);
                }
                //根据数组转成josn
                CommonJson commonJson = new CommonJson(selFileModels);
                // One placeholder entry per picked file, in pick order, is inserted before any
                // upload begins.
                String json = new Gson().toJson(commonJson,CommonJson.class);
                //占位
                mWebView.insertPlaceholder(typeSel,json);
                // The manager reports each file through mUploadCallBack, which forwards every
                // event as a handler message so that view updates run on the handler's thread.
                EduHttpUploadManage.getInstance(CloudWriteAnswerActivity.this)
                        .addBatchUploadThread(fileModelArrayList, taskId, UploadResourcesType.幼教研_同步上传,mUploadCallBack);
            }
        }
    }

    /**
     * Forwards upload events as message codes: 1 start, 2 success, 3 progress, 4 failure, 5
     * waiting for network. Success and failure carry the file model in obj.
     */
    private HttpUploadCallBack mUploadCallBack = new HttpUploadCallBack() {
        @Override
        public void startUpload(String batchsId, UploadFileModel upFile) {
            //通知界面开始上传
            mHandler.sendEmptyMessage(1);
        }
        @Override
        public void uploadSuccess(String batchsId, UploadFileModel upFile) {
            //通知界面上传成功
            Message msg = mHandler.obtainMessage(2);
            msg.obj = upFile;
            mHandler.sendMessage(msg);
        }

        @Override
        public void uploadFailure(String batchsId, UploadFileModel upFile) {
            //通知界面上传失败
            Message msg = mHandler.obtainMessage(4);
            msg.obj = upFile;
            mHandler.sendMessage(msg);
        }

        // MyHandler has no case for 5, so waiting for network changes nothing on screen.
        @Override
        public void waitNetworkMobile(String batchsId, UploadFileModel upFile) {
            //等待网络
            mHandler.sendEmptyMessage(5);
        }

        @Override
        public void uploading(String batchsId, UploadFileModel upFile) {
            //消息不发送 不显示进度条
            Message msg = mHandler.obtainMessage(3);
            msg.obj = upFile;
        }
    };

    /**
     * Handler句柄
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Static, and holding the activity only weakly, so queued messages do not keep a finished
     * activity alive. Messages that arrive after the activity has been collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<Activity> mWeakReference;

        public MyHandler(Activity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CloudWriteAnswerActivity activity = (CloudWriteAnswerActivity)mWeakReference.get();
            if (activity == null)
                return;
            switch (msg.what) {
                // Saves the page HTML. An arg1 of 1 also finishes the activity once the HTML has
                // been stored.
                case 0: //保存内容 arg1为1时同时退出
                    activity.setLocalArticleHtml(msg.arg1 == 1);
                    break;
                case 1: //开始上传时
                    activity.mCloudProgressLoading.setVisibility(View.VISIBLE);
                    break;
                // Success hides and resets the bar, removes the file from its batch by batch id
                // and server id, then inserts the media into the page.
                case 2:
                    UploadFileModel upload = (UploadFileModel)msg.obj;
                    activity.mCloudProgressLoading.setProgress(0);
                    activity.mCloudProgressLoading.setVisibility(View.GONE);
                    //上传成功后移除文件id
                    EduHttpUploadManage.getInstance(activity)
                            .removeUploadSuccessThread(upload.getBatchdId(),upload.getServerId());
                    //把数据传到js文件中
                    activity.insert(upload);
                    break;
                case 3:
                    UploadFileModel upFile = (UploadFileModel)msg.obj;
                    long mProgressLength = upFile.getProgressLength(); //当前进度
                    long mLength = upFile.length(); // 文件大小
                    // The percentage is bytes sent over file size, for example 512 of 2048 gives
                    // 25. With a zero length the division gives NaN or infinity, and the int cast
                    // turns those into 0 or Integer.MAX_VALUE.
                    int percent = (int)((mProgressLength / (double)mLength) * 100);
                    activity.mCloudProgressLoading.setProgress(percent);
                    break;
                // Failure resets and hides the bar and removes the file from its batch, but
                // inserts nothing into the page.
                case 4://失败
                    UploadFileModel uploadFileModel = (UploadFileModel)msg.obj;
                    activity.mCloudProgressLoading.setProgress(0);
                    activity.mCloudProgressLoading.setVisibility(View.GONE);
                    //移除文件id
                    EduHttpUploadManage.getInstance(activity)
                            .removeUploadSuccessThread(uploadFileModel.getBatchdId(),uploadFileModel.getServerId());
                    break;
            }
        }
    }
}
