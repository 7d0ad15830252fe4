/*
 * Shows a list of posted course-content summaries, each with author avatar, name, relative post
 * time, an edit control for managers, collapsible text, an optional voice clip and a grid of media
 * files. A full bind in onBindDataViewHolder fills every view from the row's model. A voice tap
 * changes the models' isPlay flags through modifyVoicePlay, which calls notifyItemChanged with
 * TYPE_VOICE_PLAY_STATUS, so only the voice views are redrawn through the payload branch of
 * onBindViewHolder. The isPlay flags are the state shared by the click handler, the player
 * callbacks and both bind paths, and audio starts on a pool thread only after the flags are set.
 */
package com.eldevio.edu.adapter.teaching;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.chat.utils.MediaPlayerUtils;
import com.eldevio.chat.utils.ThreadPool;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.EduFileAdapter;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.commons.widegt.txt.CollapsibleTextView;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.model.teaching.TeachLocalSummaryModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看课件内容简介
 */
public class TeachingViewSummaryAdapter extends BaseAdapter<TeachLocalSummaryModel, TeachingViewSummaryAdapter.ViewHolder> {

    /**
     * Payload handed to notifyItemChanged by modifyVoicePlay; onBindViewHolder matches it to
     * redraw only a row's voice control instead of rebinding the whole item.
     */
    private static final String TYPE_VOICE_PLAY_STATUS = "TYPE_VOICE_PLAY_STATUS"; //item主题文件播放

    private onTeachingViewSummaryDelItemInterface viewSummaryDelItemInterface; //删除监听事件

    /**
     * All four sizes are fixed once in the constructor from the screen width at that moment.
     */
    private int screenItemWidth; //每个Item宽度（文件： 根据屏幕大小设置）
    private int screenItemHeight; //每个Item高度（文件： 根据屏幕大小设置）
    private int screenVideoItemWidth; //视频宽度
    private int screenVideoItemHeight; //视频高度

    public void setViewSummaryDelItemInterface(onTeachingViewSummaryDelItemInterface viewSummaryDelItemInterface) {
        this.viewSummaryDelItemInterface = viewSummaryDelItemInterface;
    }

