/*
 * Runs a screen where a user writes a discussion topic in a web-page rich text editor and
 * publishes it, either as a new topic or as an update to an existing one. Toolbar buttons open one
 * native popup at a time for bold, italic and underline, font size or alignment, and pass each
 * choice to the editor view; the picture button uploads local or camera files, and the video
 * button inserts a typed video address. Batch uploads report through mUploadCallBack, which turns
 * each event into a numbered message for MyHandler, and a finished upload inserts its server
 * address into the editor. The publish and return buttons both read the editor's HTML and send it
 * as message 6, which fills addDiscussModel and hands it to CloudStudioPresenter; the presenter's
 * callbacks close the screen on success. The FROM_TYPE extra chooses the mode, and with value 1
 * the stored discussion is loaded first and placed into the editor.
 */
package com.eldevio.edu.ui.studio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvelor.common.UploadFileModel;
import com.melvelor.net.XRequestCallBack;
import com.melvelor.xutils.XUtilsFileUpload;
import com.google.gson.Gson;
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
import com.eldevio.edu.commons.activity.EduImageLocalsActivity;
import com.eldevio.edu.commons.activity.EduVideoLocalsActivity;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.dal.MenuDAL;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MenuModel;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.MySetColorActionSheet;
import com.eldevio.edu.model.AddDiscussModel;
import com.eldevio.edu.model.DiscussInfoForUpdateModel;
import com.eldevio.edu.model.SelFileModel;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.net.EduHttpUploadManage;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.net.HttpUploadCallBack;
import com.eldevio.edu.net.UploadResourcesType;
import com.eldevio.edu.widget.dialog.ItemModel;
import com.eldevio.edu.widget.dialog.ItemsDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * 添加讨论话题页面
 */
public class CloudAddDiscussActivity extends BaseActivity implements View.OnClickListener, MySetColorActionSheet.ActionSheetListener {

    private ImageView mCloudImgReturn;
    private RelativeLayout mReReturn;
    private RelativeLayout mReTitle;
    private RelativeLayout mReFontSizeStyle;
    private RelativeLayout mReBoldStyle;
    private RelativeLayout mReItsWayStyle;
    private RelativeLayout mRePicture;
    private RelativeLayout mReVideo;
    private RelativeLayout mRePush;
    /**
     * The editor page; every formatting call, insertion and HTML read in this screen goes through
     * this view.
     */
    private WebLoadingView mWebView;
    private BoldPopNativeBar boldPopNativeBar;
    private FontSizePopNativeBar fontSizePopNativeBar;
    private ItsWayPopNativeBar mItsWayPopNativeBar;
    private UlPopNativeBar mUlPopNativeBar;
    private LinearLayout mLlEditorBar;
    /**
     * Current bold, italic and underline states at indexes 0, 1 and 2. The bold popup's callbacks
     * set them, and each new popup receives the array so it opens showing them.
     */
    private boolean[] bolds = new boolean[3];

    /**
     * 字号 至少1，最大3
     */
    @IntRange(from = 1, to = 3)
    private int fontSize = 1;
    /**
     * 对齐方式
     */
    @IntRange(from = 0, to = 2)
    private int alignmentIndex = 0;

    private int isEdit = 0;

    /**
     * 标记： 0 -> 图片 ， 1 -> 视频
     */
    private int typeSel = 0;

    /**
     * 工作室id
     */
    private String studioId;

    /**
     * 讨论id
     */
    private String discussId;
    /**
     * 上传资源的批次id
     */
    private String taskId;

    /**
     * 用于编辑讨论
     */
    private DiscussInfoForUpdateModel discussInfoForUpdateModel;
    /**
     * 用于添加和更新讨论设置
     */
    private AddDiscussModel addDiscussModel;

    private RelativeLayout mReSetting;
    /**
     * Created in initEventCallBack before initData runs, so the edit-mode fetch in initData finds
     * it. It sends the add, update and fetch requests and answers through the CloudStudioView
     * callbacks.
     */
    private CloudStudioPresenter studioPresenter;
    /**
     * 可见范围，默认全部
     */
    private ArrayList<ItemModel> mItemsRanges = new ArrayList<>(Arrays.asList(
            new ItemModel(true, "全部"),
            new ItemModel(false, "订阅"),
            new ItemModel(false, "私密")
    ));

