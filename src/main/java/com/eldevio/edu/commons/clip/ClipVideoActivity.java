/*
 * Lets the user choose a start and end second of the video whose path arrives in the "Uri" extra,
 * previews it, trims it in the background, and returns the trimmed file's path. onCreate binds the
 * views, checks the extra and then reads the duration to size the range bar. The surface callbacks
 * create and release the MediaPlayer used for preview seeking. The action button has two modes,
 * chosen by its label: the clip label starts trimming, and any other label returns VideoOutPut.
 * Both back paths delete that output file.
 */
package com.eldevio.edu.commons.clip;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.eldevio.edu.commons.R;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * 视频剪切页面
 * @Description: 视频剪切页面
 */
public class ClipVideoActivity extends BaseActivity implements SurfaceHolder.Callback {
    SurfaceHolder surfaceHolder;
    ProgressDialog dialog;
    MediaPlayer player;

    SurfaceView surface;
    TextView  tvStart,tvEnd;
    RangeBar rangebar;
    MediaMetadataRetriever  mediaInfo;
    TextView tvLength;
    Button btn;
    /**
     * VideoUri is the source path from the intent. VideoOutPut is written by the background task
     * and read by the button, the title-bar click and the back key.
     */
    String VideoUri="",VideoOutPut = "";
    private RelativeLayout llReturn;

    /**
     * Message 0 shows the progress dialog and message 1 closes it. Message 1 also relabels the
     * button so that the next click returns the result instead of trimming again.
     */
    Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is created lazily on the first message, so it already exists when message
            // 1 arrives.
            if(dialog==null){
                dialog=new ProgressDialog(ClipVideoActivity.this);
                dialog.setMessage("正在裁剪...");
                dialog.setCanceledOnTouchOutside(false);
            }
            switch (msg.what) {
                case  0:
                    dialog.show();
                    break;
                case 1:
                    if(dialog!=null){
                        btn.setText("确定");
                        dialog.dismiss();
                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_video);

        initView();
        initData();
        setEvent();

    }

