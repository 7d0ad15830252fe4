/*
 * Runs the user's own profile page. It loads profile data through a presenter, fills the header
 * views, and lets the user replace the background picture from the gallery or the camera. onCreate
 * registers for EventBus events. onCreateView inflates the layout once, builds the presenter in
 * eventCallBack and only then fetches data. A picture goes through showFaceDialog, then
 * onActivityResult, then getImageToView, which compresses and uploads it. The presenter's
 * postUserHeadPhoto reply reaches initUploadJsonDataModel, which submits the stored server path.
 * The fields imgSavePath, mCompressUrl and mUploadHeaderUrl carry state between these steps.
 */
package com.eldevio.edu.ui.mine;

import android.app.Activity;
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
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.common.LGImgCompressor;
import com.melvelor.common.UploadFileModel;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.NetConnectUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.UpdateUserInfoModel;
import com.eldevio.edu.model.UpdateUserPhotoModel;
import com.eldevio.edu.model.UserCenterInfoModel;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.ui.EduSettingActivity;
import com.eldevio.edu.ui.MyFansActivity;
import com.eldevio.edu.ui.MyFollowActivity;
import com.eldevio.edu.ui.NewsMessagesActivity;
import com.eldevio.edu.ui.chat.CloudChatListActivity;
import com.eldevio.edu.ui.studio.CloudStudioListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.UUID;

