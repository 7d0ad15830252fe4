/*
 * Lets the user pick several local photos and returns them to the caller. The caller passes a
 * selection limit, a flag and the photos already chosen. EduPhotoAsyncTask then loads photos in
 * the background, first with an empty album id and again with an album's file id once
 * EduAlbumLocalsActivity returns one. The task callback and the photo adapter both reach the
 * activity through MyHander messages, so grid building and selection changes run on the main
 * thread. The OK button returns the selected models under "IS_SELECT_IMAGE".
 */
package com.eldevio.edu.commons.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.adapter.EduLocalPhotoAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.multimedia.EduAsyncTask;
import com.eldevio.edu.commons.multimedia.EduPhotoAsyncTask;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 加载本地图片路径
 */

public class EduImageLocalsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the maximum number of photos; the limit is 30 when the extra is absent.
     */
    public static final String TYPE_SEL_IMG_NUM = "TYPE_SEL_IMG_NUM";
    /**
     * Extra key for a flag read into isSelDel, which defaults to true.
     */
    public static final String TYPE_SEL_IS_DEL = "TYPE_SEL_IS_DEL";
    /**
     * 传入需要选择的图片
     */
    public static final String TYPE_NOW_SEL_IMGS = "TYPE_NOW_SEL_IMGS";

    /**
     * Request code checked in onActivityResult to recognise the album picker's answer.
     */
    private static final int TYPE_SEL_ALBUM_CODE = 101;
    //本地相册
    private TextView mCloudTxtLocalAlbum;
    //专辑名字
    private TextView mCloudTxtAlbumName;
    //取消
    private TextView mCloudTxtCancel;
    //多媒体列表
    private RecyclerView mRecyclerView;
    private MyItemDecoration mDecoration;
    private EduLocalPhotoAdapter mLocalPhotoAdapter;
    private Button mCloudBtnOk;
    //确定选择数
    private RelativeLayout mCloudReSelNum;
    //当前选择的数量
    private int selImagesNum;
    // 是否删除已经存在的图片
    private boolean isSelDel;
    /**
     * Photos chosen so far. It starts from the caller's list, changes through changeSelNum, and is
     * what the OK button returns.
     */
    private ArrayList<EduFileModel> mEduFileModels;
    /**
     * Photos of the album currently shown, replaced on each load.
     */
    private ArrayList<EduFileModel> mLocalEduFileModels;
    private int selTargetImageNum = 30;//目前可选的照片数量
    /**
     * Also passed to the photo adapter. Message 0 rebuilds the grid, 1 removes a selection and 2
     * adds one, with the model in obj.
     */
    private Handler mHandler = new MyHander(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_image_locals);
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isSelDel = bundle.getBoolean(TYPE_SEL_IS_DEL, true);
            selTargetImageNum = bundle.getInt(TYPE_SEL_IMG_NUM, 30);
            mEduFileModels = bundle.getParcelableArrayList(TYPE_NOW_SEL_IMGS);
            // isImagesNull returns true only for a non-null, non-empty list, so the count is taken
            // only when photos were passed in.
            if (isImagesNull(mEduFileModels)) {
                selImagesNum = mEduFileModels.size();
            }
            // The OK button gets the highlight colour only when something is already selected.
            if (selImagesNum > 0) {
                mCloudBtnOk.setBackgroundColor(Color.parseColor("#24cfd6"));
            } else {
                mCloudBtnOk.setBackgroundColor(Color.parseColor("#f1f1f1"));
            }
        }
        // Runs even without extras, using the default limit of 30 and no preselection.
        loadingLocalPhoto("");
    }

    private void loadingLocalPhoto(String albumId) {
        EduPhotoAsyncTask<String> photoAsyncTask = new EduPhotoAsyncTask<>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
            @Override
            public void onPostExecute(ArrayList<EduFileModel> mEduFileModel) {
                // The result is handed over through the handler, so initLocalImages runs on the
                // main thread rather than in the task callback.
                mLocalEduFileModels = mEduFileModel;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
                closeProgressDialog();
            }

            @Override
            public void onTaskCancelled() {

            }
        }, this);
        photoAsyncTask.execute(albumId);
        // The callback closes this dialog after loading; the cancel callback does not close it.
        showProgressDialog("正在加载。。。");
    }

    /**
     * 添加选择数据
     */
    private void changeSelNum(EduFileModel model, boolean isAdd) {
        // Created on first use when the caller passed no preselected photos.
        if (mEduFileModels == null) {
            mEduFileModels = new ArrayList<>();
        }
        try {
            if (isAdd) {
                mEduFileModels.add(model);
            } else {
                EduFileModel mEduFileModel = null;
                for (EduFileModel eduFileModel : mEduFileModels) {
                    // Matches by file id, not identity, because preselected models come
                    // unparcelled from the caller and are different objects from the loaded ones.
                    if (eduFileModel.getFileId().equals(model.getFileId())) {
                        mEduFileModel = eduFileModel;
                        break;
                    }
                }
                // If no id matched, remove is called with null and no selected photo is dropped.
                mEduFileModels.remove(mEduFileModel);
            }
            selImagesNum = mEduFileModels.size();
            mCloudBtnOk.setText("确定（" + selImagesNum + "）");
            if (selImagesNum > 0) {
                mCloudBtnOk.setBackgroundColor(Color.parseColor("#24cfd6"));
            } else {
                mCloudBtnOk.setBackgroundColor(Color.parseColor("#f1f1f1"));
            }

        } catch (Exception e) {
            // Any exception, for example from a null file id, is only logged; the count and button
            // then keep their previous state.
            e.printStackTrace();
        }
    }


    /**
     * 展示当前的图片
     */
    private void initLocalImages() {
        // A missing or empty result returns early, leaving the grid from an earlier load in place.
        if (!isImagesNull(mLocalEduFileModels)) {
            return;
        }
        // A fresh adapter is built on each load, so switching albums discards the previous grid.
        initRecyclerAdapter();
        // 标记已经选择的
        if (isImagesNull(mEduFileModels)) {
            // 被选择的集合
            for (EduFileModel eduFileModel : mEduFileModels) {
                // 找到需要标记已经选择的
                for (EduFileModel eduFileModel1 : mLocalEduFileModels) {
                    // 判断是否需要标记已经选择
                    if (eduFileModel.getFileId().equals(eduFileModel1.getFileId())) {
                        // 标记
                        eduFileModel1.setSelect(true);
                        // Stops at the first matching local photo for each selected one.
                        break;
                    }
                }
            }
            mCloudBtnOk.setText("确定（" + selImagesNum + "）");
            if (mLocalPhotoAdapter != null) {
                // 设置最多可以在选择的图片
                int maxSelImgSize = 0;
                if (mEduFileModels != null) {
                    if (mEduFileModels.size() >= selTargetImageNum) {
                        // 确定可以选择的 -- 如果已经选择大于等于目标数量，则返回 0
                        maxSelImgSize = 0;
                    } else {
                        // 确定可以选择的 -- 目标数量 - 已经选择的
                        maxSelImgSize = selTargetImageNum - mEduFileModels.size();
                    }
                } else {
                    maxSelImgSize = selTargetImageNum;
                }

                // Example: with a limit of 30 and 12 already selected, 18 more may be picked; with
                // 30 or more selected, 0.
                mLocalPhotoAdapter.setExpectSelNum(maxSelImgSize);

                // Models are marked before they reach the adapter, so already chosen photos appear
                // selected.
                mLocalPhotoAdapter.initMDatas(mLocalEduFileModels);
            }
        } else {
            // With no selection, the label shows no count and the whole limit is available.
            mCloudBtnOk.setText("确定");
            if (mLocalPhotoAdapter != null) {
                mLocalPhotoAdapter.setExpectSelNum(selTargetImageNum);
                mLocalPhotoAdapter.initMDatas(mLocalEduFileModels);
            }
        }
    }

    private void initRecyclerAdapter() {
        mRecyclerView.setHasFixedSize(true);
        // 4列数
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        if (mDecoration == null) {
            mDecoration = new MyItemDecoration(1, 2);
        }
        // Removing before adding keeps a single decoration when the grid is rebuilt for another
        // album, so spacing does not pile up on each load.
        mRecyclerView.removeItemDecoration(mDecoration);
        mRecyclerView.addItemDecoration(mDecoration);
        // The adapter receives the handler, which it uses to report selections as messages 1 and
        // 2, and the limit.
        mLocalPhotoAdapter = new EduLocalPhotoAdapter(this, mHandler, selTargetImageNum);
        mRecyclerView.setAdapter(mLocalPhotoAdapter);
    }

    private void initView() {
        mCloudTxtLocalAlbum = (TextView) findViewById(R.id.cloud_txt_local_album);
        mCloudTxtAlbumName = (TextView) findViewById(R.id.cloud_txt_album_name);
        mCloudTxtCancel = (TextView) findViewById(R.id.cloud_txt_cancel);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mCloudBtnOk = (Button) findViewById(R.id.cloud_btn_ok);
        mCloudBtnOk.setOnClickListener(this);
        mCloudReSelNum = (RelativeLayout) findViewById(R.id.cloud_re_sel_num);
        mCloudTxtLocalAlbum.setOnClickListener(this);
        mCloudTxtCancel.setOnClickListener(this);
    }

    /**
     * Returns true only when the list is non-null and has at least one element.
     */
    private boolean isImagesNull(ArrayList<EduFileModel> mList) {
        if (mList != null && mList.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cloud_btn_ok) {
            // Finishing needs at least one selected photo; otherwise a toast asks the user to
            // choose one.
            if (mEduFileModels != null && mEduFileModels.size() > 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("IS_SELECT_IMAGE", mEduFileModels);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.shortToastMessage(BaseApplication.getContext(), "请选择照片");
            }
        } else if (id == R.id.cloud_txt_cancel) {
            finish();
        } else if (id == R.id.cloud_txt_local_album) {
            // 防止重复点击
            mCloudTxtLocalAlbum.setEnabled(false);
            Intent intent = new Intent(this, EduAlbumLocalsActivity.class);
            startActivityForResult(intent, TYPE_SEL_ALBUM_CODE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-enabled whenever the screen becomes visible again, whether or not an album was
        // picked.
        mCloudTxtLocalAlbum.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCloudTxtLocalAlbum.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed album choice reloads photos; a cancelled picker leaves the current
        // grid.
        if (resultCode == RESULT_OK && requestCode == TYPE_SEL_ALBUM_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    EduFileModel mEduFileModel = (EduFileModel) bundle.getParcelable("SEL_LOCAL_ALBUM");
                    if (mEduFileModel != null) {
                        // The album's file id is used as the album id. The existing selection is
                        // kept and marked again in initLocalImages.
                        loadingLocalPhoto(mEduFileModel.getFileId());
                    }
                }
            }
        }
    }

    private class MyHander extends Handler {
        private WeakReference<Activity> mWeakReference;

        public MyHander(Activity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }

        /**
         * The handler is created during field initialisation on the main thread, so messages sent
         * from the background callback are handled there.
         */
        @Override
        public void handleMessage(Message msg) {
            EduImageLocalsActivity mActivity = (EduImageLocalsActivity) mWeakReference.get();
            switch (msg.what) {
                // 加载完成，展示图片
                case 0: {
                    mActivity.initLocalImages();
                    break;
                }
                // 取消选择
                case 1: {
                    mActivity.changeSelNum((EduFileModel) msg.obj, false);
                    break;
                }
                // 添加选择
                case 2: {
                    mActivity.changeSelNum((EduFileModel) msg.obj, true);
                    break;
                }
            }
        }
    }
}
