/*
 * Lets a user write a teaching summary from typed text, dictated speech, a recorded voice clip and
 * a three-column grid of photos and videos, then publish a new summary or update an existing one.
 * onCreate must run initView, initApiCallBack and initData in that order, because initData fills
 * views and calls the presenter that the first two create. Speech recognizer events reach onEvent,
 * which appends recognized text to the summary and, when recording ends, hands the audio to
 * AudioCodec, whose completed callback sets voiceFile. On submit, grid tiles and the recording
 * become PubFileModel entries; local ones become UploadFileModel tasks, the model is stored in
 * SQLite and queued for batch upload, and some branches instead call the presenter directly, whose
 * callback closes the screen. mHandler carries camera results, the voice bar refresh and the
 * delayed close back onto the main thread.
 */
package com.eldevio.edu.ui.studio.teaching;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.eldevio.edu.model.teaching.TeachArchivesListModel;
import com.eldevio.edu.model.teaching.TeachingSaveModel;
import com.eldevio.edu.mvp.presenter.CloudStudioTeachingPresenter;
import com.eldevio.edu.mvp.presenter.ICloudTeachingPresenter;
import com.eldevio.edu.net.EduHttpUploadManage;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.net.UploadResourcesType;
import com.eldevio.edu.ui.studio.teaching.widget.SaveTeachingRecordDialogFragment;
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
 * @Description : 教研发布总结
 */
