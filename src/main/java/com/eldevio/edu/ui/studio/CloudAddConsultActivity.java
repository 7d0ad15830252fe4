/*
 * Runs the screen for writing a new consultation question to a studio, or for editing one passed
 * in through the intent. The screen has a text box, an anonymity check box and a three-column grid
 * of attachments. The grid is filled from the passed model, from the photo and video pickers, or
 * from the camera. On submit, if no attachment is a local file, the model goes straight to
 * CloudStudioPresenter, whose callbacks close the progress dialog and finish on success. If there
 * are local files, the model is first written to SQLite and an upload batch is queued, and the
 * screen then waits for a "TYPE_SHUT_DOWN_LOADING" EventBus event. isCreate, set in initData,
 * chooses between the add and update calls and decides whether leaving asks for confirmation.
 */
package com.eldevio.edu.ui.studio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelor.common.UploadFileModel;
import com.eldevio.camera.CameraRecordingShootActivity;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.EduFileSelAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.activity.EduImageLocalsActivity;
import com.eldevio.edu.commons.activity.EduVideoLocalsActivity;
import com.eldevio.edu.commons.activity.EduVideoPlayerActivity;
import com.eldevio.edu.commons.activity.PreviewImageActivity;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.dal.MenuDAL;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.multimedia.EduAsyncTask;
import com.eldevio.edu.commons.multimedia.EduPhotoAsyncTask;
import com.eldevio.edu.commons.multimedia.EduVideoAsyncTask;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.KeyBoardUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MenuModel;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.MySetColorActionSheet;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.model.AddConsultModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.net.EduHttpUploadManage;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.net.UploadResourcesType;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 幼教云平台 写咨询
 */
public class CloudAddConsultActivity extends BaseActivity implements View.OnClickListener, MySetColorActionSheet.ActionSheetListener, EduFileSelAdapter.OnFileSelListener {

    //返回
    private RelativeLayout mReReturn;
    //标题
    private TextView mCloudTxtTitle;
    //发布
    private TextView mCloudTxtOperating;
    //输入内容
    private EditText mEditInputConsult;
    //附件列表
    private RecyclerView mRecyclerView;
    //匿名
    private CheckBox mCloudCheckAnonymous;
    //适配器
    private EduFileSelAdapter mEduFileSelAdapter;

    /**
     * Action-sheet entries, loaded once in initView; onOtherButtonClick dispatches on each entry's
     * MenuIcon, where 0 opens the camera, 1 the photo picker and 2 the video picker.
     */
    private ArrayList<MenuModel> mQuestionItems;

    private CloudStudioPresenter mCloudStudioPresenter;

    /**
     * Request code for CameraRecordingShootActivity; its result is not merged directly but goes
     * through an async task and mHandler before initCamera updates the grid.
     */
    private static final int SELECT_CAMERA = 104;

    /**
     * Receives async camera-task results as message what 0 and hands the file list to initCamera.
     */
    private Handler mHandler = new MyHandler(this);


    private static final int RESULT_QUESTION_PUSH = 103;
    /**
     * Request codes for the photo and video pickers; onActivityResult handles both the same way,
     * reading the chosen files from the "IS_SELECT_IMAGE" extra.
     */
    private static final int RESULT_SEL_PHONE_IMG = 100;
    private static final int RESULT_SEL_PHONE_VIDEO = 101;

    /**
     * Extra keys read in initData; a Parcelable AddConsultModel under ADD_CONSULT_MODEL switches
     * the screen into edit mode.
     */
    public static final String STUDIO_ID = "STUDIO_ID";
    public static final String STUDIO_NAME = "STUDIO_NAME";
    public static final String ADD_CONSULT_MODEL = "ADD_CONSULT_MODEL";

    /**
     * studioName only feeds the title; studioId is replaced by the model's studio id in edit mode
     * and is only used when postConsult builds a new model.
     */
    private String studioId,studioName;

    /**
     * Null for a new question until postConsult creates it; in edit mode it is the passed model,
     * changed in place with the new content, anonymity flag and file list.
     */
    private AddConsultModel mAddConsultModel;