    public TeachingViewSummaryAdapter(Context mContext) {
        super(mContext);

        //文件宽高
        screenItemWidth = (ScreenUtils.getScreenWidth(mContext) - DisplayUtils.Dp2Px(mContext, 65.0f)) / 3; //(屏幕的宽 - 边距) / 3
        // Height equals width, giving square cells in the three-column grid; for example a 1080 px
        // screen where 65 dp converts to 195 px gives (1080 - 195) / 3 = 295 px each way.
        screenItemHeight = (ScreenUtils.getScreenWidth(mContext) - DisplayUtils.Dp2Px(mContext, 65.0f)) / 3; //(屏幕的宽 - 边距) / 3

        //视频的宽高
        screenVideoItemWidth = ScreenUtils.getScreenWidth(mContext) - DisplayUtils.Dp2Px(mContext, 65.0f); //屏幕的宽 - 边距
        // The video cell takes the full width less the margin at a 5:3 ratio; continuing the
        // example, 885 px wide gives 885 * 3 / 5 = 531 px high.
        screenVideoItemHeight = screenVideoItemWidth * 3 / 5;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.recycler_teaching_achievement_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list means a partial refresh from modifyVoicePlay; an empty list
        // goes to the base adapter's bind instead.
        if(payloads.size() > 0){
            final PubFileModel voicePubFileModel = mds.get(position).getVoiceFileModel(); //语音文件
            // Rows without a voice clip have nothing to redraw, so the partial update leaves them
            // untouched.
            if(voicePubFileModel == null){
                return ;
            }

            // Only the first String payload is acted on; when several notifications are merged
            // into one payload list, a single redraw still shows the latest state because it reads
            // isPlay at that moment.
            for(Object obj : payloads){
                if(obj instanceof String){
                    String tagStr = (String) obj;
                    switch (tagStr){
                        case TYPE_VOICE_PLAY_STATUS:
                            holder.reVoice.setVisibility(View.VISIBLE);
                            //语音时间
                            String time = voicePubFileModel.getTag();
                            // The tag is shown as the clip length followed by a double-backtick
                            // suffix; a null or empty tag shows blank text.
                            holder.tvVoiceTime.setText(TextUtils.isEmpty(time) ? "" : time + "``");

                            //播放状态
                            boolean isPlay = voicePubFileModel.isPlay();
                            holder.imgVoice.setImageResource(isPlay ? R.drawable.icon_teaching_voice_pause : R.drawable.icon_teaching_voice_play);

                            //监听事件
                            holder.reVoice.setOnClickListener(new PlayVoiceItemClickCallBack(voicePubFileModel));

                            break;
                    }
                    //只处理第一个字符串标记
                    return;
                }
            }
        }else{
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    protected void onBindDataViewHolder(final ViewHolder holder, int i, final TeachLocalSummaryModel model) {
        //加载头像
        ImageLoader.getInstance().displayImage(model.getHeadPhoto(), holder.mImgPushAuthorHeader);
        //加载其它内容
        holder.mTvAuthorName.setText(TextUtils.isEmpty(model.getAdderName()) ? "" : model.getAdderName()); //名称
        //将字符串转日期
        String pushTimes = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getAddDate(), "yyyy-MM-dd HH:mm:ss").getTime()); //推送时间
        // The add date must parse with the pattern yyyy-MM-dd HH:mm:ss; its millisecond time is
        // then turned into a chat-style display string.
        holder.mTvPushTime.setText(pushTimes);
        //是否管理员，如果是将显示编辑和删除
        int isManage = model.getIsManage(); //是否是管理员
        // Only isManage == 1 shows the container; any other value hides it, so a listener left on
        // a recycled holder from an earlier bind cannot be reached.
        holder.mReEdit.setVisibility(isManage == 1 ? View.VISIBLE : View.GONE);
        // The listener is attached only if a callback was set before this bind; setting it later
        // affects rows only when they are bound again.
        if(isManage == 1 && viewSummaryDelItemInterface != null){
            final View view = holder.mReEdit;
            holder.mReEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit container itself is passed as the view argument, together with the
                    // row's model.
                    viewSummaryDelItemInterface.onTeachingViewSummaryDelItem(view, model);
                }
            });
        }
        //设置推送内容，是否为空，否则设置为空
        String pushIntro = model.getContent(); //推送内容
        if(!TextUtils.isEmpty(pushIntro)){
            holder.mTvIntro.setDesc(pushIntro);
        }else{
            holder.mTvIntro.setDesc("");
        }
        //语音
        PubFileModel voicePubFileModel = model.getVoiceFileModel(); //语音文件
        // Both branches set visibility explicitly because holders are recycled; a row without a
        // clip must hide a container that a previous row may have shown.
        if(voicePubFileModel != null){
            holder.reVoice.setVisibility(View.VISIBLE);
            //语音时间
            String time = voicePubFileModel.getTag();
            holder.tvVoiceTime.setText(TextUtils.isEmpty(time) ? "" : time + "``");
            //播放状态
            boolean isPlay = voicePubFileModel.isPlay();
            holder.imgVoice.setImageResource(isPlay ? R.drawable.icon_teaching_voice_pause : R.drawable.icon_teaching_voice_play);
            //监听事件
            holder.reVoice.setOnClickListener(new PlayVoiceItemClickCallBack(voicePubFileModel));
        }else{
            holder.reVoice.setVisibility(View.GONE);
        }
        //视频，图片和文件集合
        List<PubFileModel> videoFileList = model.getVideoPubFileModels(); //视频文件集合
        List<PubFileModel> imgFileList = model.getPhotoPubFileModels(); //图片文件集合
        // Visibility depends only on the video and photo lists, while the grid's adapter is fed
        // from getFilePubFileModel.
        if((videoFileList != null && videoFileList.size() > 0)
                || (imgFileList != null && imgFileList.size() > 0)){//只有视频，或者图片和视频，或者只有图片
            holder.mRecyclerFileView.setVisibility(View.VISIBLE);
            // The single-column video layout is chosen only when videos exist, no photos exist and
            // the first video has fileType 1; for example one video plus one photo gives false and
            // a three-column grid of square cells.
            boolean isVideo = (videoFileList != null && videoFileList.size() > 0) &&
                    (imgFileList == null || imgFileList.size() == 0) &&
                    (videoFileList.get(0).getFileType() == 1);
            holder.mRecyclerFileView.setLayoutManager(new GridLayoutManager(mContext, isVideo ? 1 : 3));
            // A new EduFileAdapter is created on every bind; the cast requires getFilePubFileModel
            // to return an ArrayList, or it throws ClassCastException.
            EduFileAdapter adapter = new EduFileAdapter(mContext, (ArrayList<PubFileModel>) model.getFilePubFileModel(),
                    isVideo ? screenVideoItemWidth : screenItemWidth,
                    isVideo ? screenVideoItemHeight : screenItemHeight, false, true);
            adapter.setHideFileName(true); //隐藏文件字体
            holder.mRecyclerFileView.setAdapter(adapter);
        }else{
            holder.mRecyclerFileView.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewFillet mImgPushAuthorHeader; //头像
        TextView mTvAuthorName; //名字
        TextView mTvPushTime; //推送时间
        RelativeLayout mReEdit; //编辑、删除容器
        CollapsibleTextView mTvIntro; //推送内容
        RecyclerView mRecyclerFileView; //文件，图片等文件

        //语音播放容器 start
        RelativeLayout reVoice; //语音播放容器
        ImageView imgVoice; //语音图标
        TextView tvVoiceTime; //语言时间
        //语音播放容器 end
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            mImgPushAuthorHeader = view.findViewById(R.id.img_push_author_header);
            mTvAuthorName = view.findViewById(R.id.tv_author_name);
            mTvPushTime = view.findViewById(R.id.tv_push_time);
            mReEdit = view.findViewById(R.id.re_edit);
            mTvIntro = view.findViewById(R.id.tv_intro);
            mRecyclerFileView = view.findViewById(R.id.recycler_file_view);
                    // Fixed size lets the inner grid skip re-measuring itself when its adapter
                    // contents change.
                    mRecyclerFileView.setHasFixedSize(true);
            reVoice = view.findViewById(R.id.re_voice); //语音容器
            imgVoice = view.findViewById(R.id.img_voice_play);
            tvVoiceTime = view.findViewById(R.id.tv_voice_time);
        }
    }

    //删除回调
    public interface onTeachingViewSummaryDelItemInterface{
        /**
         * Receives the edit container and the row's model on a manager's tap; the adapter itself
         * removes nothing, so the implementer decides what the tap does.
         */
        void onTeachingViewSummaryDelItem(View view, TeachLocalSummaryModel model);
    }

    /**
     * 语音播放监听
     */
    class PlayVoiceItemClickCallBack implements View.OnClickListener, MediaPlayerUtils.PlayerCallBack {
        /**
         * The clip model returned by the row's getVoiceFileModel at bind time, whose isPlay flag
         * this handler reads and sets.
         */
        private PubFileModel pubFileModel;

        /**
         * A new callback is built on every bind, and each one registers itself with
         * MediaPlayerUtils. playerend and onError then clear every row's flag.
         */
        PlayVoiceItemClickCallBack(PubFileModel pubFileModel){
            this.pubFileModel = pubFileModel;
            MediaPlayerUtils.getInstance().setPlayerCallBack(this); //监听，list是否播放完成
        }

        @Override
        public void onClick(View view) {
            // Read before any refresh, because modifyVoicePlay("", 1) below clears the flag and
            // the branch needs the state from before the tap.
            boolean isPlay = pubFileModel.isPlay();
            // If something is playing, the tap first pauses it and clears every row; a tap on the
            // playing row therefore acts as stop, while a tap on another row goes on to start that
            // row's clip.
            if(MediaPlayerUtils.getInstance().isPlaying()) { //正在播放
                //暂停
                MediaPlayerUtils.getInstance().pause();
                //刷新
                modifyVoicePlay("", 1); //更新all
                // After the clear-all, the type 0 call flips this row's now-false flag to true and
                // notifies every row; the setPlay(true) after it keeps the flag true either way.
                if(!isPlay){ //为false
                    //刷新
                    modifyVoicePlay(pubFileModel.getId(), 0); //点击item播放
                    pubFileModel.setPlay(true);
                    //线程池播放音频
                    ThreadPool.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            String filePath = pubFileModel.getFilePath(); //音频地址
                            // The path is read and played on the pool thread, off the UI thread;
                            // an empty path skips playback.
                            if(!TextUtils.isEmpty(filePath)){ //音频地址不为空
                                //播放
                                MediaPlayerUtils.getInstance().playUrl(filePath);
                            }
                        }
                    });
                }
            }else{ //未播放
                //刷新
                modifyVoicePlay(pubFileModel.getId(), 0); //点击item播放
                // When nothing is playing, a stale true flag would be flipped to false by the
                // toggle in modifyVoicePlay, so setting it to true here makes the icon match the
                // clip about to start.
                pubFileModel.setPlay(true);
                ThreadPool.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String filePath = pubFileModel.getFilePath(); //音频地址
                        if(!TextUtils.isEmpty(filePath)){ //音频地址不为空
                            //播放
                            MediaPlayerUtils.getInstance().playUrl(filePath);
                        }
                    }
                });
            }
        }

        /**
         * Clears every row's flag, since nothing plays once the clip ends, so the play icons come
         * back.
         */
        @Override
        public void playerend() {
            //刷新
            modifyVoicePlay("", 1);
        }

        @Override
        public void onError() {
            //刷新
            modifyVoicePlay("", 1);
        }
    }

    /**
     * 修改语音播放状态
     * @param type 0：单个播放，1：取消播放所有
     */
    private void modifyVoicePlay(String id, int type) {
        try {
            // type 0 needs an id to match; an empty one returns before any flag changes or
            // notifications.
            if (type == 0 && TextUtils.isEmpty(id)) return;
            if (mds != null) {
                // Every row holding a clip is notified with the payload, not only the rows whose
                // flag changed.
                for (int i = 0, len = mds.size(); i < len; i++) {
                    PubFileModel pubFileModel = mds.get(i).getVoiceFileModel(); //语音文件
                    if (pubFileModel == null) {
                        continue;
                    }
                    // Each row whose clip id equals id toggles and every other row is cleared; for
                    // example rows A (false) and B (true) with A's id end as A true and B false.
                    if (type == 0) {
                        //播放
                        if (pubFileModel.getId().equals(id)) { //点击播放
                            boolean isPlay = pubFileModel.isPlay();
                            if (isPlay == false) {
                                pubFileModel.setPlay(true);
                            } else {
                                pubFileModel.setPlay(false);
                            }
                        } else {
                            pubFileModel.setPlay(false);
                        }
                        //标记刷新
                        notifyItemChanged(i, TYPE_VOICE_PLAY_STATUS);
                    }else if(type == 1){  //刷新播放列表
                        // type 1 clears every flag; it follows a pause, the end of playback and
                        // player errors.
                        pubFileModel.setPlay(false);
                        //标记刷新
                        notifyItemChanged(i, TYPE_VOICE_PLAY_STATUS);
                    }
                }
            }
        }catch (Exception e){
            // An exception stops the loop partway and is only printed; rows handled before it keep
            // their new flags and notifications.
            e.printStackTrace();
        }
    }
}
