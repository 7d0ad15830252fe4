/*
 * Screen for writing a new comment on a teaching-research item or editing an existing one,
 * combining typed or dictated text, photos and videos in a three-column grid limited to nine
 * tiles, and one recorded voice clip. onCreate builds the views, then the presenter callbacks,
 * then reads the intent extras; in edit mode the existing remark's text, files and voice are
 * loaded into the same widgets. Speech recognition events append dictated text to the edit box,
 * and when the recognizer exits the recorded PCM is converted on a background thread into an AAC
 * file that becomes the voice clip. Publishing either posts a text-only remark through the
 * presenter, or saves the remark locally, queues a batch upload keyed by the remark's id and
 * closes the screen. Results from the pickers, the camera and the background tasks reach the grid
 * through onActivityResult and the MyHandler messages.
 */
package com.eldevio.edu.ui.studio.teaching;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.speech.EventListener;
import com.melvelor.common.UploadFileModel;
import com.melvelor.xutils.XUtilsFileDownload;
import com.eldevio.camera.CameraRecordingShootActivity;
import com.eldevio.chat.utils.MediaPlayerUtils;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.teaching.TeachingFileSelAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.activity.EduImageLocalsActivity;
import com.eldevio.edu.commons.activity.EduVideoLocalsActivity;
import com.eldevio.edu.commons.activity.EduVideoPlayerActivity;
import com.eldevio.edu.commons.activity.PreviewImageActivity;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.dal.MenuDAL;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.multimedia.EduAsyncTask;
import com.eldevio.edu.commons.multimedia.EduPhotoAsyncTask;
import com.eldevio.edu.commons.multimedia.EduVideoAsyncTask;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.ClickUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MenuModel;
import com.eldevio.edu.commons.widegt.MySetColorActionSheet;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.model.teaching.AddRemarkModel;
import com.eldevio.edu.model.teaching.TeachRemarkListModel;
import com.eldevio.edu.model.teaching.UpdateRemarkModel;
import com.eldevio.edu.mvp.presenter.CloudStudioTeachingPresenter;
import com.eldevio.edu.mvp.presenter.ICloudTeachingPresenter;
import com.eldevio.edu.net.EduHttpUploadManage;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.net.UploadResourcesType;
import com.eldevio.edu.util.StorageUtils;
import com.eldevio.speech.recognition.RecogResult;
import com.eldevio.speech.recognition.SoftKeyBoardListener;
import com.eldevio.speech.recognition.VoiceConversionUtils;
import com.eldevio.speech.recognition.media_codec.AudioCodec;
import com.eldevio.speech.recognition.widget.VoiceConversionLayout;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 发表评语
 */
