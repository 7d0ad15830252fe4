/*
 * Lets the user change a studio's head photo and introduction. On start, the studio id from the
 * launching intent goes to the presenter, and its callback fills the photo, name and intro views
 * and keeps the returned model. A new photo takes several steps: pick or take a picture, crop it
 * to a square, compress and upload the file, then post the server path as the studio photo once
 * the upload reports success. Intro edits come back from a comment dialog and are posted together
 * with the name and photo held in the kept model. Each successful change posts a
 * TYPE_PAGE_DYNAMIC_CHANGE event on EventBus.
 */
package com.eldevio.edu.ui.studio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.common.LGImgCompressor;
import com.melvelor.common.UploadFileModel;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.NetConnectUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.UpdatePhotoModel;
import com.eldevio.edu.model.UpdateStudioModel;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.widget.dialog.CloudCommentDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.UUID;

/**
 * Acts as the click listener for the head, intro and back views, and as the send listener for the
 * intro dialog, so sendClick receives the text the user confirmed.
 */
public class CloudStudioModifyInformationActivity extends BaseActivity implements View.OnClickListener, CloudCommentDialogFragment.OnSendClickListener {


    /**
     * Extra key under which the launching intent carries the studio id; with no extras at all,
     * nothing is loaded.
     */
    public static final String STUDIO_ID = "studio_id";
    private ImageViewFillet mImgHead;
    private ImageView mCloudGardenImgReturn;
    private RelativeLayout rtUserInfo;
    private TextView mEditUserName, mEditUserInfo;
    /**
     * The photo and camera flags double as request codes and equal the indices of their entries in
     * items, so the dialog's which value selects the action directly; reordering items would break
     * that match.
     */
    private final static int FLAG_PHOTO = 0;//读取相册标识
    private final static int FLAG_CAMERA = 1;//相机拍照标识
    private final static int FLAG_CLIP = 2;//裁剪标识
    /**
     * Output file of the crop, set in cropImageUri before the crop starts and read by
     * getImageToView after it returns.
     */
    private Uri imgCutPath; //图片裁剪后的Uri
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * Camera output file path, set before the capture intent starts and read again in
     * onActivityResult to find the photo.
     */
    private String imgSavePath = "";  //保存图片储存器中的地址
    private CloudStudioPresenter mCloudStudioPresenter;

