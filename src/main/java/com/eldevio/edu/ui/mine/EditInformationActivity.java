/*
 * Lets the signed-in user edit their profile name, intro, region and avatar. Each change goes to
 * the server through a CloudMinePresenter, and the results come back through the CloudMineView
 * callbacks. Name, intro and region edits all pass through updateUserInfo, which builds a request
 * from the held UpdateUserInfoModel plus the current userName and userInfo. An avatar change runs
 * as a chain: showFaceDialog starts the gallery or camera, onActivityResult hands the image to
 * cropImageUri, getImageToView compresses and uploads the crop, and postUserHeadPhoto then asks
 * the presenter to store the new photo path. imgSavePath and imgCutPath carry the files across
 * these activity round trips and are saved with the instance state.
 */
package com.eldevio.edu.ui.mine;

import android.app.AlertDialog;
import android.content.ContentResolver;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.common.LGImgCompressor;
import com.melvelor.common.UploadFileModel;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.NetConnectUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.UpdateUserInfoModel;
import com.eldevio.edu.model.UpdateUserPhotoModel;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.widget.dialog.CloudCommentDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.UUID;

import test.growing.com.citypickerlibrary.CityPickerView;
import test.growing.com.citypickerlibrary.bean.CityBean;
import test.growing.com.citypickerlibrary.bean.DistrictBean;
import test.growing.com.citypickerlibrary.bean.ProvinceBean;

/**
 * @explain：云平台-编辑个人信息页
 **/
public class EditInformationActivity extends BaseActivity implements View.OnClickListener,CloudCommentDialogFragment.OnSendClickListener {
    /**
     * Intent extra key under which a caller passes an UpdateUserInfoModel; when it is present, the
     * screen is filled from it without a network call.
     */
    public static final String UPDATE_USER_INFO_MODEL = "update_user_info_model";
    /**
     * Server-side save path of the avatar last sent for upload; getImageToView sets it before the
     * upload starts, and postUserHeadPhoto and postUpdateUserPhoto then use it as the new photo
     * path.
     */
    private String uploadHeaderUrl = "";
    private CityPickerView mCityPicker;
    private RelativeLayout mRtAddress;
    private TextView mTxtAddress;
    private RelativeLayout mReReturn;
    private RelativeLayout rtUserInfo;
    private UpdateUserInfoModel mUpdateUserInfoModel;
    private CloudMinePresenter mICloudMinePresenter;
    private ImageViewFillet mImgHead;
    private TextView mEditUserName;
    private TextView mEditUserInfo;
    private ImageView mCloudGardenImgReturn;
    /**
     * Entries of the avatar dialog; their indices 0 and 1 equal FLAG_PHOTO and FLAG_CAMERA, so the
     * clicked index doubles as the request code, and reordering them would swap the two actions.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    private static final int FLAG_PHOTO = 0;
    /* 拍照 */
    private static final int FLAG_CAMERA = 1;
    /* 照片裁剪 */
    private static final int FLAG_CLIP = 2;
    /**
     * File path the camera writes to; onActivityResult reads it back once the camera returns,
     * which may be after this activity was recreated.
     */
    private String imgSavePath = "";
    private Uri imgCutPath;
    private String name;
    private String userName;
    private String userInfo;

    private CloudCommentDialogFragment mCloudCommentDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views are built, so a camera or crop result delivered to a recreated
        // activity still finds its files.
        if (null != savedInstanceState) {
            imgSavePath = savedInstanceState.getString("imgSavePath", "");
            imgCutPath = savedInstanceState.getParcelable("imgCutPath");
        }
        setContentView(R.layout.activity_edit_information);