    /**
     * 父界面传递过来的，1-> 是编辑讨论，更新数据
     */
    public static final String FROM_TYPE = "FROM_TYPE";
    /**
     * 0 means a new topic and 1 means editing. initData reads it from FROM_TYPE, and
     * initAddDiscussModel and the visibility dialog use it to choose between add and update
     * handling.
     */
    @IntRange(from = 0, to = 1)
    private int fromType = 0;
    /**
     * 工作室id
     */
    private static final String STUDIO_ID = "STUDIO_ID";

    public static final String TYPE_IS_EDIT = "TYPE_IS_EDIT";

    /**
     * 用于编辑讨论，传递讨论id
     */
    public static final String DISCUSS_ID = "DISCUSS_ID";

    /**
     * 打开相册的请求码
     */
    private static final int TYPE_SEL_PHOTO = 100;
    /**
     * Request code for the video picker opened by goToSelLcoalFile; onActivityResult routes its
     * result to resultSelVideoData.
     */
    private static final int TYPE_SEL_VIDEO = 101;

    /**
     * 打开相机的请求码
     */
    private static final int SELECT_CAMERA = 104;

    /**
     * The order matters: initView creates mWebView and starts loading the editor,
     * initEventCallBack creates the presenter, and initData may then call that presenter to fetch
     * an existing discussion.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_add_discuss);
        initView();
        initEventCallBack();
        initData();
    }

    /**
     * Builds the presenter with the view callbacks that end each request. An add or update that
     * succeeds closes the screen, and one that fails shows a toast and leaves the screen open, so
     * the user can publish again.
     */
    private void initEventCallBack() {
        studioPresenter = new CloudStudioPresenter(this, new CloudStudioView() {
            @Override
            public void postAddDiscussModel(String topicId) {
                // A non-empty topic id is the only success signal for an add; an empty or null id
                // counts as failure.
                if (!TextUtils.isEmpty(topicId)) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "上传成功");
                    finish();
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "上传失败");
                }
            }

            @Override
            public void getDiscussInfoForUpdate(DiscussInfoForUpdateModel model) {
                //用于编辑时，已有讨论信息
                initDiscussInfoForUpdateModel(model);
            }

