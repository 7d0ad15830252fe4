/*
 * Lets a user write a new opinion on a teaching item, or edit an existing one, combining text, up
 * to nine image or video attachments shown in a three-column grid, and one recorded voice clip.
 * The launch extras decide between add and edit mode, and edit mode fills the text, grid and voice
 * clip from the passed model. Speech recognition events build up the text and trigger AAC encoding
 * of the recording, while picker, camera and encoder results reach the grid and voice row through
 * onActivityResult and a weakly held Handler. On publish, local files become upload records with
 * generated server paths, the model is stored locally and handed to a batch uploader, or it is
 * sent straight to the presenter when nothing needs uploading. Presenter success posts an EventBus
 * event that this same activity receives to close itself.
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
import com.eldevio.edu.model.teaching.AddViewPointModel;
import com.eldevio.edu.model.teaching.UpdateViewPointModel;
import com.eldevio.edu.model.teaching.ViewPointListModel;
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
 * Desc     发表观点类
 */
public class TeachingPushPointActivity extends BaseActivity implements View.OnClickListener,
        TeachingFileSelAdapter.OnFileSelListener , MySetColorActionSheet.ActionSheetListener, EventListener,
        AudioCodec.OnCompleteListener {

    /**
     * Request code for the image picker; onActivityResult handles it in the same branch as the
     * video picker and then falls through into the camera branch.
     */
    private static final int RESULT_SEL_PHONE_IMG = 100;

    /**
     * Request code for the video picker; its result is read under the same "IS_SELECT_IMAGE" key
     * as the image picker's.
     */
    private static final int RESULT_SEL_PHONE_VIDEO = 101;

    /**
     * Request code for the camera screen, whose result carries a "localFileUrl" extra that
     * onActivityResult routes by file extension.
     */
    private static final int SELECT_CAMERA = 104;

    /**
     * 教研id
     */
    public static final String TEACHING_ID = "TEACHING_ID";
    /**
     * 观点model
     */
    public static final String TEACHING_VIEW_POINT_MODEL = "TEACHING_VIEW_POINT_MODEL";
    /**
     * 是否编辑类型
     */
    public static final String IS_EDIT_TYPE = "IS_EDIT_TYPE";

    /**
     * Back area in the title bar; clicking it only calls finish(), so nothing typed or picked is
     * stored.
     */
    private RelativeLayout mReReturn;

    private TextView mCloudTxtTitle;

    /**
     * Title-bar publish action; onClick sends it to postUpdateTeachingPoint when isEditType is 1
     * and to postTeachingPoint otherwise.
     */
    private TextView mTvMenu;

    private RelativeLayout mReTitle;
    ///发表的内容
    private EditText mEditPoint;
    //图片或视频recyclerview
    private RecyclerView mRecyclerView;
    //菜单集合
    private ArrayList<MenuModel> mQuestionItems;
    //adapter适配器
    private TeachingFileSelAdapter teachingFileSelAdapter;
    //语音转换的控件
    private VoiceConversionLayout mReVoiceConversion;
    //音频编码工具类
    private AudioCodec audioCodec;

    /**
     * 输出的音频文件
     */
    private String outPutVoiceFile;
    /**
     * 音频文件的文件名
     */
    private String voiceNameId;

    /**
     * The voice clip currently attached, set either by completed() after encoding a recording or
     * by a successful download in edit mode; null means there is no clip, and publish then adds no
     * new voice entry.
     */
    private File voiceFile;
    //下载失败时保留原观点的声音
    private PubFileModel pointVoiceFileModel;

    /**
     * Written by the soft keyboard show and hide callbacks set up in initView.
     */
    private boolean isKeyBord;

    /**
     * Play or pause icon; playVoice swaps it, and the player callbacks reset it to play when
     * playback ends or fails.
     */
    private ImageView mImgVoicePlay;

    private TextView mTvVoiceTime;

    /**
     * Voice clip row, made visible only once a clip exists; clicking it toggles playback through
     * playVoice.
     */
    private RelativeLayout mReVoice;
    /**
     * 记录editText真实文字
     */
    private HashMap<EditText, String> mHashMap = new HashMap<>();

    /**
     * Delivers work to the main thread: what 0 carries a file list from the photo or video task to
     * initCamera, what 1 shows the encoded voice clip, and what 2 closes the progress dialog and
     * finishes the activity.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * 接口
     */
    private ICloudTeachingPresenter iCloudTeachingPresenter;

    /**
     * 教研id
     */
    private String teachingId;
    /**
     * 是否编辑类型
     */
    private int isEditType;
    /**
     * 观点model
     */
    private ViewPointListModel viewPointListModel;

    /**
     * Order matters: views, the adapter and the voice output path are set up in initView before
     * initData uses them to fill edit-mode data.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; events arrive in
        // onEventMainThread.
        EventBus.getDefault().register(this);
        //状态栏白色 字体黑色
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        setContentView(R.layout.activity_teaching_push_point);
        initView();
        initApiCallBack();
        // initData must come after initView because it writes into mEditPoint and the adapter, and
        // the edit-mode voice download targets outPutVoiceFile, which initView computes.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech recognizer and stops the shared media player so a clip does not keep
        // playing after the screen is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        VoiceConversionUtils.getInstance(this).onDestroy(this);
        MediaPlayerUtils.getInstance().stop();
    }

    /**
     * Only the upload-success event type is acted on: the dialog is closed and the screen
     * finishes; the presenter callbacks below post this event after a successful add or update.
     */
    public void onEventMainThread(EduEventData event) {
        if (event != null) {
            switch (event.getEduType()) {
                case "TYPE_TEACHING_FILE_UPLOAD_SUCCESS":
                    closeProgressDialog();
                    finish();
                    break;
            }
        }
    }


    /**
     * 初始化接口回调
     */
    private void initApiCallBack() {
        // The presenter reports add and update results through these callbacks; on success a toast
        // is shown and the success event is posted, which onEventMainThread turns into finish(),
        // while a failure only shows a toast and leaves the screen open for another try.
        iCloudTeachingPresenter = new CloudStudioTeachingPresenter(this, new TeachingView() {
            @Override
            public void postAddViewPoint(boolean isSuccess) {
                if (isSuccess) {
                    ToastUtils.longToastMessage(TeachingPushPointActivity.this, "添加成功");
                    EventBus.getDefault().post(new EduEventData<>("TYPE_TEACHING_FILE_UPLOAD_SUCCESS"));
                } else {
                    ToastUtils.longToastMessage(TeachingPushPointActivity.this, "添加失败");
                }
            }

            @Override
            public void postUpdateViewPoint(boolean isSuccess, String viewPointId) {
                // The returned view point id is not used; success is handled the same way as for
                // an add.
                if (isSuccess) {
                    ToastUtils.longToastMessage(TeachingPushPointActivity.this, "修改成功");
                    EventBus.getDefault().post(new EduEventData<>("TYPE_TEACHING_FILE_UPLOAD_SUCCESS"));
                } else {
                    ToastUtils.longToastMessage(TeachingPushPointActivity.this, "修改失败");
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取传过来的数据
        Bundle bundle = getIntent().getExtras();
        // With no extras, teachingId stays null and isEditType stays 0, so the screen runs in add
        // mode.
        if (bundle != null) {
            teachingId = bundle.getString(TEACHING_ID, "");
            isEditType = bundle.getInt(IS_EDIT_TYPE, 0);
            // Only the value 1 selects edit mode; any other value is treated as add.
            if (isEditType == 1) {
                viewPointListModel = bundle.getParcelable(TEACHING_VIEW_POINT_MODEL);
                // If the parcelable is missing, nothing is filled in, and postUpdateTeachingPoint
                // later returns at once because viewPointListModel is null.
                if (viewPointListModel != null) {
                    initViewPointListModel(viewPointListModel);
                }
            }
        }
    }

    /**
     * 编辑数据初对View进行数据设置
     *
     * @param pointListModel
     */
    private void initViewPointListModel(ViewPointListModel pointListModel) {
        //声明发表内容
        String content = pointListModel.getContent();
        // Null or empty content leaves the box empty rather than showing "null".
        mEditPoint.setText(TextUtils.isEmpty(content) ? "" : content);
        // The adapter is created in initView, which runs first in onCreate, so this guard only
        // stops filling when initView has not run.
        if (teachingFileSelAdapter == null) {
            return;
        }
        PubFileModel voiceFileModel = pointListModel.getVoiceFileModel();
        // Starts the asynchronous download of the old voice clip; the voice row appears only when
        // the download succeeds.
        lintVoiceFile(voiceFileModel);
        List<PubFileModel> filePubFileModels = pointListModel.getFilePubFileModel();
        // When the model has no attachments, the grid keeps just the add tile that initView
        // seeded.
        if (filePubFileModels != null && filePubFileModels.size() > 0) {
            int mAddSize = filePubFileModels.size();
            ArrayList<EduFileModel> mAddEduFileModel = new ArrayList<>();
            EduFileModel addFileModel = null;
            // Each server file becomes a grid item marked non-local so publish will not upload it
            // again; the thumbnail is the image's own path for type 0, the cover image for type 1
            // and an empty string for any other type.
            for (PubFileModel pubFileModel : filePubFileModels) {
                addFileModel = new EduFileModel();
                addFileModel.setFileId(pubFileModel.getId());
                addFileModel.setThumbnail(pubFileModel.getFileType() == 0 ?
                        pubFileModel.getFilePath() : pubFileModel.getFileType() == 1 ? pubFileModel.getCoverImg() : "");
                addFileModel.setFileName(pubFileModel.getFileName());
                addFileModel.setFilePath(pubFileModel.getFilePath());
                addFileModel.setLocal(false);
                addFileModel.setFileType(pubFileModel.getFileType());
                mAddEduFileModel.add(addFileModel);
            }
            // An add tile (type 5) is appended only while there are fewer than nine attachments: 4
            // files give 5 grid items, while 9 files fill the grid with no add tile; both branches
            // hand the full list to initMDatas.
            if (mAddSize < 9) {
                addFileModel = new EduFileModel();
                addFileModel.setFileType(5);
                mAddEduFileModel.add(addFileModel);
                teachingFileSelAdapter.initMDatas(mAddEduFileModel);
            } else {
                teachingFileSelAdapter.initMDatas(mAddEduFileModel);
            }
        }
    }

    /**
     * 下载音频文件
     *
     * @param pubFileModel
     */
    private void lintVoiceFile(PubFileModel pubFileModel) {
        // Downloads the old voice clip to outPutVoiceFile, the same path a new recording is
        // encoded into; the model's tag carries the clip length, which is shown in the row and
        // passed to the voice layout.
        if (pubFileModel != null) {
            String filePath = pubFileModel.getFilePath();
            String tag = pubFileModel.getTag();
            new XUtilsFileDownload.Builder()
                    .fileNetUrl(filePath)
                    .localFileUrl(outPutVoiceFile)
                    .mProgressCallback(new Callback.ProgressCallback<File>() {

                        @Override
                        public void onSuccess(File result) {
                            // The downloaded file becomes the current clip, so playVoice and
                            // publish treat it like a recording: with tag "12" the row reads 12``.
                            if (result != null) {
                                voiceFile = result;
                                mReVoice.setVisibility(View.VISIBLE);
                                mTvVoiceTime.setText(tag + "``");
                                mReVoiceConversion.setVoiceTime(tag);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Keeps the original server model so that postUpdateTeachingPoint, in
                            // its branch with grid items, can resend it unchanged when no
                            // voiceFile exists.
                            pointVoiceFileModel = pubFileModel;
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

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
                    })
                    .build();
        }
    }

    /**
     * Builds the title bar, the three-column attachment grid seeded with one add tile, the
     * keyboard and voice-button listeners, and the speech and audio codec setup together with the
     * output path for this session's recording.
     */
    private void initView() {
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);

        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mTvMenu = (TextView) findViewById(R.id.tv_menu);
        mCloudTxtTitle.setText("发表观点");
        mTvMenu.setText("发表");
        mTvMenu.setOnClickListener(this);

        mReTitle = (RelativeLayout) findViewById(R.id.re_title);

        mEditPoint = (EditText) findViewById(R.id.edit_point);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        teachingFileSelAdapter = new TeachingFileSelAdapter(this);
        teachingFileSelAdapter.setFileSelListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new MyItemDecoration(1, 3));
        // The grid shows three items per row, with the decoration spacing built from the values 1
        // and 3.
        mRecyclerView.setAdapter(teachingFileSelAdapter);
        //获取选择菜单列表
        mQuestionItems = MenuDAL.getCloudQuestion(BaseApplication.getContext());

        // The add tile is marked by fileType 5 and has no file id; clickIndexFile opens the source
        // menu for items without an id, and publish skips them for the same reason.
        EduFileModel eduFileModel = new EduFileModel();
        eduFileModel.setFileType(5);
        //第一次默认添加一个eduFileModel类型是添加的
        teachingFileSelAdapter.addDataModel(eduFileModel);

        mReVoiceConversion = (VoiceConversionLayout) findViewById(R.id.re_voice_conversion);
        //监听软键盘的回调
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The voice conversion panel is shown while the soft keyboard is up and hidden
                // when it goes away.
                isKeyBord = true;
                mReVoiceConversion.showVoiceConversion();
            }

            @Override
            public void keyBoardHide(int height) {
                isKeyBord = false;
                mReVoiceConversion.hideVoiceConversion();
            }
        });
        //语音的监听回调
        mReVoiceConversion.setLister(new VoiceConversionLayout.OnVoiceConversionLister() {
            @Override
            public void conversionStart() {
                //开始
                VoiceConversionUtils.getInstance(TeachingPushPointActivity.this).start();
            }

            @Override
            public void conversionStop() {
                //结束
                VoiceConversionUtils.getInstance(TeachingPushPointActivity.this).stop();
            }
        });

        mImgVoicePlay = (ImageView) findViewById(R.id.img_voice_play);

        mTvVoiceTime = (TextView) findViewById(R.id.tv_voice_time);

        mReVoice = (RelativeLayout) findViewById(R.id.re_voice);
        mReVoice.setOnClickListener(this);
        //百度回调接口 初始化
        VoiceConversionUtils.getInstance(this).init(this, this);
        // A single codec instance serves every recording on this screen; completed() releases it
        // and the asr.exit handler calls prepare() again before each new encode.
        audioCodec = AudioCodec.newInstance();
        //音频文件名
        voiceNameId = UUID.randomUUID().toString();
        //保存文件路径
        outPutVoiceFile = StorageUtils.getFolderUrl("/edu/baidu/acc/") + voiceNameId + ".aac";
        // Reads raw PCM from a fixed outfile.pcm path and writes AAC to outPutVoiceFile; because
        // voiceNameId is created once per screen, each new recording overwrites the same .aac file
        // and publish reuses voiceNameId as the voice file id.
        audioCodec.setIOPath(StorageUtils.getFolderUrl("/edu/baidu/") + "outfile.pcm", outPutVoiceFile);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three clickable areas by view id: back, the voice row, and the publish
        // action.
        switch (v.getId()) {
            case R.id.re_return:
                //返回
                finish();
                break;
            case R.id.re_voice:
                //播放声音音频文件
                playVoice();
                break;
            case R.id.tv_menu:
                //发表
                if (isEditType == 1) {
                    // Edit mode sends an update for the existing view point id instead of creating
                    // a new one.
                    postUpdateTeachingPoint();
                } else {
                    postTeachingPoint();
                }
                break;
        }
    }

    /**
     * 语音播放
     */
    private void playVoice() {
        // Does nothing without a clip; otherwise it pauses if the shared player is playing, or
        // starts the clip path and then registers callbacks that restore the play icon on end or
        // error.
        if (voiceFile != null) {
            if (MediaPlayerUtils.getInstance().isPlaying()) {
                MediaPlayerUtils.getInstance().pause();
                mImgVoicePlay.setImageResource(R.drawable.icon_teaching_voice_play);
            } else {
                //播放方法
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
     * 提交修改后的观点发表内容
     */
    private void postUpdateTeachingPoint() {
        // Builds an update from the current text, grid and voice clip, keyed by the existing view
        // point id. Local entries are turned into upload records, their paths and ids are
        // rewritten to server values, the model is stored in SQLite and a batch upload starts, and
        // the screen closes after one second. When nothing local needs uploading, the presenter is
        // called directly, but only with non-empty text.
        if (viewPointListModel == null) {
            return;
        }
        // The double-click guard is keyed on the publish button id, so repeated taps within its
        // window are dropped before anything is built.
        if (ClickUtils.isFastDoubleClick(R.id.tv_menu)) {
            return;
        }
        // The text may be empty; the direct presenter branches below skip sending in that case,
        // but the upload branches do not check it.
        String content = mEditPoint.getText().toString();
        UpdateViewPointModel updateViewPointModel = new UpdateViewPointModel();
        updateViewPointModel.setId(viewPointListModel.getId());
        updateViewPointModel.setContent(content);
        ArrayList<PubFileModel> mUPFiles = new ArrayList<>();
        if (teachingFileSelAdapter != null) {
            ArrayList<EduFileModel> mEduFileModels = teachingFileSelAdapter.getItemMds();
            if (mEduFileModels != null && mEduFileModels.size() > 0) {
                PubFileModel pubFileModel = null;
                for (EduFileModel eduFileModel : mEduFileModels) {
                    // Items with an empty file id, such as the type 5 add tile, are left out of
                    // the file list.
                    if (!TextUtils.isEmpty(eduFileModel.getFileId())) {
                        pubFileModel = new PubFileModel(eduFileModel.getFileId(), eduFileModel.getFileName(),
                                eduFileModel.getThumbnail(), eduFileModel.getFilePath(), eduFileModel.getTag(), eduFileModel.getFileType(),
                                eduFileModel.isLocal());
                        mUPFiles.add(pubFileModel);
                    }
                }
                // A new or downloaded clip is always sent as a local type 2 file with id
                // voiceNameId and its length as the tag, so a clip downloaded in edit mode is
                // uploaded again under a fresh server id.
                if (voiceFile != null) {
                    pubFileModel = new PubFileModel(voiceNameId, voiceFile.getName(), "", voiceFile.getAbsolutePath(),
                            mReVoiceConversion.getVoiceTime() + "", 2, true);
                    mUPFiles.add(pubFileModel);
                } else if (pointVoiceFileModel != null) {
                    mUPFiles.add(pointVoiceFileModel);
                }
                // The model holds this same list, so the in-place path and id rewrites in the loop
                // below are what the stored model and the presenter see.
                updateViewPointModel.setFiles(mUPFiles);
                if (mUPFiles.size() > 0) {
                    //修改文件 先上传本地文件 然后再修改
                    ArrayList<UploadFileModel> mUPFileList = new ArrayList<>();
                    for (PubFileModel mBatchFileModel : mUPFiles) {
                        // Only local entries become upload records; server files keep their
                        // existing path and id.
                        if (mBatchFileModel.isLocal()) {
                            UploadFileModel mUploadFileModel = new UploadFileModel(
                                    mBatchFileModel.getFilePath().replaceAll("file://", ""));
                            // In edit mode the batch id is the existing view point id, unlike the
                            // add path, which uses a fresh UUID.
                            mUploadFileModel.setBatchdId(updateViewPointModel.getId());
                            //生成个随机的
                            mUploadFileModel.setServerId(UUID.randomUUID().toString());
                            // The server name is a random UUID plus the extension that
                            // UploadFileModel reports, such as <uuid>.mp4.
                            mUploadFileModel.setServerName(mUploadFileModel.getServerId() + "." + mUploadFileModel.getExtensionFile());
                            // The folder follows the file type: 1 goes to Video and is flagged as
                            // video, 0 goes to Photo, and 2 goes to Voice; other types get no save
                            // path here.
                            if (mBatchFileModel.getFileType() == 1) {
                                mUploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Video/" + mUploadFileModel.getServerName());
                                mUploadFileModel.setIsVideo(true);
                            } else if (mBatchFileModel.getFileType() == 0) {
                                mUploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Photo/" + mUploadFileModel.getServerName());
                                mUploadFileModel.setIsVideo(false);
                            } else if (mBatchFileModel.getFileType() == 2) {
                                mUploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Voice/" + mUploadFileModel.getServerName());
                                mUploadFileModel.setIsVideo(false);
                            }
                            // Every upload record on this path gets fileType 2 whatever the media
                            // kind; lintFiles, used by the add path, does not set it.
                            mUploadFileModel.setFileType(2);
                            mUploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                            mUploadFileModel.setCompressUrl(mBatchFileModel.getFilePath().replaceAll("file://", ""));
                            mUploadFileModel.setWaitWifi("0");
                            mUPFileList.add(mUploadFileModel);
                            //保存后 就变成可获取的网络地址了
                            mBatchFileModel.setFilePath(mUploadFileModel.getServerSavePath());
                            mBatchFileModel.setId(mUploadFileModel.getServerId());
                        }
                    }
                    if (mUPFileList.size() > 0) {
                        //修改 把需要做修改的数据先存下来保存一个 确保修改成功之前 数据不丢失
                        EduSqLiteIOUtils.getInstance(this).addUpdateViewPointModel(updateViewPointModel);
                        showProgressDialog("正在发布请稍后...");
                        // Upload records are grouped under the view point id with the edit
                        // resource type, which differs from the type used by postTeachingPoint.
                        EduHttpUploadManage.getInstance(this).addBatchUploadThread(mUPFileList,
                                updateViewPointModel.getId(),
                                UploadResourcesType.工作室教研_观点_修改);
                        // The screen is closed through handler message 2 after 1000 ms, without
                        // waiting for the upload to finish.
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        //直接提交
                        if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(content)) {
                            updateViewPointModel.setFiles(mUPFiles);
                            iCloudTeachingPresenter.postUpdateViewPoint(updateViewPointModel);
                        }
                    }
                } else {
                    //文件为空
                    //直接提交
                    if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(content)) {
                        // Reached when the grid held only the add tile and there was no voice, so
                        // the update is sent with files set to null.
                        updateViewPointModel.setFiles(null);
                        iCloudTeachingPresenter.postUpdateViewPoint(updateViewPointModel);
                    }
                }
            } else {
                // Here the adapter returned a null or empty list, so the only attachment that can
                // be sent is the voice clip; pointVoiceFileModel is not checked in this branch.
                if (voiceFile != null) {
                    PubFileModel pubFileModel = new PubFileModel(voiceNameId, voiceFile.getName(), "", voiceFile.getAbsolutePath(),
                            mReVoiceConversion.getVoiceTime() + "", 2, true);
                    mUPFiles.add(pubFileModel);
                    updateViewPointModel.setFiles(mUPFiles);
                    if (mUPFiles.size() > 0) {
                        //修改文件 先上传本地文件 然后再修改
                        ArrayList<UploadFileModel> mUPFileList = new ArrayList<>();
                        for (PubFileModel mBatchFileModel : mUPFiles) {
                            if (mBatchFileModel.isLocal()) {
                                UploadFileModel mUploadFileModel = new UploadFileModel(
                                        mBatchFileModel.getFilePath().replaceAll("file://", ""));
                                mUploadFileModel.setBatchdId(updateViewPointModel.getId());
                                //生成个随机的
                                mUploadFileModel.setServerId(UUID.randomUUID().toString());
                                mUploadFileModel.setServerName(mUploadFileModel.getServerId() + "." + mUploadFileModel.getExtensionFile());
                                if (mBatchFileModel.getFileType() == 1) {
                                    mUploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Video/" + mUploadFileModel.getServerName());
                                    mUploadFileModel.setIsVideo(true);
                                } else if (mBatchFileModel.getFileType() == 0) {
                                    mUploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Photo/" + mUploadFileModel.getServerName());
                                    mUploadFileModel.setIsVideo(false);
                                } else if (mBatchFileModel.getFileType() == 2) {
                                    mUploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Voice/" + mUploadFileModel.getServerName());
                                    mUploadFileModel.setIsVideo(false);
                                }
                                mUploadFileModel.setFileType(2);
                                mUploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                                mUploadFileModel.setCompressUrl(mBatchFileModel.getFilePath().replaceAll("file://", ""));
                                mUploadFileModel.setWaitWifi("0");
                                mUPFileList.add(mUploadFileModel);
                                //保存后 就变成可获取的网络地址了
                                mBatchFileModel.setFilePath(mUploadFileModel.getServerSavePath());
                                mBatchFileModel.setId(mUploadFileModel.getServerId());
                            }
                        }
                        if (mUPFileList.size() > 0) {
                            //修改 把需要做修改的数据先存下来保存一个 确保修改成功之前 数据不丢失
                            EduSqLiteIOUtils.getInstance(this).addUpdateViewPointModel(updateViewPointModel);
                            showProgressDialog("正在发布请稍后...");
                            EduHttpUploadManage.getInstance(this).addBatchUploadThread(mUPFileList,
                                    updateViewPointModel.getId(),
                                    UploadResourcesType.工作室教研_观点_修改);
                            // Like the grid branch, the screen closes one second after the batch
                            // upload starts.
                            mHandler.sendEmptyMessageDelayed(2, 1000);
                        } else {
                            //直接提交
                            if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(content)) {
                                updateViewPointModel.setFiles(mUPFiles);
                                iCloudTeachingPresenter.postUpdateViewPoint(updateViewPointModel);
                            }
                        }
                    } else {
                        //文件为空
                        //直接提交
                        if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(content)) {
                            updateViewPointModel.setFiles(null);
                            iCloudTeachingPresenter.postUpdateViewPoint(updateViewPointModel);
                        }
                    }
                } else {
                    //图片视频和音频都为空
                    if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(content)) {
                        updateViewPointModel.setFiles(null);
                        iCloudTeachingPresenter.postUpdateViewPoint(updateViewPointModel);
                    }
                }
            }
        } else {
            if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(content)) {
                // When no adapter exists, the update resends the attachments the original model
                // arrived with, unchanged.
                updateViewPointModel.setFiles(viewPointListModel.getFiles());
                iCloudTeachingPresenter.postUpdateViewPoint(updateViewPointModel);
            }
        }
    }

    /**
     * Creates a new view point: a fresh UUID serves as both the model id and the upload batch id,
     * attachments are gathered as in the edit path, lintFiles turns local ones into upload
     * records, and the model is stored locally before a batch upload starts. Without attachments,
     * the presenter is called directly only when the text is non-empty.
     */
    private void postTeachingPoint() {
        if (ClickUtils.isFastDoubleClick(R.id.tv_menu)) {
            return;
        }
        String content = mEditPoint.getText().toString();
        //发布的类
        AddViewPointModel addViewPointModel = new AddViewPointModel();
        // The author id comes from the global user state, not from the launch extras.
        addViewPointModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        addViewPointModel.setTeachingId(teachingId);
        // Empty text leaves the content unset instead of sending an empty string.
        if (!TextUtils.isEmpty(content)) {
            addViewPointModel.setContent(content);
        }
        //批量上传的附件
        ArrayList<UploadFileModel> mUPFileList = new ArrayList<>();
        //附件的实体类
        ArrayList<PubFileModel> mUPFiles = new ArrayList<>();
        //批量上传的id
        String batchId = UUID.randomUUID().toString();
        // Using one UUID for the model id and the batch id ties the locally stored model to the
        // upload records created for it.
        addViewPointModel.setId(batchId);
        if (teachingFileSelAdapter != null) {
            ArrayList<EduFileModel> mEduFileModels = teachingFileSelAdapter.getItemMds();
            if (mEduFileModels != null && mEduFileModels.size() > 0) {
                PubFileModel pubFileModel = null;
                for (EduFileModel eduFileModel : mEduFileModels) {
                    if (!TextUtils.isEmpty(eduFileModel.getFileId())) {
                        pubFileModel = new PubFileModel(eduFileModel.getFileId(), eduFileModel.getFileName(),
                                eduFileModel.getThumbnail(), eduFileModel.getFilePath(), eduFileModel.getTag(), eduFileModel.getFileType(),
                                eduFileModel.isLocal());
                        mUPFiles.add(pubFileModel);
                    }
                }
                if (voiceFile != null) {
                    pubFileModel = new PubFileModel(voiceNameId, voiceFile.getName(), "", voiceFile.getAbsolutePath(),
                            mReVoiceConversion.getVoiceTime() + "", 2, true);
                    mUPFiles.add(pubFileModel);
                }
                if (mUPFiles.size() > 0) {
                    // lintFiles fills mUPFileList and rewrites the entries of mUPFiles in place,
                    // so it has to run before the list is attached to the model and stored.
                    lintFiles(mUPFileList, mUPFiles, batchId);
                    addViewPointModel.setFiles(mUPFiles);
                    if (mUPFileList.size() > 0) {
                        // The model is stored before the upload starts, with the server paths that
                        // lintFiles assigned.
                        EduSqLiteIOUtils.getInstance(this).addViewPointModel(addViewPointModel);
                        //批量上传
                        showProgressDialog("正在发布请稍后...");
                        // Uses the add resource type; the edit path passes the modify type and the
                        // existing id instead.
                        EduHttpUploadManage.getInstance(this).addBatchUploadThread(mUPFileList, batchId, UploadResourcesType.工作室教研_观点);
                        // As in edit mode, handler message 2 closes the screen after 1000 ms.
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                } else {
                    //直接提交
                    if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(content)) {
                        // With no attachments, only non-empty text is sent; the presenter's
                        // success callback then posts the event that finishes the screen.
                        iCloudTeachingPresenter.postAddViewPoint(addViewPointModel);
                    }
                }
            } else {
                // The adapter returned no items, so a recorded clip is the only possible
                // attachment.
                if (voiceFile != null) {
                    PubFileModel pubFileModel = new PubFileModel(voiceNameId, voiceFile.getName(), "", voiceFile
                            .getAbsolutePath(),
                            mReVoiceConversion.getVoiceTime() + "", 2, true);
                    mUPFiles.add(pubFileModel);
                    lintFiles(mUPFileList, mUPFiles, batchId);
                    addViewPointModel.setFiles(mUPFiles);
                    if (mUPFileList.size() > 0) {
                        EduSqLiteIOUtils.getInstance(this).addViewPointModel(addViewPointModel);
                        //批量上传
                        showProgressDialog("正在发布请稍后...");
                        EduHttpUploadManage.getInstance(this).addBatchUploadThread(mUPFileList, batchId, UploadResourcesType.工作室教研_观点);
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                } else {
                    //直接提交
                    if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(content)) {
                        iCloudTeachingPresenter.postAddViewPoint(addViewPointModel);
                    }
                }
            }
        } else {
            //直接提交
            if (iCloudTeachingPresenter != null && !TextUtils.isEmpty(content)) {
                // Without an adapter, only the text is sent, and only when it is non-empty.
                iCloudTeachingPresenter.postAddViewPoint(addViewPointModel);
            }
        }
    }


    /**
     * 把本地附件转换成待上传的文件，并把附件改为服务器上的路径和id
     *
     * @param mUPFileList 待上传的文件
     * @param mUPFiles    附件
     * @param batchId     批量上传的id
     */
    private void lintFiles(ArrayList<UploadFileModel> mUPFileList, ArrayList<PubFileModel> mUPFiles, String batchId) {
        for (PubFileModel mBatchFileModel : mUPFiles) {
            if (mBatchFileModel.isLocal()) {
                UploadFileModel mUploadFileModel = new UploadFileModel(
                        mBatchFileModel.getFilePath().replaceAll("file://", ""));
                mUploadFileModel.setBatchdId(batchId);
                //生成个随机的
                mUploadFileModel.setServerId(UUID.randomUUID().toString());
                mUploadFileModel.setServerName(mUploadFileModel.getServerId() + "." + mUploadFileModel.getExtensionFile());
                if (mBatchFileModel.getFileType() == 1) {
                    mUploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Video/" + mUploadFileModel.getServerName());
                    mUploadFileModel.setIsVideo(true);
                } else if (mBatchFileModel.getFileType() == 0) {
                    mUploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Photo/" + mUploadFileModel.getServerName());
                    mUploadFileModel.setIsVideo(false);
                } else if (mBatchFileModel.getFileType() == 2) {
                    mUploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Teaching/Voice/" + mUploadFileModel.getServerName());
                    mUploadFileModel.setIsVideo(false);
                }
                mUploadFileModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                mUploadFileModel.setCompressUrl(mBatchFileModel.getFilePath().replaceAll("file://", ""));
                mUploadFileModel.setWaitWifi("0");
                mUPFileList.add(mUploadFileModel);
                //保存后 就变成可获取的网络地址了
                mBatchFileModel.setFilePath(mUploadFileModel.getServerSavePath());
                mBatchFileModel.setId(mUploadFileModel.getServerId());
            }
        }
    }

    /**
     * 查看文件
     *
     * @param index
     * @param eduFileModels
     */
    @Override
    public void clickIndexFile(int index, ArrayList<EduFileModel> eduFileModels) {
        // A null list is ignored, so no menu or preview opens.
        if (eduFileModels == null) {
            return;
        }
        //当相册为空或者长度为1的时候 就是点击添加的时候
        if (eduFileModels.size() == 0 || eduFileModels.size() == 1) {
            //弹窗选取照相机 视频还是相册
            showSelItems(mQuestionItems);
            // An empty list, or a list holding only one item, is treated as a tap on the add tile.
            return;
        }
        // The index comes from the adapter and is used directly on the passed list.
        EduFileModel eduFileModel = eduFileModels.get(index);
        //如果文件id 为空 就是添加按钮 或者其他需要重新选择的
        if (TextUtils.isEmpty(eduFileModel.getFileId())) {
            // A missing file id marks the add tile, so the source menu opens.
            showSelItems(mQuestionItems);
        } else {
            // Videos open the player; images open the previewer; items of other types do nothing
            // here.
            if (eduFileModel.getFileType() == 1) {
                startVideo(eduFileModel, this);
            } else if (eduFileModel.getFileType() == 0) {
                // The previewer receives only images that have ids, so a tap on the second image
                // in [video, imgA, imgB, add] sends [imgA, imgB] with position 1.
                ArrayList<EduFileModel> mEduFileModel = new ArrayList<>();
                for (EduFileModel fileModel : eduFileModels) {
                    if (fileModel.getFileType() == 0 && !TextUtils.isEmpty(fileModel.getFileId())) {
                        mEduFileModel.add(fileModel);
                    }
                }
                Intent intent = new Intent(this, PreviewImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ADD_EDU_IMAGE_MODELS", mEduFileModel);
                bundle.putInt("IMAGE_POSITION", mEduFileModel.indexOf(eduFileModel));
                // The previewer is opened with deletion turned off; removing items happens in the
                // grid.
                bundle.putBoolean("IS_SHOW_DEL", false);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }


    /**
     * 文件播放
     *
     * @param eduFileModel
     */
    private void startVideo(EduFileModel eduFileModel, Context context) {
        // A null path shows a toast instead of starting the player; a null name falls back to a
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


    /**
     * 弹出选择菜单 照相 相册或视频
     *
     * @param menuModels
     */
    private void showSelItems(ArrayList<MenuModel> menuModels) {
        // A null or empty menu list means no sheet is shown.
        if (menuModels == null) {
            return;
        }
        if (menuModels.size() == 0) {
            return;
        }
        // The sheet reports picks to onOtherButtonClick and dismissal to onDismiss on this
        // activity.
        MySetColorActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menuModels)
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }


    /**
     * Called by the adapter after an item is removed; when the count drops below nine and
     * isLastItemAdd() returns true, a new type 5 add tile is appended, so removing one of nine
     * media items leaves eight plus a tile.
     */
    @Override
    public void removeModelIndex(int position) {
        //当移除一个item之后 列表数量依然不满9个item 且最后一位不是添加按钮的时候 我们就给他加个添加按钮
        if (teachingFileSelAdapter != null) {
            if (teachingFileSelAdapter.getItemCount() < 9 && teachingFileSelAdapter.isLastItemAdd()) {
                EduFileModel eduFileModel = new EduFileModel();
                eduFileModel.setFileType(5);
                teachingFileSelAdapter.addDataModel(eduFileModel);
            }
        }
    }

    /**
     * Dismissing the sheet needs no cleanup.
     */
    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancel) {

    }


    /**
     * The menu's MenuIcon value picks the action: 0 takes a photo or video, 1 opens the image
     * picker, and 2 opens the video picker.
     */
    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel item) {
        switch (item.MenuIcon) {
            case 0:
                try {
                    //检查相机权限
                    CameraPermissionsUtils.checkCameraPermissions();
                    // Reached only if the permission check did not throw; a thrown exception shows
                    // the permission toast instead.
                    showCamera();
                } catch (Exception e) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "请检查下您是否禁用了照相权限!");
                }
                break;
            case 1:
                if (teachingFileSelAdapter != null) {
                    // Passes the adapter's full item list so the picker can count what is already
                    // chosen.
                    goToSelFile(0, teachingFileSelAdapter.getMds());
                }
                break;
            case 2:
                if (teachingFileSelAdapter != null) {
                    goToSelFile(1, teachingFileSelAdapter.getMds());
                }
                break;
        }
    }


    /**
     * 照相
     */
    private void showCamera() {
        // The camera screen returns a local file path that onActivityResult handles under
        // SELECT_CAMERA.
        Intent pickIntent = new Intent(this, CameraRecordingShootActivity.class);
        pickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(pickIntent, SELECT_CAMERA);
    }


    /**
     * 根据相应的条件 去查看相册
     *
     * @param index 0 图片 1视频
     */
    private void goToSelFile(int index, ArrayList<EduFileModel> eduFileModels) {
        // Both pickers get a total cap of nine; index values other than 0 and 1 do nothing.
        if (index == 0) {
            goToSelPhoneImg(9, eduFileModels);
        } else if (index == 1) {
            goToSelPhoneVideo(9, eduFileModels);
        }
    }


    /**
     * 选择手机相册视频
     */
    private void goToSelPhoneVideo(int selSize, ArrayList<EduFileModel> eduFileModels) {
        // Counts images (type 0) and sends nine minus that count as the video limit, so 3 images
        // leave 6 video slots; the limit is sent unless selSize is -1.
        int size = 0;
        for (EduFileModel eduFileModel : eduFileModels) {
            if (eduFileModel.getFileType() == 0) {
                size = size + 1;
            }
        }
        Intent intent = new Intent(this, EduVideoLocalsActivity.class);
        Bundle bundle = new Bundle();
        if (selSize != -1) {
            // This extra goes straight on the intent, while the rest uses the bundle; putExtras
            // later merges the bundle, so both reach the picker.
            intent.putExtra("SEL_ITEM_NUM", selSize - size);
        }
        //选择的相片或者视频列表数据
        ArrayList<EduFileModel> mEduFileModels = new ArrayList<>();
        for (EduFileModel eduFileModel : eduFileModels) {
            // Videos already chosen, with ids, are passed as TYPE_SEL_ITEMS only when there is at
            // least one, so the picker can show them as selected.
            if (eduFileModel.getFileType() == 1 && !TextUtils.isEmpty(eduFileModel.getFileId())) {
                mEduFileModels.add(eduFileModel);
            }
        }
        if (mEduFileModels.size() >= 1) {
            bundle.putParcelableArrayList("TYPE_SEL_ITEMS", mEduFileModels);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The video picker is asked for clipping through IS_CLIP.
        bundle.putBoolean("IS_CLIP", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_SEL_PHONE_VIDEO);
    }

    /**
     * 选择手机相册
     */
    private void goToSelPhoneImg(int selSize, ArrayList<EduFileModel> eduFileModels) {
        // This counts the other media type already picked, and the limit sent is selSize minus
        // that count: selSize 9 with 1 video leaves 8 image slots. The limit is sent unless
        // selSize is -1.
        int size = 0;
        for (EduFileModel eduFileModel : eduFileModels) {
            if (eduFileModel.getFileType() == 1) {
                size = size + 1;
            }
        }
        Intent intent = new Intent(this, EduImageLocalsActivity.class);
        Bundle bundle = new Bundle();
        if (selSize != -1) {
            bundle.putInt("TYPE_SEL_IMG_NUM", selSize - size);
        }
        //选择的相片或者视频列表数据
        ArrayList<EduFileModel> mEduFileModels = new ArrayList<>();
        for (EduFileModel eduFileModel : eduFileModels) {
            // Images already chosen, with ids, are passed under TYPE_NOW_SEL_IMGS only when at
            // least one exists.
            if (eduFileModel.getFileType() == 0 && !TextUtils.isEmpty(eduFileModel.getFileId())) {
                mEduFileModels.add(eduFileModel);
            }
        }
        if (mEduFileModels.size() >= 1) {
            bundle.putParcelableArrayList("TYPE_NOW_SEL_IMGS", mEduFileModels);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_SEL_PHONE_IMG);
    }


    /**
     * Only RESULT_OK results are processed. Picker results are merged into the grid, and then
     * control falls through to the camera branch, which acts only when a non-empty localFileUrl
     * extra is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SEL_PHONE_IMG:
                case RESULT_SEL_PHONE_VIDEO:
                    try {
                        // Returning here also skips the super call at the end of the method.
                        if (data == null) return;
                        Bundle bundle = data.getExtras();
                        if (bundle != null && teachingFileSelAdapter != null) {
                            // Both pickers return their selection under the same "IS_SELECT_IMAGE"
                            // key.
                            ArrayList<EduFileModel> eduFileModels = bundle.getParcelableArrayList("IS_SELECT_IMAGE");
                            if (eduFileModels != null && eduFileModels.size() > 0) {
                                ArrayList<EduFileModel> mEduFileModels = new ArrayList<>();
                                mEduFileModels.addAll(eduFileModels);
                                if (mEduFileModels.size() > 0 && teachingFileSelAdapter != null) {
                                    //删除最后一个index
                                    teachingFileSelAdapter.removeLastIndex();
                                    //加入新的
                                    HashMap<String, EduFileModel> itemHashMapModels = teachingFileSelAdapter.getItemHashMapModels();
                                    //如果原来有值 那只用把增加的给他加进去就行了
                                    teachingFileSelAdapter.deleteMDatas();
                                    // Merging through the map keyed by file id means a re-picked
                                    // item replaces its earlier entry instead of adding a
                                    // duplicate: existing {A, B} plus picked {B, C} gives A, B and
                                    // C. HashMap iteration order is unspecified, so the grid order
                                    // may change.
                                    if (itemHashMapModels != null) {
                                        for (EduFileModel eduFileModel : mEduFileModels) {
                                            itemHashMapModels.put(eduFileModel.getFileId(), eduFileModel);
                                        }
                                        ArrayList<EduFileModel> mergedModels = new ArrayList<>();
                                        for (Map.Entry entry : itemHashMapModels.entrySet()) {
                                            mergedModels.add((EduFileModel) entry.getValue());
                                        }
                                        teachingFileSelAdapter.addDataModel(mergedModels);
                                    } else {
                                        teachingFileSelAdapter.addDataModel(mEduFileModels);
                                    }
                                    // The add tile returns only while fewer than nine items are
                                    // present, so three merged items become four grid entries and
                                    // nine merged items get no tile.
                                    if (teachingFileSelAdapter.getItemCount() < 9) {
                                        EduFileModel eduFileModel = new EduFileModel();
                                        eduFileModel.setFileType(5);
                                        teachingFileSelAdapter.addDataModel(eduFileModel);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure while merging is only logged, and control still continues into
                        // the camera branch.
                        e.printStackTrace();
                    }
                    //继续处理返回的拍照文件
                case SELECT_CAMERA:
                    //照相的文件
                    if (data != null) {
                        // A path ending in .jpg is loaded by the photo task and one ending in .mp4
                        // by the video task; any other extension is ignored.
                        String localFileUrl = data.getStringExtra("localFileUrl");
                        if (!TextUtils.isEmpty(localFileUrl)) {
                            if (localFileUrl.endsWith(".jpg")) {
                                /**
                                 * 加载图片
                                 */
                                EduPhotoAsyncTask eduAsyncTask = new EduPhotoAsyncTask<>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                                    @Override
                                    public void onPostExecute(ArrayList<EduFileModel> result) {
                                        //初始化
                                        if (mHandler != null) {
                                            // The task result reaches initCamera on the main
                                            // thread through handler message 0.
                                            Message msg = mHandler.obtainMessage(0);
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    }

                                    @Override
                                    public void onTaskCancelled() {

                                    }
                                }, this);
                                eduAsyncTask.execute("", localFileUrl);
                            } else if (localFileUrl.endsWith(".mp4")) {
                                //加载视频
                                EduVideoAsyncTask eduAsyncTask = new EduVideoAsyncTask<>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                                    @Override
                                    public void onPostExecute(ArrayList<EduFileModel> result) {
                                        //初始化
                                        if (mHandler != null) {
                                            Message msg = mHandler.obtainMessage(0);
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    }

                                    @Override
                                    public void onTaskCancelled() {

                                    }
                                }, this);
                                eduAsyncTask.execute("", localFileUrl);
                            }
                        }
                    }
                    // After a handled case, the single super call at the end of the method runs.
                    break;
                default:
                    // Unknown request codes call super and return, so super is not called a second
                    // time below.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
            }
        }
        // Also reached when resultCode is not RESULT_OK, in which case nothing else in this method
        // runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 语音转换文字 回调事件
     *
     * @param name   到来的回调 事件
     * @param params 对应的数据
     * @param data
     * @param offset
     * @param length
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Callback from the speech engine. asr.begin saves the current text, partial hypotheses
        // show that saved text plus the current guess, and a final result commits it and updates
        // the saved text so the next sentence is appended. For example, with saved "Hi " a partial
        // "wor" shows "Hi wor", and a final "world" stores "Hi world". asr.exit either starts
        // encoding or resumes listening.
        try {
            if (name.equals("asr.loaded")) {
                // 引擎就绪
            } else if (name.equals("asr.unloaded")) {
                // 引擎卸载完成
            } else if (name.equals("asr.ready")) {
                // 引擎准备完成
            } else if (name.equals("asr.begin")) {
                // 一句话识别开始
                String text = mEditPoint.getText().toString();
                // Saving the text at the start of each sentence keeps repeated partial results
                // from stacking on top of each other.
                mHashMap.put(mEditPoint, text);
            } else if (name.equals("asr.end")) {
                // 一句话识别结束
            } else if (name.equals("asr.partial")) {
                // 临时识别结果, 长语音模式需要从此消息中取出结果
                RecogResult recogResult = RecogResult.parseJson(params);
                if (recogResult != null) {
                    // Only the first recognition candidate is used; any exception, including one
                    // from an empty array, is caught by the surrounding try.
                    String[] results = recogResult.getResultsRecognition();
                    if (mEditPoint != null) {
                        if (recogResult.isFinalResult()) {
                            //最终的识别结果
                            mEditPoint.setText(mHashMap.get(mEditPoint) + results[0]);
                            mEditPoint.setSelection(mEditPoint.getText().length());
                            String text = mEditPoint.getText().toString();
                            // Updating the saved text after a final result lets the next
                            // recognized sentence append to it instead of replacing it.
                            mHashMap.put(mEditPoint, text);
                        } else if (recogResult.isPartialResult()) {
                            //临时的识别结果
                            mEditPoint.setText(mHashMap.get(mEditPoint) + results[0]);
                            // A partial result is not saved, so the next partial or final result
                            // replaces it.
                            mEditPoint.setSelection(mEditPoint.getText().length());
                        } else if (recogResult.isNluResult()) {
                            // 一句话的语义解析结果
                        }
                    }
                }
            } else if (name.equals("asr.finish")) {
                // 识别结束， 结束录音
            } else if (name.equals("asr.long-speech.finish")) {
                // 长语音识别结束
            } else if (name.equals("asr.exit")) {
                // 识别引擎结束并空闲中
                if (!mReVoiceConversion.isDown()) {
                    // With the voice button released, recognition is paused and the captured audio
                    // is encoded to AAC; the listener is set before startAsync so completed()
                    // receives the output.
                    VoiceConversionUtils.getInstance(this).onPuse();
                    audioCodec.prepare();
                    audioCodec.setOnCompleteListener(this);
                    audioCodec.startAsync();
                }
                // If the button is still held when the engine goes idle, recognition restarts so
                // the user can keep speaking.
                if (mReVoiceConversion.isDown()) {
                    //说完话之后 还没松手
                    VoiceConversionUtils.getInstance(this).start();
                }
            } else if (name.equals("asr.volume")) {
                // 当前音量
            } else if (name.equals("asr.audio")) {
                // 音频数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void completed(File outputFile) {
        // The codec is released after each encode; the next asr.exit calls prepare() on the same
        // instance before encoding again.
        audioCodec.release();
        voiceFile = outputFile;
        if (mHandler != null) {
            // The voice row is updated through handler message 1, so the view changes happen on
            // the main thread.
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 显示录音文件及其时长
     */
    private void lintVoiceFile() {
        // Shows the clip row with the length taken from the voice layout, so 12 is shown as 12``.
        if (voiceFile != null) {
            mReVoice.setVisibility(View.VISIBLE);
            int voiceTime = mReVoiceConversion.getVoiceTime();
            mTvVoiceTime.setText(voiceTime + "``");
        }
    }

    /**
     * Holds the activity only weakly, so queued or delayed messages such as the one-second close
     * do not keep a destroyed activity reachable; a collected activity makes the message a no-op.
     */
    private static class MyHandler extends Handler {
        WeakReference<TeachingPushPointActivity> mWeakReference;

        MyHandler(TeachingPushPointActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TeachingPushPointActivity theActivity = mWeakReference.get();
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The object is the result list posted by the photo or video task callbacks in
                    // onActivityResult.
                    theActivity.initCamera((ArrayList<EduFileModel>) msg.obj);
                    break;
                case 1:
                    theActivity.lintVoiceFile();
                    break;
                case 2:
                    theActivity.closeProgressDialog();
                    // Closes the screen one second after a batch upload is queued by either
                    // publish path.
                    theActivity.finish();
                    break;
            }
        }
    }

    /**
     * 初始化 照相
     *
     * @param eduFileModels
     */
    private void initCamera(ArrayList<EduFileModel> eduFileModels) {
        // Only the first item returned by the photo or video task is used; a null or empty result
        // leaves the grid unchanged.
        if (eduFileModels == null || eduFileModels.size() == 0) {
            return;
        }
        EduFileModel cameraModel = eduFileModels.get(0);
        if (teachingFileSelAdapter != null) {
            //删除最后一个index
            teachingFileSelAdapter.removeLastIndex();
            //加入新的
            HashMap<String, EduFileModel> itemHashMapModels = teachingFileSelAdapter.getItemHashMapModels();
            //如果原来有值 那只用把增加的给他加进去就行了
            teachingFileSelAdapter.deleteMDatas();
            if (itemHashMapModels != null) {
                // A camera item whose file id is already in the map replaces that entry; otherwise
                // it is added, and map iteration decides the new grid order.
                itemHashMapModels.put(cameraModel.getFileId(), cameraModel);
                ArrayList<EduFileModel> mergedModels = new ArrayList<>();
                for (Map.Entry entry : itemHashMapModels.entrySet()) {
                    mergedModels.add((EduFileModel) entry.getValue());
                }
                teachingFileSelAdapter.addDataModel(mergedModels);
            } else {
                teachingFileSelAdapter.addDataModel(cameraModel);
            }
            // After the merge, an add tile is appended only while the grid holds fewer than nine
            // items, matching the picker flow.
            if (teachingFileSelAdapter.getItemCount() < 9) {
                EduFileModel addTileModel = new EduFileModel();
                addTileModel.setFileType(5);
                teachingFileSelAdapter.addDataModel(addTileModel);
            }
        }
    }
}