    private void setEvent() {

        llReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without confirming removes any trimmed file, so only a confirmed result
                // keeps its output on disk.
                if (VideoOutPut != null && !VideoOutPut.isEmpty()) {
                    delcompressImg(VideoOutPut);
                }

                finish();
            }
        });
    }

    private void initData() {

        // An absent or empty extra ends the activity before any player or range bar setup runs.
        VideoUri = getIntent().getStringExtra("Uri");

            // 获取到的地址
            if (VideoUri != null && VideoUri.length() > 0) {
                inital();
            }else {
                ToastUtils.shortToastMessage(this, "请重新选择视频!");
                finish();
            }

    }

    private void initView() {
        surface = (SurfaceView) this.findViewById(R.id.activity_clip_video_sv);
        tvStart = (TextView) this.findViewById(R.id.activity_clip_video_start_tv);
        tvEnd=(TextView) this.findViewById(R.id.activity_clip_video_end_tv);
        rangebar=(RangeBar) this.findViewById(R.id.activity_clip_video_rb);
        tvLength=(TextView) this.findViewById(R.id.activity_clip_video_length_tv);
        btn=(Button) this.findViewById(R.id.activity_clip_video_btn);
        llReturn = (RelativeLayout) this.findViewById(R.id.rt_title_clip_video);

    }

    /**
     * A null path or a path with no file is ignored. Otherwise the file is deleted and the result
     * of delete is not checked.
     */
    protected void delcompressImg(String imagePath) {
        if (imagePath != null) {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void inital() {
        mediaInfo=new MediaMetadataRetriever(); // 创建视频获取情报
        // The retriever is used only to read the duration in milliseconds and is released at once.
        // If no duration is found, the activity toasts and finishes before any listeners are
        // attached.
        mediaInfo.setDataSource(VideoUri);  // 获取视频文件
        String lens = mediaInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mediaInfo.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lens == null) {
            ToastUtils.shortToastMessage(this, "请重新选择视频!");
            finish();
            return;
        }

        surfaceHolder = surface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFixedSize(320,220);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        Integer second= Integer.valueOf(lens);
        // There is one tick per whole second. For example, a duration of "95400" gives 95 ticks
        // and a length label of "95s".
        rangebar.setTickCount(second/1000);
        tvLength.setText((second/1000)+"s");
        tvStart.setText("1");
        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // 更新起止时间并跳转到被拖动的位置预览
                int i=rightThumbIndex,j=leftThumbIndex;
                // k picks the thumb that moved. If the displayed start still equals the left
                // index, the right thumb moved and preview seeks there; otherwise it seeks to the
                // left thumb. Because the displayed start is raised to at least 2, a left index of
                // 0 or 1 never matches it and always selects the left thumb.
                int k=i;
                if(tvStart.getText().toString().equals(j+""))k=i;
                else{
                    k=j;
                }
                // Any range change puts the button back into clip mode, which is the only way to
                // trim again after a finished run.
                btn.setText(getResources().getString(R.string.string_clip));
                // For example, left 5 and right 12 show "7s", start "5" and end "12", and preview
                // seeks to 5000 or 12000 ms.
                if (i>j) {
                    tvLength.setText((i-j)+"s");
                    tvStart.setText(""+ ((j<2)?2:j));
                    tvEnd.setText(""+i);
                    player.seekTo((k)*1000);
                }else {

                    ToastUtils.shortToastMessage(ClipVideoActivity.this,"裁剪视频的开始时间和结束时间错误!");
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btn.getText().toString().equals(getResources().getString(R.string.string_clip))){
                    String str=tvLength.getText().toString();
                    final String tvStartStr = tvStart.getText().toString();
                    final String tvEndStr = tvEnd.getText().toString();
                    // The length label is parsed back to seconds by removing "s". Only ranges
                    // shorter than 180 seconds are trimmed.
                    Integer length=Integer.valueOf(str.replace("s",""));
                    if (length<180) {
                        try {
                            AsyncTask<Void,Void,String> task=new AsyncTask<Void, Void, String>(){
                                @Override
                                protected void onPreExecute() {
                                    // 显示进度框
                                    handler.sendEmptyMessage(0);
                                }

                                @Override
                                protected String doInBackground(Void... voids) {
                                    try {
                                        // A "file:" scheme prefix is removed so the string can be
                                        // used as a plain filesystem path. If no file exists
                                        // there, VideoOutPut keeps its previous value.
                                        File file = new File(VideoUri.replace("file:",""));
                                        if (file.exists()) {
                                            double srartT = Double.parseDouble(tvStartStr);
                                            double endT = Double.parseDouble(tvEndStr);

                                            // 裁剪视频
                                            VideoOutPut = ClipVideoUtil.clipVideo(file, srartT, endT);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // After an IOException, any partial output is deleted and
                                        // the path is cleared, so a later confirm shows the
                                        // failure toast.
                                        delcompressImg(VideoOutPut);
                                        VideoOutPut = "";
                                    }

                                    return VideoOutPut;
                                }

                                @Override
                                protected void onPostExecute(String s) {
                                    // onPostExecute always sends message 1, success or not.
                                    // Failure is only detected later, when the confirm click finds
                                    // VideoOutPut empty.
                                    handler.sendEmptyMessage(1);
                                }
                            };

                            task.execute();

                        } catch (Exception e) {
                            // This covers exceptions thrown while creating or starting the task,
                            // not failures inside doInBackground.
                            ToastUtils.shortToastMessage(ClipVideoActivity.this, "视频裁剪失败");
                            if(dialog!=null){
                                btn.setText("确定");
                                dialog.dismiss();
                            }
                        }
                    }else{
                        ToastUtils.shortToastMessage(ClipVideoActivity.this,"只能裁剪3分钟内的视频");
                    }
                }else{


                    // In confirm mode, the trimmed path is returned to the caller under the same
                    // "Uri" key that this activity reads on entry.
                    if (VideoOutPut != null && VideoOutPut.length() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("Uri",VideoOutPut);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        ToastUtils.shortToastMessage(ClipVideoActivity.this,"视频裁剪失败");
                    }
                }
            }
        });
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceDestroyed releases the player, so a recreated surface gets a new one.
        if (player == null) {
            player = new MediaPlayer();

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDisplay(surfaceHolder);

            try {
                if (VideoUri != null &&  VideoUri.length() > 0) {
                    player.setDataSource(VideoUri);
                }
                player.prepare();
                // prepare runs synchronously on the UI thread. The seek to 1000 ms shows a frame
                // near the one-second mark, which matches the initial start label of "1".
                player.seekTo(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the player if the activity is destroyed while surfaceDestroyed has not
        // already done it.
        if (player != null) {
            player.release();
            player = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key follows the same cleanup path as the title-bar return button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (VideoOutPut != null && !VideoOutPut.isEmpty()) {
                delcompressImg(VideoOutPut);
            }

            finish();
        }

        // Every key, including back after finish, is reported as not consumed.
        return false;
    }

}