        // initData must run before initLoadDataCity, because the picker's preset province and city
        // are read from mUpdateUserInfoModel.
        initView();
        // 初始化数据
        initData();
        // 初始化省市选择
        initLoadDataCity();
    }

    private void initView() {
        mImgHead = (ImageViewFillet) findViewById(R.id.cloud_img_edit_head);
        mEditUserName = (TextView) findViewById(R.id.edit_user_name);
        mEditUserInfo = (TextView) findViewById(R.id.edit_user_info);
        rtUserInfo = (RelativeLayout) findViewById(R.id.rt_user_info);
        mICloudMinePresenter = new CloudMinePresenter(this, mCloudMineView);
        mImgHead.setOnClickListener(this);
        mEditUserInfo.setOnClickListener(this);
        mEditUserName.setOnClickListener(this);
        rtUserInfo.setOnClickListener(this);

        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mRtAddress = (RelativeLayout) this.findViewById(R.id.rt_address);
        mRtAddress.setOnClickListener(this);
        mTxtAddress = (TextView) this.findViewById(R.id.txt_address);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }


    /**
     * Fills the views from the extras model when there is one; when the intent has no extras at
     * all, the views are not filled and the presenter is not asked.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mUpdateUserInfoModel = bundle.getParcelable(UPDATE_USER_INFO_MODEL);
            if (null != mUpdateUserInfoModel) {
                userInfo = mUpdateUserInfoModel.getIntro();
                userName = mUpdateUserInfoModel.getUserName();
                ImageLoader.getInstance().displayImage(mUpdateUserInfoModel.getUserPhoto(), mImgHead);
                mEditUserName.setText(userName);
                mEditUserInfo.setText(userInfo);
                String address = "";
                // Builds the address label: province "A" and city "B" give "A B", only "A" gives
                // "A " with a trailing space, and both empty give an empty label.
                if (!TextUtils.isEmpty(mUpdateUserInfoModel.getProvinceName())) {
                    address += mUpdateUserInfoModel.getProvinceName()+" ";
                }
                if (!TextUtils.isEmpty(mUpdateUserInfoModel.getCityName())) {
                    address += mUpdateUserInfoModel.getCityName();
                }
                mTxtAddress.setText(address);
            } else {
                // Without a passed model the data is fetched asynchronously and arrives in
                // getUserInfoForUpdate, after initLoadDataCity has already built the picker with
                // empty presets.
                if (null != mICloudMinePresenter) {
                    mICloudMinePresenter.getUserInfoForUpdate(GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }

        }
    }
    CloudMineView mCloudMineView = new CloudMineView() {
        @Override
        public void getUserInfoForUpdate(UpdateUserInfoModel model) {
            // Only stores the model, name and intro and does not refresh the name, intro or address
            // views. Saving is skipped until this has arrived.
            mUpdateUserInfoModel = model;
            if (null != model) {
                userName = model.getUserName();
                userInfo = model.getIntro();
            }
        }

        @Override
        public void postUpdateUserPhoto(boolean flag) {
            if (flag) {
                ToastUtils.shortToastMessage(BaseApplication.getContext(), "头像保存成功");
                if (null != mUpdateUserInfoModel) {
                    mUpdateUserInfoModel.setUserPhoto(uploadHeaderUrl);
                }

                // Posts the same "TYPE_UPDATE" event on the default EventBus that a successful
                // info update sends.
                EventBus.getDefault().post(new EduEventData<String>("TYPE_UPDATE"));
            } else {
                ToastUtils.shortToastMessage(BaseApplication.getContext(), "头像保存失败");

            }
        }

        @Override
        public void postUpdateUserInfo(boolean flag,boolean isUserName) {
            // isUserName picks which view to refresh; a region change also passes true, so after
            // it only the name view is set again, while onSelected has already changed the address
            // label.
            if (flag) {
                if(isUserName){
                    mEditUserName.setText(userName);
                }else{
                    mEditUserInfo.setText(userInfo);
                }

                ToastUtils.shortToastMessage(BaseApplication.getContext(), "保存成功");
                EventBus.getDefault().post(new EduEventData<String>("TYPE_UPDATE"));
            } else {
                ToastUtils.shortToastMessage(BaseApplication.getContext(), "保存失败");
            }
        }

        @Override
        public void postUserHeadPhoto(UploadJsonDataModel model) {
            // Runs with the result of the avatar file upload; a null result, or no held profile
            // model to take the id from, means no photo update is sent.
            if (null != model) {
                if (null != mICloudMinePresenter) {
                    if (null != mUpdateUserInfoModel) {
                        String id = mUpdateUserInfoModel.getId();
                        UpdateUserPhotoModel updateUserPhotoModel = new UpdateUserPhotoModel();
                        updateUserPhotoModel.setId(id);
                        updateUserPhotoModel.setPhotoPath(uploadHeaderUrl);
                        mICloudMinePresenter.postUpdateUserPhotoModel(updateUserPhotoModel);
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.re_return:
                finish();
                break;
            case R.id.rt_address:
                if (null != mCityPicker) {
                    mCityPicker.show();
                }
                break;
            case R.id.cloud_img_edit_head:
                showFaceDialog();
                break;
            // The intro row and the intro text open the same input dialog, capped at 50 characters
            // and prefilled with the current intro; the entered text comes back in sendClick.
            case R.id.rt_user_info:
                mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                mCloudCommentDialogFragment.setSendOnClickListener(this);
                mCloudCommentDialogFragment.setInputFontNum(50);
                mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                mCloudCommentDialogFragment.setSendText("确定");
                mCloudCommentDialogFragment.setContent(userInfo);
                break;
            case R.id.edit_user_info:
                mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                mCloudCommentDialogFragment.setSendOnClickListener(this);
                mCloudCommentDialogFragment.setInputFontNum(50);
                mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                mCloudCommentDialogFragment.setSendText("确定");
                mCloudCommentDialogFragment.setContent(userInfo);
                break;
            case R.id.edit_user_name:
                showUpdateNameDialog();
                break;

        }
    }

    /**
     * 省市选择数据初始化
     */
    private void initLoadDataCity() {
        // The picker shows only province and city. Its presets are empty strings when no profile
        // model is held yet, and fixed defaults when the model has an empty province or city name.
        mCityPicker = new CityPickerView.Builder(EditInformationActivity.this)
                .textSize(18)
                .titleTextColor("#595959")
                .backgroundPop(0xa0000000)
                .textColor(Color.parseColor("#000000"))
                .province(mUpdateUserInfoModel==null?"":TextUtils.isEmpty(mUpdateUserInfoModel.getProvinceName())?"河南":mUpdateUserInfoModel.getProvinceName())
                .city(mUpdateUserInfoModel==null?"":TextUtils.isEmpty(mUpdateUserInfoModel.getCityName())?"郑州":mUpdateUserInfoModel.getCityName())
                .setShowGrade(2)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .onlyShowProvinceAndCity(true)
                .visibleItemsCount(7)
                .itemPadding(10)
                .confirTextColor("#f14e4f")
                .cancelTextColor("#595959")
                .build();
        mCityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {

            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                if (null != province
                        && null != city) {
                    if (null != mUpdateUserInfoModel) {
                        // The ids arrive as strings and are parsed to ints, so a non-numeric id
                        // throws NumberFormatException; they are stored on the held model, where
                        // updateUserInfo reads them back.
                        mUpdateUserInfoModel.setProvinceId(Integer.parseInt(province.getID()));
                        mUpdateUserInfoModel.setCityId(Integer.parseInt(city.getId()));
                    }
                    mTxtAddress.setText(province.getName()+" "+city.getName());
                    // The label changes even when no model is held, but updateUserInfo then sends
                    // nothing.
                    updateUserInfo(true);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved for the restore in onCreate, since the camera or crop app can run long enough for
        // this activity to be destroyed.
        outState.putString("imgSavePath", imgSavePath);
        outState.putParcelable("imgCutPath", imgCutPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks, captures and crops end here with no change to any state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_PHOTO://选择本地图片
                    /*
                     * 把原始Uri路径传入，cropImageUri()方法内部会先判断Uri的scheme，
                     * 如果不是file则通过contentResolver读取出真实路径
                     * */
                    cropImageUri(data.getData(), FLAG_PHOTO);
                    break;
                case FLAG_CAMERA://拍照
                    /*通过拍照地址的到拍照图片*/
                    File file = new File(imgSavePath);
                    // The camera wrote to imgSavePath, so the image is taken from that file rather
                    // than from the returned intent.
                    Uri uri = getUriForFile(EditInformationActivity.this, file);
                    cropImageUri(uri, FLAG_CAMERA);
                    break;
                case FLAG_CLIP://裁剪图片回调

                    // The crop app has written to imgCutPath, which getImageToView compresses and
                    // uploads.
                    judgmentOrSetNetwork();
                    break;
            }
        }
    }


    private void judgmentOrSetNetwork() {
        getImageToView();
    }

    /**
     * 压缩裁剪后的头像并上传
     **/
    private void getImageToView() {
        // Compresses the cropped file with the limits 480, 480 and 1024; a null result falls back
        // to uploading the uncompressed crop.
        String path = LGImgCompressor.getInstance(EditInformationActivity.this).compressImage(imgCutPath.getPath(), 480, 480, 1024);
        if (null == path) {
            path = imgCutPath.getPath();
        }
        UploadFileModel uploadFileModel = new UploadFileModel(path);
        // The server file name is a random UUID plus the original extension, such as "<uuid>.jpg",
        // so each upload gets a fresh name.
        String fileid = UUID.randomUUID().toString();
        uploadFileModel.setServerId(fileid);
        String serverName = fileid + "." + uploadFileModel.getExtensionFile();
        uploadFileModel.setServerName(serverName);
        uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Header/" + serverName);
        uploadFileModel.setUploadUrl(FileUploadMethod.UploadFile(uploadFileModel.getServerSavePath(), 0));
        // Kept before the upload is sent, so the later callbacks can use it as the new photo path.
        uploadHeaderUrl = uploadFileModel.getServerSavePath();
        // When offline, nothing is uploaded and the preview keeps the old avatar.
        if (NetConnectUtils.isConnected(EditInformationActivity.this)) {
            mICloudMinePresenter.postUserHeadPhoto(uploadFileModel);
            // The preview is decoded from the cropped file, not from the compressed one that is
            // uploaded.
            Bitmap bitmap = BitmapFactory.decodeFile(imgCutPath.getPath());
            mImgHead.setImageBitmap(bitmap);
        } else {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "网络连接异常！");
        }


    }


    /**
     * 修改名称dialog
     **/
    private void showUpdateNameDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.child_list_activity_item_update_named, null);
        final EditText et = (EditText) mView.findViewById(R.id.child_list_activity_item_update_named_et);
        et.setText(userName);
        AlertDialog dialog = new MyAlertDialog().showAlertNoMessageDialog(this, "修改名称", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only an empty field is rejected, so text made only of spaces has a length above
                // zero and is accepted. The name is stored in userName before the request, and the
                // view is refreshed from it on success.
                if (et.getText().toString().length() > 0) {
                    userName = et.getText().toString();
                    updateUserInfo(true);
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "名称不能为空");
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(mView);
        dialog.show();
    }

    /**
     * 修改用户信息
     **/
    private void updateUserInfo(boolean isUserName) {
        // Sends a full record: the id, photo and region ids come from the held model and the name
        // and intro from the fields, so a single-field edit resends the rest as well. Without a
        // held model nothing is sent and no toast appears.
        UpdateUserInfoModel updateUserInfoModel = new UpdateUserInfoModel();
        if (null != mUpdateUserInfoModel) {
            updateUserInfoModel.setId(mUpdateUserInfoModel.getId());
            updateUserInfoModel.setUserName(userName);
            updateUserInfoModel.setUserPhoto(mUpdateUserInfoModel.getUserPhoto());
            updateUserInfoModel.setCityId(mUpdateUserInfoModel.getCityId());
            updateUserInfoModel.setProvinceId(mUpdateUserInfoModel.getProvinceId());
            updateUserInfoModel.setIntro(userInfo);
            if (null != mICloudMinePresenter) {
                mICloudMinePresenter.postUpdateUserInfoModel(updateUserInfoModel,isUserName);
            }
        }
    }


    private void showFaceDialog() {
        new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Gallery pick: the result comes back under FLAG_PHOTO with the Uri of
                            // the chosen image.
                            case FLAG_PHOTO:

                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, FLAG_PHOTO);
                                break;
                            case FLAG_CAMERA:

                                // Any exception from the permission check, the file creation or
                                // the camera start ends in the permission toast, and by then
                                // imgSavePath may already hold the new path.
                                try {
                                    // 检测是否有相机权限
                                    CameraPermissionsUtils.checkCameraPermissions();
                                    File imageStorageFile = getStorgeFile();

                                    imgSavePath = imageStorageFile.getPath();

                                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // From API 24 this is a FileProvider content Uri, which the
                                    // camera app writes through.
                                    Uri imageUri = getUriForFile(EditInformationActivity.this, imageStorageFile);
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(intent1, FLAG_CAMERA);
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
                }).show();
    }

    @NonNull
    private File getStorgeFile() {
        // A timestamp-named JPEG in a "temp" folder on external storage; the folder is created on
        // first use.
        File imageStorageFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!imageStorageFile.getParentFile().exists()) {
            imageStorageFile.getParentFile().mkdirs();
        }
        return imageStorageFile;
    }

    /**
     * From API 24 the file is wrapped in a content Uri under the FileProvider authority, because
     * file Uris can't be handed to other apps there; below that, a plain file Uri is used. A null
     * context or file throws NullPointerException.
     */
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
     * 裁剪图片
     */
    private void cropImageUri(@NonNull Uri uri, int flag) {
        Uri outputUri = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, which fills options.outWidth and outHeight without
        // loading pixels; for any flag other than FLAG_PHOTO or FLAG_CAMERA nothing is decoded and
        // both stay 0.
        options.inJustDecodeBounds = true;
        if (flag == FLAG_CAMERA) {
            name = System.currentTimeMillis() + ".jpg";
            BitmapFactory.decodeFile(imgSavePath, options);
            outputUri = Uri.parse("file://" + getStorgeFile().getPath());
        } else if (flag == FLAG_PHOTO) {
            String path = "";
            String scheme = uri.getScheme();
            // A file Uri gives the path directly; any other scheme is resolved through the media
            // store's DATA column to a file path, whose bounds are then read.
            if (scheme.compareTo(ContentResolver.SCHEME_FILE) == 0) {
                path = uri.toString().replace("file://", "");
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                path = actualimagecursor.getString(actual_image_column_index);
                actualimagecursor.close();
            }
            BitmapFactory.decodeFile(path, options);
            name = System.currentTimeMillis() + ".jpg";
            outputUri = Uri.parse("file://" + getStorgeFile().getPath());
        }
        int outWidth;
        int outHeight;
        // The crop is a square whose side is 800, capped by the smaller side of the source:
        // 1200x600 gives 600, 2000x1500 gives 800, and zero bounds give 800.
        int tempSize = 800;

        if (0 == options.outWidth || 0 == options.outHeight) {
            outWidth = tempSize;
            outHeight = tempSize;
        } else {
            if (tempSize > options.outWidth) {
                tempSize = options.outWidth;
            }

            if (tempSize > options.outHeight) {
                tempSize = options.outHeight;
            }
            // 裁剪为正方形，边长不超过原图宽高
            outWidth = tempSize;
            outHeight = tempSize;
        }
        // Stored before the crop starts, so the FLAG_CLIP result, even in a recreated activity,
        // knows where the crop went.
        imgCutPath = outputUri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // From API 24 the source may be a FileProvider content Uri, so the crop app is granted
        // read permission on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", outHeight);
        intent.putExtra("outputY", outWidth);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        intent.putExtra("output", outputUri);
        // The crop is written to outputUri instead of being returned inside the intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//输出文件格式
        intent.putExtra("noFaceDetection", true);//no face detection
        startActivityForResult(intent, FLAG_CLIP);
    }


    @Override
    public void sendClick(String content) {
        // Called by the intro dialog. The new intro is kept in userInfo before sending, so after a
        // failed save the field still holds it for the next request, while the view keeps the old
        // text.
        userInfo = content;
        updateUserInfo(false);
    }
}
