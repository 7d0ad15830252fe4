/*
 * Lists local videos in a four-column grid, lets the user pick some, and returns the picks to the
 * caller under the key "IS_SELECT_IMAGE". Intent extras set the pick limit, whether clipping is
 * on, the clip length and any items already picked. A background task loads the videos and posts
 * them to mHandler as message 0. The adapter is given the same handler: message 2 adds an item, 1
 * removes one and 3 confirms a list, and each of these changes the shared mEduFileModels list and
 * the OK button. On confirm, one picked video that is longer than clipLength is first sent to
 * ClipVideoActivity, and the clipped path replaces its path before the result goes back.
 */
package com.eldevio.edu.commons.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.adapter.EduLocalVideoAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.clip.ClipVideoActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.multimedia.EduAsyncTask;
import com.eldevio.edu.commons.multimedia.EduVideoAsyncTask;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 功能:选择本地视频界面
 */
public class EduVideoLocalsActivity extends BaseActivity implements View.OnClickListener{

    //Flag
    public final static String TYPE_SEL_ITEMS = "TYPE_SEL_ITEMS";//  当前已选择的文件集合key
    public static final String SEL_ITEM_NUM = "SEL_ITEM_NUM";//  可选择的的文件个数
    public static final String IS_CLIP = "IS_CLIP";//是否开启剪切
    public static final String CLIP_LENGTH = "CLIP_LENGTH";//剪切的总时长

