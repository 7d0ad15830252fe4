/*
 * Lets a signed-in user set up a profile: head photo, nickname, intro and province/city, then
 * submit it. On creation the views are bound with submit disabled, two presenters are built with
 * anonymous view callbacks, and the current user's stored info is requested. When that info
 * arrives the form is filled, the saved ids are kept and the city picker is built. Choosing a
 * photo runs a gallery pick or camera capture, then a square crop, then compression and upload,
 * and the server reply is sent on as the user's photo path. Submitting copies the form into the
 * loaded model, or a new one, and a successful save closes this screen and opens the main one.
 */
package com.eldevio.edu.ui;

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
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.common.LGImgCompressor;
import com.melvelor.common.UploadFileModel;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.NetConnectUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.UpdateUserInfoModel;
import com.eldevio.edu.model.UpdateUserPhotoModel;
import com.eldevio.edu.mvp.presenter.CloudLoginPresenter;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.mvp.presenter.ICloudLoginPresenter;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.ui.login.CloudLoginView;
import com.eldevio.edu.ui.mine.CloudMineView;
import com.eldevio.edu.util.EduImageLoader;

import java.io.File;
import java.util.UUID;

import test.growing.com.citypickerlibrary.CityPickerView;
import test.growing.com.citypickerlibrary.bean.CityBean;
import test.growing.com.citypickerlibrary.bean.DistrictBean;
import test.growing.com.citypickerlibrary.bean.ProvinceBean;

/**
 * <p>
 * 提交用户信息首页
 */