/**
 * 云中心页面的，我的页面Fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Root view cached across onCreateView calls, so later calls reuse the same widget tree
     * instead of inflating again.
     */
    private View view;
    private ImageView mCloudGardenImgReturn;
    private ImageView mCloudGardenImgSetting;
    private ImageView mCloudImgAlertNextType;
    private ImageView mCloudImgCollectNextType;

    /**
     * 我的 title RelativeLayout
     */
    private RelativeLayout mReTitle;
    private TextView mCloudTxtTitle;
    /**
     * 头像
     */
    private ImageViewFillet mCloudImgUserHead;
    /**
     * 姓名
     */
    private TextView mCloudTxtUserName;
    /**
     * 认证
     */
    private TextView mCloudTxtVerify;
    /**
     * 地址
     */
    private TextView mCloudTxtUserAddress;
    private TextView mCloudTxtAlertNum;
    private TextView mCloudTxtLetterNum;
    /**
     * 新消息
     */
    private RelativeLayout mCloudReNewAlert;
    private TextView mCloudTextSchoolNum;
    private ImageView mCloudImgSchoolNextType;
    /**
     * 校园Nav
     */
    private RelativeLayout mCloudReMineSchool;
    private TextView mCloudTextStudioNum;
    private ImageView mCloudImgStudioNextType;
    /**
     * 自由工作室 Nav
     */
    private RelativeLayout mCloudReMineStudio;
    private TextView mCloudTxtCollectNum;
    /**
     * 我的收藏 RelativeLayout
     */
    private RelativeLayout mCloudMineCollect;
    private TextView mCloudTxtCreationNum;
    /**
     * 我的创作 RelativeLayout
     */
    private RelativeLayout mCloudMineCreation;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private Toolbar mToolBar;
    private AppBarLayout mAppbar;
    private RelativeLayout mCloudReLetter;
    private CoordinatorLayout mCollapsingToolbar;
    /**
     * 我关注了多少人
     */
    private TextView mCloudTxtMineLike;
    private RelativeLayout mCloudMineBrowse;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout llMyFans;
    private LinearLayout llMyFollow;
    /**
     * 我被关注了多少人
     */
    private TextView mCloudTxtMineFans;
    private LinearLayout mLlEditAuthor;


    /**
     * 修改头像更新背景网络接口
     */
    private CloudMinePresenter mCloudMinePresenter;
    private ImageView mCloudImgMineBg;

    /**
     * The dialog item order must match FLAG_PHOTO (0) and FLAG_CAMERA (1), because the dialog's
     * click handler switches on the tapped index.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};

    /**
     * These values serve three roles: request codes for startActivityForResult, dialog item
     * indexes, and the type argument of getImageToView.
     */
    private static final int FLAG_PHOTO = 0;
    private static final int FLAG_CAMERA = 1;
    /**
     * Set in showFaceDialog just before the camera starts. It is read back in onActivityResult and
     * getImageToView, because the camera writes to this file instead of returning a path.
     */
    private String imgSavePath = "";
    /**
     * Filled by the getUserInfoForUpdate callback. Until then gotoEditActivity does nothing, and
     * its id is only the second choice for the userId in initUploadJsonDataModel.
     */
    private UpdateUserInfoModel mUpdateUserInfoModel;
    /**
     * 我的获取的信息，需要用到userId
     */
    private UserCenterInfoModel mUserCenterInfoModel;
    /**
     * 上传后的图片服务端保存路径
     */
    private String mUploadHeaderUrl;
    /**
     * Path of the compressed copy made in getImageToView. initUploadJsonDataModel deletes that
     * file once the upload reply arrives.
     */
    private String mCompressUrl;

    /**
     * EventBus registration lasts from onCreate to onDestroy, which is longer than the view's
     * life, so onEventMainThread can also run while the fragment is between views.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**  注册EventBus */
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls keep the earlier widgets and their state.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_cloud_mine_fragment, null);
        }

        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused root may still be attached to its old container, so it is detached before being
        // returned.
        if (parent != null) {
            parent.removeView(view);
        }
        // The order matters: initView binds widgets, eventCallBack creates the presenter, and
        // initData returns without fetching if the presenter is still null.
        initView(view);
        eventCallBack();
        initData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks fall through, so nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FLAG_PHOTO:
                    //相册的Uri
                    Uri uri = data.getData();
                    getImageToView(uri, FLAG_PHOTO);
                    break;
                case FLAG_CAMERA:
                    //拍照
                    File imgSavePathFile = new File(imgSavePath);
                    Uri imgUri = getUriForFile(getActivity(), imgSavePathFile);
                    getImageToView(imgUri, FLAG_CAMERA);
                    break;
            }
        }
    }

    /**
     * Turns the Uri into a filesystem path, compresses the image, builds the upload description
     * and starts the upload. A null Uri throws; an empty resolved path returns quietly.
     */
    private void getImageToView(Uri uri, int type) throws NullPointerException {
        if (uri == null)
            throw new NullPointerException("uri is null");
        String[] projection = {MediaStore.Images.Media.DATA};
        String mPhotoPath = "";
        try {
            if (type == FLAG_CAMERA && uri.getScheme().compareTo(ContentResolver.SCHEME_CONTENT) == 0)
                uri = Uri.parse("file://" + imgSavePath);
            if (uri.getScheme().compareTo(ContentResolver.SCHEME_FILE) == 0) {
                mPhotoPath = uri.toString().replace("file://", "");
            } else {
                // Other Uris are queried for the DATA column. A null cursor ends the method before
                // anything is uploaded.
                Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                if (cursor == null)
                    return;
                try {
                    // If the column is missing this throws IllegalArgumentException, which is
                    // caught below. mPhotoPath then stays empty and the check that follows
                    // returns.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst())
                        mPhotoPath = cursor.getString(column_index);
                } finally {
                    cursor.close();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Without a path there is nothing to compress or upload, so no dialog is shown.
        if (TextUtils.isEmpty(mPhotoPath))
            return;

        //压缩图片
        mCompressUrl = LGImgCompressor.getInstance(getActivity()).compressImage(mPhotoPath, 480, 480, 1024);
        //使用返回的url做为参数传入构造方法，那么已压缩后的图片路径作为文件上传路径
        UploadFileModel uploadFileModel = new UploadFileModel(null == mCompressUrl ? mPhotoPath : mCompressUrl);
        // A random UUID names the server copy. With id abc and extension jpg, serverName is
        // abc.jpg and the save path is /ChildPlat/TeacherEdu/Header/abc.jpg.
        uploadFileModel.setServerId(UUID.randomUUID().toString());
        uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
        uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Header/" + uploadFileModel.getServerName());
        // The upload URL is derived from the server save path, so it must be set after
        // setServerSavePath.
        uploadFileModel.setUploadUrl(FileUploadMethod.UploadFile(uploadFileModel.getServerSavePath(), 0));
        // This server path is what initUploadJsonDataModel later submits as the new photo path,
        // which is why it is stored outside the local model.
        mUploadHeaderUrl = uploadFileModel.getServerSavePath();
        // The connection is checked first. Offline, only a toast is shown and no dialog or upload
        // starts.
        boolean isConnected = NetConnectUtils.isConnected(getActivity());
        if (isConnected) {
            showProgressDialog("正在上传请稍后");
            mCloudMinePresenter.postUserHeadPhoto(uploadFileModel);
            // The preview is decoded from the original file, not the compressed one, and shown
            // right away without waiting for a server reply.
            Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath);
            mCloudImgMineBg.setImageBitmap(bitmap);
        } else {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "网络连接异常！");
        }

    }

    private void eventCallBack() {
        // All server replies return through this anonymous view. Each callback updates fields or
        // widgets of this fragment.
        mCloudMinePresenter = new CloudMinePresenter(getActivity(), new CloudMineView() {
            @Override
            public void postUpdateUserBg(boolean isSuccess) {
                // Closes the progress dialog opened in getImageToView, after the final update
                // step.
                closeProgressDialog();
                if (isSuccess) {
                    ToastUtils.shortToastMessage(getActivity(), "上传成功");
                }
                if (!isSuccess) {
                    ToastUtils.shortToastMessage(getActivity(), "上传失败");
                }
            }

            @Override
            public void postUserHeadPhoto(UploadJsonDataModel uploadJsonDataModel) {
                // The first reply, to the file upload, starts the second request that records the
                // uploaded path.
                initUploadJsonDataModel(uploadJsonDataModel);
            }

            @Override
            public void getUserInfoForUpdate(UpdateUserInfoModel updateUserInfoModel) {
                // A null reply keeps the previously loaded model, so editing stays possible after
                // a failed refresh.
                if (updateUserInfoModel != null)
                    mUpdateUserInfoModel = updateUserInfoModel;
            }

            @Override
            public void getUserCenterInfoModel(UserCenterInfoModel userCenterInfoModel) {
                // The refresh spinner is cleared 300 ms after any reply, including a null one.
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefresh.setRefreshing(false);
                    }
                }, 300);
                // A null reply leaves every header view showing its earlier values.
                if (userCenterInfoModel != null) {
                    mUserCenterInfoModel = userCenterInfoModel;
                    /** 云中心 我的手机号码，切换开关聊天功能使用 */
                    GlobalVariable.getGlobalVariable().setCloudPhone(userCenterInfoModel.getUserPhone());
                    //背景图片
                    if (!TextUtils.isEmpty(userCenterInfoModel.getBackground())) {
                        ImageLoader.getInstance().displayImage(userCenterInfoModel.getBackground(),
                                mCloudImgMineBg);
                    }
                    //头像
                    ImageLoader.getInstance().displayImage(userCenterInfoModel.getUserPhoto(), mCloudImgUserHead);
                    //姓名
                    mCloudTxtUserName.setText(userCenterInfoModel.getUserName() != null ?
                            userCenterInfoModel.getUserName() : "");
                    //认证
                    mCloudTxtVerify.setVisibility(userCenterInfoModel.getIsVerify() == 1 ? View.VISIBLE : View.GONE);
                    //简介
                    mCloudTxtUserAddress.setText(userCenterInfoModel.getIntro() != null ?
                            userCenterInfoModel.getIntro() : "");
                    // 粉丝数
                    mCloudTxtMineFans.setText("" + userCenterInfoModel.getFansNum());
                    //关注数
                    mCloudTxtMineLike.setText("" + userCenterInfoModel.getFollowNum());
                    //新消息
                    try {
                        // A NullPointerException here is only logged; the views set above keep
                        // their new values.
                        addNewNum(mCloudTxtAlertNum, userCenterInfoModel.getNewAlertNum());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Any failed request closes the progress dialog, so an upload error does not leave
                // it open.
                super.onError(msg);
                closeProgressDialog();
            }
        });
    }

    /**
     * 初始化获取的文件上传的UploadJsonDataModel
     * 判断成功则上传头像到服务器
     *
     * @param uploadDataModel
     */
    private void initUploadJsonDataModel(UploadJsonDataModel uploadDataModel) {
        // The compressed temporary file is deleted first, whether the upload succeeded or not.
        if (!TextUtils.isEmpty(mCompressUrl)) {
            File file = new File(mCompressUrl);
            if (file.exists())
                file.delete();
        }
        // A null upload reply counts as failure: the dialog closes, a toast is shown, and no
        // update request is sent.
        if (null == uploadDataModel) {
            closeProgressDialog();
            ToastUtils.shortToastMessage(getActivity(), "上传失败");
            return;
        } else {
            /**   UserId  可能为空  */
            String userId = "";
            // The user id comes from the profile model first, then from the edit model, otherwise
            // it stays an empty string.
            if (mUserCenterInfoModel != null)
                userId = mUserCenterInfoModel.getUserId();
            else if (mUpdateUserInfoModel != null)
                userId = mUpdateUserInfoModel.getId();
            UpdateUserPhotoModel model = new UpdateUserPhotoModel();
            model.setId(userId);
            model.setPhotoPath(mUploadHeaderUrl);
            /** 提交上传后的背景路径  */
            if (null != mCloudMinePresenter) {
                mCloudMinePresenter.postUpdateUserBg(model);
            }
        }
    }

    /**
     * Offers gallery or camera. Both choices return through onActivityResult with the matching
     * request code.
     */
    private void showFaceDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("更换背景")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case FLAG_PHOTO:
                                //选择相册
                                Intent photoIntent = new Intent(Intent.ACTION_PICK);
                                photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // The picked image comes back to onActivityResult under
                                // FLAG_PHOTO.
                                startActivityForResult(photoIntent, FLAG_PHOTO);
                                break;
                            case FLAG_CAMERA:
                                //拍照
                                try {
                                    // Any exception from the permission check, file creation or
                                    // launch is caught and reported as a camera-permission toast.
                                    CameraPermissionsUtils.checkCameraPermissions();
                                    File imgSavePathFile = getStorgeFile();
                                    // The path is saved before launching, because the camera
                                    // result is read from this file, not from the returned intent.
                                    imgSavePath = imgSavePathFile.getPath();
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // Grants the camera app read access to the Uri; this matters
                                    // for FileProvider content Uris.
                                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // EXTRA_OUTPUT tells the camera to write the full image to
                                    // this file, which onActivityResult then reads back.
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(getActivity(), imgSavePathFile));
                                    startActivityForResult(cameraIntent, FLAG_CAMERA);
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
        // The file name is the current millisecond time, e.g. temp/123.jpg under external storage.
        // Its parent folder is created if missing.
        File imgSavePathFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!imgSavePathFile.getParentFile().exists()) {
            imgSavePathFile.getParentFile().mkdirs();
        }
        return imgSavePathFile;
    }

    /**
     * On API 24 and later it returns a FileProvider content Uri, whose authority must match a
     * provider declared by the app; earlier versions get a plain file Uri. A null argument throws
     * NullPointerException.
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

    private void initData() {
        // Without a presenter there is nothing to send requests through, so loading is skipped.
        if (null == mCloudMinePresenter)
            return;
        getUserInfo();
    }

    /**
     * Binds every widget and registers this fragment as click listener. It runs on every
     * onCreateView, even when the cached view is reused.
     */
    private void initView(View view) {
        mCloudImgMineBg = (ImageView) view.findViewById(R.id.cloud_img_mine_bg);
        mCloudImgUserHead = (ImageViewFillet) view.findViewById(R.id.cloud_img_user_head);
        mCloudTxtUserName = (TextView) view.findViewById(R.id.cloud_txt_user_name);
        mCloudTxtUserAddress = (TextView) view.findViewById(R.id.cloud_txt_user_address);
        mCloudGardenImgReturn = (ImageView) view.findViewById(R.id.cloud_img_return);
        mToolBar = (Toolbar) view.findViewById(R.id.tool_bar);
        mToolBar.setOnClickListener(this);
        mAppbar = (AppBarLayout) view.findViewById(R.id.appbar);
        mCloudTxtAlertNum = (TextView) view.findViewById(R.id.cloud_txt_alert_num);
        mCloudImgAlertNextType = (ImageView) view.findViewById(R.id.cloud_img_alert_next_type);
        mCloudReNewAlert = (RelativeLayout) view.findViewById(R.id.cloud_re_new_alert);
        mCloudTextStudioNum = (TextView) view.findViewById(R.id.cloud_text_studio_num);
        mCloudImgStudioNextType = (ImageView) view.findViewById(R.id.cloud_img_studio_next_type);
        mCloudReMineStudio = (RelativeLayout) view.findViewById(R.id.cloud_re_mine_studio);
        mCloudTxtCollectNum = (TextView) view.findViewById(R.id.cloud_txt_collect_num);
        mCloudImgCollectNextType = (ImageView) view.findViewById(R.id.cloud_img_collect_next_type);
        mCloudMineCollect = (RelativeLayout) view.findViewById(R.id.cloud_mine_collect);
        mCloudMineBrowse = (RelativeLayout) view.findViewById(R.id.cloud_mine_browse);
        mCollapsingToolbar = (CoordinatorLayout) view.findViewById(R.id.collapsing_toolbar);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        llMyFans = (LinearLayout) view.findViewById(R.id.ll_my_fans);
        llMyFollow = (LinearLayout) view.findViewById(R.id.ll_my_follow);
        mReTitle = (RelativeLayout) view.findViewById(R.id.re_title);


        mReTitle.setOnClickListener(this);
        mCloudReNewAlert.setOnClickListener(this);
        mCloudReMineStudio.setOnClickListener(this);
        mCloudMineCollect.setOnClickListener(this);
        mCloudMineBrowse.setOnClickListener(this);
        mCloudGardenImgReturn.setOnClickListener(this);
        llMyFollow.setOnClickListener(this);
        llMyFans.setOnClickListener(this);
        mCloudTxtMineLike = (TextView) view.findViewById(R.id.cloud_txt_mine_like);
        mCloudTxtMineFans = (TextView) view.findViewById(R.id.cloud_txt_mine_fans);
        // Sets the refresh spinner's color, drag distance and end position, and routes
        // pull-to-refresh to onRefresh.
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#24cfd6"));
        mSwipeRefresh.setBackgroundColor(Color.WHITE);
        mSwipeRefresh.setDistanceToTriggerSync(80);//拖动多少距离才会触发刷新
        mSwipeRefresh.setProgressViewEndTarget(false, 200);//设置起点/终点位置
        mSwipeRefresh.setOnRefreshListener(this);//设置刷新的监听器
        mCloudTxtVerify = (TextView) view.findViewById(R.id.cloud_txt_verify);
        mCloudMineCreation = (RelativeLayout) view.findViewById(R.id.cloud_mine_creation);
        mCloudMineCreation.setOnClickListener(this);
        mCloudTxtCollectNum = (TextView) view.findViewById(R.id.cloud_txt_collect_num);
        mCloudTxtCreationNum = (TextView) view.findViewById(R.id.cloud_txt_creation_num);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);
        mToolBar = (Toolbar) view.findViewById(R.id.tool_bar);
        mToolBar.setOnClickListener(this);
        /** 设置   */
        mCloudGardenImgSetting = (ImageView) view.findViewById(R.id.cloud_garden_img_setting);
        mCloudGardenImgSetting.setOnClickListener(this);
        mCloudReLetter = (RelativeLayout) view.findViewById(R.id.cloud_re_letter);
        mCloudReLetter.setOnClickListener(this);
        mLlEditAuthor = (LinearLayout) view.findViewById(R.id.ll_edit_author);
        mLlEditAuthor.setOnClickListener(this);
        mCloudTxtTitle = (TextView) view.findViewById(R.id.cloud_txt_title);
        mCloudTextSchoolNum = (TextView) view.findViewById(R.id.cloud_text_school_num);
        mCloudImgSchoolNextType = (ImageView) view.findViewById(R.id.cloud_img_school_next_type);
        mCloudReMineSchool = (RelativeLayout) view.findViewById(R.id.cloud_re_mine_school);
        mCloudReMineSchool.setOnClickListener(this);
        /** 设置折叠布局的状态栏颜色  */
        if (null != getActivity()) {
            Eyes.setStatusBarColorForCollapsingToolbar(getActivity(), mAppbar, mCollapsingToolbarLayout,
                    mToolBar, Color.parseColor("#FFFFFF"));
        }
        // The private-message badge is used only by modifyChatNoRead.
        mCloudTxtLetterNum = (TextView) view.findViewById(R.id.cloud_txt_letter_num);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    //添加AppBarLayout事件监听
    @Override
    public void onResume() {
        super.onResume();
        // The offset listener is added in onResume and removed in onPause, so collapse state is
        // tracked only while the page is resumed.
        mAppbar.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    /**
     * Toolbar taps open the background dialog only while this is true. The collapse and expand
     * branches below assign it.
     */
    private boolean isAppBarLayoutShow = true;
    /**
     * Watches the app bar's vertical offset. Only the two end states, fully collapsed and fully
     * expanded, change anything.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        //当前偏移量和状态
        private int appBarLayoutState;
        private static final int EXPANDED = 0;
        private static final int COLLAPSED = 1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            //偏移量等于0的时候说明已经展开了
            //偏移量差于总高度的时候说明已经收缩了
            if (mToolBar.getHeight() - appBarLayout.getHeight() == verticalOffset) {
                //已经收缩了
                if (appBarLayoutState != COLLAPSED) {
                    appBarLayoutState = COLLAPSED;
                    mCloudTxtTitle.setText("我的");
                    mCloudGardenImgSetting.setSelected(true);
                    isAppBarLayoutShow = false;
                    mCloudTxtTitle.setTextColor(getResources().getColor(R.color.one_p_title_color_up));
                    mToolBar.setBackgroundColor(getResources().getColor(R.color.one_p_title_background_color));
                    /** 滑动界面，刷新控件不可用  */
                    mSwipeRefresh.setEnabled(false);
                }
            } else if (Math.abs(verticalOffset) == 0) {
                /** 刷新界面，可以再次可用化  */
                mSwipeRefresh.setEnabled(true);
                isAppBarLayoutShow = true;
                if (appBarLayoutState != EXPANDED) {
                    appBarLayoutState = EXPANDED;
                    mCloudTxtTitle.setText("");
                }
                // The toolbar background becomes transparent on every fully expanded callback, not
                // only on the change of state.
                mToolBar.setBackgroundColor(0);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The title opens the background dialog every time; the toolbar
        // does so only while expanded.
        switch (v.getId()) {
            case R.id.re_title:
                showFaceDialog();
                break;
            case R.id.tool_bar:
                /** 展开状态才可以选择照片 */
                if (isAppBarLayoutShow)
                    showFaceDialog();
                break;
            /** 我的收藏 */
            case R.id.cloud_mine_collect:
                startActivity(new Intent(getActivity(), CloudMineCollectionActivity.class));
                break;
            case R.id.cloud_img_return:
                // The back icon finishes the host activity with RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            /** 我的创作 */
            case R.id.cloud_mine_creation:
                goToMineLiteraryCreation();
                break;
            /** 设置 */
            case R.id.cloud_garden_img_setting:
                goToSetting();
                break;
            /** 我的私信 */
            case R.id.cloud_re_letter:
                goToLetter();
                break;
            /** 我的校园 */
            case R.id.cloud_re_mine_school:
                goToSchoolSubscribe();
                break;
            /** 消息 */
            case R.id.cloud_re_new_alert:
                /** 有新消息，消除小圆点 */
                boolean hasNewAlert = mUserCenterInfoModel != null && mUserCenterInfoModel.getNewAlertNum() > 0;
                Intent intent = new Intent(getActivity(), NewsMessagesActivity.class);
                if (hasNewAlert)
                    intent.putExtra("READ_TYPE", 1);
                startActivity(intent);
                break;
            /** 我的关注 */
            case R.id.ll_my_follow:
                gotoFollowActivity();
                break;
            /** 我的粉丝 */
            case R.id.ll_my_fans:
                gotoFansActivity();
                break;
            /** 自由工作室 */
            case R.id.cloud_re_mine_studio:
                gotoStudioActivity();
                break;
            /** 我的足迹 */
            case R.id.cloud_mine_browse:
                gotoBrowseActivity();
                break;
            /** 编辑作者信息 */
            case R.id.ll_edit_author:
                gotoEditActivity();
                break;
        }
    }

    /** 关注校园的列表(加入校园) */
    private void goToSchoolSubscribe() {
        //查所有的校园
        Intent schoolIntent = new Intent(getActivity(), CloudStudioListActivity.class);
        // The school id is read from the global store, not from this page's models.
        schoolIntent.putExtra("SCHOOL_ID",
                GlobalVariable.getGlobalVariable().getCloudSchoolId());
        /** 从此页面跳转 */
        schoolIntent.putExtra("FORM_TYPE", 1);
        // With SINGLE_TOP, an instance already on top is reused instead of stacking a copy.
        schoolIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(schoolIntent);
    }

    /** 私信列表 */
    private void goToLetter() {
        Intent letterIntent = new Intent(getActivity(), CloudChatListActivity.class);
        startActivity(letterIntent);
    }

    /** 我的创作 */
    private void goToMineLiteraryCreation() {
        Intent liteCreateIntent = new Intent(getActivity(), CloudMineLiteraryCreationActivity.class);
        startActivity(liteCreateIntent);
    }

    /** 设置页面 */
    private void goToSetting() {
        startActivity(new Intent(getActivity(), EduSettingActivity.class));
    }

    /** 关注列表 */
    private void gotoFollowActivity() {
        Intent intent = new Intent(getActivity(), MyFollowActivity.class);
        // The count is passed only after the profile has loaded; otherwise the intent has no
        // extra.
        if (mUserCenterInfoModel != null)
            intent.putExtra("follow_num", mUserCenterInfoModel.getFollowNum());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /** 粉丝列表 */
    private void gotoFansActivity() {
        Intent intent = new Intent(getActivity(), MyFansActivity.class);
        if (mUserCenterInfoModel != null)
            intent.putExtra("fans_num", mUserCenterInfoModel.getFansNum());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /** 工作室列表 */
    private void gotoStudioActivity() {
        Intent intent = new Intent(getActivity(), CloudStudioListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /** 我的足迹 */
    private void gotoBrowseActivity() {
        Intent intent = new Intent(getActivity(), BrowseRecordsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /** 编辑作者信息 */
    private void gotoEditActivity() {
        // Taps do nothing until the edit model has loaded. The model is passed whole as an intent
        // extra, so its type must be Serializable or Parcelable.
        if (mUpdateUserInfoModel != null) {
            Intent updateIntent = new Intent(getActivity(), EditInformationActivity.class);
            updateIntent.putExtra("update_user_info_model", mUpdateUserInfoModel);
            updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(updateIntent);
        }
    }

    /**
     * Badge rule: 0 hides the badge but keeps its space; 1 to 998 shows the number; 999 or more
     * shows 999+ on the wide background. For example, 1200 shows 999+. Negative values leave the
     * badge unchanged.
     */
    private void addNewNum(TextView view, int newNum) throws NullPointerException {
        if (newNum == 0)
            view.setVisibility(View.INVISIBLE);
        else if (newNum > 0) {
            view.setVisibility(View.VISIBLE);
            if (newNum >= 999) {
                view.setBackgroundResource(R.drawable.shape_cloud_mine_type_num_big_bg);
                view.setText("999+");
            } else {
                view.setBackgroundResource(R.drawable.shape_cloud_mine_type_num_bg);
                view.setText("" + newNum);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The spinner stops at once; the reply callback also clears it after its delay.
        mSwipeRefresh.setRefreshing(false);
        if (null == mCloudMinePresenter)
            return;
        /** 我的信息获取 */
        getUserInfo();
    }

    /**
     * 获取用户信息
     * 获取用户信息for编辑
     */
    private void getUserInfo() {
        // Sends two requests with the same global user id. Their replies arrive separately, in
        // getUserCenterInfoModel and getUserInfoForUpdate.
        mCloudMinePresenter.getUserCenterInfo(GlobalVariable.getGlobalVariable().getCloudUserId());
        mCloudMinePresenter.getUserInfoForUpdate(GlobalVariable.getGlobalVariable().getCloudUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件通知：刷新用户信息或私信红点
     */
    public void onEventMainThread(EduEventData eventData) {
        if (null == eventData)
            return;
        switch (eventData.getEduType()) {
            // Profile and follow updates fetch the profile again; a chat item change recomputes
            // the message badge; other types are ignored.
            case "TYPE_UPDATE":
            case "TYPE_FOLLOW_STATUS_UPDATE":
                if (mCloudMinePresenter != null)
                    getUserInfo();
                break;
            case "TYPE_CHANGE_CHAT_ITEM":
                modifyChatNoRead();
                break;
        }
    }

    /**
     * 设置私信红点
     */
    private void modifyChatNoRead() {
        /** 私信红点 */
        try {
            // The unread count comes from the local chat database, using the global user id for
            // both id arguments.
            ChatSqLiteIOUtils chatSqLiteIOUtils = ChatSqLiteIOUtils.getInstance(getActivity());
            int unReadNum=chatSqLiteIOUtils.msgNoReadNum(GlobalVariable.getGlobalVariable().getCloudUserId(),
                    GlobalVariable.getGlobalVariable().getCloudUserId(), false);
            // Badge rule: above 0 it is shown, 99 or more reads 99+ and smaller counts show
            // exactly (150 shows 99+, 5 shows 5). At 0 the badge is hidden and frees its space.
            if (unReadNum > 0) {
                mCloudTxtLetterNum.setVisibility(View.VISIBLE);
                if (unReadNum >= 99)
                    mCloudTxtLetterNum.setText("99+");
                else
                    mCloudTxtLetterNum.setText("" + unReadNum);
            } else
                mCloudTxtLetterNum.setVisibility(View.GONE);
        } catch (Exception e) {
            // Any error is only logged, and the badge keeps its previous state.
            e.printStackTrace();
        }
    }

}