    /**
     * Request code for ClipVideoActivity; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static final int FLAG_CLIP_VIDEO = 0x137;

    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private RecyclerView mRecyclerView;
    private EduLocalVideoAdapter mLocalVideoAdapter;
    private MyItemDecoration mDecoration;
    private Button mCloudBtnOk;

    // 判断是否有已经选择的文件
    private ArrayList<EduFileModel> mEduFileModels;

    /**
     * Number of picked items, recomputed from mEduFileModels.size() after each add or remove and
     * used for the OK button's text and colour.
     */
    private int selItemNum;
    /**
     * Passed to the adapter as selNum; it stays 1 when the extra is absent.
     */
    private int selNum = 1;// 可以选择的图片数量
    private boolean isClip = false;//是否开启自动剪切功能
    /**
     * Milliseconds, the same unit as METADATA_KEY_DURATION; the default 5 * 60 * 1000 = 300000 ms
     * is five minutes.
     */
    private int clipLength = 5 * 60 * 1000;//剪切的时长

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_locals);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            selNum = bundle.getInt(SEL_ITEM_NUM,1);
            isClip = bundle.getBoolean(IS_CLIP, false);
            // Passing the field as the default keeps 300000 when the caller sends no CLIP_LENGTH.
            clipLength = bundle.getInt(CLIP_LENGTH, clipLength);
            // May be null when the caller sends no preselection; changeItemStatus then creates the
            // list on first use.
            mEduFileModels = bundle.getParcelableArrayList(TYPE_SEL_ITEMS);

            if(mEduFileModels != null){
                selItemNum = mEduFileModels.size();
                if(selItemNum > 0){
                    mCloudBtnOk.setBackgroundColor(Color.parseColor("#24cfd6"));
                }else{
                    mCloudBtnOk.setBackgroundColor(Color.parseColor("#f1f1f1"));
                }
            }
        }

            // Shown even when there are no extras; onPostExecute closes it after handing off the
            // result.
            showProgressDialog("正在加载。。。");
            EduVideoAsyncTask<String> image = new EduVideoAsyncTask<String>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                @Override
                public void onPostExecute(ArrayList<EduFileModel> result) {
                    if(mHandler != null) {
                        // The list goes through the handler as message 0, so initLocalVideos runs
                        // on the main looper that mHandler was created on.
                        Message msg = mHandler.obtainMessage(0);
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                    closeProgressDialog();
                }
                @Override
                public void onTaskCancelled() {
                }
            },EduVideoLocalsActivity.this);
            image.execute("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled clip falls through here, which leaves this screen open with the current
        // selection intact.
        if(resultCode == RESULT_OK && requestCode == FLAG_CLIP_VIDEO){
            if(data != null ){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    String croppingVideoPath = bundle.getString("Uri");
                    selectVideo(croppingVideoPath);
                }
            }
        }
    }

    /**
     * 剪切完成后选中剪切出的视频: 新文件不在媒体库里, 沿用所选视频的条目, 换成剪切后的路径
     * @param croppingVideoPath
     */
    private void selectVideo(String croppingVideoPath) {
        mEduFileModels.get(0).setFilePath("file://" + croppingVideoPath);
        resultOut(mEduFileModels);
    }

    /**
     * 改变item状态
     * status : false : 取消 ； true:选择
     */
    private void changeItemStatus(EduFileModel imageData, boolean status) {
        // Created lazily for callers that passed no TYPE_SEL_ITEMS.
        if(mEduFileModels == null){
            mEduFileModels = new ArrayList<>();
        }
        try{
            if(status) {
                mEduFileModels.add(imageData);
            }else{
                // Drops the first element that equals imageData; an item that is not in the list
                // leaves the list unchanged.
                mEduFileModels.remove(imageData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Taken from the list size, so an item that is added twice counts twice.
        selItemNum = mEduFileModels.size();

        if(selItemNum == 0){
            mCloudBtnOk.setText("确定");
        }
        if(selItemNum > 0){
            // Three picks show as "确定（3)"; zero picks show the plain "确定".
            mCloudBtnOk.setText("确定（" + selItemNum + ")");
        }

        if(selItemNum > 0){
            mCloudBtnOk.setBackgroundColor(Color.parseColor("#24cfd6"));
        }else{
            mCloudBtnOk.setBackgroundColor(Color.parseColor("#f1f1f1"));
        }

    }

    /**
     * 更新本地视频
     */
    private void initLocalVideos(ArrayList<EduFileModel> result) {
        // On a null or empty result no adapter is created, so the grid stays empty.
        if(result == null || result.size() == 0){
            return;
        }
        // A new adapter is built on each call, replacing any earlier one.
        initRecyclerAdapter();

        // 遍历处理已经选择的item
        if(mEduFileModels != null && mEduFileModels.size() > 0){
            // Marks preselected items in the fresh result by matching fileId, stopping at the
            // first match for each preselected item.
            for (EduFileModel bean : mEduFileModels) {
                for (EduFileModel allItem : result) {
                    if(bean.getFileId().equals(allItem.getFileId())){
                        allItem.setSelect(true);
                        break;
                    }
                }
            }
        }

        if(mLocalVideoAdapter != null){
            mLocalVideoAdapter.initMDatas(result);
        }
    }

    private void initRecyclerAdapter() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        if(mDecoration == null){
            // 设置分割线样式
            mDecoration = new MyItemDecoration(1, 2);
        }
        // Removing the decoration before adding it keeps repeated calls from stacking dividers.
        mRecyclerView.removeItemDecoration(mDecoration);
        mRecyclerView.addItemDecoration(mDecoration);
        // The adapter gets the handler so that it can post messages 1–3 back, and selNum as its
        // limit.
        mLocalVideoAdapter = new EduLocalVideoAdapter(this, mHandler, selNum);
        mRecyclerView.setAdapter(mLocalVideoAdapter);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);

        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mCloudTxtTitle.setText("视频");
        mCloudBtnOk = (Button) findViewById(R.id.cloud_btn_ok);
        mCloudBtnOk.setOnClickListener(this);
    }

    /**
     * 接口Mhandler
     */
    private Handler mHandler = new MyHandler(EduVideoLocalsActivity.this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<Activity> mWeakReference;

        /***
         * 不要声明为非静态的内部Handler,可以声明一个静态的内部handler类，
         * 通过弱引用调用外部类的方法和变量
         * @param activity
         */
        public MyHandler(Activity activity){
            mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EduVideoLocalsActivity activity = (EduVideoLocalsActivity) mWeakReference.get();
            if (activity == null) {
                return;
            }
            // The codes are not in order of meaning: 2 adds and 1 removes.
            switch (msg.what) {
                case 0://选择数据
                    activity.initLocalVideos((ArrayList<EduFileModel>)msg.obj);
                    break;
                case 2://添加item
                    activity.changeItemStatus((EduFileModel)msg.obj,true);
                    break;
                case 1://移除item
                    activity.changeItemStatus((EduFileModel)msg.obj,false);
                    break;
                case 3://剪切完毕
                    // Runs a supplied list through the same confirm path as the OK button.
                    activity.lintVideo((ArrayList<EduFileModel>)msg.obj);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cloud_img_return://返回
                finish();
                break;
            case R.id.cloud_btn_ok://提交
                try {
                    // Failures while confirming, such as unreadable duration metadata, are logged,
                    // and the screen stays open with nothing returned.
                    lintVideo(mEduFileModels);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * 决定是否出现剪切界面
     * @param bean
     */
    private void lintVideo(ArrayList<EduFileModel> bean) {
        // With a null or empty list nothing happens and the screen stays open.
        if(bean != null && bean.size() > 0){
            if(isClip){//开启了剪切功能
                // Only a single pick is measured; two or more picks are returned as they are.
                if(bean.size() == 1){//判断视频本身长度
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    // Strips the "file:" scheme so that setDataSource gets a file path.
                    String path = bean.get(0).getFilePath().replace("file:","");
                    int frameTime;
                    try {
                        mmr.setDataSource(path);
                        frameTime = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } finally {
                        try {
                            mmr.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // With the default clipLength of 300000, a 240000 ms video is returned at once
                    // and a 360000 ms video opens the clip screen.
                    if(frameTime <= clipLength){//小于规定自动通过
                        //带回结果
                        resultOut(bean);
                    }else{//大于规定自动剪切
                        //进入视频剪切页面
                        Intent intent = new Intent(this,ClipVideoActivity.class);
                        // The clip screen gets the path with the scheme already stripped.
                        intent.putExtra("Uri",path);
                        startActivityForResult(intent,FLAG_CLIP_VIDEO);
                    }
                }else{
                    //带回结果
                    resultOut(bean);
                }
            }else{//未开启剪切功能
                //带回结果
                resultOut(bean);
            }
        }
    }

    /**
     * 带回结果
     * @param bean
     */
    private void resultOut(ArrayList<EduFileModel> bean){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the picks under this key, which differs from TYPE_SEL_ITEMS used for
        // input.
        bundle.putParcelableArrayList("IS_SELECT_IMAGE",bean);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();

    }
}