public class CloudWelcomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Path of the camera output file. It is set just before the capture intent starts and read
     * back when the result arrives, because a capture given EXTRA_OUTPUT returns no data.
     */
    private String imgSavePath = "";
    private Uri imgCutPath;
    private ImageViewFillet mCloudUserHead;
    private RelativeLayout mCloudReUserSelHead;
    private EditText mCloudEditNick;
    private Button mCloudBtnSubmit;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; gallery
     * pick, camera capture and crop each need a distinct value.
     */
    private final static int FLAG_PHOTO = 0;
    private final static int FLAG_CAMERA = 1;
    private final static int FLAG_CLIP = 2;
    private ICloudLoginPresenter mCloudWelcomePersenter;
    /**
     * Server save path of the last prepared head photo upload. It stays empty until then, and
     * submit copies it into the model only when it is non-empty.
     */
    private String uploadHeaderUrl = "";

    /**
     * The order of these entries is the which index handled in showFaceDialog: 0 opens the gallery
     * and 1 opens the camera.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    private RelativeLayout mReInputAddress;
    private EditText mEditInputUseIntro;
    private TextView mTxtAddress;
    private CityPickerView mCityPicker;
    /**
     * Profile loaded from the server, or created on the first submit. Submit edits this same
     * object, so fields not shown on this screen keep their loaded values.
     */
    private UpdateUserInfoModel mUpdateTeacherInfoModel;
    private CloudMinePresenter mCloudMinePresenter;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_welcome_ui);
        Eyes.setStatusBarColor(this, Color.rgb(255, 255, 255));
        initView();

        // The presenters must exist before initData runs, because it does nothing while
        // mCloudMinePresenter is null.
        evenCallBack();

        initData();
    }

    private void initData() {
        if (mCloudMinePresenter != null) {
            // The reply comes back through getUserInfoForUpdate and is handled by
            // initUserInfoModel.
            mCloudMinePresenter.getUserInfoForUpdate(GlobalVariable.getGlobalVariable().getCloudUserId());
        }
    }

    private void initView() {
        mCloudUserHead = (ImageViewFillet) findViewById(R.id.cloud_user_head);
        mCloudReUserSelHead = (RelativeLayout) findViewById(R.id.cloud_re_user_sel_head);
        mCloudReUserSelHead.setOnClickListener(this);
        mCloudBtnSubmit = (Button) findViewById(R.id.cloud_btn_submit);
        mCloudBtnSubmit.setOnClickListener(this);
        mCloudEditNick = (EditText) findViewById(R.id.cloud_edit_nick);
        // mWatcher is set by an instance field initializer, so it already exists when initView
        // runs.
        mCloudEditNick.addTextChangedListener(mWatcher);
        mCloudBtnSubmit.setEnabled(false);

        mCloudEditNick = (EditText) findViewById(R.id.cloud_edit_nick);
        mCloudEditNick.setOnClickListener(this);

        mTxtAddress = (TextView) findViewById(R.id.txt_address);
        // Default label, shown until loaded info or a picker choice replaces it.
        mTxtAddress.setText("河南 郑州");
        mReInputAddress = (RelativeLayout) findViewById(R.id.re_input_address);
        mEditInputUseIntro = (EditText) findViewById(R.id.edit_input_use_intro);
        mReInputAddress.setOnClickListener(this);
        // Submit stays disabled until loaded info or a typed nickname enables it.
        mCloudBtnSubmit.setEnabled(false);
        mCloudBtnSubmit.setSelected(false);
    }

    private void evenCallBack() {
        mCloudWelcomePersenter = new CloudLoginPresenter(this, new CloudLoginView() {
            @Override
            public void postUpdateUserInfo(boolean checkVal) {
                // Only a successful save leaves this screen; on failure the user stays and can
                // retry.
                if (checkVal) {
                    finish();
                    Intent intent = new Intent(CloudWelcomeActivity.this, CloudMainActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void postUserHeadPhoto(UploadJsonDataModel model) {
                if (model != null) {
                    UpdateUserPhotoModel photeModel = new UpdateUserPhotoModel();
                    photeModel.setId(UUID.randomUUID().toString());
                    Uri uri = Uri.parse(model.getMsg());
                    if (uri != null) {
                        String header = uri.getEncodedPath();
                        photeModel.setPhotoPath(header);
                    }
                    if (mCloudMinePresenter != null) {
                        mCloudMinePresenter.postUpdateUserPhotoModel(photeModel);
                    }
                }
            }

            @Override
            public void showLoading(String message) {
                // The message argument is ignored and a fixed text is shown instead.
                showProgressDialog("正在提交请稍后。。。");
            }

            @Override
            public void hideLoading() {
                closeProgressDialog();
            }
        });

        mCloudMinePresenter = new CloudMinePresenter(this, new CloudMineView() {
            @Override
            public void getUserInfoForUpdate(UpdateUserInfoModel model) {
                initUserInfoModel(model);
            }

            @Override
            public void postUpdateUserPhoto(boolean checkVal) {
                if (checkVal) {
                    ToastUtils.shortToastMessage(getApplicationContext(), "上传成功");
                }
            }
        });
    }


    /**
     * Fills the form from the server model and enables submit. A null model leaves the form and
     * the submit state unchanged and builds no picker, so tapping the address row then does
     * nothing.
     */
    private void initUserInfoModel(UpdateUserInfoModel mUpdateTeacherInfoModel) {
        if (mUpdateTeacherInfoModel == null) {
            return;
        }
        this.mUpdateTeacherInfoModel = mUpdateTeacherInfoModel;
        if (!TextUtils.isEmpty(mUpdateTeacherInfoModel.getUserPhoto())) {
            EduImageLoader.getInstance(this).displayImage(mUpdateTeacherInfoModel.getUserPhoto(), mCloudUserHead);
        }
        if (!TextUtils.isEmpty(mUpdateTeacherInfoModel.getUserName())) {
            mCloudEditNick.setText(mUpdateTeacherInfoModel.getUserName());
        }
        if (!TextUtils.isEmpty(mUpdateTeacherInfoModel.getIntro())) {
            mEditInputUseIntro.setText(mUpdateTeacherInfoModel.getIntro());
        }

        if (!TextUtils.isEmpty(mUpdateTeacherInfoModel.getProvinceName()) ||
                !TextUtils.isEmpty(mUpdateTeacherInfoModel.getCityName())) {
            mTxtAddress.setText((mUpdateTeacherInfoModel.getProvinceName() + " " + mUpdateTeacherInfoModel.getCityName()));
        }
        // The ids are kept as strings and parsed again on submit; a picker selection overwrites
        // them.
        cityId = "" + this.mUpdateTeacherInfoModel.getCityId();
        provinceId = "" + this.mUpdateTeacherInfoModel.getProvinceId();
        mCloudBtnSubmit.setSelected(true);
        mCloudBtnSubmit.setEnabled(true);
        // The picker is built here, after the model is stored, so it can preselect the saved
        // province and city.
        initLoadDataCity();
    }

    private void initLoadDataCity() {
        // Preselects the saved province and city and falls back to the fixed default names when
        // either is empty; with no model both start blank. Only province and city levels are
        // shown.
        CityPickerView.Builder builder = new CityPickerView.Builder(CloudWelcomeActivity.this)
                .textSize(18)
                .titleTextColor("#595959")
                .backgroundPop(0xa0000000)
                .textColor(Color.parseColor("#000000"))
                .province((mUpdateTeacherInfoModel != null ?
                        (TextUtils.isEmpty(mUpdateTeacherInfoModel.getProvinceName()) ? "河南" :
                                mUpdateTeacherInfoModel.getProvinceName()) : ""))
                .city((mUpdateTeacherInfoModel != null ?
                        (TextUtils.isEmpty(mUpdateTeacherInfoModel.getCityName()) ? "郑州" :
                                mUpdateTeacherInfoModel.getCityName()) : ""))
                .onlyShowProvinceAndCity(true)
                .setShowGrade(2)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .confirTextColor("#f14e4f")
                .cancelTextColor("#595959");
        mCityPicker = builder.build();

        //监听选择点击事件及返回结果
        mCityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // A null province or city keeps its previous id and adds nothing to the label. The
                // district argument is ignored.
                if (province != null) {
                    provinceId = province.getID();
                }
                if (city != null) {
                    cityId = city.getId();
                }
                String address = "";
                address += province != null ? province.getName() + " " : "";
                address += city != null ? city.getName() : "";
                mTxtAddress.setText(address);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    //==========控件逻辑都在这里===========
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK to the caller and finishes this screen; super still receives the
        // key afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    //=======控件逻辑到此为止=========

    //=======监听者===========
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_re_user_sel_head:
                showFaceDialog();
                break;
            case R.id.cloud_btn_submit:
                try {
                    // A nickname is required, and an empty one returns without posting anything.
                    String nickName = mCloudEditNick.getText().toString();
                    if (TextUtils.isEmpty(nickName)) {
                        return;
                    }
                    // When no model was loaded, a new one is built that carries only the current
                    // user id.
                    if (mUpdateTeacherInfoModel == null) {
                        mUpdateTeacherInfoModel = new UpdateUserInfoModel();
                        mUpdateTeacherInfoModel.setId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    }
                    mUpdateTeacherInfoModel.setUserName(nickName);
                    String intro = mEditInputUseIntro.getText().toString().trim();
                    if (!TextUtils.isEmpty(intro)) {
                        mUpdateTeacherInfoModel.setIntro(intro);
                    }
                    if (!TextUtils.isEmpty(uploadHeaderUrl)) {
                        mUpdateTeacherInfoModel.setUserPhoto(uploadHeaderUrl);
                    }
                    // Any exception in this block, including a NumberFormatException from parsing
                    // the ids, is caught and only printed. In that case nothing is posted and the
                    // nickname is kept.
                    mUpdateTeacherInfoModel.setCityId(Integer.parseInt(cityId));
                    mUpdateTeacherInfoModel.setProvinceId(Integer.parseInt(provinceId));
                    mCloudWelcomePersenter.postUpdateUserInfo(mUpdateTeacherInfoModel, false);
                    // Clearing the nickname triggers mWatcher, which disables submit until text is
                    // entered again.
                    mCloudEditNick.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.re_input_address:
                // The picker is null until user info loads, so a tap before then is ignored.
                if (mCityPicker != null) {
                    mCityPicker.show();
                }
                break;
            default:
                break;
        }
    }

    private String cityId;

    private String provinceId;

    private void showFaceDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        switch (which) {
                            case 0:
                                intent = new Intent(Intent.ACTION_PICK);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(intent, FLAG_PHOTO);
                                break;
                            case 1:
                                try {
                                    // An exception from the permission check, the file setup or
                                    // the intent lands in the catch below. That shows the
                                    // camera-permission toast instead of starting the capture.
                                    CameraPermissionsUtils.checkCameraPermissions();
                                    // The capture writes to a new timestamped file, and its path
                                    // is saved for onActivityResult.
                                    File f = getStorgeFile();
                                    imgSavePath = f.getPath();
                                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(CloudWelcomeActivity.this, f));
                                    startActivityForResult(intent, FLAG_CAMERA);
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

    @NonNull
    private File getStorgeFile() {
        File f = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        return f;
    }

    private static Uri getUriForFile(Context context, File file) {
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
     * Starts the system crop action on uri with a 1:1 aspect ratio, writing a JPEG to a new temp
     * file kept in imgCutPath; the result returns under requestCode. Flag picks how the source
     * size is read: from imgSavePath for camera, or from the file path behind uri for gallery.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode, int Flag) {
        Uri cutUri = null;
        Intent intent = new Intent("com.android.camera.action.CROP");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, which fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        if (Flag == FLAG_CAMERA) {
            name = System.currentTimeMillis() + ".jpg";
            BitmapFactory.decodeFile(imgSavePath, options);
            cutUri = Uri.parse("file://" + getStorgeFile().getPath());
        } else if (Flag == FLAG_PHOTO) {
            String imgPath;
            // A file URI carries the path directly; a content URI is resolved through the
            // MediaStore DATA column.
            if (uri.getScheme().compareTo("file") == 0) {
                imgPath = uri.toString().replace("file://", "");
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, null,
                        null, null);
                int actual_image_column_index = actualimagecursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                imgPath = actualimagecursor
                        .getString(actual_image_column_index);
                actualimagecursor.close();
            }
            BitmapFactory.decodeFile(imgPath, options);
            name = System.currentTimeMillis() + ".jpg";
            cutUri = Uri.parse("file://" + getStorgeFile().getPath());
        }

        int bitWidth = options.outWidth;
        int bitHeight = options.outHeight;
        // The size is clamped to the image and then made square. For example, 800x800 requested on
        // a 600x1000 image gives outputX 600 and outputY 800, and both then become 600.
        outputX = outputX > bitWidth ? bitWidth : outputX;
        outputY = outputY > bitHeight ? bitHeight : outputY;
        int minSize = Math.min(outputX, outputY);
        outputX = minSize;
        outputY = minSize;
        imgCutPath = cutUri;
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the crop app read access to content URIs, such as the FileProvider URI used
            // for camera photos.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputX);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cutUri);
        // With return-data false, the cropped image is read from cutUri rather than from the
        // result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or crop does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_PHOTO:
                    // A gallery result carries its URI in data; a camera result does not, so its
                    // saved path is used instead.
                    cropImageUri(data.getData(), 800, 800, FLAG_CLIP, FLAG_PHOTO);
                    break;
                case FLAG_CAMERA:
                    cropImageUri(getUriForFile(this, new File(imgSavePath)), 800, 800, FLAG_CLIP, FLAG_CAMERA);
                    break;
                case FLAG_CLIP:
                    // 裁剪完成，检测网络后上传头像
                    judgmentOrSetNetwork();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Delegates to getImageToView, which does the connectivity check itself.
     */
    private void judgmentOrSetNetwork() {
        getImageToView();
    }

    private void getImageToView() {
        // Compresses the cropped file; a null result falls back to the uncompressed crop.
        String compressImg = LGImgCompressor.getInstance(this).compressImage(imgCutPath.getPath(), 480, 480, 1024);

        UploadFileModel fileModel = new UploadFileModel(compressImg == null ? imgCutPath.getPath() : compressImg);
        fileModel.setServerId(UUID.randomUUID().toString());
        // The server name is a random UUID plus the file's extension, stored under the header
        // folder path.
        fileModel.setServerName(fileModel.getServerId() + "." + fileModel.getExtensionFile());
        fileModel.setServerSavePath("/ChildPlat/TeacherHeader/" + fileModel.getServerName());

        fileModel.setUploadUrl(FileUploadMethod.UploadFile(fileModel.getServerSavePath(), 0));
        // This is set before the connectivity check, so a later submit carries this path whether
        // or not the upload was started.
        uploadHeaderUrl = fileModel.getServerSavePath();
        if (NetConnectUtils.isConnected(this)) {
            mCloudWelcomePersenter.postUserHeadPhoto(fileModel);
            // The preview is decoded from the cropped file, not the compressed one, and only when
            // the upload is started.
            Bitmap img = BitmapFactory.decodeFile(imgCutPath.getPath());
            mCloudUserHead.setImageBitmap(img);
        } else {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "网络连接异常！");
        }
    }


    /**
     * Keeps submit enabled only while the nickname is non-empty. At 15 or more characters it also
     * shows a warning on every change.
     */
    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                // 设置按钮可点
                mCloudBtnSubmit.setEnabled(true);
                if (s.toString().length() >= 15) {
                    // 提示昵称长度已达15个字
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "昵称不能超过15个字");
                }
            } else {
                mCloudBtnSubmit.setEnabled(false);
            }
        }
    };
}