public class TeachingPushCommentActivity extends BaseActivity implements View.OnClickListener, TeachingFileSelAdapter.OnFileSelListener,
        MySetColorActionSheet.ActionSheetListener, EventListener, AudioCodec.OnCompleteListener {

    /**
     * Hold-to-talk panel: its listener starts and stops recognition, isDown tells whether its
     * button is still pressed, and it keeps the recorded duration that is shown in the voice row
     * and sent as the voice file's tag.
     */
    private VoiceConversionLayout mReVoiceConversion;
    private ImageView mImgVoicePlay;
    private TextView mTvVoiceTime;
    private RelativeLayout mReVoice;
    private EditText mEditPoint;
    private RelativeLayout mReReturn;
    private RelativeLayout mReTitle;
    private TextView mCloudTxtTitle;
    private TextView mTvMenu;
    private RecyclerView mRecyclerView;
    private TeachingFileSelAdapter teachingFileSelAdapter;
    private ArrayList<MenuModel> mQuestionItems;
    /**
     * Created while the activity is built on the main thread, so messages posted from background
     * callbacks (completed, the photo and video tasks) are handled on the UI thread; MyHandler
     * lists the message codes.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Request code for the camera screen; it must stay distinct from the picker codes 100 and 101
     * so onActivityResult can route each result.
     */
    private static final int SELECT_CAMERA = 104;
    /**
     * Intent extra keys: the research id, the mode (only 1 selects editing, any other value adds)
     * and, for editing, a parcelable TeachRemarkListModel.
     */
    public static final String TEACHING_ID = "TEACHING_ID";//教研主键ID
    public static final String IS_EDIT_TYPE = "IS_EDIT_TYPE";//0 添加评语类型  1 修改评语类型
    public static final String TEACHING_REMARK_LIST_MODEL = "TEACHING_REMARK_LIST_MODEL";//评语数据
    private String teachingId;//教研id
    private int isEditType;//添加评语类型与修改评语类型
    /**
     * Only set in edit mode; postUpdateTeachingViewComment returns without doing anything while it
     * is null.
     */
    private TeachRemarkListModel teachRemarkListModel;//修改评语传递过来的数据

    //语音识别
    //输入框集合
    private HashMap<EditText, String> mHashMap = new HashMap<EditText, String>();
    //判断是否处于键盘模式下
    private boolean isKeyBord;

    //声音输出路径
    private String outPutVoiceFile;
    /**
     * The clip to play and upload: set by a successful download of the existing remark's voice in
     * edit mode, or by completed() after a new recording is converted; null means there is no
     * clip.
     */
    private File voiceFile;
    /**
     * Random UUID created once per screen in initView; it names the AAC output file and is used as
     * the id of the voice PubFileModel when publishing.
     */
    private String voiceNameId;
    //下载失败时保留原评语的声音
    private PubFileModel remarkVoiceFileModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so the upload-success event can close this
        // screen while it is alive.
        EventBus.getDefault().register(this);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        setContentView(R.layout.activity_teaching_push_point);
        // Order matters: initView creates the edit box, the adapter and the voice output path that
        // initData's edit-mode loading writes into, and initApiCallBack sets the presenter that
        // the publish methods call.
        initView();
        initApiCallBack();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the shared recognizer tied to this activity and pauses the shared player, so a
        // clip started here stops once the screen is gone.
        VoiceConversionUtils.getInstance(TeachingPushCommentActivity.this).onDestroy(TeachingPushCommentActivity.this);//退出语音识别资源
        //释放播放器
        MediaPlayerUtils.getInstance().pause();
    }

    /**
     * 获取Bus事件
     * @param eventData
     */
    public void onEventMainThread(EduEventData eventData) {
        // EventBus delivers this on the main thread because of the onEventMainThread name; the
        // presenter callbacks in initApiCallBack post the success event, and here it closes the
        // progress dialog and the screen.
        if (eventData != null) {
            String eduType = eventData.getEduType();
            switch (eduType) {
                case "TYPE_TEACHING_FILE_UPLOAD_SUCCESS"://文件上传完成后回执
                    closeProgressDialog();
                    finish();
                    break;
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Missing extras leave teachingId null and the screen in add mode; edit mode also needs
        // the parcelable remark, or the form stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            teachingId = extras.getString(TEACHING_ID,"");
            isEditType =  extras.getInt(IS_EDIT_TYPE,0);
            if(isEditType == 1){
                teachRemarkListModel = extras.getParcelable(TEACHING_REMARK_LIST_MODEL);
                if(teachRemarkListModel != null){
                    initTeachRemarkListModel(teachRemarkListModel);
                }
            }
        }
    }

    /**
     * 初始化评语视图数据
     * @param teachRemarkListModel
     */
    private void initTeachRemarkListModel(TeachRemarkListModel teachRemarkListModel) {
        String content = teachRemarkListModel.getContent();
        mEditPoint.setText(TextUtils.isEmpty(content)? "":content);

        // initView runs before initData in onCreate, so the adapter normally exists here; without
        // it the voice and file loading below is skipped.
        if(teachingFileSelAdapter == null){
            return;
        }
        //初始化音频文件
        lintVoiceFile(teachRemarkListModel.getVoiceFileModel());
        //进行图片，视频文件初始化
        List<PubFileModel> filePubFileModel = teachRemarkListModel.getFilePubFileModel();
        if(filePubFileModel != null && filePubFileModel.size() > 0){
            int size = filePubFileModel.size();
            ArrayList<EduFileModel> eduFileModels = new ArrayList<>();
            for (PubFileModel file : filePubFileModel) {
                // Files from the server are marked non-local, so publishing keeps their ids and
                // paths instead of uploading them again.
                EduFileModel eduFileModel = new EduFileModel();
                eduFileModel.setFileId(file.getId());
                String thumbnail = "";
                // Images (type 0) use their own path as thumbnail, videos (type 1) their cover
                // image, and any other type gets an empty thumbnail.
                if(file.getFileType() == 0){
                    thumbnail = file.getFilePath();
                }else if(file.getFileType() == 1){
                    thumbnail = file.getCoverImg();
                }
                eduFileModel.setThumbnail(thumbnail);
                eduFileModel.setFileName(file.getFileName());
                eduFileModel.setFilePath(file.getFilePath());
                eduFileModel.setLocal(false);
                eduFileModel.setFileType(file.getFileType());
                eduFileModels.add(eduFileModel);
            }
            // Type 5 is the add tile and is appended only while there is room: 3 files give 4 grid
            // items, 9 files give 9 items with no add tile.
            if(size < 9){
                EduFileModel eduFileModel = new EduFileModel();
                eduFileModel.setFileType(5);
                eduFileModels.add(eduFileModel);
                teachingFileSelAdapter.initMDatas(eduFileModels);
            }else{
                teachingFileSelAdapter.initMDatas(eduFileModels);
            }
        }
    }

    /**
     * 记载音频
     * @param pubFileModel
     */
    private boolean lintVoiceFile(PubFileModel pubFileModel) {
        // Downloads the existing voice clip into outPutVoiceFile, the same path a new recording
        // would use; the voice row only appears in the success callback, not when this method
        // returns.
        if(pubFileModel != null){
            String filePath = pubFileModel.getFilePath();
            if(TextUtils.isEmpty(filePath)){
                return true;
            }
            // The tag holds the clip duration; it is shown with a `` suffix and handed to the
            // conversion panel so getVoiceTime reports it when the remark is published again.
            String tag = pubFileModel.getTag();
            new XUtilsFileDownload.Builder().fileNetUrl(filePath)
                    .localFileUrl(outPutVoiceFile)
                    .mProgressCallback(new Callback.ProgressCallback<File>() {
                        @Override
                        public void onWaiting() {

                        }

                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {

                        }

                        @Override
                        public void onSuccess(File result) {
                            if(result != null){
                                voiceFile = result;
                                mReVoice.setVisibility(View.VISIBLE);
                                mTvVoiceTime.setText(tag + "``" );
                                mReVoiceConversion.setVoiceTime(tag);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Keeping the original model lets postUpdateTeachingViewComment send
                            // the old voice entry again unchanged when no new clip exists.
                            remarkVoiceFileModel = pubFileModel;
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
        return false;
    }

    /**
     * 初始化 API CallBack
     */
    private void initApiCallBack() {
        // Both callbacks toast the outcome; only on success do they post the upload-success event
        // that onEventMainThread turns into closing the screen, so a failed post leaves the form
        // open.
        iCloudTeachingPresenter = new CloudStudioTeachingPresenter(this, new TeachingView() {

            @Override
            public void postAddTeachingRemark(boolean isSuccess, String remarkId) {
                if (isSuccess) {
                    ToastUtils.longToastMessage(TeachingPushCommentActivity.this, "添加成功");
                    EventBus.getDefault().post(new EduEventData("TYPE_TEACHING_FILE_UPLOAD_SUCCESS"));//发出通知
                } else {
                    ToastUtils.longToastMessage(TeachingPushCommentActivity.this, "添加失败");
                }
            }

            @Override
            public void postUpdateTeachRemark(boolean isSuccess, String remarkId) {
                if (isSuccess) {
                    ToastUtils.longToastMessage(TeachingPushCommentActivity.this, "修改成功");
                    EventBus.getDefault().post(new EduEventData("TYPE_TEACHING_FILE_UPLOAD_SUCCESS"));//发出通知
                } else {
                    ToastUtils.longToastMessage(TeachingPushCommentActivity.this, "修改失败");
                }
            }
        });
    }

    /**
     * Set by initApiCallBack; each publish path checks it for null before posting.
     */
    private ICloudTeachingPresenter iCloudTeachingPresenter;
    private void initView() {
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mTvMenu = (TextView) findViewById(R.id.tv_menu);
        mCloudTxtTitle.setText("发表评语");
        mTvMenu.setText("发表");
        mTvMenu.setOnClickListener(this);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mEditPoint = (EditText) findViewById(R.id.edit_point);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        //选择图片-适配器
        teachingFileSelAdapter = new TeachingFileSelAdapter(this);
        teachingFileSelAdapter.setFileSelListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new MyItemDecoration(1, 3));
        mRecyclerView.setAdapter(teachingFileSelAdapter);
        // Menu entries for the add tile; onOtherButtonClick switches on their MenuIcon values 0, 1
        // and 2.
        mQuestionItems = MenuDAL.getCloudQuestion(BaseApplication.getContext());

        // The grid starts with only this add tile, which clickIndexFile treats as a request to
        // open the menu.
        EduFileModel eduFileModel = new EduFileModel();
        eduFileModel.setFileType(5);
        teachingFileSelAdapter.addDataModel(eduFileModel);

        mImgVoicePlay = (ImageView) findViewById(R.id.img_voice_play);
        mTvVoiceTime = (TextView) findViewById(R.id.tv_voice_time);
        mReVoice = (RelativeLayout) findViewById(R.id.re_voice);
        mReVoice.setOnClickListener(this);

        //实例化语音识别
        VoiceConversionUtils.getInstance(TeachingPushCommentActivity.this).init(TeachingPushCommentActivity.this, this);
        //语音转换成文件 AAC
        audioCodec = AudioCodec.newInstance();
        voiceNameId = UUID.randomUUID().toString();
        // The AAC output path is unique per screen through the UUID, while the PCM input path is
        // fixed; audioCodec reads that PCM and writes the AAC that completed() later receives.
        outPutVoiceFile = StorageUtils.getFolderUrl("/edu/baidu/acc/") + voiceNameId + ".aac";
        audioCodec.setIOPath(StorageUtils.getFolderUrl("/edu/baidu/") + "outfile.pcm", outPutVoiceFile);

        mReVoiceConversion = (VoiceConversionLayout) findViewById(R.id.re_voice_conversion);
        //监听键盘
        SoftKeyBoardListener.setListener(TeachingPushCommentActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isKeyBord = true;
                mReVoiceConversion.showVoiceConversion();
            }

            @Override
            public void keyBoardHide(int height) {
                isKeyBord = false;
                mReVoiceConversion.hideVoiceConversion();
            }
        });

        // Pressing and releasing the panel's button starts and stops the shared recognizer; what
        // happens after the recording ends is handled in onEvent at asr.exit.
        mReVoiceConversion.setLister(new VoiceConversionLayout.OnVoiceConversionLister() {
            @Override
            public void conversionStart() {
                VoiceConversionUtils.getInstance(TeachingPushCommentActivity.this).start();
            }

            @Override
            public void conversionStop() {
                VoiceConversionUtils.getInstance(TeachingPushCommentActivity.this).stop();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                finish();
                break;
            case R.id.tv_menu:
                // Fast repeated taps on the publish button are ignored, so one press cannot queue
                // two uploads or send two posts.
                if (ClickUtils.isFastDoubleClick(R.id.tv_menu)) {
                    return;
                }
                // Only edit mode 1 goes to the update path; every other mode publishes a new
                // remark.
                if(isEditType == 1){
                    postUpdateTeachingViewComment();
                }else{
                    postTeachingViewComment();
                }

                break;
            case R.id.re_voice:
                playVoice();
                break;
        }
    }

    /**
     * 播放音频
     */
    private void playVoice() {
        // Does nothing without a clip; otherwise toggles the shared player and the icon, and
        // registers a callback that resets the icon to play when the clip ends or fails.
        if (voiceFile != null) {
            if (MediaPlayerUtils.getInstance().isPlaying()) {
                MediaPlayerUtils.getInstance().pause();
                mImgVoicePlay.setImageResource(R.drawable.icon_teaching_voice_play);
            } else {
                MediaPlayerUtils.getInstance().playUrl(voiceFile.getAbsolutePath());
                mImgVoicePlay.setImageResource(R.drawable.icon_teaching_voice_pause);
                MediaPlayerUtils.getInstance().setPlayerCallBack(new MediaPlayerUtils.PlayerCallBack() {
                    @Override
                    public void playerend() {
                        mImgVoicePlay.setImageResource(R.drawable.icon_teaching_voice_play);
                    }

                    @Override
                    public void onError() {
                        mImgVoicePlay.setImageResource(R.drawable.icon_teaching_voice_play);
                    }
                });
            }
        }
    }

    /**
     * 发表评语间接抽出方法
     */

    private void postTeachingViewComment() {
        // A fresh UUID below becomes both the remark id and the upload batch id, which ties the
        // queued uploads to the locally saved remark.
        String pointText = mEditPoint.getText().toString();
        AddRemarkModel addRemarkModel = new AddRemarkModel();
        String adderId = GlobalVariable.getGlobalVariable().getCloudUserId();
        addRemarkModel.setAdderId(adderId);
        addRemarkModel.setTeachingId(teachingId);
        // Empty text leaves content unset; a text-only remark is only posted when the text is
        // non-empty.
        if (!TextUtils.isEmpty(pointText)) {
            addRemarkModel.setContent(pointText);
        }
        String newBatchdId = UUID.randomUUID().toString();
        addRemarkModel.setId(newBatchdId);
        ArrayList<PubFileModel> files = new ArrayList<>();
        ArrayList<UploadFileModel> uploadFileModels = new ArrayList<>();
        ArrayList<EduFileModel> eduFileModels = teachingFileSelAdapter != null ? teachingFileSelAdapter.getItemMds() : null;
        if (eduFileModels != null && eduFileModels.size() > 0) {
            for (EduFileModel eduFileModel : eduFileModels) {
                // Items without a file id, such as the add tile, are skipped.
                if(!TextUtils.isEmpty(eduFileModel.getFileId())){
                    PubFileModel file = new PubFileModel(eduFileModel.getFileId(), eduFileModel.getFileName(), eduFileModel.getThumbnail(), eduFileModel.getFilePath(),eduFileModel.getTag(),eduFileModel.getFileType(),eduFileModel.isLocal());
                    files.add(file);
                }
            }
            //添加声音
            if(voiceFile != null){
                // The voice clip is sent as file type 2, marked local, with voiceNameId as id and
                // the panel's duration as tag.
                PubFileModel file = new PubFileModel(voiceNameId, voiceFile.getName(), "", voiceFile.getAbsolutePath() ,""+mReVoiceConversion.getVoiceTime(),2 ,true);
                files.add(file);
            }
            if(files.size() > 0){
                // lintFiles rewrites each local entry's path and id to the server values before
                // setFiles, so the stored remark points at where the uploads will land.
                lintFiles(newBatchdId, files, uploadFileModels);
                addRemarkModel.setFiles(files);
                if(uploadFileModels.size() > 0){
                    //增加数据存储
                    EduSqLiteIOUtils.getInstance(this).addRemarkModel(addRemarkModel);
                    showProgressDialog("正在发布请稍后...");
                    EduHttpUploadManage.getInstance(TeachingPushCommentActivity.this).addBatchUploadThread(uploadFileModels, newBatchdId, UploadResourcesType.工作室教研_评论);
                    mHandler.sendEmptyMessageDelayed(2, 1000);//推迟发出Handler
                }
            }else{
                //纯文本
                if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(pointText)) {
                    iCloudTeachingPresenter.postAddTeachingRemark(addRemarkModel);
                }
            }
        }else{
            // Reached when the adapter gives no items; a voice clip is then the only attachment
            // that can be uploaded, otherwise the text-only post is used.
            if(teachingFileSelAdapter != null && voiceFile != null){
                PubFileModel file = new PubFileModel(voiceNameId, voiceFile.getName(), "", voiceFile.getAbsolutePath(),""+mReVoiceConversion.getVoiceTime(),2,true);
                files.add(file);
                lintFiles(newBatchdId, files, uploadFileModels);
                addRemarkModel.setFiles(files);
                if(uploadFileModels.size() > 0){
                    //增加数据存储
                    EduSqLiteIOUtils.getInstance(this).addRemarkModel(addRemarkModel);
                    showProgressDialog("正在发布请稍后...");
                    EduHttpUploadManage.getInstance(TeachingPushCommentActivity.this).addBatchUploadThread(uploadFileModels, newBatchdId, UploadResourcesType.工作室教研_评论);
                    mHandler.sendEmptyMessageDelayed(2, 1000);//推迟发出Handler
                }
            }else{
                //纯文本
                if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(pointText)) {
                    iCloudTeachingPresenter.postAddTeachingRemark(addRemarkModel);
                }
            }
        }
    }

    /**
     * 链接本地文件 PubFileModel 按批次号方式上传
     *添加网络路径
     * @param batchdId 文件上传批次号
     * @param files PubFileModel文件集合
     * @param uploadFileModels 待上传文件集合
     */
    private void lintFiles(String batchdId, ArrayList<PubFileModel> files,ArrayList<UploadFileModel> uploadFileModels){
        for (PubFileModel file : files) {
            if(file.isLocal()){
                UploadFileModel uploadFileModel = new UploadFileModel(file.getFilePath().replaceAll("file://",""));
                uploadFileModel.setBatchdId(batchdId);
                uploadFileModel.setServerId(UUID.randomUUID().toString());
                uploadFileModel.setServerName(uploadFileModel.getServerId() + "."+ uploadFileModel.getExtensionFile());
                // Type 1 video, 0 photo and 2 voice choose the server folder; any other type
                // leaves the save path unset.
                if(file.getFileType() == 1){//视频路径
                    uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Video/" + uploadFileModel.getServerName());
                    uploadFileModel.setIsVideo(true);
                }else if(file.getFileType() == 0){ //图片路径
                    uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Photo/" + uploadFileModel.getServerName());
                    uploadFileModel.setIsVideo(false);
                }else if(file.getFileType() == 2){//声音路径
                    uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Voice/" + uploadFileModel.getServerName());
                    uploadFileModel.setIsVideo(false);
                }
                uploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                uploadFileModel.setCompressUrl(file.getFilePath().replaceAll("file://",""));
                uploadFileModel.setWaitWifi("0");//不等待wifi立即上传
                uploadFileModels.add(uploadFileModel);

                // Overwriting path and id has to come after the upload entry is built, because
                // that entry reads the local path above.
                file.setFilePath(uploadFileModel.getServerSavePath());
                file.setId(uploadFileModel.getServerId());
            }
        }
    }

    /**
     * 发表修改数据
     */
    private void postUpdateTeachingViewComment(){
        // Edits reuse the remark's own id as the update's id and as the upload batch id.
        TeachRemarkListModel localRemarkListModel = teachRemarkListModel;
        if(localRemarkListModel == null){
            return;
        }
        String pointText = mEditPoint.getText().toString();
        UpdateRemarkModel updateRemarkModel = new UpdateRemarkModel();
        updateRemarkModel.setId(localRemarkListModel.getId()); //评论主键
        // Unlike adding, content is set even when the text is empty.
        updateRemarkModel.setContent(pointText);

        ArrayList<EduFileModel> eduFileModels = teachingFileSelAdapter != null ? teachingFileSelAdapter.getItemMds() : null;
        ArrayList<PubFileModel> files = new ArrayList<>();
        if (eduFileModels != null && eduFileModels.size() > 0) {
            for (EduFileModel eduFileModel : eduFileModels) {
                if(!TextUtils.isEmpty(eduFileModel.getFileId())){
                    PubFileModel file = new PubFileModel(eduFileModel.getFileId(), eduFileModel.getFileName(), eduFileModel.getThumbnail(), eduFileModel.getFilePath(),eduFileModel.getTag(),eduFileModel.getFileType(),eduFileModel.isLocal());
                    files.add(file);
                }
            }

            //添加声音
            if(voiceFile != null){
                PubFileModel file = new PubFileModel(voiceNameId, voiceFile.getName(), "", voiceFile.getAbsolutePath(),""+mReVoiceConversion.getVoiceTime(),2,true);
                files.add(file);
            }else if(remarkVoiceFileModel != null){
                files.add(remarkVoiceFileModel);
            }

            updateRemarkModel.setFiles(files);
            if(files.size() > 0){
                ArrayList<UploadFileModel> uploadFileModels = new ArrayList<>();
                // Same preparation as lintFiles, but batched under the existing remark id instead
                // of a new UUID.
                for (PubFileModel file : files) {
                    if(file.isLocal()){ //文件是本地
                        UploadFileModel uploadFileModel = new UploadFileModel(file.getFilePath().replaceAll("file://",""));
                        uploadFileModel.setBatchdId(updateRemarkModel.getId());
                        uploadFileModel.setServerId(UUID.randomUUID().toString());
                        uploadFileModel.setServerName(uploadFileModel.getServerId() + "."+ uploadFileModel.getExtensionFile());
                        if(file.getFileType() == 1){//视频路径
                            uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Video/"+ uploadFileModel.getServerName());
                            uploadFileModel.setIsVideo(true);
                        }else if(file.getFileType() == 0){ //图片路径
                            uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Photo/" + uploadFileModel.getServerName());
                            uploadFileModel.setIsVideo(false);
                        }else if(file.getFileType() == 2){//声音路径
                            uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Voice/" + uploadFileModel.getServerName());
                            uploadFileModel.setIsVideo(false);
                        }
                        uploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                        uploadFileModel.setCompressUrl(file.getFilePath().replaceAll("file://",""));
                        uploadFileModel.setWaitWifi("0");//不等待wifi立即上传
                        uploadFileModels.add(uploadFileModel);

                        file.setFilePath(uploadFileModel.getServerSavePath());
                        file.setId(uploadFileModel.getServerId());
                    }
                }
                if(uploadFileModels.size() > 0){
                    //增加数据存储
                    EduSqLiteIOUtils.getInstance(TeachingPushCommentActivity.this).addUpdateRemarkModel(updateRemarkModel);
                    showProgressDialog("正在发布请稍后...");
                    EduHttpUploadManage.getInstance(TeachingPushCommentActivity.this).addBatchUploadThread(uploadFileModels, updateRemarkModel.getId(), UploadResourcesType.工作室教研_评论_修改);
                    mHandler.sendEmptyMessageDelayed(2, 1000);//推迟发出Handler
                }else{
                    if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(pointText)) {
                        updateRemarkModel.setFiles(files);
                        iCloudTeachingPresenter.postUpdateTeachRemark(updateRemarkModel);
                    }
                }
            }else{
                if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(pointText)) {
                    updateRemarkModel.setFiles(null);
                    iCloudTeachingPresenter.postUpdateTeachRemark(updateRemarkModel);
                }
            }

        }else if(teachingFileSelAdapter == null){
            //沿用原评语的文件
            if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(pointText)) {
                updateRemarkModel.setFiles(localRemarkListModel.getFiles());
                iCloudTeachingPresenter.postUpdateTeachRemark(updateRemarkModel);
            }
        }else{
            //只存在声音
            if(voiceFile != null){
                // The adapter gave no items, so a new voice clip is the only possible attachment;
                // without one a text-only update is posted when text exists.
                PubFileModel file = new PubFileModel(voiceNameId, voiceFile.getName(), "", voiceFile.getAbsolutePath(),""+mReVoiceConversion.getVoiceTime(),2,true);
                files.add(file);
                if(files.size() > 0){
                    ArrayList<UploadFileModel> uploadFileModels = new ArrayList<>();
                    for (PubFileModel pubFileModel : files) {
                        if(pubFileModel.isLocal()){ //文件是本地
                            UploadFileModel uploadFileModel = new UploadFileModel(pubFileModel.getFilePath().replaceAll("file://",""));
                            uploadFileModel.setBatchdId(updateRemarkModel.getId());
                            uploadFileModel.setServerId(UUID.randomUUID().toString());
                            uploadFileModel.setServerName(uploadFileModel.getServerId() + "."+ uploadFileModel.getExtensionFile());
                            if(pubFileModel.getFileType() == 1){//视频路径
                                uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Video/"+ uploadFileModel.getServerName());
                                uploadFileModel.setIsVideo(true);
                            }else if(pubFileModel.getFileType() == 0){ //图片路径
                                uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Photo/" + uploadFileModel.getServerName());
                                uploadFileModel.setIsVideo(false);
                            }else if(pubFileModel.getFileType() == 2){//声音路径
                                uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Voice/" + uploadFileModel.getServerName());
                                uploadFileModel.setIsVideo(false);
                            }
                            uploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                            uploadFileModel.setCompressUrl(pubFileModel.getFilePath().replaceAll("file://",""));
                            uploadFileModel.setWaitWifi("0");//不等待wifi立即上传
                            uploadFileModels.add(uploadFileModel);

                            pubFileModel.setFilePath(uploadFileModel.getServerSavePath());
                            pubFileModel.setId(uploadFileModel.getServerId());
                        }
                    }
                    updateRemarkModel.setFiles(files);
                    if(uploadFileModels.size() > 0){
                        //增加数据存储
                        EduSqLiteIOUtils.getInstance(TeachingPushCommentActivity.this).addUpdateRemarkModel(updateRemarkModel);
                        showProgressDialog("正在发布请稍后...");
                        EduHttpUploadManage.getInstance(TeachingPushCommentActivity.this).addBatchUploadThread(uploadFileModels, updateRemarkModel.getId(), UploadResourcesType.工作室教研_评论_修改);
                        mHandler.sendEmptyMessageDelayed(2, 1000);//推迟发出Handler
                    }else{
                        if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(pointText)) {
                            updateRemarkModel.setFiles(files);
                            iCloudTeachingPresenter.postUpdateTeachRemark(updateRemarkModel);
                        }
                    }
                }else{
                    if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(pointText)) {
                        updateRemarkModel.setFiles(null);
                        iCloudTeachingPresenter.postUpdateTeachRemark(updateRemarkModel);
                    }
                }
            }else{
                if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(pointText)) {
                    updateRemarkModel.setFiles(null);
                    iCloudTeachingPresenter.postUpdateTeachRemark(updateRemarkModel);
                }
            }
        }

    }

    /**
     * 点击事件
     */
    @Override
    public void clickIndexFile(int index, ArrayList<EduFileModel> eduFileModels) {
        // Zero or one item means the grid holds at most the add tile, so the menu opens.
        if (eduFileModels == null) {
            return;
        }
        if (eduFileModels.size() == 0 || eduFileModels.size() == 1) {
            showSelItems(mQuestionItems);
            return;
        }

        EduFileModel eduFileModel = eduFileModels.get(index);
        // A tile without a file id, which is the add tile, opens the menu as well.
        if(!TextUtils.isEmpty(eduFileModel.getFileId())){
            //视频预览
            if(eduFileModel.getFileType() == 1){
                startVideo(eduFileModel, TeachingPushCommentActivity.this);
                return;
            }else {//图片预览
                if(eduFileModel.getFileType() == 0){
                    // Builds the preview list from real images only and finds the tapped one by
                    // identity. Example: items [video, imgA, imgB, add] with imgB tapped give
                    // fileModels [imgA, imgB] and IMAGE_POSITION 1.
                    ArrayList<EduFileModel> fileModels = new ArrayList<EduFileModel>();
                    int imagePosition = 0;
                    for (EduFileModel fileModel : eduFileModels) {
                        if(fileModel.getFileType() == 0 && !TextUtils.isEmpty(fileModel.getFileId())){
                            if(fileModel == eduFileModel){
                                imagePosition = fileModels.size();
                            }
                            fileModels.add(fileModel);
                        }
                    }

                    Intent intent =new Intent(TeachingPushCommentActivity.this, PreviewImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ADD_EDU_IMAGE_MODELS", fileModels);
                    bundle.putInt("IMAGE_POSITION", imagePosition);
                    // The preview opens without a delete option.
                    bundle.putBoolean("IS_SHOW_DEL", false);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return;
                }
            }
        }else{
            showSelItems(mQuestionItems);
            return;
        }
    }

    /**
     * 播放视频
     *
     * @param eduFileModel
     * @param context
     */
    private void startVideo(EduFileModel eduFileModel, Context context) {
        // A null path shows a toast instead of opening the player; a null name falls back to a
        // default title.
        if (eduFileModel.getFilePath() != null) {
            Intent intent = new Intent(context, EduVideoPlayerActivity.class);
            intent.putExtra("VIDEO_NAME", eduFileModel.getFileName() == null ? "视频播放" : eduFileModel.getFileName());
            intent.putExtra("VIDEO_URL", eduFileModel.getFilePath());
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "视频信息丢失，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void removeModelIndex(int size) {
        // After a removal, an add tile is appended when the grid has fewer than 9 items and
        // isLastItemAdd() reports true.
        if (teachingFileSelAdapter != null && teachingFileSelAdapter.getItemCount() < 9 && teachingFileSelAdapter.isLastItemAdd()) {
            EduFileModel eduFileModel = new EduFileModel();
            eduFileModel.setFileType(5);
            teachingFileSelAdapter.addDataModel(eduFileModel);
        }
    }

    /**
     * 显示底部菜单
     */
    private void showSelItems(ArrayList<MenuModel> mItems) {
        // A null or empty menu list shows nothing.
        if (mItems == null) {
            return;
        }
        if (mItems.size() == 0) {
            return;
        }
        MySetColorActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(mItems)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * 点击事件
     */
    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel MenuModel) {
        // MenuIcon 0 opens the camera after a permission check that throws when camera access is
        // blocked, 1 opens the image picker, 2 the video picker; other values are ignored.
        switch (MenuModel.MenuIcon) {
            case 0: //拍照
                try {
                    CameraPermissionsUtils.checkCameraPermissions();
                    showCamera();
                } catch (Exception e) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "请检查下您是否禁用了照相权限!");
                }
                break;
            case 1://图片
                if (teachingFileSelAdapter != null) {
                    goToSelFile(0, teachingFileSelAdapter.getMds());
                }
                break;
            case 2://视频
                if (teachingFileSelAdapter != null) {
                    goToSelFile(1, teachingFileSelAdapter.getMds());
                }
                break;
        }
    }

    /**
     * 打开摄像头
     */
    private void showCamera() {
        Intent intent = new Intent(this, CameraRecordingShootActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result comes back in onActivityResult under SELECT_CAMERA as a localFileUrl extra.
        startActivityForResult(intent, SELECT_CAMERA);
    }

    /**
     * 选择的文件
     *
     * @param type
     * @param eduFileModels
     */
    private void goToSelFile(int type, ArrayList<EduFileModel> eduFileModels) {
        // Both pickers share the grid limit of 9; other type values do nothing.
        if (type == 0) {//图片选择
            goToSelPhoneImg(9, eduFileModels);
        } else if (type == 1) {//视屏选择
            goToSelPhoneVideo(9, eduFileModels);
        }
    }

    /**
     * 去选择手机里面的视屏
     *
     * @param selNum
     * @param eduFileModels
     */
    private void goToSelPhoneVideo(int selNum, ArrayList<EduFileModel> eduFileModels) {
        // The allowed count is 9 minus the images already in the grid. Example: 4 images leave 5
        // videos; add tiles (type 5) are not counted.
        int alSelImgSize = 0;
        for (EduFileModel eduFileModel : eduFileModels) {
            if (eduFileModel.getFileType() == 0) {
                alSelImgSize++;
            }
        }
        Intent intent = new Intent(this, EduVideoLocalsActivity.class);
        Bundle bundle = new Bundle();
        if (selNum != -1) {
            intent.putExtra("SEL_ITEM_NUM", selNum - alSelImgSize);
        }
        // Videos already chosen are passed so the picker can show them as selected.
        ArrayList<EduFileModel> alSelVideo = new ArrayList<EduFileModel>();
        for (EduFileModel eduFileModel : eduFileModels) {
            if (eduFileModel.getFileType() == 1 && !TextUtils.isEmpty(eduFileModel.getFileId())) {
                alSelVideo.add(eduFileModel);
            }
        }
        if (alSelVideo.size() >= 1) {
            bundle.putParcelableArrayList("TYPE_SEL_ITEMS", alSelVideo);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        bundle.putBoolean("IS_CLIP", true);//设置修剪
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_SEL_PHONE_VIDEO);
    }

    /**
     * 去选择手机里面的相片
     *
     * @param selNum
     * @param eduFileModels
     */
    private void goToSelPhoneImg(int selNum, ArrayList<EduFileModel> eduFileModels) {
        // Mirrors the video picker: the allowed count is 9 minus the videos in the grid, so 2
        // videos leave 7 images, and it is passed in the bundle under TYPE_SEL_IMG_NUM.
        int alSelVideoSize = 0;
        for (EduFileModel eduFileModel : eduFileModels) {
            if (eduFileModel.getFileType() == 1) {
                alSelVideoSize++;
            }
        }
        Intent intent = new Intent(this, EduImageLocalsActivity.class);
        Bundle bundle = new Bundle();
        if (selNum != -1) {
            bundle.putInt("TYPE_SEL_IMG_NUM", selNum - alSelVideoSize);
        }
        ArrayList<EduFileModel> alSelImg = new ArrayList<EduFileModel>();
        for (EduFileModel eduFileModel : eduFileModels) {
            if (eduFileModel.getFileType() == 0 && !TextUtils.isEmpty(eduFileModel.getFileId())) {
                alSelImg.add(eduFileModel);
            }
        }
        if (alSelImg.size() >= 1) {
            bundle.putParcelableArrayList("TYPE_NOW_SEL_IMGS", alSelImg);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_SEL_PHONE_IMG);
    }

    /**
     * Request codes for the image and video pickers; onActivityResult handles both in one shared
     * case.
     */
    private static final int RESULT_SEL_PHONE_IMG = 100;//进入选择手机里面的相片
    private static final int RESULT_SEL_PHONE_VIDEO = 101;//进入选择视屏的界面

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK results are handled; super is called afterwards in every case.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case RESULT_SEL_PHONE_IMG:
                case RESULT_SEL_PHONE_VIDEO:
                    try {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && teachingFileSelAdapter != null) {
                            // Both pickers return their selection under IS_SELECT_IMAGE.
                            ArrayList<EduFileModel> alSelMd = bundle.getParcelableArrayList("IS_SELECT_IMAGE");
                            if (alSelMd != null && alSelMd.size() > 0) {
                                ArrayList<EduFileModel> eduFileModels = new ArrayList<EduFileModel>();
                                for (EduFileModel eduFileModel : alSelMd) {
                                    eduFileModels.add(eduFileModel);
                                }
                                if (eduFileModels.size() > 0 && teachingFileSelAdapter != null) {
                                    // The add tile is removed first, then the grid is rebuilt from
                                    // the adapter's map keyed by file id with the new selection
                                    // merged in, so a file chosen again replaces its entry instead
                                    // of appearing twice.
                                    teachingFileSelAdapter.removeLastIndex();
                                    HashMap<String, EduFileModel> hashMapModels = teachingFileSelAdapter.getItemHashMapModels();
                                    teachingFileSelAdapter.deleteMDatas();
                                    if (hashMapModels != null) {
                                        for (EduFileModel eduFileModel : eduFileModels) {
                                            hashMapModels.put(eduFileModel.getFileId(), eduFileModel);
                                        }
                                        ArrayList<EduFileModel> lstMdFiles = new ArrayList<>();
                                        for (Map.Entry<String, EduFileModel> entry : hashMapModels.entrySet()) {
                                            lstMdFiles.add(entry.getValue());
                                        }
                                        teachingFileSelAdapter.addDataModel(lstMdFiles);
                                    } else {
                                        teachingFileSelAdapter.addDataModel(eduFileModels);
                                    }
                                    // The add tile goes back only when fewer than 9 items remain.
                                    if (teachingFileSelAdapter.getItemCount() < 9) {
                                        EduFileModel eduFileModel = new EduFileModel();
                                        eduFileModel.setFileType(5);
                                        teachingFileSelAdapter.addDataModel(eduFileModel);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                case SELECT_CAMERA:
                    if (data != null) {
                        // The camera returns one path; its extension picks the task: .jpg for a
                        // photo, .mp4 for a video, and other extensions are ignored.
                        String localUrl = data.getStringExtra("localFileUrl");
                        if (!TextUtils.isEmpty(localUrl)) {
                            //判断其类型
                            if (localUrl.endsWith(".jpg")) {
                                new EduPhotoAsyncTask<String>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                                    @Override
                                    public void onPostExecute(ArrayList<EduFileModel> eduFileModels) {
                                        // The task result goes through message 0 so initCamera
                                        // runs on the handler's thread.
                                        if (mHandler != null) {
                                            Message message = mHandler.obtainMessage(0);
                                            message.obj = eduFileModels;
                                            mHandler.sendMessage(message);
                                        }
                                    }
                                    @Override
                                    public void onTaskCancelled() {
                                    }
                                }, TeachingPushCommentActivity.this).execute("", localUrl);
                            } else if (localUrl.endsWith(".mp4")) {
                                new EduVideoAsyncTask<String>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                                    @Override
                                    public void onPostExecute(ArrayList<EduFileModel> eduFileModels) {
                                        if (mHandler != null) {
                                            Message message = mHandler.obtainMessage(0);
                                            message.obj = eduFileModels;
                                            mHandler.sendMessage(message);
                                        }
                                    }
                                    @Override
                                    public void onTaskCancelled() {
                                    }
                                }, TeachingPushCommentActivity.this).execute("", localUrl);
                            }
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Adds only the first model of the task result, with the same steps as the picker results:
     * drop the add tile, merge by file id, rebuild, and add the tile back below 9 items; null or
     * empty input is ignored.
     */
    private void initCamera(ArrayList<EduFileModel> eduFileModels) {
        if (eduFileModels == null) {
            return;
        }
        if (eduFileModels.size() == 0) {
            return;
        }
        EduFileModel eduFileModel = eduFileModels.get(0);
        if (teachingFileSelAdapter != null) {
            teachingFileSelAdapter.removeLastIndex();
            HashMap<String, EduFileModel> hashMapModels = teachingFileSelAdapter.getItemHashMapModels();
            teachingFileSelAdapter.deleteMDatas();
            if (hashMapModels != null) {
                hashMapModels.put(eduFileModel.getFileId(), eduFileModel);
                ArrayList<EduFileModel> lstMdFiles = new ArrayList<>();
                for (Map.Entry<String, EduFileModel> entry : hashMapModels.entrySet()) {
                    eduFileModel = entry.getValue();
                    lstMdFiles.add(eduFileModel);
                }
                teachingFileSelAdapter.addDataModel(lstMdFiles);
            } else {
                teachingFileSelAdapter.addDataModel(eduFileModel);
            }
            if (teachingFileSelAdapter.getItemCount() < 9) {
                eduFileModel = new EduFileModel();
                eduFileModel.setFileType(5);
                teachingFileSelAdapter.addDataModel(eduFileModel);
            }
        }
    }

    /**
     * 静态内部类 Handlers
     */
    private static class MyHandler extends Handler {

        /**
         * Weak reference, so pending messages such as the one-second delayed close do not keep a
         * finished activity alive; a cleared reference drops the message.
         */
        WeakReference<TeachingPushCommentActivity> mWeakReference;

        MyHandler(TeachingPushCommentActivity teachingPushCommentActivity) {
            this.mWeakReference = new WeakReference<TeachingPushCommentActivity>(teachingPushCommentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            TeachingPushCommentActivity teachingPushCommentActivity = mWeakReference.get();
            if (teachingPushCommentActivity == null) {
                return;
            }
            // 0 carries camera task results, 1 follows a finished voice conversion, 2 closes the
            // dialog and the screen after a publish.
            switch (msg.what) {
                case 0:
                    ArrayList<EduFileModel> eduFileModels = (ArrayList<EduFileModel>) msg.obj;
                    teachingPushCommentActivity.initCamera(eduFileModels);
                    break;
                case 1:
                    teachingPushCommentActivity.lintVoiceFile();
                    break;
                case 2:
                    teachingPushCommentActivity.closeProgressDialog();
                    teachingPushCommentActivity.finish();
                    break;
            }
        }
    }

    /**百度发音引擎回调**/

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Recognizer events arrive by name with JSON params; only begin, partial and exit change
        // anything, and any exception is caught and printed.
        try {
            if (name.equals("asr.loaded")) {
            } else if (name.equals("asr.unloaded")) {
            } else if (name.equals("asr.ready")) {
                // 引擎准备就绪，可以开始说话
            } else if (name.equals("asr.begin")) {
                // 识别开始,存储此时editText 的内容
                String allStr = mEditPoint.getText().toString();
                // The text present when recognition begins is the base that partial and final
                // results are appended to.
                mHashMap.put(mEditPoint, allStr);

            } else if (name.equals("asr.end")) {
            } else if (name.equals("asr.partial")) {
                // 临时识别结果, 长语音模式需要从此消息中取出结果
                RecogResult recogResult = RecogResult.parseJson(params);
                if (recogResult != null) {
                    String[] results = recogResult.getResultsRecognition();
                    if (mEditPoint != null) {
                        // A partial result shows base plus the current guess; a final result does
                        // the same and then makes the whole text the new base. Example: base "Hi
                        // ", partial "how" shows "Hi how", final "how are you" shows "Hi how are
                        // you" and becomes the base for the next sentence.
                        if (recogResult.isFinalResult()) {
                            // 最终识别结果
                            mEditPoint.setText(mHashMap.get(mEditPoint)
                                    + results[0]);
                            mEditPoint.setSelection(mEditPoint.getText()
                                    .length()); // 设置光标为文本最末
                            // 将上一次未输完的拼接字符保存
                            String allStr = mEditPoint.getText().toString();
                            mHashMap.put(mEditPoint, allStr);

                        } else if (recogResult.isPartialResult()) {
                            // 中间识别结果
                            mEditPoint.setText(mHashMap.get(mEditPoint)
                                    + results[0]);
                            mEditPoint.setSelection(mEditPoint.getText()
                                    .length());
                        } else {
                            // 语义结果不作处理
                            recogResult.isNluResult();
                        }
                    }
                }
            } else if (name.equals("asr.finish")) {
                // 识别结束， 最终识别结果或可能的错误
            } else if (name.equals("asr.long-speech.finish")) {
                // 长语音识别结束
            } else if (name.equals("asr.exit")) {
                // With the button released, recognition is paused and the recorded PCM is
                // converted to AAC on a background thread that ends in completed(); with the
                // button still pressed, recognition restarts so speaking continues.
                if (!mReVoiceConversion.isDown()) {
                    //停止百度识别,开始转换音频
                    VoiceConversionUtils.getInstance(TeachingPushCommentActivity.this).onPuse();//先停键盘 然后再处理
                    //初始化了 语音转文字
                    audioCodec.prepare();
                    audioCodec.setOnCompleteListener(TeachingPushCommentActivity.this);
                    //启动线程 执行转换
                    audioCodec.startAsync();
                }
                if (mReVoiceConversion.isDown()) {
                    //按钮在按着  继续识别
                    VoiceConversionUtils.getInstance(TeachingPushCommentActivity.this).start();

                }
            } else if (name.equals("asr.volume")) {
                //音量显示
            } else if (name.equals("asr.audio")) {
                //音频数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in initView with the fixed PCM input and the per-screen AAC output; prepared and
     * started at each asr.exit and released in completed().
     */
    private AudioCodec audioCodec;
    /**
     * 获取到声音格式文件
     *
     *
     * @param file
     */
    @Override
    public void completed(File file) {
        //执行完毕的回调 (在读取线程中读取完毕后回调)
        //释放对象
        audioCodec.release();
        // The codec is released before the file is kept; the UI change goes through message 1
        // because this callback runs on the conversion thread.
        voiceFile = file;
        if(mHandler != null){
            mHandler.sendEmptyMessage(1);
        }

    }

    /**
     * Once a clip exists, shows the voice row with the panel's recorded duration and a `` suffix.
     */
    private void lintVoiceFile() {
        if(voiceFile != null){
           mReVoice.setVisibility(View.VISIBLE);
            mTvVoiceTime.setText(""+mReVoiceConversion.getVoiceTime() + "``");
        }
    }
}
