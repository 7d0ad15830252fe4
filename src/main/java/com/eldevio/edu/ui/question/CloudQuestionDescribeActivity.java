/*
 * Lets the user write a description for a question and attach up to three images or videos, then
 * hands the filled question model to the next screen. A model from the intent extras fills the
 * title, the intro and a three-column grid of attachments. An empty trailing entry with file type
 * 5 acts as the slot that opens a chooser sheet. Chooser picks open the camera, local image or
 * local video screens. Picked files come back through onActivityResult and are merged into the
 * adapter by file id. Camera output is converted by an async task and posted through the handler
 * to initCamera. EventBus events close the screen or drop an image deleted in preview.
 */
package com.eldevio.edu.ui.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MenuModel;
import com.eldevio.edu.commons.widegt.MySetColorActionSheet;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;
import com.eldevio.edu.model.AddQuestionModel;
import com.eldevio.edu.model.PubFileModel;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 云校园问题发布页面。可以填写问题描述，选择文件。
 */

public class CloudQuestionDescribeActivity extends BaseActivity
        implements View.OnClickListener ,
        MySetColorActionSheet.ActionSheetListener ,
        EduFileSelAdapter.OnFileSelListener {

    /**
     * 添加问题model.
     */
    public static final String ADD_QUESTION_MODEL = "ADD_QUESTION_MODEL" ;

    /**
     * 是否需要更新.
     */
    public static final String IS_UPDATE = "IS_UPDATE" ;

    /**
     * 问题发布.
     */
    private static final int RESULT_QUESTION_PUSH = 103 ;

    /**
     * 选择图片.
     */
    private static final int RESULT_SEL_PHONE_IMG = 100 ;

    /**
     * 选择视频
     */
    private static final int RESULT_SEL_PHONE_VIDEO = 101 ;

    /**
     * 选择按钮拍照
     */
    private static final int SELECT_CAMERA = 104 ;
    /**
     * 顶部返回
     */
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    /**
     * 下一步
     */
    private TextView mCloudTxtNext;
    /**
     * 问题题目.
     */
    private TextView mCloudTxtQuestionName;
    /**
     * 问题描述输入框
     */
    private EditText mCloudEditInsertQuestionIntro;
    /**
     * 添加图片和视频item
     */
    private RecyclerView mRecyclerview;
    // 问题选项相关 //

    /**
     * 问题选项
     */
    private ArrayList<MenuModel> mQuestionItems ;

    // 布尔值 //

    /**
     * 是否更新
     */
    private boolean isUpdate ;
    // 实体类 //
    /**
     * AddQuestionModel
     */
    private AddQuestionModel mAddQuestionModel ;

    // 适配器 //
    private EduFileSelAdapter mEduFileSelAdapter ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        setContentView(R.layout.activity_cloud_question_describe);
        initView();
        initData();
    }
    //订阅模式
    public  void onEventMainThread(EduEventData eventData){
        // A null event is ignored, so getEduType is only read on a real event.
        if(eventData == null) {return;}
        // "TYPE_FINISH" closes this screen and "TYPE_PREIVEW_IMG_DEL" drops the photo deleted in the
        // preview; other event types are ignored.
        switch (eventData.getEduType()) {
            //收到推送之后，关闭界面
            case "TYPE_FINISH":
                finish();
                break;
            //预览里删除了图片
            case "TYPE_PREIVEW_IMG_DEL":
                if(mEduFileSelAdapter != null){
                    // The payload is cast to String and passed to the adapter's removeModel.
                    // removeModelIndex then re-checks whether the empty add slot is needed; its
                    // position argument is not read.
                    mEduFileSelAdapter.removeModel((String) eventData.getT());
                    removeModelIndex(0);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // instance once it is destroyed.
        super.onDestroy();
        //解注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Built in a field initializer, so it is tied to the thread that creates the activity, which
     * is the main thread. The async task callbacks post here with what 0 and the converted file
     * list.
     */
    private Handler mHandler = new MyHandler(this);

    private class MyHandler extends Handler {

        /**
         * Holds the activity weakly, so a pending message does not keep the activity reachable by
         * itself.
         */
        WeakReference<CloudQuestionDescribeActivity> mWeakReference ;

        public MyHandler(CloudQuestionDescribeActivity activity){
            this.mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CloudQuestionDescribeActivity activity = mWeakReference.get();
            switch (msg.what){
                case 0: // 拍照.
                    // The unchecked cast relies on the callbacks in onActivityResult always
                    // putting an ArrayList of EduFileModel into msg.obj for what 0.
                    activity.initCamera((ArrayList<EduFileModel>) msg.obj);
                    break;
            }
        }
    }
    /**
     * 初始化数据
     */
    private void initData(){
        // The adapter and grid are only set up when the extras carry an ADD_QUESTION_MODEL.
        // Otherwise mEduFileSelAdapter stays null, which is why later code checks it before use.
        Bundle data = getIntent().getExtras();
        if(data != null){
            // 获取实体类
            mAddQuestionModel = data.getParcelable(ADD_QUESTION_MODEL);
            // 获取是否是更新.
            isUpdate = data.getBoolean(IS_UPDATE , false);
            if(mAddQuestionModel != null){
                // 初始化界面.
                mCloudTxtQuestionName.setText(TextUtils.isEmpty(mAddQuestionModel.getTitle()) ? "" : mAddQuestionModel.getTitle());
                mCloudEditInsertQuestionIntro.setText(!TextUtils.isEmpty(mAddQuestionModel.getIntro()) ? mAddQuestionModel.getIntro() : "");
                // 初始化适配器.
                mEduFileSelAdapter = new EduFileSelAdapter(this);
                mEduFileSelAdapter.setFileSelListener(this);
                mRecyclerview.setHasFixedSize(true);
                // Three columns match the limit of three attachments enforced elsewhere in this
                // class.
                mRecyclerview.setLayoutManager(new GridLayoutManager(this,3));
                mRecyclerview.addItemDecoration(new MyItemDecoration(1,3));
                mRecyclerview.setAdapter(mEduFileSelAdapter);
                // 获取添加过的附件.
                List<PubFileModel> fileList = mAddQuestionModel.getFileList();
                // Each stored PubFileModel is copied into an EduFileModel for the adapter.
                if(fileList != null && fileList.size() > 0){// 需要初始化数据
                    int orgResultListSize = fileList.size();
                    ArrayList<EduFileModel> mds = new ArrayList<>();
                    for (PubFileModel orgModel : fileList){
                        EduFileModel model = new EduFileModel();
                        model.setFileId(orgModel.getId());
                        model.setFileName(orgModel.getFileName());
                        model.setThumbnail(orgModel.getCoverImg());
                        model.setFilePath(orgModel.getFilePath());
                        model.setFileType(orgModel.getFileType());
                        // Files loaded from the model are flagged as not local. The flag is
                        // carried back unchanged when goToQuestionPush rebuilds the list.
                        model.setLocal(false);
                        model.setTag(orgModel.getTag());
                        mds.add(model);
                    }
                    // The empty add slot is appended only while there is room. For example, two
                    // stored files give three cells (two files plus the slot), and three stored
                    // files give three cells with no slot.
                    if(orgResultListSize < 3){
                        EduFileModel model = new EduFileModel();
                        model.setFileType(5);
                        mds.add(model);
                    }
                    mEduFileSelAdapter.addDataModel(mds);
                } else {// 不需要初始化数据
                    // With no stored files the grid holds just the add slot, so the first tap
                    // opens the chooser.
                    EduFileModel model = new EduFileModel();
                    model.setFileType(5);
                    mEduFileSelAdapter.addDataModel(model);
                }
            }
        }
    }
    /**
     *   显示视频或图片选项
     */
    private void showSelItems(ArrayList<MenuModel> mds){
        // A null or empty menu list shows no sheet at all.
        if (mds == null){return;}
        if (mds.size() == 0){return;}
        // The sheet lists the menu entries plus a cancel button. A chosen entry is delivered to
        // onOtherButtonClick, since this activity is the listener.
        MySetColorActionSheet.createBuilder(this,
                getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(mds)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }
    private void initView() {
        //顶部返回
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        //下一步
        mCloudTxtNext = (TextView) findViewById(R.id.cloud_txt_next);
        mCloudTxtNext.setOnClickListener(this);
        //问题题目
        mCloudTxtQuestionName = (TextView) findViewById(R.id.cloud_txt_question_name);
        //问题描述输入框
        mCloudEditInsertQuestionIntro = (EditText) findViewById(R.id.cloud_edit_insert_question_intro);
        //添加图片和视频item
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        //图片或视频选项
        mQuestionItems = MenuDAL.getCloudQuestion(BaseApplication.getContext());
        // Caps the description at 500 characters while the user types.
        mCloudEditInsertQuestionIntro.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});//控制文本输出字数
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.cloud_img_return:
                backQuestionFinish();
                break;
            case R.id.cloud_txt_next:
                goToQuestionPush();
                break;
            default:
                break;
        }
    }
    /**
     * 跳转问题发布
     */
    private void goToQuestionPush(){
        // The text is trimmed first, so a description made only of spaces counts as empty and
        // blocks the next step.
        String intro = mCloudEditInsertQuestionIntro.getText().toString().trim();
        if(!TextUtils.isEmpty(intro)){// 只有填写描述才能继续填写
            // 获取页面数据
            ArrayList<PubFileModel> pubFileModels = new ArrayList<>();
            //如果不为空，则把mEduFileSelAdapter里的数据重新添加到pubfile中
            if(mEduFileSelAdapter != null){
                ArrayList<EduFileModel> mds = mEduFileSelAdapter.getMds();
                for (EduFileModel model : mds){
                    // Entries without a file id, such as the type 5 add slot, are left out of the
                    // list that is passed on.
                    if(!TextUtils.isEmpty(model.getFileId())){
                        PubFileModel pubFileModel = new PubFileModel(
                                model.getFileId() ,
                                model.getFileName() ,
                                model.getThumbnail() ,
                                model.getFilePath() ,
                                model.getTag() ,
                                model.getFileType() ,
                                model.isLocal());
                        pubFileModels.add(pubFileModel);
                    }
                }
            }
            //将页面获取到的数据传递到实体类中
            if(mAddQuestionModel == null){
                // With no incoming model, a new one is created. It gets a random UUID as id, the
                // current cloud user as adder, and the current time formatted as yyyy-MM-dd
                // HH:mm:ss as its add date.
                mAddQuestionModel = new AddQuestionModel();
                mAddQuestionModel.setId(UUID.randomUUID().toString());
                mAddQuestionModel.setTitle(mCloudTxtQuestionName.getText().toString());
                mAddQuestionModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                mAddQuestionModel.setIntro(intro);
                mAddQuestionModel.setFileList(pubFileModels);
                // 添加日期.
                mAddQuestionModel.setAddDate(DateUtils.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));
            } else {
                // An existing model keeps its id, adder and add date; only the title, intro and
                // file list are replaced.
                mAddQuestionModel.setTitle(mCloudTxtQuestionName.getText().toString());
                mAddQuestionModel.setIntro(intro);
                mAddQuestionModel.setFileList(pubFileModels);
            }
           //从当前activity跳转到CloudQuestionPutSettingActivity
            Intent intent = new Intent(this , CloudQuestionPutSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean(IS_UPDATE,isUpdate);
            bundle.putSerializable(ADD_QUESTION_MODEL,this.mAddQuestionModel);
            intent.putExtras(bundle);
            // Request code 103 has no case in onActivityResult, so its result goes to the default
            // branch and on to the superclass.
            startActivityForResult(intent,RESULT_QUESTION_PUSH);
        } else {
            // Shown instead of navigating when the trimmed description is empty.
            ToastUtils.shortToastMessage(BaseApplication.getContext(),"请输入问题描述");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                backQuestionFinish();
                break;
            default:
                break;
        }
        // The back key is still passed to the superclass after backQuestionFinish has run.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回问题完成
     */
    private void backQuestionFinish(){
        if(!TextUtils.isEmpty("")){
            // 返回上一个界面
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable(ADD_QUESTION_MODEL, mAddQuestionModel);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Dismissing or cancelling the sheet needs no handling here.
     */
    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancel) {

    }
    //照片或视频，点击选项的时候跳到相应界面
    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel menuModel) {
        // The MenuIcon value of the chosen entry picks the action. Zero opens the camera, one the
        // local images and two the local videos; any other value does nothing.
        switch (menuModel.MenuIcon){
            case 0:// 拍摄
                try {
                    // Any exception from the permission check or from starting the camera is
                    // caught and turned into a toast asking the user to check the camera
                    // permission.
                    CameraPermissionsUtils.checkCameraPermissions();
                    showCamera();
                } catch (Exception e) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),
                            "请检查下您是否禁用了照相权限!");
                }
                break;
            case 1:// 本地图片.
                if(mEduFileSelAdapter != null){
                    // The current adapter list is passed along so the picker can count the cells
                    // already used and pre-select files.
                    goToSelFile(0,mEduFileSelAdapter.getMds());}
                break;
            case 2:// 本地视频.
                if(mEduFileSelAdapter != null){
                   goToSelFile(1,mEduFileSelAdapter.getMds());}
                break;
            default:
                break;
        }
    }
   //选择图片或是视频
    private void goToSelFile(int imgOrVideo , ArrayList<EduFileModel> mds){
        if(imgOrVideo == 0){//图片
            // Both pickers get the same limit of three files.
            goToSelPhoneImg(3 , mds);
        }else if(imgOrVideo == 1){//视频
            goToSelPhoneVideo(3 , mds);
        }
    }
    /**
     * 显示相机
     */
    private void showCamera() {
        Intent intent = new Intent(this , CameraRecordingShootActivity.class);
        //跳转到目标界面取回数据
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The camera result arrives in onActivityResult under SELECT_CAMERA, and its file path is
        // read from the localFileUrl extra.
        startActivityForResult(intent , SELECT_CAMERA);
    }

    /**
     * 跳转选择视频.
     */
    private void goToSelPhoneVideo(int imgNum , ArrayList<EduFileModel> mds) {
        // tempNum counts entries whose file type is 0. For example, one such entry makes the
        // SEL_ITEM_NUM extra 3 - 1 = 2.
        int tempNum = 0;
        for(EduFileModel model : mds){
            if(model.getFileType() == 0){
                tempNum++;
            }
        }
        Intent intent = new Intent(this , EduVideoLocalsActivity.class);
        Bundle bundle = new Bundle();
        // With the value 3 that goToSelFile passes, this condition always holds, so the count is
        // always sent.
        if(imgNum != -1 && imgNum <= 3){// 判断是否有传递选择的数量
            // Put straight on the intent rather than in the bundle; putExtras below merges the
            // bundle into the intent's existing extras.
            intent.putExtra("SEL_ITEM_NUM" , imgNum - tempNum);// 剩余可选数量
        }
        ArrayList<EduFileModel> models = new ArrayList<>();
        for(EduFileModel model : mds){
            // Only entries of file type 1 that have a file id are passed as already selected.
            if(model.getFileType() == 1 &&
                    !TextUtils.isEmpty(model.getFileId())){
                models.add(model);
            }
        }
        // When there are no such entries, the TYPE_SEL_ITEMS key is left out of the bundle
        // entirely.
        if(models.size() >= 1){// 判断是否有视频可以传递.
            bundle.putParcelableArrayList("TYPE_SEL_ITEMS" , models); // 可以传递.
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        bundle.putBoolean("IS_CLIP" , true);
        intent.putExtras(bundle);
        startActivityForResult(intent , RESULT_SEL_PHONE_VIDEO);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result code falls through to the superclass call at
        // the end.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                // Image and video pickers share this handling and both read their picks from the
                // IS_SELECT_IMAGE extra.
                case RESULT_SEL_PHONE_VIDEO:// 本地视频返回.
                case RESULT_SEL_PHONE_IMG:// 本地图片返回.
                    try{
                        // 获取到选中的对象.
                        Bundle results = data.getExtras();
                        if(results != null && mEduFileSelAdapter != null){
                            ArrayList<EduFileModel> resultList = results.getParcelableArrayList("IS_SELECT_IMAGE");
                            if(resultList != null && resultList.size() > 0){
                                ArrayList<EduFileModel> addList = new ArrayList<>();
                                for(EduFileModel model : resultList){
                                    addList.add(model);
                                }
                                if(addList.size() > 0 && mEduFileSelAdapter != null){
                                    // The last cell is removed before the merge. The add slot is
                                    // appended again below if there is still room.
                                    mEduFileSelAdapter.removeLastIndex();
                                    // 获取原来的文件.
                                    HashMap<String, EduFileModel> itemHashMapModels = mEduFileSelAdapter.getItemHashMapModels();
                                    mEduFileSelAdapter.deleteMDatas();
                                    if(itemHashMapModels != null){
                                        // 重新添加到集合里面.
                                        for(EduFileModel model : addList){
                                            // Keying by file id means a picked file with an id
                                            // already in the map replaces that entry instead of
                                            // adding a duplicate.
                                            itemHashMapModels.put(model.getFileId() , model);
                                        }
                                        ArrayList<EduFileModel> reSelList = new ArrayList<>();
                                        // The rebuilt list follows the map's iteration order, not
                                        // the order in which the files were picked.
                                        for (Map.Entry<String, EduFileModel> imgModels : itemHashMapModels.entrySet()) {
                                            reSelList.add(imgModels.getValue());
                                        }
                                        mEduFileSelAdapter.addDataModel(reSelList);
                                    } else {
                                        // If the adapter has no map, the picked files are added as
                                        // they came back.
                                        mEduFileSelAdapter.addDataModel(addList);
                                    }
                                    // For example, one existing file plus one new pick gives two
                                    // entries, which is under three, so the add slot is appended
                                    // and the grid shows three cells.
                                    if(mEduFileSelAdapter.getItemCount() < 3){
                                        EduFileModel model = new EduFileModel();
                                        model.setFileType(5);
                                        mEduFileSelAdapter.addDataModel(model);
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        // Any failure while merging is only printed; the grid keeps whatever state
                        // it had reached.
                        e.printStackTrace();
                    }
                    break;
                case SELECT_CAMERA:// 点击照相. (获取到返回的数据.)
                    // Nothing is done in the switch for the camera; its file is handled by the
                    // localFileUrl step below.
                    break;
 
                default:
                    // Unknown request codes go to the superclass and return at once, skipping the
                    // localFileUrl step.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
            }

            // Runs for picker and camera results alike, but acts only when a non-empty
            // localFileUrl extra is present.
            if(data != null){
                String localFileUrl = data.getStringExtra("localFileUrl");
                if(!TextUtils.isEmpty(localFileUrl)){
                    // The file suffix chooses the converter: .jpg goes to the photo task and .mp4
                    // to the video task. A URL with any other suffix is ignored.
                    if(localFileUrl.endsWith(".jpg")){// 说明是照片.
                        new EduPhotoAsyncTask<String>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                            @Override
                            public void onPostExecute(ArrayList<EduFileModel> obj) {
                                if(mHandler != null){
                                    // The converted list is posted to mHandler with what 0, so
                                    // initCamera runs on the handler's thread rather than inside
                                    // the task callback.
                                    Message message = mHandler.obtainMessage(0);
                                    message.obj = obj;
                                    mHandler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onTaskCancelled() {

                            }
                        } , this).execute("" , localFileUrl);
                    } else if(localFileUrl.endsWith(".mp4")){// 视频文件.
                        // Same route as the photo branch, using the video task to build the file
                        // list.
                        new EduVideoAsyncTask<String>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                            @Override
                            public void onPostExecute(ArrayList<EduFileModel> obj) {
                                if(mHandler != null){
                                    Message msg = mHandler.obtainMessage(0);
                                    msg.obj = obj;
                                    mHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onTaskCancelled() {

                            }
                        } , this).execute("" , localFileUrl);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加拍摄返回的文件.
     */
     private void initCamera(ArrayList<EduFileModel> mds){
        // A null list from the task adds nothing.
        if(mds == null){
            return;
        }
        if(mds.size() != 0){
            // Only the first converted file is used; any other entries in the list are ignored.
            EduFileModel model = mds.get(0);
            if(mEduFileSelAdapter != null){
                // Follows the same remove-last, rebuild-from-map and re-add-slot sequence as the
                // picker branch of onActivityResult.
                mEduFileSelAdapter.removeLastIndex();
                // 获取原来的文件.
                HashMap<String, EduFileModel> itemHashMapModels = mEduFileSelAdapter.getItemHashMapModels();
                mEduFileSelAdapter.deleteMDatas();
                // With a map, the camera file is keyed by its id, so a file with an existing id
                // replaces that entry.
                if(itemHashMapModels != null){
                    // 重新添加到集合里面.
                    itemHashMapModels.put(model.getFileId() , model);
                    ArrayList<EduFileModel> reSelList = new ArrayList<>();
                    for (Map.Entry<String, EduFileModel> imgModels : itemHashMapModels.entrySet()) {
                        reSelList.add(imgModels.getValue());
                    }
                    mEduFileSelAdapter.addDataModel(reSelList);
                }else {
                    mEduFileSelAdapter.addDataModel(model);
                }
                // For example, after the first capture the grid holds one file, so the add slot is
                // appended, giving two cells.
                if(mEduFileSelAdapter.getItemCount() < 3){
                    EduFileModel emptyModel = new EduFileModel();
                    emptyModel.setFileType(5);
                    mEduFileSelAdapter.addDataModel(emptyModel);
                }
            }
        }
    }
    /**
     * 跳转选择照片.
     */
    private void goToSelPhoneImg(int imgNum , ArrayList<EduFileModel> mds) {
        // 如果要跳转本地选择图片，需要把没有id的排除，并且传递.
        int tempNum = 0;
        // tempNum counts entries whose file type is 1. For example, one such entry makes
        // TYPE_SEL_IMG_NUM 3 - 1 = 2.
        for(EduFileModel model : mds){
            if(model.getFileType() == 1){
                tempNum++;
            }
        }
        Intent intent = new Intent(this , EduImageLocalsActivity.class);
        Bundle bundle = new Bundle();
        if(imgNum != -1 && imgNum <= 3){// 判断是否有传递选择图片的数量
            bundle.putInt("TYPE_SEL_IMG_NUM" , imgNum - tempNum);// 剩余图片数量
        }
        ArrayList<EduFileModel> fileModels = new ArrayList<>();
        for(EduFileModel model : mds){
            // Only type 0 entries with a file id are sent as the images already chosen.
            if(model.getFileType() == 0 &&
                    !TextUtils.isEmpty(model.getFileId())){
                fileModels.add(model);
            }
        }
        // The TYPE_NOW_SEL_IMGS key is omitted when no such image exists.
        if(fileModels.size() >= 1){// 判断是否有图片可以传递.
            bundle.putParcelableArrayList("TYPE_NOW_SEL_IMGS" , fileModels); // 可以传递.
        }
        intent.putExtras(bundle);
        startActivityForResult(intent , RESULT_SEL_PHONE_IMG);
    }
     /**
     * 开始播放视频.
     */
    private void startVideo(EduFileModel fileModel , Context context){
        // Only a null path is treated as missing and shows a toast; any non-null path is handed to
        // the player.
        if(fileModel.getFilePath() != null){ // 说明有视频地址
            Intent intent = new Intent(context, EduVideoPlayerActivity.class);
            // A null file name falls back to a default title for the player.
            intent.putExtra("VIDEO_NAME" , fileModel.getFileName() == null ? "视频播放" : fileModel.getFileName());
            intent.putExtra("VIDEO_URL" , fileModel.getFilePath());
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "视频信息丢失，请重试！", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void clickIndexFile(int position, ArrayList<EduFileModel> fileModels) {
        if(fileModels == null){
            return;
        }
        try{
            // A list of zero or one entries always opens the chooser, whatever position was
            // tapped.
            if(fileModels.size() == 0 || fileModels.size() == 1){// 选择
                showSelItems(mQuestionItems);
            } else {
                // An out-of-range position would throw here; the exception is caught and printed
                // below.
                EduFileModel model = fileModels.get(position);
                // An entry without a file id, such as the add slot, opens the chooser instead of
                // playing or previewing.
                if(!TextUtils.isEmpty(model.getFileId())){// 播放 | 展示
                    if(model.getFileType() == 1){// 视频
                        startVideo(model , this);
                    } else if(model.getFileType() == 0){// 图片
                        ArrayList<EduFileModel> models = new ArrayList<>();
                        int imagePosition = 0;
                        for (EduFileModel imgModel : fileModels){
                            if(imgModel.getFileType() == 0 &&
                                    !TextUtils.isEmpty(imgModel.getFileId())){
                                // The match is by object identity, and the index is counted among
                                // image entries only. For example, in [video, imgA, imgB], tapping
                                // imgB gives models [imgA, imgB] and imagePosition 1.
                                if(imgModel == model){
                                    imagePosition = models.size();
                                }
                                models.add(imgModel);
                            }
                        }
                        Intent intent = new Intent(this,PreviewImageActivity.class);
                        Bundle bundle = new Bundle();
                        // The preview gets every image that has an id, the start index, and a flag
                        // to show its delete button.
                        bundle.putSerializable("ADD_EDU_IMAGE_MODELS",models);
                        bundle.putInt("IMAGE_POSITION",imagePosition);
                        // 是否需要显示删除按钮.
                        bundle.putBoolean("IS_SHOW_DEL",true);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Started without a request code, so no result from the preview reaches
                        // onActivityResult.
                        startActivity(intent);
                    }
                } else {
                    showSelItems(mQuestionItems);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void removeModelIndex(int position) {
        if(mEduFileSelAdapter != null){
            // A new add slot is appended only when the grid holds fewer than three entries and the
            // adapter reports isLastItemAdd as true. The position argument is not used.
            if(mEduFileSelAdapter.getItemCount() < 3 &&
                    mEduFileSelAdapter.isLastItemAdd()){
                EduFileModel model = new EduFileModel();
                model.setFileType(5);
                mEduFileSelAdapter.addDataModel(model);
            }
        }
    }
}