    /**
     * True unless an AddConsultModel arrived in the extras; selects postAddConsult or
     * postUpdateConsult, is stored with the SQLite record, and makes finishExit ask before
     * leaving.
     */
    private boolean isCreate = true;//是否是新建

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any UI work so upload and preview events cannot be missed;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_add_consult);
        // initView must run before initData, which writes into the title, the edit box and the
        // recycler view found here.
        initView();
        eventCallBack();
        initData();
    }

    /**
     * EventBus delivers this method on the main thread. "TYPE_SHUT_DOWN_LOADING" carries a Boolean
     * in getT(). Only true broadcasts TYPE_UPDATE and TYPE_FINISH and closes the screen; false or
     * null just closes the dialog and leaves the typed question in place.
     */
    public void onEventMainThread(EduEventData data) {
        if (data == null) {
            return;
        }

        switch (data.getEduType()) {
            case "TYPE_SHUT_DOWN_LOADING":
                //关闭加载框
                closeProgressDialog();
                //判断返回的状态
                if( data.getT()!=null && (Boolean)data.getT() ){
                    EventBus.getDefault().post(new EduEventData("TYPE_UPDATE"));
                    EventBus.getDefault().post(new EduEventData("TYPE_FINISH"));
                    finish();
                }
                break;
            //预览里删除了图片
            case "TYPE_PREIVEW_IMG_DEL":
                if (mEduFileSelAdapter != null) {
                    mEduFileSelAdapter.removeModel((String) data.getT());
                    removeModelIndex(0);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void eventCallBack() {

        // Used only on the no-upload path through postNoFileConsult. Each result closes the
        // progress dialog that method opened. Success broadcasts TYPE_UPDATE, hides the keyboard
        // and finishes; failure only shows a toast, so the user can submit again.
        mCloudStudioPresenter = new CloudStudioPresenter(this, new CloudStudioView() {

            @Override
            public void postAddConsult(boolean isSuccess) {
                closeProgressDialog();
                if (isSuccess) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "添加成功");
                    EventBus.getDefault().post(new EduEventData("TYPE_UPDATE"));
                    KeyBoardUtils.closeKeybord(mEditInputConsult, CloudAddConsultActivity.this);
                    finish();
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "添加失败");
                }
            }

            @Override
            public void postUpdateConsult(boolean isSuccess) {
                closeProgressDialog();
                if (isSuccess) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "更新成功");
                    EventBus.getDefault().post(new EduEventData("TYPE_UPDATE"));
                    KeyBoardUtils.closeKeybord(mEditInputConsult, CloudAddConsultActivity.this);
                    finish();
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "更新失败");
                }
            }

            @Override
            public void onError(String errorMsg) {
                // An error closes the dialog after the base handling and keeps the screen open.
                super.onError(errorMsg);
                closeProgressDialog();
            }
        });

    }



    private void initData() {
        // With no extras bundle none of the setup below runs, the adapter stays null, and the null
        // checks on mEduFileSelAdapter elsewhere turn the grid actions into no-ops.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys fall back to empty strings, and an empty name selects the generic title
            // below.
            studioId = bundle.getString(STUDIO_ID,"");
            studioName = bundle.getString(STUDIO_NAME,"");
            mAddConsultModel = bundle.getParcelable(ADD_CONSULT_MODEL);
            if(!TextUtils.isEmpty(studioName)){
                mCloudTxtTitle.setText("向"+ studioName +"发起提问");
            }else{
                mCloudTxtTitle.setText("向工作室发起提问");
            }
            // A passed model means editing: its own studio id takes precedence over the STUDIO_ID
            // extra, and its text is loaded into the input box.
            if (mAddConsultModel != null) {
                isCreate = false;
                studioId = mAddConsultModel.getStudioId();
                mEditInputConsult.setText(!TextUtils.isEmpty(mAddConsultModel.getContent()) ? mAddConsultModel.getContent():"");
            } else {
                isCreate = true;
            }
            mEduFileSelAdapter = new EduFileSelAdapter(this);
            mEduFileSelAdapter.setFileSelListener(this);
            mRecyclerView.setHasFixedSize(true);
            // Three columns match the three attachment slots that the pickers and the placeholder
            // logic work with.
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            mRecyclerView.addItemDecoration(new MyItemDecoration(1,3));
            mRecyclerView.setAdapter(mEduFileSelAdapter);
            // Existing server files are turned into grid entries marked non-local, so postConsult
            // keeps their server path and id instead of uploading them again.
            if(mAddConsultModel != null){
                List<PubFileModel> pubFileModels = mAddConsultModel.getFileList();
                EduFileModel item ;
                if(pubFileModels != null && pubFileModels.size() >0){
                    int filSize = pubFileModels.size();
                    ArrayList<EduFileModel> pubFileModelList = new ArrayList<>();
                    for (PubFileModel pubFileModel : pubFileModels){
                        item = new EduFileModel();
                        item.setFileId(pubFileModel.getId());
                        item.setFileName(pubFileModel.getFileName());
                        item.setThumbnail(pubFileModel.getCoverImg());
                        item.setFilePath(pubFileModel.getFilePath());
                        item.setFileType(pubFileModel.getFileType());
                        item.setLocal(false);
                        item.setTag(pubFileModel.getTag());
                        pubFileModelList.add(item);
                    }

                    // The add placeholder (fileType 5, no file id) is appended only while a slot
                    // is free; for example, 2 existing files give 2 entries plus the placeholder,
                    // while 3 files give no placeholder.
                    if(filSize < 3){
                        item = new EduFileModel();
                        item.setFileType(5);
                        pubFileModelList.add(item);
                    }

                    mEduFileSelAdapter.addDataModel(pubFileModelList);
                }else{
                    // An edited question without attachments, like a new one below, starts with
                    // just the placeholder.
                    item = new EduFileModel();
                    item.setFileType(5);
                    mEduFileSelAdapter.addDataModel(item);
                }
            }else{
                EduFileModel item = new EduFileModel();
                item.setFileType(5);
                mEduFileSelAdapter.addDataModel(item);
            }
        }
    }

    private void initView() {
        mReReturn = findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);

        mCloudTxtTitle = findViewById(R.id.cloud_txt_title);
        mCloudTxtOperating = findViewById(R.id.cloud_txt_operating);
        mCloudTxtOperating.setOnClickListener(this);
        mEditInputConsult = findViewById(R.id.edit_input_consult);
        mRecyclerView = findViewById(R.id.recycler_view);
        mCloudCheckAnonymous = findViewById(R.id.cloud_check_anonymous);
        mCloudTxtOperating.setText("确定");

        // Read once here; showSelItems does nothing if this list is null or empty.
        mQuestionItems = MenuDAL.getCloudQuestion(BaseApplication.getContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
                finishExit();
                break;
            case R.id.cloud_txt_operating:
                postConsult();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through finishExit like the on-screen return button, and
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 返回退出
     */
    private void finishExit() {
        // In edit mode leaving needs confirmation in the dialog; a new question is dropped at
        // once, text included, after the keyboard is closed.
        if(!isCreate){
            new MyAlertDialog().showAlertDialog(this, "提示",
                    "还没有保存确定退出？",
                    "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            KeyBoardUtils.closeKeybord(mEditInputConsult, CloudAddConsultActivity.this);
                            finish();
                        }
                    }).show();
        }else{
            KeyBoardUtils.closeKeybord(mEditInputConsult, this);
            finish();
        }
    }


    /**
     * 提交请求
     */
    private void postConsult() {
        // Trimmed text decides validity, so input made only of spaces gets the "enter content"
        // toast and nothing is sent.
        String content = mEditInputConsult.getText().toString().trim();
        if(!TextUtils.isEmpty(content)){

            // A new model gets a random UUID as its id and the current cloud user as adder; an
            // edited model keeps its id, studio and adder, and only content and anonymity (1
            // checked, 0 not) are refreshed.
            if (mAddConsultModel == null) {
                mAddConsultModel = new AddConsultModel();
                mAddConsultModel.setId(UUID.randomUUID().toString());
                mAddConsultModel.setContent(content);
                mAddConsultModel.setStudioId(studioId);
                mAddConsultModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                mAddConsultModel.setIsAnonymous(mCloudCheckAnonymous.isChecked()? 1 : 0);
            } else {
                mAddConsultModel.setContent(content);
                mAddConsultModel.setIsAnonymous(mCloudCheckAnonymous.isChecked()? 1 : 0);
            }
            // Only grid entries with a file id are kept, which drops the add placeholder, since it
            // never gets one; both local picks and existing server files are kept.
            ArrayList<PubFileModel> fileModels = new ArrayList<>();
            if(mEduFileSelAdapter != null){
                for (EduFileModel model : mEduFileSelAdapter.getMds()){
                    if(!TextUtils.isEmpty(model.getFileId())){
                        fileModels.add(new PubFileModel(model.getFileId(),model.getFileName(),model.getThumbnail(),model.getFilePath(),model.getTag(),model.getFileType(),model.isLocal()));
                    }
                }
            }
            mAddConsultModel.setFileList(fileModels);
            if(fileModels.size() >0 ){
                ArrayList<PubFileModel> pubFileModels = (ArrayList<PubFileModel>) mAddConsultModel.getFileList();
                if (null == pubFileModels) {
                    return;
                }
                // One batch id ties every upload in this submission to the SQLite record written
                // below.
                String batchDid = UUID.randomUUID().toString();
                String addId = mAddConsultModel.getId();
                if(TextUtils.isEmpty(batchDid) || TextUtils.isEmpty(addId)){
                    return;
                }
                ArrayList<UploadFileModel> models = new ArrayList<>();
                // Only local files are uploaded; server files already carry a server path and id.
                for (PubFileModel model : pubFileModels) {
                    if (model.isLocal()){
                        UploadFileModel uploadFileModel = new UploadFileModel(model.getFilePath().replaceAll("file://", ""));
                        uploadFileModel.setBatchdId(batchDid);
                        uploadFileModel.setServerId(UUID.randomUUID().toString());
                        // The server name is a fresh UUID, a dot and the extension UploadFileModel
                        // reports, stored under the fixed consult folder below.
                        uploadFileModel.setServerName(uploadFileModel.getServerId()+"."+uploadFileModel.getExtensionFile());

                        uploadFileModel.setServerSavePath("/ChildPlat/TeachEdu/Consult/"+uploadFileModel.getServerName());
                        // fileType 1 is the type this class treats as video everywhere; other
                        // types upload as non-video.
                        uploadFileModel.setIsVideo(model.getFileType() == 1);
                        uploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                        uploadFileModel.setCompressUrl(model.getFilePath().replaceAll("file://", ""));
                        uploadFileModel.setWaitWifi("0");

                        models.add(uploadFileModel);

                        //将路径换成新路径
                        model.setFilePath(uploadFileModel.getServerSavePath());
                        model.setId(uploadFileModel.getServerId());

                    }
                }

                if(models.size()>0){

                    // The model is saved with the batch id and isCreate before the upload starts.
                    // The dialog opened next is closed by the TYPE_SHUT_DOWN_LOADING handler, not
                    // by a presenter callback.
                    EduSqLiteIOUtils.getInstance(this).addConsultModel(mAddConsultModel,batchDid,isCreate);

                    showProgressDialog("正在发布请稍后...");

                    EduHttpUploadManage.getInstance(this).addBatchUploadThread(models, batchDid, UploadResourcesType.幼教研_咨询);

                }else{
                    //没有需要上传的直接提交
                    postNoFileConsult();
                }
            }else{
                //没有选择文件
                postNoFileConsult();
            }


        }else{
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "请输入咨询内容");
        }
    }

    /**
     * Shows the dialog that the presenter callbacks close, then sends the model as an add for a
     * new question or an update for an edited one.
     */
    private void postNoFileConsult() {
        showProgressDialog("正在提交请稍后。。。");
        if (null != mCloudStudioPresenter) {
            if (isCreate) {
                mCloudStudioPresenter.postAddConsult(mAddConsultModel);
            } else {
                mCloudStudioPresenter.postUpdateConsult(mAddConsultModel);
            }
        }
    }

    @Override
    public void clickIndexFile(int index, ArrayList<EduFileModel> mFileBeans) {
        if(mFileBeans == null){
            return;
        }

        try {
            if (mFileBeans.size() == 0 || mFileBeans.size() == 1) {//当前页没有资源 则选择资源
                showSelItems(mQuestionItems);
            } else {
                EduFileModel itemModel = mFileBeans.get(index);
                if(!TextUtils.isEmpty(itemModel.getFileId())){
                    if (itemModel.getFileType() == 1) {
                        startVideo(itemModel, CloudAddConsultActivity.this);
                    } else if (itemModel.getFileType() == 0) {
                        //查询图片列表
                        ArrayList<EduFileModel> imgModels = new ArrayList<>();
                        int imgIndex = 0;
                        for (EduFileModel model : mFileBeans){
                            if(model.getFileType() == 0){
                                if(!TextUtils.isEmpty(model.getFileId())){
                                    if (model == itemModel) {
                                        imgIndex = imgModels.size();
                                    }
                                    imgModels.add(model);
                                }
                            }
                        }
                        Intent intent = new Intent(CloudAddConsultActivity.this, PreviewImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ADD_EDU_IMAGE_MODELS", imgModels);
                        bundle.putInt("IMAGE_POSITION", imgIndex);
                        bundle.putBoolean("IS_SHOW_DEL", true);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }else{
                    showSelItems(mQuestionItems);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null path shows a retry toast instead of opening the player; a null file name falls back
     * to a default title.
     */
    private void startVideo(EduFileModel itemModel, Context context) {
        if (itemModel.getFilePath() != null) {
            Intent intent = new Intent(context, EduVideoPlayerActivity.class);
            intent.putExtra("VIDEO_NAME", itemModel.getFileName() == null ? "视频播放" : itemModel.getFileName());
            intent.putExtra("VIDEO_URL", itemModel.getFilePath());
            context.startActivity(intent);
        }else{
            Toast.makeText(context,"视频信息丢失，请重试！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void removeModelIndex(int index) {
        if (mEduFileSelAdapter != null && mEduFileSelAdapter.getItemCount() < 3
                && mEduFileSelAdapter.isLastItemAdd()) {
            EduFileModel addModel = new EduFileModel();
            addModel.setFileType(5);
            mEduFileSelAdapter.addDataModel(addModel);
        }
    }

    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel value) {
        // A failed camera permission check throws, and the catch turns that into a toast instead
        // of opening the camera; MenuIcon values other than 0, 1 and 2 do nothing.
        switch (value.MenuIcon) {
            case 0://相机
                try {
                    CameraPermissionsUtils.checkCameraPermissions();
                    showCamera();
                }catch (Exception e){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"请检查下您是否禁用了照相权限!");
                }
                break;
            case 1://照片
                if (mEduFileSelAdapter != null) {
                    goToSelFile(0, mEduFileSelAdapter.getMds());
                }
                break;
            case 2://视频
                if (mEduFileSelAdapter != null) {
                    goToSelFile(1, mEduFileSelAdapter.getMds());
                }
                break;
        }
    }

    private void showCamera() {
        Intent intent = new Intent(this, CameraRecordingShootActivity.class);
        // The result arrives in onActivityResult under SELECT_CAMERA, where a "localFileUrl" extra
        // decides between photo and video handling.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, SELECT_CAMERA);
    }

    private void goToSelFile(int type, ArrayList<EduFileModel> nowModels) {
        // Both pickers share a total of three slots; a type other than 0 or 1 opens nothing.
        if (type == 0) {
            goToSelPhoneImg(3, nowModels);
        } else if (type == 1) {
            goToSelPhoneVideo(3, nowModels);
        }
    }

    //启动选择录像
    private void goToSelPhoneVideo(int maxSelItems, ArrayList<EduFileModel> mdList) {
        //已选图片占用的名额
        int imgCount = 0;
        // Images already in the grid use up video slots: with 2 images the picker is limited to 3
        // - 2 = 1. Videos that already have ids are passed under TYPE_SEL_ITEMS, and the limit
        // goes on the intent itself before the bundle is merged into it.
        for (EduFileModel model : mdList){
            if(model.getFileType() == 0){
                imgCount ++;
            }
        }

        Intent intent = new Intent(this, EduVideoLocalsActivity.class);
        Bundle bundle = new Bundle();
        // A limit of -1, or any value above 3, sends no limit extra; this class always passes 3.
        if (maxSelItems != -1 && maxSelItems <= 3) {
            intent.putExtra("SEL_ITEM_NUM", (maxSelItems - imgCount));
        }
        ArrayList<EduFileModel> videos = new ArrayList<>();
        for (EduFileModel model : mdList){
            if(model.getFileType() == 1
                    && !TextUtils.isEmpty(model.getFileId())){
                videos.add(model);
            }
        }
        if (videos.size() >= 1) {//最少存在一个
            bundle.putParcelableArrayList("TYPE_SEL_ITEMS", videos);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        bundle.putBoolean("IS_CLIP", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_SEL_PHONE_VIDEO);
    }

    //启动选择图片
    private void goToSelPhoneImg(int maxSelItems, ArrayList<EduFileModel> mdList) {
        //已选视频占用的名额
        int videoCount = 0;
        // Videos in the grid use up image slots: with 1 video, TYPE_SEL_IMG_NUM becomes 3 - 1 = 2.
        // Placeholder entries (type 5) are counted by neither loop.
        for (EduFileModel model : mdList){
            if(model.getFileType() == 1){
                videoCount ++;
            }
        }

        Intent intent = new Intent(this, EduImageLocalsActivity.class);
        Bundle bundle = new Bundle();
        //设置可选图片的张数
        if (maxSelItems != -1 && maxSelItems <= 3) {
            bundle.putInt("TYPE_SEL_IMG_NUM", maxSelItems - videoCount);
        }
        ArrayList<EduFileModel> imgs = new ArrayList<>();
        for (EduFileModel model : mdList){
            if(model.getFileType() == 0
                    && !TextUtils.isEmpty(model.getFileId())){
                imgs.add(model);
            }
        }
        // Existing images with ids are passed under TYPE_NOW_SEL_IMGS only when there is at least
        // one.
        if (imgs.size() >= 1) {//最少存在一个
            bundle.putParcelableArrayList("TYPE_NOW_SEL_IMGS", imgs);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_SEL_PHONE_IMG);
    }

    //显示选择面板
    private void showSelItems(ArrayList<MenuModel> items) {
        if (items == null) {
            return;
        }
        if (items.size() == 0) {
            return;
        }
        // The sheet reports taps to this activity's onOtherButtonClick and its dismissal to
        // onDismiss, which does nothing.
        MySetColorActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(items)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    /**
     * Holds the activity through a WeakReference and reacts only to what 0, which carries the
     * async task's file list.
     */
    private class MyHandler extends Handler {
        WeakReference<CloudAddConsultActivity> mWeakReference;

        public MyHandler(CloudAddConsultActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CloudAddConsultActivity activity = mWeakReference.get();
            if (msg.what == 0) {
                activity.initCamera((ArrayList<EduFileModel>) msg.obj);
            }
        }
    }

    /**
     * 初始化相机数据
     */
    private void initCamera(ArrayList<EduFileModel> nowModels) {
        // Only the first model in the result is used, and an empty or null list changes nothing.
        if (nowModels == null || nowModels.size() == 0) {
            return;
        }
        EduFileModel cameraModel = nowModels.get(0);
        if (mEduFileSelAdapter != null) {
            //先移除最后一项 并且保存后面的数据
            mEduFileSelAdapter.removeLastIndex();
            HashMap<String, EduFileModel> hashMap = mEduFileSelAdapter.getItemHashMapModels();

            mEduFileSelAdapter.deleteMDatas();

            if (hashMap != null) {
                hashMap.put(cameraModel.getFileId(), cameraModel);
                ArrayList<EduFileModel> models = new ArrayList<>();
                for (Map.Entry<String, EduFileModel> entry : hashMap.entrySet()) {
                    models.add(entry.getValue());
                }
                mEduFileSelAdapter.addDataModel(models);
            } else {
                mEduFileSelAdapter.addDataModel(cameraModel);
            }
            // After the merge the add placeholder returns only if fewer than three items remain.
            if (mEduFileSelAdapter.getItemCount() < 3) {//小于3个则再添加一个add选项item
                EduFileModel addModel = new EduFileModel();
                addModel.setFileType(5);
                mEduFileSelAdapter.addDataModel(addModel);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Picker results are merged the same way as camera files: the trailing entry is
            // dropped, items are keyed by file id, and the placeholder is re-added while fewer
            // than three remain. Exceptions from a missing intent or a bad extra are caught and
            // printed.
            if (requestCode == RESULT_SEL_PHONE_IMG || requestCode == RESULT_SEL_PHONE_VIDEO) {
                try {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && mEduFileSelAdapter != null) {
                        ArrayList<EduFileModel> selItems = bundle.getParcelableArrayList("IS_SELECT_IMAGE");
                        if (selItems != null && selItems.size() > 0) {
                            ArrayList<EduFileModel> fileModels = new ArrayList<>();
                            for (EduFileModel model : selItems) {
                                fileModels.add(model);
                            }
                            if (fileModels.size() > 0 && mEduFileSelAdapter != null) {
                                //先移除最后一项 并且保存后面的数据
                                mEduFileSelAdapter.removeLastIndex();
                                HashMap<String, EduFileModel> hashMap = mEduFileSelAdapter.getItemHashMapModels();

                                mEduFileSelAdapter.deleteMDatas();

                                if (hashMap != null) {
                                    for (EduFileModel model : fileModels) {
                                        hashMap.put(model.getFileId(), model);
                                    }
                                    ArrayList<EduFileModel> models = new ArrayList<>();
                                    for (Map.Entry<String, EduFileModel> entry : hashMap.entrySet()) {
                                        models.add(entry.getValue());
                                    }
                                    mEduFileSelAdapter.addDataModel(models);
                                } else {
                                    mEduFileSelAdapter.addDataModel(fileModels);
                                }
                                if (mEduFileSelAdapter.getItemCount() < 3) {//小于3个则再添加一个add选项item
                                    EduFileModel addModel = new EduFileModel();
                                    addModel.setFileType(5);
                                    mEduFileSelAdapter.addDataModel(addModel);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(requestCode != SELECT_CAMERA){
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            // Picker results also reach this block, but it acts only when a "localFileUrl" extra
            // is present, as with a camera result.
            if (data != null) {

                String pictureName = data.getStringExtra("localFileUrl");
                if (!TextUtils.isEmpty(pictureName)) {
                    // The file ending chooses the task: ".jpg" runs the photo task, ".mp4" the
                    // video task, and any other ending adds nothing.
                    if (pictureName.endsWith(".jpg")) {
                        new EduPhotoAsyncTask<String>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                            @Override
                            public void onTaskCancelled() {

                            }

                            @Override
                            public void onPostExecute(ArrayList<EduFileModel> fileModels) {
                                // The task result is routed through mHandler as message 0, so
                                // initCamera merges it into the grid on the handler's thread.
                                if (mHandler != null) {
                                    Message msg = mHandler.obtainMessage(0);
                                    msg.obj = fileModels;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }, this).execute("", pictureName);
                    } else if (pictureName.endsWith(".mp4")) {
                        new EduVideoAsyncTask<String>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                            @Override
                            public void onTaskCancelled() {

                            }

                            @Override
                            public void onPostExecute(ArrayList<EduFileModel> fileModels) {
                                if (mHandler != null) {
                                    Message msg = mHandler.obtainMessage(0);
                                    msg.obj = fileModels;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }, this).execute("", pictureName);
                    }
                }
            }
        }

        // Reached for the handled request codes and for results that are not RESULT_OK, so the
        // base class sees each result once.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
