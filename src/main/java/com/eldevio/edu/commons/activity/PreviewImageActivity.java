/*
 * Shows a swipeable full-screen gallery of EduFileModel images passed in through intent extras,
 * with a top bar (return, title, delete) and a footer bar (download). onCreate binds the views
 * first and then reads the extras, so initData can assume the pager and title view already exist.
 * Page changes and deletions both go through changeImgTitle to keep the title in step with the
 * pager. onViewTap slides both bars off or back on screen, with a 500 ms debounce. Download saves
 * the current image into the local photo folder and asks the media scanner to index it; delete
 * confirms, posts the file id over EventBus, removes the page and closes the screen when no pages
 * remain.
 */
package com.eldevio.edu.commons.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.xutils.XUtilsFileDownload;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.PreviewImagePageAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.phone.PhoneOpenPermissions;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.preview.HackyViewPager;
import com.eldevio.edu.commons.widegt.preview.PhotoViewAttacher;
import com.eldevio.edu.util.StorageUtils;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片预览
 */
public class PreviewImageActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener, View.OnClickListener {
    /**
     * Intent extra keys. Callers pass the start index, the list of EduFileModel parcelables and
     * the title mode (0 gives "n/total", 1 gives the file name), plus the delete and download
     * flags.
     */
    public static final String IMAGE_POSITION = "IMAGE_POSITION";
    public static final String ADD_EDU_IMAGE_MODELS = "ADD_EDU_IMAGE_MODELS";
    public static final String TILE_SHOW_TYPE = "TILE_SHOW_TYPE";
    /**
     * Read in initData with a default of true when the caller leaves it out.
     */
    public static final String IS_SHOW_DOWNLOAD = "IS_SHOW_DOWNLOAD";
    //删除按钮标志位
    public static final String IS_SHOW_DEL = "IS_SHOW_DEL";
    //权限设置页请求码
    public static final int CODE_REQUEST = 108;

    /**
     * Stays null when the extras are missing or the list is null or empty; changeImgTitle,
     * downloadFile and delItemIcon all check it before use.
     */
    private PreviewImagePageAdapter mPageAdapter;
    private HackyViewPager mHackyViewPager;
    private ArrayList<EduFileModel> mEduFileModels;
    private RelativeLayout mCloudReBar;
    private ImageView mCloudImgReturn;
    private LinearLayout mCloudLlFooterBar;
    private TextView mCloudTxtTitle;
    private RelativeLayout mCloudReDownload;
    private TextView mCloudTxtDel;
    //标题显示方式
    private int titleType = 0;
    /**
     * Starting page from IMAGE_POSITION. It is used only for the first title; after that the
     * pager's current item is the source of truth.
     */
    private int imgIndex = 0;
    //删除按钮标志位
    private boolean isShowDel = false;

    private boolean isShowDownload;//控制是否显示下载按钮

