/*
 * Lets the user edit a teaching archive's name and cover image. The archive arrives as a
 * Parcelable in the launching intent and fills the cover and name views. A name change is sent
 * through the teaching presenter when the soft keyboard closes. A cover change follows a chain of
 * result round trips: a gallery pick or camera shot goes to the system crop action, and the
 * cropped file is compressed and uploaded through CloudMinePresenter. The upload callback then
 * sends the archive update with the new cover path. imgSavePath, imgCutPath and uploadHeaderUrl
 * carry state between these steps, and a successful update posts an EventBus event.
 */
package com.eldevio.edu.ui.studio.teaching;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.common.LGImgCompressor;
import com.melvelor.common.UploadFileModel;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.ClickUtils;
import com.eldevio.edu.commons.utils.NetConnectUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.teaching.ArchivesInfoModel;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioTeachingPresenter;
import com.eldevio.edu.mvp.presenter.ICloudTeachingPresenter;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.ui.mine.CloudMineView;
import com.eldevio.speech.recognition.SoftKeyBoardListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.UUID;

/**
 * description : 编辑教学档案信息
 * 1、教学档案id，教学档案名称，封面图片地址
 */

public class EditTeachingInformationActivity extends BaseActivity implements View.OnClickListener {

    //toolbar
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private ImageView mImgEdit;
    private RelativeLayout mReTitle;
    private ImageView mImgTeachingCover;
    private EditText mEditTeachingName;
    /**
     * Extras key for the ArchivesInfoModel the caller must supply; initData reads it with
     * getParcelable.
     */
    public static final String TEACHING_RECORD_LIST_TYPE = "TEACHING_RECORD_LIST_TYPE";

    //输入的档案名称
    private String inputTeachingRecordName;

    //上一页传递过来的教学记录实体对象
    private ArchivesInfoModel archivesInfoModel;

    /**
     * These request codes also equal the dialog item indexes in items (0 = local picture, 1 =
     * camera), so the dialog's which value selects its case directly.
     */
    private static final int FLAG_PHOTO = 0x000; // 图库
    private static final int FLAG_CAMERA = 0x001;  //拍照
    private static final int FLAG_CLIP = 0x002;  //裁剪
    private String name; //图片名称
    private Uri imgCutPath; //裁剪图片的路径
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * Camera output path, set before ACTION_IMAGE_CAPTURE starts and read back on the FLAG_CAMERA
     * result and in cropImageUri for the image bounds.
     */
    private String imgSavePath = "";