            @Override
            public void postUpdateDiscuss(boolean isSuc) {
                if (isSuc) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "修改成功");
                    // This intent only carries RESULT_OK back to the caller that started this
                    // screen for a result; it does not start the details screen.
                    Intent intent = new Intent(CloudAddDiscussActivity.this, CloudDiscussDetailsActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "修改失败");
                }
            }
        });
    }

    /**
     * Stores the fetched discussion and builds an update model from it. A null model returns early
     * and leaves addDiscussModel unset, so a later publish in edit mode shows 修改失败 instead of
     * sending anything.
     */
    private void initDiscussInfoForUpdateModel(DiscussInfoForUpdateModel model) {
        if (model == null) {
            return;
        }
        discussInfoForUpdateModel = model;
        // 等待编辑器页面加载后再填入内容
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.setEditor(model.getContent());
                }
            }
        }, 1000);

        // Unlike initAddDiscussModelStart, this model keeps the stored id and author id and leaves
        // publishId empty. The topic content is filled in later by initAddDiscussModel when the
        // user publishes.
        addDiscussModel = new AddDiscussModel();
        addDiscussModel.setId(model.getId());
        addDiscussModel.setIsPublish(1);
        addDiscussModel.setPublishId("");
        addDiscussModel.setIsTop(0);
        addDiscussModel.setPublishType(0);
        addDiscussModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        addDiscussModel.setAuthorId(model.getAuthorId());
    }

    /**
     * Reads the launch extras. With no extras at all, fromType stays 0 and studioId stays null,
     * and initAddDiscussModelStart treats null as an empty id.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studioId = extras.getString(STUDIO_ID, "");
            fromType = extras.getInt(FROM_TYPE, 0);
            // A new discussion gets its model here only when a studio id is present. Otherwise the
            // model is created on the first visibility choice or publish.
            if (!TextUtils.isEmpty(studioId) && fromType == 0) {
                initAddDiscussModelStart();
            }
            // Edit mode asks the presenter for the stored discussion, and the answer arrives later
            // in getDiscussInfoForUpdate. An absent DISCUSS_ID extra becomes an empty id because
            // of the default passed to getString.
            if (fromType == 1) {
                discussId = extras.getString(DISCUSS_ID, "");
                if (studioPresenter != null) {
                    studioPresenter.getDiscussInfoForUpdate(discussId);
                }
            }
        }
    }

    /**
     * 开始对 AddDiscussModel 对象赋值
     */
    private void initAddDiscussModelStart() {
        // Builds a new-topic model: published, not pinned, publish type 0 and added by the current
        // user. studioId is used as both publishId and authorId, or an empty string for each when
        // studioId is empty or null. initData, the visibility dialog and initAddDiscussModel each
        // call it only when no model exists yet.
        addDiscussModel = new AddDiscussModel();
        addDiscussModel.setIsPublish(1);
        addDiscussModel.setPublishId(TextUtils.isEmpty(studioId) ? "" : studioId);
        addDiscussModel.setIsTop(0);
        addDiscussModel.setPublishType(0);
        addDiscussModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        addDiscussModel.setAuthorId(!TextUtils.isEmpty(studioId) ? studioId : "");
    }


    /**
     * 打开添加话题页面
     *
     * @param context
     * @param studioId 父界面传过来的，工作室id
     * @param fromType
     */
    public static void openActivity(Context context, String studioId, @IntRange(from = 0, to = 1) int fromType) {
        // A null context does nothing. FLAG_ACTIVITY_SINGLE_TOP reuses this screen when it is
        // already at the top of the task instead of stacking a second copy.
        if (context != null) {
            Intent intent = new Intent(context, CloudAddDiscussActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(STUDIO_ID, studioId);
            intent.putExtra(FROM_TYPE, fromType);
            context.startActivity(intent);
        }
    }

    private void initView() {
        mCloudImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mRePush = (RelativeLayout) findViewById(R.id.re_push);
        mRePush.setOnClickListener(this);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        //富文本
        mWebView = (WebLoadingView) findViewById(R.id.web_view);
        //字号
        mReFontSizeStyle = (RelativeLayout) findViewById(R.id.re_font_size_style);
        mReFontSizeStyle.setOnClickListener(this);
        //加粗
        mReBoldStyle = (RelativeLayout) findViewById(R.id.re_bold_style);
        mReBoldStyle.setOnClickListener(this);
        //对齐方式
        mReItsWayStyle = (RelativeLayout) findViewById(R.id.re_its_way_style);
        mReItsWayStyle.setOnClickListener(this);
        mRePicture = (RelativeLayout) findViewById(R.id.re_picture);
        mRePicture.setOnClickListener(this);
        mReVideo = (RelativeLayout) findViewById(R.id.re_video);
        mReVideo.setOnClickListener(this);
        mReSetting = (RelativeLayout) findViewById(R.id.re_setting);
        mReSetting.setOnClickListener(this);

        mLlEditorBar = (LinearLayout) findViewById(R.id.ll_editor_bar);

        mReSetting.setVisibility(View.VISIBLE);

        // The editor page address comes from global state. When it is empty, nothing is loaded and
        // the editor stays blank; otherwise ?type=2 is appended, so page.html becomes
        // page.html?type=2.
        String url = GlobalVariable.getGlobalVariable().getEditorUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url + "?type=2");
        }

        // Any keyboard change, shown or hidden, closes whichever of the four formatting popups is
        // open, so none stays over the typing area.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (boldPopNativeBar != null && boldPopNativeBar.isShowing()) {
                    boldPopNativeBar.dismiss();
                }

                if (fontSizePopNativeBar != null && fontSizePopNativeBar.isShowing()) {
                    fontSizePopNativeBar.dismiss();
                }

                if (mItsWayPopNativeBar != null && mItsWayPopNativeBar.isShowing()) {
                    mItsWayPopNativeBar.dismiss();
                }

                if (mUlPopNativeBar != null && mUlPopNativeBar.isShowing()) {
                    mUlPopNativeBar.dismiss();
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (boldPopNativeBar != null && boldPopNativeBar.isShowing()) {
                    boldPopNativeBar.dismiss();
                }

                if (fontSizePopNativeBar != null && fontSizePopNativeBar.isShowing()) {
                    fontSizePopNativeBar.dismiss();
                }

                if (mItsWayPopNativeBar != null && mItsWayPopNativeBar.isShowing()) {
                    mItsWayPopNativeBar.dismiss();
                }

                if (mUlPopNativeBar != null && mUlPopNativeBar.isShowing()) {
                    mUlPopNativeBar.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each button id maps to one action; ids not listed fall to default and are ignored.
        switch (view.getId()) {
            case R.id.re_bold_style:
                initShowBold(view);
                break;
            case R.id.re_font_size_style:
                initFontSize(view);
                break;
            case R.id.re_its_way_style:
                initShowItsWay(view);
                break;
            case R.id.re_picture:
                // The picture button offers the SHOT_CAMERA and LOCAL_UPLOAD labels. The chosen
                // label comes back as text in onOtherButtonClick, which matches it against the
                // same constants.
                showSelItems(MenuDAL.getMenuModelItems(BaseApplication.getContext(), SHOT_CAMERA, LOCAL_UPLOAD));
                break;
            case R.id.re_video:
                // The video button takes a typed address and inserts it straight into the editor,
                // with no upload; cancelling leaves the editor unchanged.
                InsertVideoAddressDialogFragment insertVideoAddressDialog = new InsertVideoAddressDialogFragment(this, R.style.MyDialogStyle);
                insertVideoAddressDialog.setCallBackInter(new InsertVideoAddressDialogFragment.ItemClickCallBackInter() {
                    @Override
                    public void insertVideoAddress(String url) {
                        mWebView.insertVideo(url);
                    }

                    @Override
                    public void insertCancel() {

                    }
                });
                insertVideoAddressDialog.show();
                break;
            case R.id.re_return:
                try {
                    // The HTML is read asynchronously, and the decision to ask, publish or close
                    // is made in the callback. The try therefore only catches errors thrown while
                    // the read is started.
                    mWebView.getHtml(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // An empty reply leaves the screen open. The decode below turns a
                            // reply of "<p>hi</p>", quotes included, into <p>hi</p>, and a reply
                            // of null decodes to null, which closes the screen without asking.
                            if (TextUtils.isEmpty(value)) {
                                return;
                            }
                            // The returned value is a JSON string, so it is decoded back to the
                            // HTML.
                            String content = new Gson().fromJson(value, String.class);
                            // Content that is empty, or made only of quotes, closes the screen
                            // without asking.
                            if (!TextUtils.isEmpty(content) && !isAppointCharContrary(content)) {
                                //点击返回键时有内容，提示用户发布
                                new MyAlertDialog().showAlertDialog(CloudAddDiscussActivity.this, "提示:", "还未发布，是否发布？", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Choosing 确定 sends the text as message 6, the same
                                        // publish path as the publish button. The screen then
                                        // closes only when the presenter reports success.
                                        if (mHandler != null) {
                                            Message message = new Message();
                                            message.what = 6;
                                            message.obj = content;
                                            mHandler.sendMessage(message);
                                        }
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 取消 closes the screen without saving anything.
                                        finish();
                                    }
                                }).show();
                            } else {
                                finish();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.re_push:
                try {
                    // Publishing skips the prompt: the decoded HTML goes to MyHandler as message
                    // 6, and initAddDiscussModel then ignores empty or quote-only text. An empty
                    // reply sends nothing.
                    mWebView.getHtml(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (TextUtils.isEmpty(value)) {
                                return;
                            }
                            //当点击发布键时，保存数据
                            if (mHandler != null) {
                                Message message = new Message();
                                message.what = 6;
                                // The pushed content is decoded from the JSON string, the same as
                                // the return path.
                                message.obj = new Gson().fromJson(value, String.class);
                                mHandler.sendMessage(message);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.re_setting:
                //设置可见范围
                showVisibleRanges();
                break;
            default:
                break;
        }
    }

    /**
     * These labels are both the menu text passed to MenuDAL and the keys matched in
     * onOtherButtonClick, so changing one changes both.
     */
    private static final String LOCAL_UPLOAD = "本地上传";
    private static final String SHOT_CAMERA = "拍摄";
    // 录像
    private static final String VIDEO_TAPE = "录像";

    private void showVisibleRanges() {
        // The same mItemsRanges list object is passed every time the dialog opens. Only
        // gridItemSingleCallBack changes anything; the list callback is left empty.
        ItemsDialogFragment itemsDialogFragment = new ItemsDialogFragment();
        itemsDialogFragment.setType(1);
        itemsDialogFragment.setTitleName("可见范围");
        itemsDialogFragment.setItems(mItemsRanges);
        itemsDialogFragment.setGridItemListener(new ItemsDialogFragment.GridItemListener<ItemModel>() {
            @Override
            public void gridItemCallBack(ArrayList<ItemModel> data) {
            }

            @Override
            public void gridItemSingleCallBack(ItemModel data) {
                // Maps the chosen label to limitType: 全部 0, 订阅 1, 私密 2, and any other name 0. A new
                // discussion gets its model here if it has none yet; while an edited discussion is
                // still loading, the choice is dropped.
                if (data != null && addDiscussModel == null && fromType == 0) {
                    initAddDiscussModelStart();
                }
                if (data != null && addDiscussModel != null) {
                    addDiscussModel.setLimitType(data.getItemName().equals("全部") ? 0 :
                            (data.getItemName().equals("订阅") ? 1 : (data.getItemName().equals("私密") ? 2 : 0)));
                }
            }
        });
        itemsDialogFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * 显示选择动作列表
     *
     * @param menuModels
     */
    private void showSelItems(ArrayList<MenuModel> menuModels) {
        // A null or empty menu list shows nothing.
        if (menuModels == null) {
            return;
        }
        if (menuModels.size() == 0) {
            return;
        }
        // The sheet reports picks to this activity through onOtherButtonClick and onDismiss, and
        // touching outside the sheet cancels it.
        MySetColorActionSheet.createBuilder(
                CloudAddDiscussActivity.this,
                getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menuModels)
                .setCancelableOnTouchOutside(true)
                .setListener(CloudAddDiscussActivity.this)
                .show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    private void initShowItsWay(View view) {
        // Closes the other three popups first, so at most one is open. Pressing this button while
        // its popup shows closes it; otherwise a new popup is built each time, seeded with
        // alignmentIndex so it marks the current alignment.
        if (fontSizePopNativeBar != null && fontSizePopNativeBar.isShowing()) {
            fontSizePopNativeBar.dismiss();
        }
        if (boldPopNativeBar != null && boldPopNativeBar.isShowing()) {
            boldPopNativeBar.dismiss();
        }

        if (mUlPopNativeBar != null && mUlPopNativeBar.isShowing()) {
            mUlPopNativeBar.dismiss();
        }

        if (mItsWayPopNativeBar != null && mItsWayPopNativeBar.isShowing()) {
            mItsWayPopNativeBar.dismiss();
        } else {
            mItsWayPopNativeBar = new ItsWayPopNativeBar(this, 4, alignmentIndex, new ItsWayPopNativeBar.ItsWayPopNativeListener() {
                @Override
                public void left() {
                    // alignmentIndex values 0, 1 and 2 stand for left, center and right, matching
                    // the three callbacks. The value only seeds the next popup and is not read
                    // back from the editor.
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
            mItsWayPopNativeBar.showNougatApp(view, view, 20);
        }
    }

    private void initFontSize(View view) {

        // Uses the same toggle as initShowItsWay: the other popups close, and a second press
        // closes this one. The new popup receives the last chosen fontSize so it opens on that
        // size.
        if (boldPopNativeBar != null && boldPopNativeBar.isShowing()) {
            boldPopNativeBar.dismiss();
        }

        if (mUlPopNativeBar != null && mUlPopNativeBar.isShowing()) {
            mUlPopNativeBar.dismiss();
        }

        if (mItsWayPopNativeBar != null && mItsWayPopNativeBar.isShowing()) {
            mItsWayPopNativeBar.dismiss();
        }

        if (fontSizePopNativeBar != null && fontSizePopNativeBar.isShowing()) {
            fontSizePopNativeBar.dismiss();
        } else {
            fontSizePopNativeBar = new FontSizePopNativeBar(this, 2, new FontSizePopNativeBar.FontSizeEditorListener() {
                @Override
                public void fontSize(int size) {
                    // The size is stored only after setFontSize returns. If the editor call
                    // throws, fontSize keeps its old value and the popup stays open.
                    try {
                        mWebView.setFontSize(size);
                        fontSize = size;
                        fontSizePopNativeBar.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, fontSize);
            fontSizePopNativeBar.showNougatApp(view, view, 20);
        }
    }

    private void initShowBold(View view) {

        // Uses the same toggle pattern; the popup receives the bolds array so it can show which of
        // bold, italic and underline are on.
        if (fontSizePopNativeBar != null && fontSizePopNativeBar.isShowing()) {
            fontSizePopNativeBar.dismiss();
        }

        if (mUlPopNativeBar != null && mUlPopNativeBar.isShowing()) {
            mUlPopNativeBar.dismiss();
        }

        if (mItsWayPopNativeBar != null && mItsWayPopNativeBar.isShowing()) {
            mItsWayPopNativeBar.dismiss();
        }

        if (boldPopNativeBar != null && boldPopNativeBar.isShowing()) {
            boldPopNativeBar.dismiss();
        } else {
            boldPopNativeBar = new BoldPopNativeBar(this, 1, new BoldPopNativeBar.BoldEditorListener() {
                @Override
                public void bold(boolean isBold) {
                    // Each callback applies the style in the editor, records the popup's state for
                    // that style in bolds, then closes the popup.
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
            }, bolds);
            boldPopNativeBar.showNougatApp(view, view, 20);
        }
    }

    /**
     * Closing the sheet, whether by a pick or a cancel, needs no handling here.
     */
    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel menuModel) {
        // Matches the tapped label text against the constants. Shooting sets typeSel to 0, so the
        // result is placed as an image. Local upload keeps the current typeSel, which decides
        // between the image and video pickers.
        switch (menuModel.MenuName) {
            case SHOT_CAMERA:
                typeSel = 0;
                // If the permission check throws, showCamera is skipped and the permission toast
                // appears instead.
                try {
                    CameraPermissionsUtils.checkCameraPermissions();
                    showCamera();
                } catch (Exception e) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "请检查下您是否禁用了照相权限!");
                }
                break;
            case LOCAL_UPLOAD:
                goToSelLcoalFile();
                break;
            default:
                break;
        }
    }

    private void goToSelLcoalFile() {
        // typeSel 0 opens the image picker, passing 5 under TYPE_SEL_IMG_NUM, with request
        // TYPE_SEL_PHOTO. typeSel 1 opens the video picker, passing 1 under SEL_ITEM_NUM, with
        // TYPE_SEL_VIDEO. Any other value opens nothing.
        if (typeSel == 0) {
            Intent intent = new Intent(CloudAddDiscussActivity.this, EduImageLocalsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle1 = new Bundle();
            bundle1.putInt("TYPE_SEL_IMG_NUM", 5);
            intent.putExtras(bundle1);
            startActivityForResult(intent, TYPE_SEL_PHOTO);
        } else if (typeSel == 1) {
            Intent intent = new Intent(CloudAddDiscussActivity.this, EduVideoLocalsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("SEL_ITEM_NUM", 1);
            startActivityForResult(intent, TYPE_SEL_VIDEO);
        }
    }


    private void showCamera() {
        // Opens the camera screen with TYPE_FROM 2; its result comes back to onActivityResult
        // under SELECT_CAMERA.
        Intent intent = new Intent(CloudAddDiscussActivity.this, CameraRecordingShootActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("TYPE_FROM", 2);
        startActivityForResult(intent, SELECT_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled pick or shot changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TYPE_SEL_PHOTO:
                    resultBackData(data);
                    break;
                case TYPE_SEL_VIDEO:
                    resultSelVideoData(data);
                    break;
                case SELECT_CAMERA:
                    //拍摄
                    String fileId = UUID.randomUUID().toString();
                    mWebView.insertPlaceholder(fileId);
                    // Every "file:" in the returned path is removed, so file:/sdcard/a.jpg becomes
                    // /sdcard/a.jpg.
                    UploadFileModel uploadFileModel = new UploadFileModel(data.getStringExtra("localFileUrl").replace("file:", ""));
                    //serverId
                    uploadFileModel.setServerId(UUID.randomUUID().toString());
                    // The server name is a second random UUID plus the local extension. A server
                    // id abc with extension jpg gives abc.jpg and the save path
                    // /ChildPlat/TeacherEdu/Article/abc.jpg.
                    uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
                    uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Article/" + uploadFileModel.getServerName());
                    uploadFileModel.setUploadUrl(FileUploadMethod.UploadFile(uploadFileModel.getServerSavePath(), 0));
                    String uploadFilePath = uploadFileModel.getServerSavePath();
                    new XUtilsFileUpload.Builder().mContext(BaseApplication.getContext()).mFile(uploadFileModel).mCommonCallback(new XRequestCallBack() {
                        @Override
                        public void onXSuccess(String content) {
                            // typeSel is read when the upload finishes, not when it started.
                            if (typeSel == 0) {
                                mWebView.insertImg(fileId, "http://cdn.example" + uploadFilePath);
                            } else if (typeSel == 1) {
                                mWebView.insertVideo("http://cdn.example" + uploadFilePath);
                            }
                        }

                    }).build();
                    break;
                default:
                    break;
            }
        }
    }

    private void resultSelVideoData(Intent data) {
        // Both pickers return their files under IS_SELECT_IMAGE. A null intent, a null bundle or
        // an empty list uploads nothing.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            //  上传
            ArrayList<EduFileModel> fileModels = bundle.getParcelableArrayList("IS_SELECT_IMAGE");
            if (fileModels != null && fileModels.size() > 0) {
                ArrayList<UploadFileModel> uploadFileModels = new ArrayList<>();
                //taskId
                taskId = UUID.randomUUID().toString();
                ArrayList<SelFileModel> resourceImageFileIds = new ArrayList<SelFileModel>();
                for (EduFileModel bean : fileModels) {
                    UploadFileModel uploadFileModel = new UploadFileModel(bean.getFilePath().replace("file:", ""));
                    uploadFileModel.setIsVideo(bean.getFileType() == 1);
                    //serverId
                    uploadFileModel.setServerId(bean.getFileId());
                    uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
                    uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Article/" + uploadFileModel.getServerName());
                    // Batch files use the UploadCarveFileFormatUrl address and setWaitWifi("0"),
                    // unlike the single camera upload.
                    uploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                    uploadFileModel.setWaitWifi("0");
                    uploadFileModel.setBatchdId(taskId);
                    uploadFileModels.add(uploadFileModel);
                    resourceImageFileIds.add(new SelFileModel(bean.getFileId()));
                }

                CommonJson commonJson = new CommonJson<>(resourceImageFileIds);
                Gson gson = new Gson();
                gson.toJson(commonJson, CommonJson.class);

                // The batch is handed to EduHttpUploadManage with mUploadCallBack, whose events
                // come back to MyHandler as messages.
                EduHttpUploadManage.getInstance(this).addBatchUploadThread(uploadFileModels, taskId, UploadResourcesType.幼教研_同步上传, mUploadCallBack);
            }
        }
    }

    private void resultBackData(Intent data) {
        // Handles an image pick with the same steps as resultSelVideoData, except that a
        // placeholder is put at the cursor first.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            //  上传
            ArrayList<EduFileModel> fileModels = bundle.getParcelableArrayList("IS_SELECT_IMAGE");
            // The placeholder key is the batch id, and insert later passes each file's batch id to
            // insertImg, so every image of one pick targets the same placeholder.
            if (fileModels != null && fileModels.size() > 0) {
                ArrayList<UploadFileModel> uploadFileModels = new ArrayList<>();
                //taskId
                taskId = UUID.randomUUID().toString();
                //在光标的位置 设置占位符
                mWebView.insertPlaceholder(taskId);

                ArrayList<SelFileModel> regionFileIds = new ArrayList<SelFileModel>();
                for (EduFileModel bean : fileModels) {
                    UploadFileModel uploadFileModel = new UploadFileModel(bean.getFilePath().replace("file:", ""));
                    uploadFileModel.setIsVideo(bean.getFileType() == 1);
                    //serverId
                    uploadFileModel.setServerId(bean.getFileId());
                    uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
                    uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Article/" + uploadFileModel.getServerName());
                    uploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                    uploadFileModel.setWaitWifi("0");
                    uploadFileModel.setBatchdId(taskId);
                    uploadFileModels.add(uploadFileModel);
                    regionFileIds.add(new SelFileModel(bean.getFileId()));
                }

                // Uses the same upload type and callback as the video path, so MyHandler cannot
                // tell the two apart; insert relies on typeSel instead.
                EduHttpUploadManage.getInstance(this).addBatchUploadThread(uploadFileModels, taskId, UploadResourcesType.幼教研_同步上传, mUploadCallBack);
            }
        }
    }

    /**
     * 初始化添加话题的相关设置
     *
     * @param content 文本内容
     */
    private void initAddDiscussModel(String content) {
        // Called from MyHandler for message 6. Empty text, or text made only of double quotes,
        // sends nothing and shows no message.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (!isAppointCharContrary(content)) {
            // Edit mode never builds a model here; it needs the one made by
            // initDiscussInfoForUpdateModel. Publishing before the stored discussion arrives
            // therefore shows 修改失败.
            if (fromType == 1) { // 编辑的话题
                if (addDiscussModel == null) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "修改失败");
                    return;
                }
                addDiscussModel.setTopicContent(content);
                if (studioPresenter != null) {
                    studioPresenter.postUpdateDiscuss(addDiscussModel);
                }
            } else { //新增话题

                // A new topic builds its model on first publish if neither initData nor the
                // visibility dialog did; in that case limitType is never set here.
                if (addDiscussModel == null) {
                    initAddDiscussModelStart();
                }

                addDiscussModel.setTopicContent(content);
                if (studioPresenter != null) {
                    studioPresenter.postAddDiscussModel(addDiscussModel);
                }
            }
        }
    }

    /**
     * 判断字符串是否只由双引号组成
     *
     * @param target : 要检测的字符串
     */
    public boolean isAppointCharContrary(String target) {
        // matches needs the whole string to be one or more double quotes. Three quote characters
        // give true, a quote followed by a letter gives false, and an empty string gives false
        // because + needs at least one character.
        String regex = "^[\"]+$";
        return target.matches(regex);
    }


    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * the activity itself reachable. It handles codes 2 (upload done), 4 (upload failed) and 6
     * (publish); codes 1, 3 and 5 from mUploadCallBack reach default and do nothing.
     */
    static class MyHandler extends Handler {
        WeakReference<Activity> mWeakReference;

        public MyHandler(Activity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CloudAddDiscussActivity activity = (CloudAddDiscussActivity) mWeakReference.get();
            switch (msg.what) {
                case 2:
                    //上传成功
                    UploadFileModel uploadedModel = (UploadFileModel) msg.obj;
                    // The batch key passed here is the batch id carried by the uploaded file, so
                    // each file is removed under the batch it was started in.
                    EduHttpUploadManage.getInstance(activity).removeUploadSuccessThread(uploadedModel.getBatchdId(), uploadedModel.getServerId());
                    // The finished file is then placed into the editor by insert, which picks
                    // image or video from typeSel.
                    activity.insert(uploadedModel);
                    break;
                case 4:
                    //上传失败
                    UploadFileModel uploadFileModel = (UploadFileModel) msg.obj;
                    // A failed file is only removed from the manager. Nothing is inserted, so any
                    // placeholder put in for its batch stays in the editor.
                    EduHttpUploadManage.getInstance(activity).removeUploadSuccessThread(uploadFileModel.getBatchdId(), uploadFileModel.getServerId());
                    break;
                case 6:
                    //发布操作
                    activity.initAddDiscussModel((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreate runs and is bound to the thread
     * that builds the activity, which is the main thread. Upload callbacks post here, so editor
     * changes happen on that thread.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Turns each upload event into a message for mHandler: start is 1, progress 3 with the file,
     * success 2 with the file, failure 4 with the file, and waiting for the mobile network 5.
     */
    private HttpUploadCallBack mUploadCallBack = new HttpUploadCallBack() {
        @Override
        public void startUpload(String batchdId, UploadFileModel uploadFileModel) {
            mHandler.sendEmptyMessage(1);
        }

        @Override
        public void uploadSuccess(String batchdId, UploadFileModel uploadFileModel) {
            Message message = mHandler.obtainMessage(2);
            message.obj = uploadFileModel;
            mHandler.sendMessage(message);
        }

        @Override
        public void uploadFailure(String batchdId, UploadFileModel uploadFileModel) {
            Message message = mHandler.obtainMessage(4);
            message.obj = uploadFileModel;
            mHandler.sendMessage(message);
        }

        @Override
        public void waitNetworkMobile(String batchdId, UploadFileModel uploadFileModel) {
            mHandler.sendEmptyMessage(5);
        }

        @Override
        public void uploading(String batchdId, UploadFileModel uploadFileModel) {
            Message message = mHandler.obtainMessage(3);
            message.obj = uploadFileModel;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        }
    };

    private void insert(UploadFileModel uploadFileModel) {
        if (uploadFileModel == null) {
            return;
        }
        String uploadUrl = "http://cdn.example" + uploadFileModel.getServerSavePath();
        if (TextUtils.isEmpty(uploadFileModel.getServerId())) {
            return;
        }

        // Images go into the placeholder keyed by the file's batch id, which is the taskId set by
        // resultBackData; videos are inserted by address. Any other typeSel inserts nothing.
        if (typeSel == 0) {
            mWebView.insertImg(uploadFileModel.getBatchdId(), uploadUrl);
        } else if (typeSel == 1) {
            mWebView.insertVideo(uploadUrl);
        }
    }
}