    /**
     * Despite being called a folder address, after downloadFile runs it holds the full target file
     * path: the folder plus the chosen file name.
     */
    private String mFolderUrl;//文件夹地址

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        // initView must run before initData, because initData sets the adapter and title on the
        // views that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            titleType = extras.getInt(TILE_SHOW_TYPE, 0);
            imgIndex = extras.getInt(IMAGE_POSITION, 0);
            isShowDel = extras.getBoolean(IS_SHOW_DEL, false);
            isShowDownload = extras.getBoolean(IS_SHOW_DOWNLOAD, true);
            mEduFileModels = extras.getParcelableArrayList(ADD_EDU_IMAGE_MODELS);
            // With a null or empty list nothing is bound, and the title and delete button keep
            // their layout defaults.
            if (mEduFileModels != null && mEduFileModels.size() > 0) {
                mPageAdapter = new PreviewImagePageAdapter(mEduFileModels, this, this);
                mHackyViewPager.setAdapter(mPageAdapter);
                mHackyViewPager.setCurrentItem(imgIndex);
                // Sets the title for the start page directly, using the same rules as
                // changeImgTitle. For example, imgIndex 2 with 5 models gives "3/5".
                try {
                    if (titleType == 0) {
                        int size = mEduFileModels.size();
                        mCloudTxtTitle.setText((imgIndex + 1) + "/" + size);
                    } else if (titleType == 1) {
                        mCloudTxtTitle.setText(mEduFileModels.get(imgIndex).getFileName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Together these two checks set the delete button for both values of the flag.
                if (isShowDel) {
                    mCloudTxtDel.setVisibility(View.VISIBLE);
                }
                if (!isShowDel) {
                    mCloudTxtDel.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initView() {
        mHackyViewPager = (HackyViewPager) findViewById(R.id.hacky_view_pager);
        // Every page change rewrites the title for the newly selected position.
        mHackyViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeImgTitle(position);
            }
        });
        mCloudImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudTxtDel = (TextView) findViewById(R.id.cloud_txt_del);
        mCloudTxtDel.setOnClickListener(this);
        mCloudReBar = (RelativeLayout) findViewById(R.id.cloud_re_bar);
        mCloudReDownload = (RelativeLayout) findViewById(R.id.cloud_re_download);
        mCloudLlFooterBar = (LinearLayout) findViewById(R.id.cloud_ll_footer_bar);
        mCloudReDownload.setOnClickListener(this);
    }

    /**
     * Time in ms of the last tap that was accepted. It starts at 0, so the first tap always passes
     * the check in onViewTap.
     */
    private long mLastShowHiddenTime;//防点击过快异常
    /**
     * Flips only when an animation ends, not when it starts. A tap accepted while a slide is still
     * running therefore sees the old state.
     */
    private boolean mIsHidden = false;

    /**
     * 显示标题栏
     */
    private void showTitleBar() {
        // Returns both bars to translationY 0. Both end listeners write the same value, so the
        // order in which they finish does not matter.
        ViewCompat.animate(mCloudReBar).
                translationY(0).
                setInterpolator(new DecelerateInterpolator(2.0f))
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        mIsHidden = false;
                    }
                }).start();
        ViewCompat.animate(mCloudLlFooterBar)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2.0f))
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        mIsHidden = false;
                    }
                })
                .start();
    }

    /**
     * 隐藏标题栏
     */
    private void hiddenTitleBar() {
        // Moves the top bar up by its own height and the footer down by its own height, taking
        // both fully off screen. The heights are read at call time, so a bar that has not been
        // laid out yet (height 0) would not move.
        ViewCompat.animate(mCloudReBar)
                .translationY(-mCloudReBar.getHeight())
                .setInterpolator(new DecelerateInterpolator(2.0f))
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        mIsHidden = true;
                    }
                })
                .start();
        ViewCompat.animate(mCloudLlFooterBar)
                .translationY(mCloudLlFooterBar.getHeight())
                .setInterpolator(new DecelerateInterpolator(2.0f))
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        mIsHidden = true;
                    }
                }).start();
    }

    /**
     * 滑动标题变化
     */
    private void changeImgTitle(int position) {
        // Mode 0 takes the total from the adapter's count rather than the list size, so the total
        // reflects the adapter's count after a deletion. The catch absorbs a position outside
        // mEduFileModels in mode 1.
        try {
            if (mEduFileModels != null && mPageAdapter != null) {
                if (titleType == 0) {
                    String title = (position + 1) + "/" + mPageAdapter.getCount();
                    mCloudTxtTitle.setText(title);
                } else if (titleType == 1) {
                    mCloudTxtTitle.setText(mEduFileModels.get(position).getFileName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Ignores any tap within 500 ms of the last accepted one. For example, taps at 1000 and
        // 1300 ms leave only the first accepted; a third tap at 1600 ms is accepted again.
        if ((System.currentTimeMillis() - mLastShowHiddenTime) > 500) {
            mLastShowHiddenTime = System.currentTimeMillis();
            if (mIsHidden) {
                showTitleBar();
            } else {
                hiddenTitleBar();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the return, download and delete views register this activity as their click
        // listener.
        switch (v.getId()) {
            case R.id.cloud_img_return:
                finish();
                break;
            case R.id.cloud_re_download:
                downloadFile();
                break;
            case R.id.cloud_txt_del:
                delItemIcon();
                break;
        }
    }

    /**
     * 下载到相册
     */
    private void downloadFile() {
        // Downloads the page that is showing now; the index is read again on each call, including
        // the retry from onActivityResult.
        int currentItem = mHackyViewPager.getCurrentItem();
        if (mPageAdapter != null) {
            try {
                EduFileModel itemPosition = mPageAdapter.getItemPosition(currentItem);
                String filePath = itemPosition.getFilePath();
                // An empty network path shows an error toast and skips the download.
                if (!TextUtils.isEmpty(filePath)){
                    try {
                        // Any RuntimeException thrown in this inner block, including one from the
                        // folder lookup, is treated as missing storage permission and opens the
                        // dialog below.
                        mFolderUrl = StorageUtils.getLocalPhotoFolderUrl();
                        // An empty folder path makes the method do nothing, without any message.
                        if (!TextUtils.isEmpty(mFolderUrl)) {
                            String fileName = itemPosition.getFileName();
                            if (!TextUtils.isEmpty(fileName)) {
                                // If getStringSuffix returns false for the name, the file is saved
                                // under the current millisecond time plus ".jpg" (e.g. folder +
                                // "12345.jpg"). Otherwise the item's own file name is appended to
                                // the folder.
                                boolean isCom = StorageUtils.getStringSuffix(fileName);
                                if (!isCom) {
                                    mFolderUrl = mFolderUrl + System.currentTimeMillis() + ".jpg";
                                } else {
                                    mFolderUrl = mFolderUrl + fileName;
                                }
                            } else {
                                // When the name is empty, the same suffix check runs on it. A
                                // false result gives the timestamp name; otherwise the target path
                                // stays as the bare folder path.
                                boolean isCom = StorageUtils.getStringSuffix(fileName);
                                if (!isCom) {
                                    mFolderUrl = mFolderUrl + System.currentTimeMillis() + ".jpg";
                                }
                            }
                            // Downloads filePath to mFolderUrl. The callback reports the start,
                            // the success with the saved path, and the failure as short toasts.
                            new XUtilsFileDownload.Builder()
                                    .fileNetUrl(filePath)
                                    .localFileUrl(mFolderUrl)
                                    .mProgressCallback(new Callback.ProgressCallback<File>() {
                                        @Override
                                        public void onWaiting() {

                                        }

                                        @Override
                                        public void onStarted() {
                                            ToastUtils.shortToastMessage(getApplicationContext(), "开始下载");
                                        }

                                        @Override
                                        public void onLoading(long total, long current, boolean isDownloading) {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            try {
                                                // Asks the media scanner to index the saved file
                                                // twice, once through MediaScannerConnection and
                                                // once through the scan broadcast, so the image
                                                // appears in the system gallery.
                                                MediaScannerConnection.scanFile(BaseApplication.getContext(),
                                                        new String[]{file.getAbsolutePath()}, null,
                                                        null);
                                                BaseApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                        Uri.parse("file://" + file.getAbsolutePath())));
                                                // Reports the path of the file this download saved.
                                                ToastUtils.shortToastMessage(getApplicationContext(), "文件以保存到：" + file.getAbsolutePath());
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            // Failure only shows a toast; the waiting, loading,
                                            // cancelled and finished callbacks do nothing.
                                            ToastUtils.shortToastMessage(getApplicationContext(), "下载失败");
                                        }

                                        @Override
                                        public void onCancelled(Callback.CancelledException cex) {

                                        }

                                        @Override
                                        public void onFinished() {

                                        }
                                    })
                                    .build();
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        // Confirming dismisses the dialog and opens the permission settings page
                        // with CODE_REQUEST, which onActivityResult uses to retry the download.
                        new MyAlertDialog().showAlertDialog(this, "权限确认", "文件下载需要本地文件读写权限是否开启？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PhoneOpenPermissions.settingPermissionActivity(PreviewImageActivity.this, CODE_REQUEST);
                            }
                        }).show();
                    }
                } else {
                    ToastUtils.shortToastMessage(getApplicationContext(),"文件异常");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries for any result carrying this request code, whatever resultCode is. If the
        // permission is still missing, the dialog simply appears again.
        if (requestCode == CODE_REQUEST){
            downloadFile();
        }
    }

    /**
     * 删除事件通过EventBus发送
     */
    private void delItemIcon() {
        try {
            // The page index and its fileId are captured when the button is tapped, and the
            // confirmation handler works with those values.
            int item = mHackyViewPager.getCurrentItem();
            if (mPageAdapter != null) {
                //获取需要删除的文件fileId
                String fileId = mPageAdapter.getItemPosition(item).getFileId();
                new MyAlertDialog().showAlertDialog(this, "", "确认删除？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();

                            // Subscribers receive the fileId tagged "TYPE_PREIVEW_IMG_DEL"
                            // (spelled as it stands) before the page is removed locally.
                            EventBus.getDefault().post(new EduEventData<String>(fileId, "TYPE_PREIVEW_IMG_DEL"));
                            mPageAdapter.delItemData(item);
                            // Deleting the last image closes the screen. Otherwise the title is
                            // rewritten for whichever page the pager now shows, so the count drops
                            // without waiting for a page change.
                            if (mPageAdapter.getCount() == 0) {
                                finish();
                            } else {
                                changeImgTitle(mHackyViewPager.getCurrentItem());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