    private ICloudTeachingPresenter iCloudTeachingPresenter;
    private CloudMinePresenter cloudMinePresenter;
    /**
     * Server save path of the latest cover upload; set in getImageToView and read by the upload
     * callback.
     */
    private String uploadHeaderUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        setContentView(R.layout.activity_edit_teaching_information);
        // initView must run first because initData writes into the cover and name views; the
        // presenters are built before initData, so they exist before any submit can happen.
        initView();
        initApiCallBack();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the model is missing, archivesInfoModel stays null, and neither name edits nor
            // cover uploads are ever submitted, since every submit path checks it.
            archivesInfoModel = bundle.getParcelable(TEACHING_RECORD_LIST_TYPE);
            if (archivesInfoModel != null) {
                initarchivesInfoModel();
            }
        }
    }

    /**
     * 赋值
     * 教学记录图片
     * 教学记录名称
     */
    private void initarchivesInfoModel() {
        //获取图片
        ImageLoader.getInstance().displayImage(archivesInfoModel.getCoverImg(), mImgTeachingCover);
        //名称
        mEditTeachingName.setText(TextUtils.isEmpty(archivesInfoModel.getArchivesName()) ? "" : archivesInfoModel.getArchivesName());
    }

    /***
     * 初始化回调方法
     */
    private void initApiCallBack() {
        iCloudTeachingPresenter = new CloudStudioTeachingPresenter(this, new TeachingView() {
            @Override
            public void postUpdateArchivesInfo(boolean results) {
                // On success the entered name is copied into the model, so the next comparison in
                // lintTeachingRecordName uses the saved name. On failure the model keeps the old
                // name, so the next keyboard hide submits the same text again.
                if (results) {
                    ToastUtils.longToastMessage(EditTeachingInformationActivity.this, "修改成功");
                    // Tells other subscribers that an archive changed so they can reload.
                    EventBus.getDefault().post(new EduEventData<>("TYPE_TEACHING_RECORD_CHANGE"));
                    //将修改好的值保存进去
                    if (archivesInfoModel != null) {
                        archivesInfoModel.setArchivesName(inputTeachingRecordName);
                    }
                } else {
                    ToastUtils.longToastMessage(EditTeachingInformationActivity.this, "修改失败");
                }
            }
        });
        cloudMinePresenter = new CloudMinePresenter(EditTeachingInformationActivity.this, new CloudMineView() {
            @Override
            public void postUserHeadPhoto(UploadJsonDataModel resultModel) {
                if (archivesInfoModel != null) {
                    // Sends the name already stored in the model, not the text in the edit box,
                    // together with the freshly uploaded cover path. The upload result model
                    // itself is ignored. The model keeps the new cover, which a later name change sends.
                    archivesInfoModel.setCoverImg(uploadHeaderUrl);
                    // Sets inputTeachingRecordName to the stored name so the success callback
                    // writes back that name and not stale edit-box text.
                    inputTeachingRecordName = archivesInfoModel.getArchivesName();
                    postTeachingRecordName(archivesInfoModel.getId(), archivesInfoModel.getArchivesName(), uploadHeaderUrl);
                }
            }
        });
    }

    /**
     * 数据初始化
     */
    private void initView() {
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);

        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudTxtTitle.setText("编辑档案信息");

        mImgEdit = (ImageView) findViewById(R.id.img_edit);

        mReTitle = (RelativeLayout) findViewById(R.id.re_title);

        mImgTeachingCover = (ImageView) findViewById(R.id.img_teaching_cover);//封面

        mEditTeachingName = (EditText) findViewById(R.id.edit_teaching_name);//名称

        //监听输入法关闭
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            // There is no save button; each time the keyboard closes, the name is checked and
            // possibly submitted.
            @Override
            public void keyBoardHide(int height) {
                //保存值，判断是否变了
                lintTeachingRecordName();
            }
        });
        mImgTeachingCover.setOnClickListener(this);
    }

    /**
     * 检查值是否变了，变了调接口
     */
    private void lintTeachingRecordName() {
        // An empty field is ignored. If the stored name is empty, any input is sent; otherwise
        // input is sent only when it differs. For example, stored "Math" with input "Math" sends
        // nothing, while input "Maths" sends it.
        inputTeachingRecordName = mEditTeachingName.getText().toString();
        if (!TextUtils.isEmpty(inputTeachingRecordName)) {
            if (archivesInfoModel != null) {
                String oldName = archivesInfoModel.getArchivesName();
                if (!TextUtils.isEmpty(oldName)) {
                    if (!inputTeachingRecordName.equals(oldName)) {
                        // The current cover path goes with the name so the update does not change
                        // the cover.
                        postTeachingRecordName(archivesInfoModel.getId(), inputTeachingRecordName, archivesInfoModel.getCoverImg());
                    }
                } else {
                    postTeachingRecordName(archivesInfoModel.getId(), inputTeachingRecordName, archivesInfoModel.getCoverImg());
                }
            }
        }
    }

    /**
     * 提交档案信息修改
     *
     * @param recordId   档案id
     * @param recordName 档案名称
     * @param caverImg   封面图片地址
     */
    private void postTeachingRecordName(String recordId, String recordName, String caverImg) {
        // The update is skipped silently while the presenter is not yet built.
        if (iCloudTeachingPresenter != null) {
            iCloudTeachingPresenter.postUpdateArchivesInfo(recordId, recordName, caverImg);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.re_return:
                finish();
                break;
            case R.id.img_teaching_cover:
                //将图片修改
                if (!ClickUtils.isFastDoubleClick(R.id.img_teaching_cover)) {
                    showFaceDialog();
                }
                break;
        }
    }

    /**
     * 1、弹出来的那一个框
     * ·
     */
    private void showFaceDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case FLAG_PHOTO: //相册

                                //调用系统相册
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                // Picks from the external image store; the chosen item's Uri comes
                                // back in data.getData() on the FLAG_PHOTO result.
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, FLAG_PHOTO);
                                break;
                            case FLAG_CAMERA: //拍照
                                // Any exception from the permission check, file creation or camera
                                // launch ends as the same camera-permission toast.
                                try {
                                    //1、权限检查
                                    CameraPermissionsUtils.checkCameraPermissions();
                                    //2、在外部存储目录里面创建一个文件
                                    File fileUri = getStorageFile(); //具体路径
                                    //文件的路径
                                    imgSavePath = fileUri.getPath();

                                    //3、激活相机
                                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // EXTRA_OUTPUT makes the camera write the full image into the
                                    // prepared file; the result intent is not read for it.
                                    intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(EditTeachingInformationActivity.this, fileUri));
                                    startActivityForResult(intentCamera, FLAG_CAMERA);
                                } catch (Exception e) {
                                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "请检查下您是否禁用了照相权限!");
                                }
                                break;

                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 获取类似“content://”类
     *
     * @param context
     * @param file
     * @return
     */
    private static Uri getUriForFile(Context context, File file) {
        // Fails fast on a null argument instead of building an invalid Uri.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.eldevio.edu.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 在外部存储的temp目录下创建图片文件
     *
     * @return
     */
    @NonNull
    private File getStorageFile() {
        // Each call makes a new millisecond-stamped name under the temp folder, so the camera file
        // and the crop output are different files; mkdirs creates the folder on first use.
        File fileUri = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!fileUri.getParentFile().exists()) {
            fileUri.getParentFile().mkdirs();
        }
        return fileUri;
    }

    /**
     * 回传事件
     *
     * @param requestCode 哪个类的请求
     * @param resultCode  返回状态情况的码
     * @param data        回传的意图数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the stored paths stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_PHOTO://图库
                    cropImageUri(data.getData(), FLAG_PHOTO);
                    break;

                case FLAG_CAMERA://拍照·
                    // The file is rebuilt from imgSavePath, because the camera's result intent is
                    // not used to locate the image.
                    File fileUri = new File(imgSavePath);
                    //拿到裁剪的文件（类似“content://”格式）
                    Uri tempUri = getUriForFile(EditTeachingInformationActivity.this, fileUri);
                    cropImageUri(tempUri, FLAG_CAMERA);
                    break;

                case FLAG_CLIP://裁剪
                    //上传裁剪后的图片
                    judgmentOrSetNetwork();
                    break;

            }
        }
    }

    /**
     * 判断网络后，再设置头像
     */
    private void judgmentOrSetNetwork() {
        getImageToView();
    }

    /**
     * 保存裁剪的位图文件
     */
    private void getImageToView() {
        //图片进行压缩
        String path = LGImgCompressor.getInstance(EditTeachingInformationActivity.this).compressImage(imgCutPath.getPath(), 480, 480, 1024);
        // If compression returns null, the uncompressed cropped file is uploaded instead.
        if (path == null) {
            path = imgCutPath.getPath();
        }
        UploadFileModel uploadFileModel = new UploadFileModel(path);
        // The server file name is a random UUID plus "." plus the file's extension, placed under a
        // fixed photo folder. For example, id "abc" with extension "jpg" gives
        // "/ChildPlat/TeacherEdu/Teaching/Photo/abc.jpg".
        uploadFileModel.setServerId(UUID.randomUUID().toString());
        uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
        uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Photo/" + uploadFileModel.getServerName());
        uploadFileModel.setUploadUrl(FileUploadMethod.UploadFile(uploadFileModel.getServerSavePath(), 0));
        // This is set before the connectivity check, so it also changes when the upload is not
        // started.
        uploadHeaderUrl = uploadFileModel.getServerSavePath();
        // The preview decodes the cropped file, not the compressed copy, and is shown only when
        // the upload was started.
        if (NetConnectUtils.isConnected(EditTeachingInformationActivity.this)) {
            //调用上传图片接口
            cloudMinePresenter.postUserHeadPhoto(uploadFileModel);
            //将图片显示在界面预览
            Bitmap bitmap = BitmapFactory.decodeFile(imgCutPath.getPath());
            //上传显示
            mImgTeachingCover.setImageBitmap(bitmap);
        } else {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "网络连接异常！");
        }
    }


    /**
     * 裁剪图片的方法
     *
     * @param uri
     */
    private void cropImageUri(@NonNull Uri uri, int type) {

        //得到图片的宽，高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels; both stay 0 if decoding fails.
        options.inJustDecodeBounds = true;
        Uri tempUri = null;
        if (type == FLAG_CAMERA) {//拍照
            name = System.currentTimeMillis() + ".jpg";//照片命名
            BitmapFactory.decodeFile(imgSavePath, options);
            // The crop writes to a fresh temp file, separate from the camera file.
            tempUri = Uri.parse("file://" + getStorageFile().getPath());
        } else if (type == FLAG_PHOTO) {//相册选取
            String imgPath = "";
            if (uri.getScheme().compareTo("file") == 0) {
                imgPath = uri.toString().replace("file://", "");
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = this.getContentResolver().query(uri, proj, null, null, null);
                if (actualimagecursor != null) {
                    try {
                        int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst()) {
                            imgPath = actualimagecursor.getString(actual_image_column_index);
                        }
                    } finally {
                        // The cursor is closed even if reading the column throws.
                        actualimagecursor.close();
                    }
                }
            }
            BitmapFactory.decodeFile(imgPath, options);
            name = System.currentTimeMillis() + ".jpg";//照片命名
            tempUri = Uri.parse("file://" + getStorageFile().getPath());
        }

        // Output size starts at 800 per side, is clamped to the image size, and then both sides
        // take the smaller value to make a square. For example, 1200×600 gives x=800 and y=600, so
        // both become 600. Unknown bounds (0) keep 800×800.
        int w = options.outWidth;
        int h = options.outHeight;
        int x = 800;
        int y = 800;
        if ((w == 0) || (h == 0)) {
            x = 800;
            y = 800;
        } else {
            if (x > w) {
                x = w;
            }
            if (y > h) {
                y = h;
            }
            if (x >= y) {
                x = y;
            } else {
                y = x;
            }
        }

        // This must be set before the crop starts, because getImageToView reads it when FLAG_CLIP
        // returns.
        imgCutPath = tempUri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", true);
        // Requests a 1:1 crop at x by y pixels, written to tempUri as JPEG rather than returned as
        // a bitmap.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);
        intent.putExtra("scale", true);//黑边
        intent.putExtra("scaleUpIfNeeded", true);//黑边

        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, FLAG_CLIP);
    }
}
