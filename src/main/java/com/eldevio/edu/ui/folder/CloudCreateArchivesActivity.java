/*
 * Lets the user create a new archive folder, or edit an existing one, with a name, an optional
 * intro and an optional cover image. onCreate binds the views, then builds a presenter whose
 * callback view routes results back here. If the intent carries a folder id, it asks the presenter
 * to load that folder. The loaded folder fills the fields and is stored in mAddSchoolFolderModel.
 * Whether that model is null decides, on OK, between a create and an update request. When a cover
 * has been picked, it is compressed and uploaded first, and the folder request is sent only after
 * the server reports success.
 */
package com.eldevio.edu.ui.folder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.common.LGImgCompressor;
import com.melvelor.common.UploadFileModel;
import com.melvelor.net.XRequestCallBack;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.melvelor.xutils.XUtilsFileUpload;
import com.google.gson.Gson;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.activity.EduImageLocalsActivity;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.dal.MenuDAL;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.FileUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MenuModel;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.MySetColorActionSheet;
import com.eldevio.edu.model.AddSchoolFolderModel;
import com.eldevio.edu.mvp.presenter.CloudFolderPresenter;
import com.eldevio.edu.net.FileUploadMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 新建档案界面
 */
public class CloudCreateArchivesActivity extends BaseActivity implements View.OnClickListener,
        MySetColorActionSheet.ActionSheetListener {
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private TextView mCloudTxtOk;
    private EditText mCloudEditInsertArchivesName;
    private EditText mCloudEditInsertArchivesStory;
    private ImageView mCloudImgInsertArchivesIcon;

    private CloudFolderPresenter mCloudFolderPresenter;     // p层

    /**
     * Null means the next OK press sends a create request. Non-null, set by an edit-mode load,
     * means it sends an update for that folder.
     */
    private AddSchoolFolderModel mAddSchoolFolderModel;     // 添加档案用到的参数

    private RelativeLayout mReReturn;
    private RelativeLayout mReTitle;

    /**
     * Intent extra key. A non-empty value under it switches the screen into edit mode for that
     * folder.
     */
    public static final String FOLDER_ID = "FOLDER_ID";

    private String folderId;

    private ArrayList<MenuModel> mMenuModels;               // 本地上传图片用到的type

    private static final int RESULT_SEL_PHONE_IMG = 100;    // 本地选择图片跳转返回code

    /**
     * Stays null until exactly one image comes back from the picker. While it is set, OK
     * compresses and uploads the cover before sending the folder request.
     */
    private EduFileModel mEduFileModel;                     // 当前选择图片对象

    /**
     * Path of the compressed copy of the cover. It is deleted once the upload succeeds or fails.
     */
    private String mCompressUrl;                            // 压缩文件url

    /**
     * Server save path of the uploaded cover. It is assigned before the upload starts, and an
     * empty value means no new cover.
     */
    private String iconUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_create_archives);
        // initView must run first because the presenter callbacks write to the views.
        // eventCallBack must run before initData because initData calls the presenter.
        initView();
        eventCallBack();
        initData();
    }

    private void eventCallBack() {
        // Every presenter result comes back through this anonymous view, so the presenter never
        // touches the activity's widgets directly.
        mCloudFolderPresenter = new CloudFolderPresenter(this, new CloudFolderView() {
            @Override
            public void showLoading(String msg) {
                CloudCreateArchivesActivity.this.showProgressDialog(msg);
            }

            @Override
            public void hideLoading(boolean isDelay) {
                // With isDelay set, the dialog closes 300 ms later through a Handler on the
                // current thread's looper. Otherwise it closes at once.
                if (isDelay) {
                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CloudCreateArchivesActivity.this.closeProgressDialog();
                            }
                        }, 300);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    CloudCreateArchivesActivity.this.closeProgressDialog();
                }
            }

            @Override
            public void hideLoading() {
                CloudCreateArchivesActivity.this.closeProgressDialog();
            }

            @Override
            public void getSchoolFolderForUpdate(AddSchoolFolderModel getModel) {
                // Edit-mode data arrives here after initData asked for the folder by id.
                CloudCreateArchivesActivity.this.initFolderModelUpdate(getModel);
            }

            @Override
            public void postICreateArchives(boolean flag) {
                // OK is re-enabled whether or not the create succeeded.
                mCloudTxtOk.setEnabled(true);
                if (flag) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "创建成功");
                    // Posts the refresh event on the default EventBus so that any subscriber to
                    // this type can reload before this screen finishes.
                    EventBus.getDefault().post(new EduEventData<>("TYPE_FOLDER_REFRESH"));
                    CloudCreateArchivesActivity.this.finish();
                } else {
                    // The folder was not created, so a retry must send a new create request.
                    mAddSchoolFolderModel = null;
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "创建失败");
                }
            }

            @Override
            public void postUpdateSchoolFolder(boolean flag) {
                mCloudTxtOk.setEnabled(true);
                if (flag) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "修改已保存");
                    EventBus.getDefault().post(new EduEventData<>("TYPE_FOLDER_REFRESH"));
                    CloudCreateArchivesActivity.this.finish();
                }
                else{
                    // On failure the loaded model is kept, so pressing OK again sends another
                    // update rather than a create.
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "保存失败");
                }
            }
        });
    }

    /**
     * 初始化编辑档案model
     */
    private void initFolderModelUpdate(AddSchoolFolderModel getModel) {
        // A null result leaves the screen in create mode with empty fields.
        if (getModel != null) {
            mAddSchoolFolderModel = getModel;
            mCloudTxtTitle.setText("更新档案");
            mCloudEditInsertArchivesName.setText(TextUtils.isEmpty(getModel.getFolderName()) ? "" :
                    getModel.getFolderName());
            mCloudEditInsertArchivesStory.setText(TextUtils.isEmpty(getModel.getIntro()) ? "" :
                    getModel.getIntro());
            // A non-empty cover URL is loaded by ImageLoader. Otherwise the default folder
            // drawable is shown.
            if (!TextUtils.isEmpty(getModel.getCoverImg())) {
                ImageLoader.getInstance().displayImage(getModel.getCoverImg(), mCloudImgInsertArchivesIcon);
            } else {
                mCloudImgInsertArchivesIcon.setImageResource(R.drawable.cloud_common_folder);
            }
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives "", and no load is requested then, so the screen stays in create
            // mode.
            folderId = bundle.getString(FOLDER_ID, "");
            if (!TextUtils.isEmpty(folderId)) {
                if (null != mCloudFolderPresenter) {
                    mCloudFolderPresenter.getSchoolFolderForUpdate(folderId);
                }
            }
        }
    }

    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudTxtOk = (TextView) findViewById(R.id.cloud_txt_ok);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mCloudEditInsertArchivesName = (EditText) findViewById(R.id.cloud_edit_insert_archives_name);
        mCloudEditInsertArchivesStory = (EditText) findViewById(R.id.cloud_edit_insert_archives_story);
        mCloudImgInsertArchivesIcon = (ImageView) findViewById(R.id.cloud_img_insert_archives_icon);
        mCloudTxtOk.setOnClickListener(this);
        mCloudImgInsertArchivesIcon.setOnClickListener(this);
        // Items for the cover action sheet. showSelItems does nothing when this is null or empty.
        mMenuModels = MenuDAL.getMenuModelItems(BaseApplication.getContext(), "本地上传");
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                closeUi();
                break;
            case R.id.cloud_txt_ok:
                // Only the name is required. The intro may be empty.
                final String archivesName = mCloudEditInsertArchivesName.getText().toString();
                if (!TextUtils.isEmpty(archivesName)) {
                    if (mEduFileModel != null) {
                        final LGImgCompressor imgCompressor = LGImgCompressor.getInstance(CloudCreateArchivesActivity.this);
                        mCompressUrl = imgCompressor.compressImage(mEduFileModel.getFilePath().replace("file://", ""),
                                1600, 1200, 1024);
                        if (TextUtils.isEmpty(mCompressUrl)) {
                            return;
                        }
                        //取得完整文件名
                        UploadFileModel fileModel = new UploadFileModel(mCompressUrl);
                        //生成与服务器上唯一不重复的文件名
                        fileModel.setServerId(UUID.randomUUID().toString());
                        // For example, if getExtensionFile returns jpg, the name becomes
                        // "<uuid>.jpg" and the save path
                        // "/ChildPlat/TeacherEdu/SchoolFolder/<uuid>.jpg".
                        fileModel.setServerName(fileModel.getServerId() + "." + fileModel.getExtensionFile());
                        fileModel.setServerSavePath("/ChildPlat/TeacherEdu/SchoolFolder/" + fileModel.getServerName());
                        // The save path is taken as the cover value before the upload runs.
                        // postAddSchoolFolder reads it only after the server reports success.
                        iconUrl = fileModel.getServerSavePath();
                        // The upload URL is derived from the save path, so the stored cover path
                        // and the uploaded file match.
                        fileModel.setUploadUrl(FileUploadMethod.UploadFile(fileModel.getServerSavePath(), 0));
                        new XUtilsFileUpload.Builder().mContext(BaseApplication.getContext()).mFile(fileModel).mCommonCallback(
                                new XRequestCallBack() {
                                    @Override
                                    public void onStarted() {
                                        // This dialog is closed by onCoverUploadFailed, by
                                        // onError, or by the presenter's hideLoading after the
                                        // folder request.
                                        CloudCreateArchivesActivity.this.showProgressDialog("正在提交请稍后。。。");
                                    }

                                    @Override
                                    public void onXSuccess(String json) {
                                        try {
                                            Gson gson = new Gson();
                                            // A null parse result, a false success flag and any
                                            // exception thrown here all take the same failure
                                            // path.
                                            UploadJsonDataModel jsonModel = gson.fromJson(json, UploadJsonDataModel.class);
                                            if (jsonModel != null) {
                                                if (jsonModel.getIsSuccess()) {
                                                    // The compressed copy is deleted only after the
                                                    // server reports success, and only then is the
                                                    // folder request sent. Otherwise the dialog closes,
                                                    // the compressed copy is removed and a toast is shown.
                                                    FileUtils.delFile(mCompressUrl);
                                                    postAddSchoolFolder(archivesName);
                                                } else {
                                                    onCoverUploadFailed();
                                                }
                                            } else {
                                                onCoverUploadFailed();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            onCoverUploadFailed();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        // A transport error closes the dialog and deletes the
                                        // compressed copy, but shows no toast.
                                        super.onError(ex, isOnCallback);
                                        CloudCreateArchivesActivity.this.closeProgressDialog();
                                        try {
                                            FileUtils.delFile(mCompressUrl);
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).build();
                    } else {
                        // Without a newly picked image, the folder request goes out directly and
                        // skips compression and upload.
                        postAddSchoolFolder(archivesName);
                    }
                } else {
                    // An empty name is rejected with a toast, and nothing is sent.
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "请输入档案名称");
                    mCloudTxtOk.setEnabled(true);
                }
                break;
            case R.id.cloud_img_insert_archives_icon:
                showSelItems(mMenuModels);
                break;
        }
    }

    /**
     * 提交创建档案请求
     */
    private void postAddSchoolFolder(String archivesName) {
        String archivesStory = mCloudEditInsertArchivesStory.getText().toString();
        // A fresh random id is used only when a new folder is built. Updates keep the id of the
        // loaded model.
        String id = UUID.randomUUID().toString();
        String cloudUserId = GlobalVariable.getGlobalVariable().getCloudUserId();
        final String defaultCover = "";
        // 此判断，修改，新建通用
        if (mAddSchoolFolderModel == null) {
            // The model is stored in the field, so later presenter calls and a retry after an
            // update failure reuse it.
            mAddSchoolFolderModel = new AddSchoolFolderModel();
            mAddSchoolFolderModel.setId(id);
            // 档案名称
            mAddSchoolFolderModel.setFolderName(archivesName);
            // 档案故事
            mAddSchoolFolderModel.setIntro(archivesStory);
            // 当前用户id
            mAddSchoolFolderModel.setAdderId(cloudUserId);
            mAddSchoolFolderModel.setSchoolId(GlobalVariable.getGlobalVariable().getCloudSchoolId());
            // With no uploaded cover the default empty string is sent. Otherwise iconUrl is sent
            // with a fixed host prefix removed where present.
            mAddSchoolFolderModel.setCoverImg(TextUtils.isEmpty(iconUrl) ? defaultCover :
                    iconUrl.replace("http://file.example", ""));
            if (null != mCloudFolderPresenter) {
                mCloudFolderPresenter.postAddSchoolFolder(mAddSchoolFolderModel);
            }
        } else {
            // Only the name, the intro and possibly the cover change. All other fields stay as the
            // server returned them.
            mAddSchoolFolderModel.setFolderName(archivesName);
            mAddSchoolFolderModel.setIntro(archivesStory);
            // Without a newly uploaded cover the folder keeps the cover it was loaded with.
            if (!TextUtils.isEmpty(iconUrl)) mAddSchoolFolderModel.setCoverImg(iconUrl);
            if (null != mCloudFolderPresenter) {
                mCloudFolderPresenter.postUpdateSchoolFolder(mAddSchoolFolderModel);
            }
        }
    }

    /**
     * This is shared by the three upload failure paths in onXSuccess. It closes the dialog,
     * removes the compressed copy and tells the user.
     */
    private void onCoverUploadFailed() {
        closeProgressDialog();
        FileUtils.delFile(mCompressUrl);
        ToastUtils.shortToastMessage(BaseApplication.getContext(), "上传失败!");
    }

    private void showSelItems(ArrayList<MenuModel> menuModels) {
        // No sheet is shown when the menu list is null or has no items.
        if (menuModels == null) {
            return;
        }
        if (menuModels.size() == 0) {
            return;
        }
        MySetColorActionSheet actionSheet = MySetColorActionSheet.createBuilder(
                this,
                this.getSupportFragmentManager()).
                setCancelButtonTitle("取消").
                setOtherButtonTitles(menuModels).
                setCancelableOnTouchOutside(true).setListener(this);
        actionSheet.show();
        this.setTheme(R.style.ActionSheetStyleIOS7);
    }

    /**
     * 关闭界面，输入框有内容时先确认
     */
    private void closeUi(){
        // Confirmation is needed only when the name or the intro has text. A picked cover alone
        // lets the screen close without asking.
        String editArchivesName = mCloudEditInsertArchivesName.getText().toString();
        String editArchivesStory = mCloudEditInsertArchivesStory.getText().toString();
        if(TextUtils.isEmpty(editArchivesName) && TextUtils.isEmpty(editArchivesStory)){
            finish();
        } else{
            new MyAlertDialog().showAlertDialog(CloudCreateArchivesActivity.this, "", "内容还没保存，确定退出？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After confirmation the activity finishes 500 ms later, not immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CloudCreateArchivesActivity.this.finish();
                        }
                    }, 500);
                }
            }).show();
        }
    }

    /**
     * 设备按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through closeUi, so unsaved text triggers the same
        // confirmation as the return button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeUi();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel menuModel) {
        // Only the local upload entry opens the picker. Other menu names do nothing.
        switch (menuModel.MenuName) {
            case "本地上传":
                goToSelLocalPhoto();
                break;
        }
    }

    /**
     * 跳转到本地选择照片界面
     */
    private void goToSelLocalPhoto() {
        Intent intent = new Intent(CloudCreateArchivesActivity.this, EduImageLocalsActivity.class);
        // SINGLE_TOP reuses the picker if it is already on top of the stack instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        //可选图片数量
        bundle.putInt("TYPE_SEL_IMG_NUM", 1);
        intent.putExtras(bundle);
        // The result returns to onActivityResult under RESULT_SEL_PHONE_IMG.
        startActivityForResult(intent, RESULT_SEL_PHONE_IMG);
    }

    /**
     * Dismissing the sheet, whether cancelled or not, needs no action here.
     */
    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result for the picker request is handled. A cancel keeps any earlier
        // selection.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_SEL_PHONE_IMG) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<EduFileModel> files = bundle.getParcelableArrayList("IS_SELECT_IMAGE");
                if (files != null) {
                    // Exactly one file must come back. Any other count leaves the current
                    // selection and preview unchanged.
                    if (files.size() == 1) {
                        mEduFileModel = files.get(0);
                        InputStream is = null;
                        try {
                            is = new FileInputStream(mEduFileModel.getFilePath().replace("file:", ""));
                            // A decode or open failure is only logged. mEduFileModel is already
                            // set, so OK will still try to upload that file.
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            mCloudImgInsertArchivesIcon.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed in finally whether or not decoding succeeded,
                            // and a close error is only logged.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