public class TeachingPushSummaryActivity extends BaseActivity implements View.OnClickListener
        , TeachingFileSelAdapter.OnFileSelListener, MySetColorActionSheet.ActionSheetListener
        , EventListener, AudioCodec.OnCompleteListener {
    /**
     * Request codes for the photo picker, video picker and camera; onActivityResult uses them to
     * tell results apart, and any other code with RESULT_OK is passed to super and handled no
     * further here.
     */
    private static final int RESULT_SEL_PHONE_IMG = 100;
    private static final int RESULT_SEL_PHONE_VIDEO = 101;
    private static final int SELECT_CAMERA = 104;
    /**
     * Intent extra keys read by initData; IS_EDIT_TYPE and TEACHING_IS_FINISH are ints where 1
     * selects edit mode and finished state, and a missing extra defaults to 0.
     */
    public static final String TEACHING_ID = "TEACHING_ID"; //教研id
    public static final String TEACHING_STUDIO_ID = "TEACHING_STUDIO_ID"; //工作室id
    public static final String IS_EDIT_TYPE = "IS_EDIT_TYPE"; //是否修改总结进来的
    public static final String TEACHING_SAVE_MODEL = "TEACHING_SAVE_MODEL"; //编辑对象
    public static final String TEACHING_IS_FINISH = "TEACHING_IS_FINISH"; //教研是否结束状态
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private TextView mTvMenu;
    private RelativeLayout mReTitle;
    private EditText mEditPoint;
    private RecyclerView mRecyclerView;
    /**
     * Grid adapter holding the chosen files plus, while fewer than nine tiles are shown, a
     * trailing type-5 marker tile that opens the add menu when tapped.
     */
    private TeachingFileSelAdapter teachingFileSelAdapter;
    private TeachingSaveModel teachingSaveModel;
    private String teachingId; //教研id
    private String studioId; //工作室id
    /**
     * Add-menu entries loaded once in initView; onOtherButtonClick switches on each entry's
     * MenuIcon.
     */
    private ArrayList<MenuModel> mQuestionItems;
    private ImageView mImgVoicePlay;
    private TextView mTvVoiceTime;
    private RelativeLayout mReVoice;
    private VoiceConversionLayout mReVoiceConversion;
    private boolean isKeyBord; //是否显示软键盘
    /**
     * Summary text captured when speech starts; recognized words are appended to this snapshot, so
     * successive partial results replace each other instead of piling up.
     */
    private HashMap<EditText, String> mHashMap = new HashMap<>();
    /**
     * Built while the activity is constructed on the main thread, so messages sent from background
     * callbacks are handled there; MyHandler lists the what codes.
     */
    private Handler mHandler = new MyHandler(this);
    private AudioCodec audioCodec;
    /**
     * AAC path built in initView from voiceNameId; it is both the encoder's output and the
     * download target used when restoring an existing recording.
     */
    private String outPutVoiceFile; //保存路径
    /**
     * Set by a finished encoding or a successful download; when non-null it is sent on submit as a
     * new local voice file.
     */
    private File voiceFile; //录音文件
    private PubFileModel summaryVoiceFileModel; //下载失败时保留原总结的录音
    private int isEditType;
    /**
     * Random id that names the AAC file and becomes the id of the voice PubFileModel on submit.
     */
    private String voiceNameId;
    private ICloudTeachingPresenter iCloudTeachingPresenter;
    /**
     * Archive choices for a finished session, fetched in initData; the archive dialog in onClick
     * opens only once this list is non-empty.
     */
    private ArrayList<TeachArchivesListModel> teachArchivesListModels;
    private int teachingIsFinish; //教研状态

    /**
     * Order matters: initView creates the adapter, menu view and audio paths, initApiCallBack
     * creates the presenter, and initData then needs both to fill views and request archives.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any upload can start so the upload-success event reaches
        // onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        setContentView(R.layout.activity_teaching_save_record);
        initView();
        initApiCallBack();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pauses the shared player that playVoice may have started, so the clip does not keep
        // playing after the screen is gone.
        MediaPlayerUtils.getInstance().pause();
    }

    /**
     * Delivered by EventBus on the main thread. The upload-success event closes the progress
     * dialog and the screen; every other event type falls through the switch untouched.
     */
    public void onEventMainThread(EduEventData eduEventData) {
        if (eduEventData != null) {
            String eventType = eduEventData.getEduType();
            switch (eventType) {
                //教研上传文件成功
                case "TYPE_TEACHING_FILE_UPLOAD_SUCCESS":
                    closeProgressDialog();
                    finish();
                    break;
            }
        }
    }

    private void initApiCallBack() {
        // Presenter results come back through this TeachingView: the archive list is stored for
        // the archive dialog, and an update result shows a toast.
        iCloudTeachingPresenter = new CloudStudioTeachingPresenter(this, new TeachingView() {
            @Override
            public void getTeachArchivesList(ArrayList<TeachArchivesListModel> teachArchivesListModels) {
                initTeachArchivesListModel(teachArchivesListModels);
            }

            @Override
            public void postUpdateTeaching(boolean isUpdate) {
                // Both the new-summary path and the edit path call postUpdateTeaching, so this
                // flag reports success for either; on success TYPE_TEACHING_SAVE is broadcast and
                // the screen closes.
                if (isUpdate) {
                    ToastUtils.longToastMessage(TeachingPushSummaryActivity.this, "添加成功");
                    EventBus.getDefault().post(new EduEventData<>("TYPE_TEACHING_SAVE"));
                    finish();
                } else {
                    ToastUtils.longToastMessage(TeachingPushSummaryActivity.this, "添加失败");
                }
            }
        });
    }

    private void initTeachArchivesListModel(ArrayList<TeachArchivesListModel> teachArchivesListModels) {
        this.teachArchivesListModels = teachArchivesListModels;
    }

    /**
     * Reads the launch extras. Edit mode restores the passed TeachingSaveModel; otherwise studioId
     * is read and, only for a non-empty teachingId of a finished session, the archive list is
     * requested. The menu label is 存档 (archive) for a finished session and 发布 (publish) otherwise.
     */
    private void initData() {
        //接收教研id
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is set; teachingId stays null, so postTeachingSummarySaveRecord
        // returns at once on submit.
        if (bundle != null) {
            teachingIsFinish = bundle.getInt(TeachingPushSummaryActivity.TEACHING_IS_FINISH,0);
            teachingId = bundle.getString(TeachingPushSummaryActivity.TEACHING_ID, "");
            isEditType = bundle.getInt(IS_EDIT_TYPE, 0); //判断是否是修改总结进来的
            if (isEditType == 1) { //是修改编辑
                if (teachingIsFinish == 1){
                    mTvMenu.setText("存档");
                }else {
                    mTvMenu.setText("发布");
                }
                // In edit mode studioId is not read and no archive list is fetched, so the archive
                // dialog is never part of editing.
                teachingSaveModel = bundle.getParcelable(TEACHING_SAVE_MODEL);
                if (teachingSaveModel != null) {
                    initTeachingSaveModel(teachingSaveModel);
                }
            } else {
                studioId = bundle.getString(TEACHING_STUDIO_ID, "");
                // An empty teachingId leaves the menu label as laid out and skips the archive
                // request.
                if (!TextUtils.isEmpty(teachingId)) {
                    //是否已经结束直接存档否则发布
                    if (teachingIsFinish == 1){
                        mTvMenu.setText("存档");
                    }else {
                        mTvMenu.setText("发布");
                    }
                    if (teachingIsFinish == 1) {
                        if (iCloudTeachingPresenter != null) {
                            iCloudTeachingPresenter.getTeachArchivesList(studioId);
                        }
                    }
                }

            }
        }
    }

    /**
     * Copies the saved text and voice clip into the views and rebuilds the grid from the stored
     * files. Each file becomes an EduFileModel marked non-local, so a later submit keeps it as a
     * server file and does not upload it again. A null or empty file list leaves the grid as
     * initView built it, with its single marker.
     */
    private void initTeachingSaveModel(TeachingSaveModel teachingSaveModel) {
        String summary = teachingSaveModel.getSummary();
        mEditPoint.setText(TextUtils.isEmpty(summary) ? "" : summary);
        if (teachingFileSelAdapter == null) {
            return;
        }
        //录音init
        PubFileModel voiceFileModel = teachingSaveModel.getVoiceFileModel();
        lintVoiceFile(voiceFileModel);
        List<PubFileModel> files = teachingSaveModel.getFiles();
        if (files != null && files.size() > 0) {
            int size = files.size();
            ArrayList<EduFileModel> lists = new ArrayList<>();
            for (PubFileModel pubFileModel : files) {
                EduFileModel eduFileModel = new EduFileModel();
                eduFileModel.setFileId(pubFileModel.getId());
                String thumbnail = "";
                // A photo (type 0) shows its own path as the thumbnail, a video (type 1) its cover
                // image; any other type keeps an empty thumbnail.
                if (pubFileModel.getFileType() == 0) {
                    thumbnail = pubFileModel.getFilePath();
                } else if (pubFileModel.getFileType() == 1) {
                    thumbnail = pubFileModel.getCoverImg();
                }
                eduFileModel.setThumbnail(thumbnail);
                eduFileModel.setFileName(pubFileModel.getFileName());
                eduFileModel.setFilePath(pubFileModel.getFilePath());
                eduFileModel.setLocal(false);
                eduFileModel.setFileType(pubFileModel.getFileType());
                lists.add(eduFileModel);

            }
            // A marker is appended only when slots remain: 4 files give 5 tiles with the marker
            // last, 9 files give 9 tiles and no marker.
            if (size < 9) {
                EduFileModel eduFileModel = new EduFileModel();
                eduFileModel.setFileType(5);
                lists.add(eduFileModel);
                teachingFileSelAdapter.initMDatas(lists);
            } else {
                teachingFileSelAdapter.initMDatas(lists);
            }
        }
    }

    /**
     * Downloads an existing recording to outPutVoiceFile. voiceFile and the voice bar are set only
     * on success; failure and cancel leave them unchanged, and a failure keeps the stored recording
     * for the update. The tag carries the recording time text shown with a "``" suffix.
     */
    private void lintVoiceFile(PubFileModel voiceFileModel) {
        if (voiceFileModel != null) {
            String voiceFilePath = voiceFileModel.getFilePath();
            // A model without a path has nothing to download, so neither voiceFile nor the
            // fallback model is set and the update carries no recording.
            if (TextUtils.isEmpty(voiceFilePath)) {
                return;
            }
            String tag = voiceFileModel.getTag();
            //加载网络录音文件
            new XUtilsFileDownload.Builder()
                    .fileNetUrl(voiceFilePath)
                    .localFileUrl(outPutVoiceFile)
                    .mProgressCallback(new Callback.ProgressCallback<File>() {
                        @Override
                        public void onSuccess(File file) {
                            // A null file leaves the voice bar hidden and voiceFile unchanged.
                            if (file != null) {
                                voiceFile = file;
                                mReVoice.setVisibility(View.VISIBLE);
                                mTvVoiceTime.setText(tag + "``");
                                //带入时间
                                mReVoiceConversion.setVoiceTime(tag);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            summaryVoiceFileModel = voiceFileModel;
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onWaiting() {

                        }

                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {

                        }
                    }).build();
        }
    }

    private void initView() {
        mReReturn = findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = findViewById(R.id.cloud_txt_title);
        mTvMenu = findViewById(R.id.tv_menu);
        mCloudTxtTitle.setText("教研总结");
        mTvMenu.setOnClickListener(this);
        mReTitle = findViewById(R.id.re_title);
        mEditPoint = findViewById(R.id.edit_point);
        mRecyclerView = findViewById(R.id.recycler_view);
        teachingFileSelAdapter = new TeachingFileSelAdapter(this);
        teachingFileSelAdapter.setFileSelListener(this);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3); //3列
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new MyItemDecoration(1, 3));
        mRecyclerView.setAdapter(teachingFileSelAdapter);
        mQuestionItems = MenuDAL.getCloudQuestion(BaseApplication.getContext());
        // Seeds the grid with one type-5 marker so an empty summary still shows a tile that opens
        // the add menu; clickIndexFile treats a one-item list as menu-only.
        EduFileModel eduFileModel = new EduFileModel();
        eduFileModel.setFileType(5);
        //默认第一个item 是marker
        teachingFileSelAdapter.addDataModel(eduFileModel);
        mImgVoicePlay = findViewById(R.id.img_voice_play);
        mTvVoiceTime = findViewById(R.id.tv_voice_time);
        mReVoice = findViewById(R.id.re_voice);
        mReVoice.setOnClickListener(this);
        mReVoiceConversion = findViewById(R.id.re_voice_conversion);
        //软键盘监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) { //软键盘显示
                isKeyBord = true;
                mReVoiceConversion.showVoiceConversion();
            }

            @Override
            public void keyBoardHide(int height) { //软键盘隐藏
                isKeyBord = false;
                mReVoiceConversion.hideVoiceConversion();
            }
        });
        // Start and stop from the voice layout start and stop speech recognition; results arrive
        // in onEvent because this activity is passed as the listener just below.
        mReVoiceConversion.setLister(new VoiceConversionLayout.OnVoiceConversionLister() {
            @Override
            public void conversionStart() {
                VoiceConversionUtils.getInstance(TeachingPushSummaryActivity.this).start();
            }

            @Override
            public void conversionStop() {
                VoiceConversionUtils.getInstance(TeachingPushSummaryActivity.this).stop();
            }
        });
        //语音解析工具
        VoiceConversionUtils.getInstance(this).init(this, this);
        //音转码工具
        audioCodec = AudioCodec.newInstance();
        // One id per screen instance, so every recording made here targets the same AAC path and
        // the same voice file id.
        voiceNameId = UUID.randomUUID().toString();
        outPutVoiceFile = StorageUtils.getFolderUrl("/edu/baidu/acc/") + voiceNameId + ".aac";//转码完成,aac文件
        // The encoder reads the fixed PCM file and writes the AAC file at outPutVoiceFile;
        // completed later reports that file.
        audioCodec.setIOPath(StorageUtils.getFolderUrl("/edu/baidu/") + "outfile.pcm", outPutVoiceFile);//数据源
    }

    //点击相关事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                //返回
                finish();
                break;
            case R.id.tv_menu:
                //防止快速点击
                if (!ClickUtils.isFastDoubleClick(R.id.tv_menu)) {
                    // Edit mode always runs the update; a new summary of a finished session asks
                    // for an archive first, and does nothing if the archive list has not arrived
                    // or is empty.
                    if (isEditType == 1) { //修改编辑
                        //修改编辑上传逻辑
                        postUpdateTeachingModel();
                    } else {
                        //添加存档上传逻辑
                        if (teachingIsFinish == 1){//已经结束
                            if (teachArchivesListModels != null && teachArchivesListModels.size() > 0) {
                                SaveTeachingRecordDialogFragment saveTeachingRecordDialogFragment = new SaveTeachingRecordDialogFragment();
                                saveTeachingRecordDialogFragment.setTeachArchivesListModels(teachArchivesListModels);
                                saveTeachingRecordDialogFragment.setDialogItemClickListener(new SaveTeachingRecordDialogFragment.onTeachingRecordDialogItemClickListener() {
                                    @Override
                                    public void teachingRecordDialogItemClick(String archivesId) {
                                        // A blank archive id from the dialog is ignored, so
                                        // nothing is submitted.
                                        if (!TextUtils.isEmpty(archivesId)) {
                                            postTeachingSummarySaveRecord(archivesId);
                                        }
                                    }
                                });
                                saveTeachingRecordDialogFragment.show(getSupportFragmentManager(), "saveTeachingRecordDialogFragment");
                            }
                        } else {//未结束直接发布, 不选档案
                            // A running session publishes with an empty archive id.
                            postTeachingSummarySaveRecord("");
                        }
                    }
                }
                break;
            case R.id.re_voice:
                playVoice();
                break;
        }
    }

    /**
     * Toggles playback of voiceFile through the shared MediaPlayerUtils: pause when it is playing,
     * otherwise play from the absolute path and show the pause icon. The callback is set on each
     * start and resets the icon to play when playback ends or fails. Without a voiceFile the tap
     * is ignored.
     */
    private void playVoice() {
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
     * Submits an edit of the restored model; without one, as when edit mode is launched without
     * the parcel, nothing happens. The model gets the current text, a fresh task id and isUpdate
     * 1, then the tiles and recording are gathered into PubFileModel entries. Local entries make
     * it the upload route; otherwise the presenter is called directly, but only with non-empty
     * text.
     */
    private void postUpdateTeachingModel() {
        if (teachingSaveModel == null) {
            return;
        }
        String summary = mEditPoint.getText().toString();
        teachingSaveModel.setSummary(summary);
        //objectId
        teachingSaveModel.setTaskId(UUID.randomUUID().toString());
        teachingSaveModel.setIsUpdate(1); //是否是修改
        //过滤文件
        if (teachingFileSelAdapter == null) {
            //直接调用修改
            if (iCloudTeachingPresenter != null) {
                if (!TextUtils.isEmpty(summary)) {
                    iCloudTeachingPresenter.postUpdateTeaching(teachingSaveModel);
                }
            }
            return;
        }
        ArrayList<UploadFileModel> batchModels = new ArrayList<>();
        ArrayList<PubFileModel> pubFileModels = new ArrayList<>();
        //遍历item
        ArrayList<EduFileModel> itemModels = teachingFileSelAdapter.getItemMds();
        if (itemModels != null && itemModels.size() > 0) {
            for (EduFileModel eduFileModel : itemModels) {
                // Marker tiles have no file id, so this check keeps them out of the saved file
                // list.
                if (!TextUtils.isEmpty(eduFileModel.getFileId())) {
                    PubFileModel pubFileModel = new PubFileModel(eduFileModel.getFileId(), eduFileModel.getFileName()
                            , eduFileModel.getThumbnail(), eduFileModel.getFilePath(), eduFileModel.getTag(), eduFileModel.getFileType(), eduFileModel.isLocal());
                    pubFileModels.add(pubFileModel);
                }
            }
            //录音文件处理
            if (voiceFile != null) {
                // A present voiceFile, whether newly recorded or downloaded, is sent as a local
                // type-2 file named by voiceNameId, with the voice time as its tag, so it goes
                // into the upload batch.
                PubFileModel pubFileModel = new PubFileModel(voiceNameId, voiceFile.getName()
                        , "", voiceFile.getAbsolutePath(), "" + mReVoiceConversion.getVoiceTime()
                        , 2, true);
                pubFileModels.add(pubFileModel);
            } else if (summaryVoiceFileModel != null) {
                // The fallback model from a failed download is non-local, so lintFiles leaves it
                // out of the batch and it keeps its server path and id.
                pubFileModels.add(summaryVoiceFileModel);
            }
            if (pubFileModels.size() > 0) {
                lintFiles(batchModels, pubFileModels);
                teachingSaveModel.setFiles(pubFileModels);
                //添加本地数据库 异步上传
                if (batchModels.size() > 0) {
                    EduSqLiteIOUtils.getInstance(this).addTeachingSaveModel(teachingSaveModel);
                    showProgressDialog("正在发布请稍后...");
                    EduHttpUploadManage.getInstance(this).addBatchUploadThread(batchModels, teachingSaveModel.getTaskId(), UploadResourcesType.工作室教研_总结_修改);
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    //直接调用修改
                    if (iCloudTeachingPresenter != null) {
                        if (!TextUtils.isEmpty(summary)) {
                            iCloudTeachingPresenter.postUpdateTeaching(teachingSaveModel);
                        }
                    }
                }
            } else {
                //直接调用修改
                if (iCloudTeachingPresenter != null) {
                    if (!TextUtils.isEmpty(summary)) {
                        iCloudTeachingPresenter.postUpdateTeaching(teachingSaveModel);
                    }
                }
            }
        } else {
            //录音文件处理
            if (voiceFile != null) {
                // With no grid items at all, only the recording can add a file.
                PubFileModel pubFileModel = new PubFileModel(voiceNameId, voiceFile.getName()
                        , "", voiceFile.getAbsolutePath(), "" + mReVoiceConversion.getVoiceTime()
                        , 2, true);
                pubFileModels.add(pubFileModel);
                lintFiles(batchModels, pubFileModels);
                teachingSaveModel.setFiles(pubFileModels);
                //添加本地数据库 异步上传
                if (batchModels.size() > 0) {
                    EduSqLiteIOUtils.getInstance(this).addTeachingSaveModel(teachingSaveModel);
                    showProgressDialog("正在发布请稍后...");
                    EduHttpUploadManage.getInstance(this).addBatchUploadThread(batchModels, teachingSaveModel.getTaskId(), UploadResourcesType.工作室教研_总结_修改);
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    //直接调用修改
                    if (iCloudTeachingPresenter != null) {
                        if (!TextUtils.isEmpty(summary)) {
                            iCloudTeachingPresenter.postUpdateTeaching(teachingSaveModel);
                        }
                    }
                }
            } else {
                //直接调用修改
                if (iCloudTeachingPresenter != null) {
                    if (!TextUtils.isEmpty(summary)) {
                        iCloudTeachingPresenter.postUpdateTeaching(teachingSaveModel);
                    }
                }
            }
        }
    }

    //公用文件处理
    private void lintFiles(ArrayList<UploadFileModel> batchModels, ArrayList<PubFileModel> pubFileModels) {
        for (PubFileModel pubFileModel : pubFileModels) {
            if (pubFileModel.isLocal()) { //是本地创建 产生文件task
                UploadFileModel uploadFileModel = new UploadFileModel(pubFileModel.getFilePath().replaceAll("file://", ""));
                uploadFileModel.setBatchdId(teachingSaveModel.getTaskId());
                uploadFileModel.setServerId(UUID.randomUUID().toString());
                // A fresh random id per file keeps server names apart even when local file names
                // are equal.
                uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
                if (pubFileModel.getFileType() == 1) {
                    uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Video/" + uploadFileModel.getServerName());
                    uploadFileModel.setIsVideo(true);
                } else if (pubFileModel.getFileType() == 0) {
                    uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Photo/" + uploadFileModel.getServerName());
                    uploadFileModel.setIsVideo(false);
                } else if (pubFileModel.getFileType() == 2) {
                    uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Voice/" + uploadFileModel.getServerName());
                    uploadFileModel.setIsVideo(false);
                }
                uploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                uploadFileModel.setCompressUrl(pubFileModel.getFilePath().replaceAll("file://", ""));
                uploadFileModel.setWaitWifi("0");
                batchModels.add(uploadFileModel);
                // Done after the task is built: the task keeps the local path to read from, while
                // the saved model gets the server path and id.
                pubFileModel.setFilePath(uploadFileModel.getServerSavePath());
                pubFileModel.setId(uploadFileModel.getServerId());
            }
        }
    }


    /**
     * 提交反馈
     */
    private void postTeachingSummarySaveRecord(@NonNull String archivesId) {
        // A new summary needs a teaching id; without one the tap does nothing.
        if (TextUtils.isEmpty(teachingId)) return;
        String summary = mEditPoint.getText().toString();
        TeachingSaveModel teachingModel = new TeachingSaveModel();
        teachingModel.setTeachingId(teachingId); //教研id
        // Empty when publishing a running session, the chosen archive id for a finished one.
        teachingModel.setTeachArchivesId(archivesId);
        //objectId
        teachingModel.setTaskId(UUID.randomUUID().toString());
        // Empty text leaves the summary unset, which the emptiness check below reads back.
        if (!TextUtils.isEmpty(summary)) {
            teachingModel.setSummary(summary);
        }
        ArrayList<EduFileModel> gridFiles = teachingFileSelAdapter == null ? null : teachingFileSelAdapter.getItemMds();
        // Nothing to send: no text, no recording and an empty or absent grid list end the call
        // here.
        if (TextUtils.isEmpty(teachingModel.getSummary()) && voiceFile == null && (gridFiles == null || gridFiles.isEmpty())) {
            return;
        }
        //过滤文件
        if (teachingFileSelAdapter == null) {
            //直接调用存档
            if (iCloudTeachingPresenter != null) {
                if (!TextUtils.isEmpty(summary)) {
                    iCloudTeachingPresenter.postUpdateTeaching(teachingModel);
                }
            }
            return;
        }
        ArrayList<UploadFileModel> batchModels = new ArrayList<>();
        ArrayList<PubFileModel> pubFileModels = new ArrayList<>();
        //遍历item
        ArrayList<EduFileModel> itemModels = teachingFileSelAdapter.getItemMds();
        // Builds the file list exactly as the update path does, then converts local entries
        // inline, stamping them with this new model's task id.
        if (itemModels != null && itemModels.size() > 0) {
            for (EduFileModel eduFileModel : itemModels) {
                if (!TextUtils.isEmpty(eduFileModel.getFileId())) {
                    PubFileModel pubFileModel = new PubFileModel(eduFileModel.getFileId(), eduFileModel.getFileName()
                            , eduFileModel.getThumbnail(), eduFileModel.getFilePath(), eduFileModel.getTag(), eduFileModel.getFileType(), eduFileModel.isLocal());
                    pubFileModels.add(pubFileModel);
                }
            }
            //录音文件处理
            if (voiceFile != null) {
                PubFileModel pubFileModel = new PubFileModel(voiceNameId, voiceFile.getName()
                        , "", voiceFile.getAbsolutePath(), "" + mReVoiceConversion.getVoiceTime()
                        , 2, true);
                pubFileModels.add(pubFileModel);
            }
            if (pubFileModels.size() > 0) {
                // Same conversion as lintFiles, but on this new model rather than
                // teachingSaveModel, which stays null outside edit mode.
                for (PubFileModel pubFileModel : pubFileModels) {
                    if (pubFileModel.isLocal()) { //是本地创建 产生文件task
                        UploadFileModel uploadFileModel = new UploadFileModel(pubFileModel.getFilePath().replaceAll("file://", ""));
                        uploadFileModel.setBatchdId(teachingModel.getTaskId());
                        uploadFileModel.setServerId(UUID.randomUUID().toString());
                        uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
                        if (pubFileModel.getFileType() == 1) {
                            uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Video/" + uploadFileModel.getServerName());
                            uploadFileModel.setIsVideo(true);
                        } else if (pubFileModel.getFileType() == 0) {
                            uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Photo/" + uploadFileModel.getServerName());
                            uploadFileModel.setIsVideo(false);
                        } else if (pubFileModel.getFileType() == 2) {
                            uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Voice/" + uploadFileModel.getServerName());
                            uploadFileModel.setIsVideo(false);
                        }
                        uploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                        uploadFileModel.setCompressUrl(pubFileModel.getFilePath().replaceAll("file://", ""));
                        uploadFileModel.setWaitWifi("0");
                        batchModels.add(uploadFileModel);
                        pubFileModel.setFilePath(uploadFileModel.getServerSavePath());
                        pubFileModel.setId(uploadFileModel.getServerId());
                    }
                }
                teachingModel.setFiles(pubFileModels);
                //添加本地数据库 异步上传
                if (batchModels.size() > 0) {
                    EduSqLiteIOUtils.getInstance(this).addTeachingSaveModel(teachingModel);
                    showProgressDialog("正在发布请稍后...");
                    EduHttpUploadManage.getInstance(this).addBatchUploadThread(batchModels, teachingModel.getTaskId(), UploadResourcesType.工作室教研_总结);
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        } else {
            //录音文件处理
            if (voiceFile != null) {
                // No grid list: the recording is the only file, converted and queued the same way.
                PubFileModel pubFileModel = new PubFileModel(voiceNameId, voiceFile.getName()
                        , "", voiceFile.getAbsolutePath(), "" + mReVoiceConversion.getVoiceTime()
                        , 2, true);
                pubFileModels.add(pubFileModel);
                for (PubFileModel fileModel : pubFileModels) {
                    if (fileModel.isLocal()) { //是本地创建 产生文件task
                        UploadFileModel uploadFileModel = new UploadFileModel(fileModel.getFilePath().replaceAll("file://", ""));
                        uploadFileModel.setBatchdId(teachingModel.getTaskId());
                        uploadFileModel.setServerId(UUID.randomUUID().toString());
                        uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
                        if (fileModel.getFileType() == 1) {
                            uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Video/" + uploadFileModel.getServerName());
                            uploadFileModel.setIsVideo(true);
                        } else if (fileModel.getFileType() == 0) {
                            uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Photo/" + uploadFileModel.getServerName());
                            uploadFileModel.setIsVideo(false);
                        } else if (fileModel.getFileType() == 2) {
                            uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Voice/" + uploadFileModel.getServerName());
                            uploadFileModel.setIsVideo(false);
                        }
                        uploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                        uploadFileModel.setCompressUrl(fileModel.getFilePath().replaceAll("file://", ""));
                        uploadFileModel.setWaitWifi("0");
                        batchModels.add(uploadFileModel);
                        fileModel.setFilePath(uploadFileModel.getServerSavePath());
                        fileModel.setId(uploadFileModel.getServerId());
                    }
                }
                teachingModel.setFiles(pubFileModels);
                //添加本地数据库 异步上传
                if (batchModels.size() > 0) {
                    EduSqLiteIOUtils.getInstance(this).addTeachingSaveModel(teachingModel);
                    showProgressDialog("正在发布请稍后...");
                    EduHttpUploadManage.getInstance(this).addBatchUploadThread(batchModels, teachingModel.getTaskId(), UploadResourcesType.工作室教研_总结);
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                }
            } else {
                //直接调用存档
                if (iCloudTeachingPresenter != null) {
                    if (!TextUtils.isEmpty(summary)) {
                        iCloudTeachingPresenter.postUpdateTeaching(teachingModel);
                    }
                }
            }
        }
    }


    //点击文件点击事件回调
    @Override
    public void clickIndexFile(int mIndex, ArrayList<EduFileModel> mDataModel) {
        // A null list is ignored; a list of zero or one item is treated as holding only the
        // marker, so the add menu opens.
        if (mDataModel == null) return;
        if (mDataModel.size() == 0 || mDataModel.size() == 1) {
            //跳出Menu 弹框
            showSelItems(mQuestionItems);
        } else {
            //判断点击类型
            EduFileModel fileModel = mDataModel.get(mIndex);
            // A tile with a file id is opened, the video player for type 1 and the image preview
            // for type 0; a tile without one, the marker, opens the add menu.
            if (!TextUtils.isEmpty(fileModel.getFileId())) {
                if (fileModel.getFileType() == 1) {
                    startVideo(fileModel, this);
                } else if (fileModel.getFileType() == 0) {
                    //单独查看图片
                    ArrayList<EduFileModel> list = new ArrayList<>();
                    // The preview gets only photos with an id, and imagePosition is the tapped
                    // photo's index among them, matched by identity. Example: tiles [video, A, B,
                    // marker] and a tap on B at index 2 give list [A, B] and position 1.
                    int imagePosition = 0;
                    for (EduFileModel eduFileModel : mDataModel) {
                        if (eduFileModel.getFileType() == 0 && !TextUtils.isEmpty(eduFileModel.getFileId())) {
                            if (eduFileModel == fileModel) {
                                imagePosition = list.size();
                            }
                            list.add(eduFileModel);
                        }
                    }
                    Intent i = new Intent(TeachingPushSummaryActivity.this, PreviewImageActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("ADD_EDU_IMAGE_MODELS", list);
                    bd.putInt("IMAGE_POSITION", imagePosition);
                    bd.putBoolean("IS_SHOW_DEL", false);
                    i.putExtras(bd);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
            } else {
                showSelItems(mQuestionItems);
            }
        }
    }

    /**
     * @Description : 播放视频
     */
    private void startVideo(EduFileModel eduVideoModel, Context context) {
        // The path goes out as VIDEO_URL as is, so it may be a server path or a local one; a null
        // path shows a toast instead, and a missing name falls back to 视频播放.
        if (eduVideoModel.getFilePath() != null) {
            Intent videoIntent = new Intent(context, EduVideoPlayerActivity.class);
            videoIntent.putExtra("VIDEO_NAME", eduVideoModel.getFileName() == null ? "视频播放" : eduVideoModel.getFileName());
            videoIntent.putExtra("VIDEO_URL", eduVideoModel.getFilePath());
            context.startActivity(videoIntent);
        } else {
            Toast.makeText(context, "视频信息丢失，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description : 显示选择文件列表
     */
    private void showSelItems(ArrayList<MenuModel> mItems) {
        // A null or empty menu list opens nothing; the chosen entry comes back to
        // onOtherButtonClick because this activity is the sheet's listener.
        if (mItems == null) return;
        if (mItems.size() == 0) return;
        MySetColorActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(mItems)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    /**
     * @Description : 移除最后一项要添加marker 数据
     */
    @Override
    public void removeModelIndex(int removeIndex) {
        // After a removal, with fewer than nine tiles left, a marker is appended when the
        // adapter's isLastItemAdd() is true.
        if (teachingFileSelAdapter != null && teachingFileSelAdapter.getItemCount() < 9) {
            if (teachingFileSelAdapter.isLastItemAdd()) {
                EduFileModel eduFileModel = new EduFileModel();
                eduFileModel.setFileType(5);
                //默认第一个item 是marker
                teachingFileSelAdapter.addDataModel(eduFileModel);
            }
        }
    }

    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel model) {
        // MenuIcon 0 opens the camera, 1 the photo picker and 2 the video picker, both pickers
        // receiving the current tiles; other values are ignored.
        switch (model.MenuIcon) {
            case 0:
                //相机
                try {
                    CameraPermissionsUtils.checkCameraPermissions();
                    showCamera();
                } catch (Exception exception) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "请检查下您是否禁用了照相权限!");
                }
                break;
            case 1:
                //相册图片
                if (teachingFileSelAdapter != null) {
                    goToSelFile(0, teachingFileSelAdapter.getMds());
                }
                break;
            case 2:
                //相册视频
                if (teachingFileSelAdapter != null) {
                    goToSelFile(1, teachingFileSelAdapter.getMds());
                }
                break;
        }
    }

    //立即拍摄
    private void showCamera() {
        // The result returns under SELECT_CAMERA, where onActivityResult reads its localFileUrl
        // extra.
        Intent intent = new Intent(this, CameraRecordingShootActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, SELECT_CAMERA);
    }

    /**
     * @params selFileType 0:图片 1:视频
     * @Description :  跳转选择文件
     */
    private void goToSelFile(int selFileType, ArrayList<EduFileModel> eduFileModels) {
        // Both pickers get 9 as the total tile limit; other selFileType values do nothing.
        if (selFileType == 0) {
            goToSelPhoneImg(9, eduFileModels);
        } else if (selFileType == 1) {
            goToSelPhoneVideo(9, eduFileModels);
        }
    }

    /**
     * @param numFile 可以选择的最大数量
     * @Description : 选择视频文件
     */
    private void goToSelPhoneVideo(int numFile, ArrayList<EduFileModel> eduFileModels) {
        // Photos and videos share the nine slots: the limit sent is 9 minus the photo tiles, e.g.
        // 3 photos allow 6 videos. Marker tiles (type 5) are not counted.
        int fileCount = 0;
        for (EduFileModel eduFileModel : eduFileModels) {
            if (eduFileModel.getFileType() == 0) {
                fileCount = fileCount + 1;
            }
        }
        int mSelNum = numFile;
        //跳转本地文件
        Intent i;
        i = new Intent(this, EduVideoLocalsActivity.class);
        Bundle bd = new Bundle();
        if (mSelNum != -1) { //限制条数
            // Set directly on the Intent rather than the Bundle; putExtras below merges the
            // Bundle's keys in alongside it.
            i.putExtra("SEL_ITEM_NUM", mSelNum - fileCount);
        }
        ArrayList<EduFileModel> lists = new ArrayList<>();
        for (EduFileModel eduFileModel : eduFileModels) {
           // Videos already in the grid with a file id go along as TYPE_SEL_ITEMS; the key is left
           // out when there are none.
           if (eduFileModel.getFileType() == 1 && !TextUtils.isEmpty(eduFileModel.getFileId())){
               lists.add(eduFileModel);
           }
        }
        if (lists.size() >= 1) {
            bd.putParcelableArrayList("TYPE_SEL_ITEMS", lists);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        bd.putBoolean("IS_CLIP", true);
        i.putExtras(bd);
        startActivityForResult(i, RESULT_SEL_PHONE_VIDEO);
    }

    /**
     * @param numFile 可以选择的最大数量
     * @Description : 选择图片文件
     */
    private void goToSelPhoneImg(int numFile, ArrayList<EduFileModel> eduFileModels) {
        // Mirror of the video picker: the limit is 9 minus the video tiles, e.g. 2 videos allow 7
        // photos, sent as TYPE_SEL_IMG_NUM.
        int fileCount = 0;
        for (EduFileModel eduFileModel : eduFileModels) {
            if (eduFileModel.getFileType() == 1) {
                fileCount = fileCount + 1;
            }
        }
        int mSelNum = numFile;
        //跳转本地文件
        Intent i;
        i = new Intent(this, EduImageLocalsActivity.class);
        Bundle bd = new Bundle();
        if (mSelNum != -1) { //限制条数
            bd.putInt("TYPE_SEL_IMG_NUM", mSelNum - fileCount);
        }
        ArrayList<EduFileModel> lists = new ArrayList<>();
        for (EduFileModel eduFileModel : eduFileModels) {
            // Photos already in the grid with a file id go along as TYPE_NOW_SEL_IMGS; the key is
            // left out when there are none.
            if (eduFileModel.getFileType() == 0 && !TextUtils.isEmpty(eduFileModel.getFileId())){
                lists.add(eduFileModel);
            }
        }
        if (lists.size() >= 1) {
            bd.putParcelableArrayList("TYPE_NOW_SEL_IMGS", lists);
        }
        i.putExtras(bd);
        startActivityForResult(i, RESULT_SEL_PHONE_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK results are handled; everything else goes straight to super at the end.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_SEL_PHONE_IMG || requestCode == RESULT_SEL_PHONE_VIDEO) {
                try {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && teachingFileSelAdapter != null) {
                        // Both pickers return their files under IS_SELECT_IMAGE, videos included.
                        ArrayList parcelableArrayList = bundle.getParcelableArrayList("IS_SELECT_IMAGE");
                        if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                            ArrayList<EduFileModel> list = new ArrayList<>();
                            for (Object obj : parcelableArrayList) {
                                EduFileModel imageModel = (EduFileModel) obj;
                                list.add(imageModel);
                            }
                            if (list.size() > 0 && teachingFileSelAdapter != null) {
                                // Picker results rebuild the grid: the trailing marker is removed,
                                // the current files are taken as a map keyed by file id, the grid
                                // is cleared, and each returned file is put into the map so a
                                // reselected id replaces its old tile.
                                teachingFileSelAdapter.removeLastIndex();
                                HashMap<String, EduFileModel> itemHashMapModels = teachingFileSelAdapter.getItemHashMapModels(); //获取最初的文件
                                teachingFileSelAdapter.deleteMDatas();
                                if (itemHashMapModels != null) {
                                    for (EduFileModel eduFileModel : list) { //替换新增的文件过滤旧的文件
                                        itemHashMapModels.put(eduFileModel.getFileId(), eduFileModel);
                                    }
                                    ArrayList<EduFileModel> eduFileModels = new ArrayList<>();
                                    // Tiles are re-added in HashMap iteration order, which need
                                    // not match selection or earlier grid order.
                                    for (Map.Entry<String, EduFileModel> entry : itemHashMapModels.entrySet()) {
                                        eduFileModels.add(entry.getValue());
                                    }
                                    teachingFileSelAdapter.addDataModel(eduFileModels);
                                } else {
                                    //添加刷新
                                    teachingFileSelAdapter.addDataModel(list);
                                }
                                // A marker is appended only while fewer than nine tiles remain, so
                                // a full grid offers no add tile.
                                if (teachingFileSelAdapter.getItemCount() < 9) {
                                    //最后加一个默认添加指定状态 (不发生更新)
                                    EduFileModel eduFileModel = new EduFileModel();
                                    eduFileModel.setFileType(5);
                                    teachingFileSelAdapter.addDataModel(eduFileModel);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading or merging is printed and stops the merge at the
                    // step where it failed.
                    e.printStackTrace();
                }

            } else if (requestCode != SELECT_CAMERA) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // Acts only when a localFileUrl extra is present: .jpg goes to the photo task, .mp4 to
            // the video task, and any other ending is ignored.
            if (data != null) { //立即拍摄
                String filePath = data.getStringExtra("localFileUrl");
                if (!TextUtils.isEmpty(filePath)) {
                    //判断文件类型
                    if (filePath.endsWith(".jpg")) {
                        EduPhotoAsyncTask eduPhotoAsyncTask = new EduPhotoAsyncTask<>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                            @Override
                            public void onPostExecute(ArrayList<EduFileModel> mEduModel) {
                                // The task result is posted as message 0 so initCamera updates the
                                // grid on the main thread.
                                if (mHandler != null) {
                                    Message mHandlerMessage = mHandler.obtainMessage(0);
                                    mHandlerMessage.obj = mEduModel;
                                    mHandler.sendMessage(mHandlerMessage);
                                }
                            }

                            @Override
                            public void onTaskCancelled() {

                            }
                        }, this);
                        eduPhotoAsyncTask.execute(new String[]{"", filePath});
                    } else if (filePath.endsWith(".mp4")) {
                        //转载信息
                        EduVideoAsyncTask eduVideoAsyncTask = new EduVideoAsyncTask<>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                            @Override
                            public void onPostExecute(ArrayList<EduFileModel> mEduVideoModels) {
                                if (mHandler != null) {
                                    Message mHandlerMessage = mHandler.obtainMessage(0);
                                    mHandlerMessage.obj = mEduVideoModels;
                                    mHandler.sendMessage(mHandlerMessage);
                                }
                            }

                            @Override
                            public void onTaskCancelled() {

                            }
                        }, this);
                        eduVideoAsyncTask.execute(new String[]{"", filePath});
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * SpeechListener : 回调原始数据
     *
     * @param eventName   事件
     * @param eventParams 事件数据
     * @param data        二进制、音频、json
     * @param offset      偏移
     * @param length      长度
     */
    @Override
    public void onEvent(String eventName, String eventParams, byte[] data, int offset, int length) {
        try {
            if (eventName.equals("asr.loaded")) {
                //识别引擎加载完成
            } else if (eventName.equals("asr.unloaded")) {
                //识别引擎已经卸载
            } else if (eventName.equals("asr.ready")) {
                //识别引擎开始录音
            } else if (eventName.equals("asr.begin")) {
                //检测开始讲话
                String contentText = mEditPoint.getText().toString();
                // Snapshot taken when speech starts; later results are appended to it.
                mHashMap.put(mEditPoint, contentText);
            } else if (eventName.equals("asr.end")) {
                //检测结束讲话
            } else if (eventName.equals("asr.partial")) {
                //识别中
                RecogResult recogResult = RecogResult.parseJson(eventParams);
                if (recogResult != null) {
                    String[] result = recogResult.getResultsRecognition();  //返回识别字段
                    if (mEditPoint != null) {
                        if (recogResult.isFinalResult()) {
                            mEditPoint.setText(mHashMap.get(mEditPoint) + result[0]);
                            mEditPoint.setSelection(mEditPoint.getText().length());
                            String contentText = mEditPoint.getText().toString();
                            mHashMap.put(mEditPoint, contentText);
                        } else if (recogResult.isPartialResult()) {
                            mEditPoint.setText(mHashMap.get(mEditPoint) + result[0]);
                            mEditPoint.setSelection(mEditPoint.getText().length());
                        } else if (recogResult.isNluResult()) {

                        }
                    }
                }

            } else if (eventName.equals("asr.finish")) {
                //识别结束
            } else if (eventName.equals("asr.long-speech.finish")) {
                //长语音的识别结束
            } else if (eventName.equals("asr.exit")) {
                //识别引擎退出
                if (!mReVoiceConversion.isDown()) {
                    VoiceConversionUtils.getInstance(this).onPuse();
                    audioCodec.prepare();
                    // The listener is set before startAsync so it is in place when encoding
                    // finishes.
                    audioCodec.setOnCompleteListener(this);
                    audioCodec.startAsync(); //转码
                }
                if (mReVoiceConversion.isDown()) {
                    VoiceConversionUtils.getInstance(this).start();
                }

            } else if (eventName.equals("asr.volume")) {
                //音量分贝值
            } else if (eventName.equals("asr.audio")) {
                //音频数据回调
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void completed(File file) {
        audioCodec.release(); //释放
        voiceFile = file;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancle) {

    }

    /**
     * Shows the voice bar with the layout's recording time, e.g. 12 becomes 12``; without
     * voiceFile nothing changes.
     */
    private void lintVoiceFile() {
        if (voiceFile != null) {
            mReVoice.setVisibility(View.VISIBLE);
            int recordTime = mReVoiceConversion.getVoiceTime(); //录音时间
            mTvVoiceTime.setText(recordTime + "``");
        }
    }

    /**
     * Holds the activity weakly, so queued or delayed messages such as the one-second close do not
     * keep a destroyed screen in memory; once it is collected, messages are dropped. what 0
     * carries camera files for initCamera, 1 refreshes the voice bar, and 2 closes the dialog and
     * finishes.
     */
    private static class MyHandler extends Handler {
        WeakReference<TeachingPushSummaryActivity> mWeakReference;

        MyHandler(TeachingPushSummaryActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TeachingPushSummaryActivity activity = mWeakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 0:
                    activity.initCamera((ArrayList<EduFileModel>) msg.obj);
                    break;
                case 1:
                    activity.lintVoiceFile();
                    break;
                //上传成功close
                case 2:
                    activity.closeProgressDialog();
                    activity.finish();
                    break;
            }
        }
    }

    /**
     * Merges the first captured file into the grid the same way picker results are merged: marker
     * removed, file-id map updated, grid rebuilt in map iteration order, and a marker added back
     * under nine tiles. A null or empty list changes nothing.
     */
    private void initCamera(ArrayList<EduFileModel> eduCameraModels) {
        if (eduCameraModels == null || eduCameraModels.size() == 0) return;
        EduFileModel eduCameraModel = eduCameraModels.get(0);
        if (teachingFileSelAdapter != null) {
            teachingFileSelAdapter.removeLastIndex();
            HashMap<String, EduFileModel> itemHashMapModels = teachingFileSelAdapter.getItemHashMapModels(); //获取最初的文件
            teachingFileSelAdapter.deleteMDatas();
            if (itemHashMapModels != null) {
                itemHashMapModels.put(eduCameraModel.getFileId(), eduCameraModel);
                ArrayList<EduFileModel> eduFileModels = new ArrayList<>();
                for (Map.Entry<String, EduFileModel> entry : itemHashMapModels.entrySet()) {
                    eduFileModels.add(entry.getValue());
                }
                teachingFileSelAdapter.addDataModel(eduFileModels);
            } else {
                //添加刷新
                teachingFileSelAdapter.addDataModel(eduCameraModel);
            }
            if (teachingFileSelAdapter.getItemCount() < 9) {
                //最后加一个默认添加指定状态 (不发生更新)
                EduFileModel eduFileModel = new EduFileModel();
                eduFileModel.setFileType(5);
                teachingFileSelAdapter.addDataModel(eduFileModel);
            }
        }
    }

}