    private String studioId;
    /**
     * Studio as last loaded; updateUserInfo copies its name and photo so an intro save keeps them,
     * and does nothing while this is still null.
     */
    private UpdateStudioModel mStudioModel;
    /**
     * Current intro text, replaced by the dialog's text in sendClick before the save request goes
     * out.
     */
    private String userInfo;
    /**
     * Server save path of the latest upload, set before the upload starts and reused by both photo
     * callbacks.
     */
    private String uploadHeaderUrl = ""; //更换的头像上传路径
    private String name;
    private CloudCommentDialogFragment mCloudCommentDialogFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_studio_info_modfiy);
        initView();
        initData();
    }

    private void initView() {
        mImgHead = (ImageViewFillet) findViewById(R.id.cloud_img_edit_head);
        mEditUserName = (TextView) findViewById(R.id.edit_user_name);
        mEditUserInfo = (TextView) findViewById(R.id.edit_user_info);
        rtUserInfo = (RelativeLayout) findViewById(R.id.rt_user_info);
        mImgHead.setOnClickListener(this);
        mEditUserInfo.setOnClickListener(this);
        rtUserInfo.setOnClickListener(this);
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);


        // The presenter reports through this anonymous view, and its callbacks chain the photo
        // flow: a successful UploadStudioPhoto triggers postUpdateStudioPhoto, whose result
        // arrives in the callback of the same name.
        mCloudStudioPresenter = new CloudStudioPresenter(this, new CloudStudioView() {
            @Override
            public void getStudioInforUpdate(UpdateStudioModel mStudio) {
                if (mStudio != null) {
                    mStudioModel = mStudio;
                    userInfo = mStudio.getIntro();
                    ImageLoader.getInstance().displayImage(mStudio.getStudioPhoto(), mImgHead);
                    mEditUserName.setText(mStudio.getStudioName());
                    mEditUserInfo.setText(userInfo);
                }
            }

            @Override
            public void postUpdateStudioPhoto(boolean isSuccess) {
                if (isSuccess) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "上传成功");
                    // Keeps the model in step so a later intro save sends the new photo path, not
                    // the old one.
                    if (mStudioModel != null) {
                        mStudioModel.setStudioPhoto(uploadHeaderUrl);
                    }
                    EventBus.getDefault().post(new EduEventData<>("TYPE_PAGE_DYNAMIC_CHANGE"));
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "上传失败");
                }
            }

            @Override
            public void postUpdateStudioInfo(boolean isSuccess) {
                if (isSuccess) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "保存成功");
                    // The intro view changes only after the server confirms the save; userInfo
                    // already holds the new text from sendClick.
                    mEditUserInfo.setText(userInfo);
                    EventBus.getDefault().post(new EduEventData<>("TYPE_PAGE_DYNAMIC_CHANGE"));
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "保存失败");
                }
            }

            @Override
            public void UploadStudioPhoto(boolean isSuccess) {
                // Nothing is done here on failure; only a success goes on to record the uploaded
                // path against the studio.
                if (isSuccess) {
                    if (mCloudStudioPresenter != null) {
                        UpdatePhotoModel mUpdateModel = new UpdatePhotoModel();
                        mUpdateModel.setId(studioId);
                        mUpdateModel.setPhotoPath(uploadHeaderUrl);
                        mCloudStudioPresenter.postUpdateStudioPhoto(mUpdateModel);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showErrorToast(BaseApplication.getContext());
            }
        });


    }

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Extras without the key give an empty id, and the fetch still runs with it.
            studioId = bundle.getString(STUDIO_ID, "");
            if (mCloudStudioPresenter != null) {
                mCloudStudioPresenter.getStudioInfoForUpdate(studioId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_img_return:
                finish();
                break;
            case R.id.cloud_img_edit_head:
                showFaceDialog();
                break;
            case R.id.edit_user_info:
            case R.id.rt_user_info:
                // A new dialog is made on each tap and is prefilled with the current intro.
                mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                mCloudCommentDialogFragment.setSendOnClickListener(this);
                mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                mCloudCommentDialogFragment.setSendText("确定");
                mCloudCommentDialogFragment.setContent(userInfo);
                break;

        }
    }


    private void showFaceDialog() {
        new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case FLAG_PHOTO:
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, FLAG_PHOTO);
                        break;
                    case FLAG_CAMERA:
                        // Any exception from the permission check or the file setup lands in the
                        // catch, which shows a permission toast instead of starting the camera.
                        try {
                            // 检测是否有相机权限
                            CameraPermissionsUtils.checkCameraPermissions();
                            // The camera writes to this file; onActivityResult crops it from imgSavePath.
                            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                            imgSavePath = file.getPath();
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // The camera gets a FileProvider content URI with write permission so
                            // it can fill a file in this app's pictures directory; the authority
                            // string must match the provider declared for the app.
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CloudStudioModifyInformationActivity.this, "com.eldevio.edu.fileprovider", file));
                            startActivityForResult(intent1, FLAG_CAMERA);
                        } catch (Exception e) {
                            ToastUtils.shortToastMessage(BaseApplication.getContext(), "请检查下您是否禁用了照相权限!");
                        }
                        break;
                }
            }
        }).setNegativeButton("取消", null).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, photo or crop returns 0, so nothing is
        // cropped or uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_PHOTO:
                    cropImageUri(data.getData(), FLAG_PHOTO);
                    break;
                // EXTRA_OUTPUT was set, so the photo is read from imgSavePath rather than from the
                // result intent.
                case FLAG_CAMERA:
                    cropImageUri(Uri.fromFile(new File(imgSavePath)), FLAG_CAMERA);
                    break;
                case FLAG_CLIP:
                    // The crop has written to imgCutPath, so compression and upload can start.
                    judgmentOrSetNetwork();
                    break;
                default:
                    break;
            }
        }
    }


    private void getImageToView() {
        //默认压缩后存储路径
        String compressPath = LGImgCompressor.getInstance(this).compressImage(imgCutPath.getPath(), 480, 480, 1024);

        UploadFileModel mUloadFileModel = new UploadFileModel(compressPath == null ? imgCutPath.getPath() : compressPath);
        // A random UUID names the server file, for example <uuid>.jpg when the extension is jpg,
        // which is stored under the fixed Header directory.
        mUloadFileModel.setServerId(UUID.randomUUID().toString());
        mUloadFileModel.setServerName(mUloadFileModel.getServerId() + "." + mUloadFileModel.getExtensionFile());
        mUloadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Header/" + mUloadFileModel.getServerName());
        mUloadFileModel.setUploadUrl(FileUploadMethod.UploadFile(mUloadFileModel.getServerSavePath(), 0));

        // Recorded before the network check, so it changes even when nothing is uploaded.
        uploadHeaderUrl = mUloadFileModel.getServerSavePath();

        if (NetConnectUtils.isConnected(this)) {
            mCloudStudioPresenter.UploadUserHeadPhoto(mUloadFileModel);
            // The local crop is shown at once, before the server confirms the upload.
            Bitmap bitmap = BitmapFactory.decodeFile(imgCutPath.getPath());
            mImgHead.setImageBitmap(bitmap);
        } else {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "网络连接异常！");
        }
    }

    /**
     * Builds a full studio update from the new intro plus the loaded name and photo, so the save
     * request carries all three.
     */
    private void updateUserInfo(boolean isName) {
        UpdateStudioModel mModel = new UpdateStudioModel();
        if (mStudioModel != null) {
            mModel.setStudioId(studioId);
            mModel.setIntro(userInfo);
            mModel.setStudioName(mStudioModel.getStudioName());
            mModel.setStudioPhoto(mStudioModel.getStudioPhoto());
            if (mCloudStudioPresenter != null) {
                mCloudStudioPresenter.postUpdateStudioInfo(mModel);
            }
        }
    }

    /**
     * Works out a square crop size from the source image and starts the system crop with
     * FLAG_CLIP, writing to a new timestamped JPEG in the app pictures directory whose URI becomes
     * imgCutPath.
     */
    private void cropImageUri(Uri uri, int flag) {
        Uri uri2 = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // Only the dimensions are read, not the pixels, to size the crop.
        newOpts.inJustDecodeBounds = true;
        if (flag == FLAG_CAMERA) {
            name = System.currentTimeMillis() + ".jpg";
            BitmapFactory.decodeFile(imgSavePath, newOpts);
            uri2 = Uri.parse("file:///" + getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + name);
        } else if (flag == FLAG_PHOTO) {
            String[] proj = {MediaStore.Images.Media.DATA};
            String imgPath = null;
            // A file URI gives the path directly; a content URI is resolved through the DATA
            // column, and imgPath stays null if the cursor is null, lacks the column or is empty.
            if (uri.getScheme().compareTo("file") == 0) {
                imgPath = uri.toString().replace("file://", "");
            } else {
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    try {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column_index >= 0 && cursor.moveToFirst()) {
                            imgPath = cursor.getString(column_index);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            BitmapFactory.decodeFile(imgPath, newOpts);
            name = System.currentTimeMillis() + ".jpg";
            uri2 = Uri.parse("file:///" + getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + name);
        }
        //调用系统剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        // Output is square and at most 800 pixels: a 3000x2000 image caps to 800x800, a 600x400
        // one becomes 400x400, and unreadable bounds (0) fall back to 800x800.
        if (width == 0 || height == 0) {
            width = 800;
            height = 800;
        } else {
            width = width <= 800 ? width : 800;
            height = height <= 800 ? height : 800;
            if (width > height) width = height;
            else height = width;
        }
        //照片的url地址
        imgCutPath = uri2;

        // From Android N the source may be a content URI that the crop activity needs read
        // permission for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切的图片尺寸
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
        // The crop is written to uri2 instead of being returned as bitmap data in the result
        // intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, FLAG_CLIP);
    }


    @Override
    public void sendClick(String content) {
        // The intro is saved right away, with no separate confirm step.
        userInfo = content;
        updateUserInfo(false);
    }

    private void judgmentOrSetNetwork() {
        getImageToView();
    }


}
