/*
 * Binds viewpoint posts into RecyclerView cards showing author, time, an optional edit button,
 * collapsible text, an optional voice clip and a grid of photo and video attachments. Voice
 * playback goes through the MediaPlayerUtils singleton: each bound clip gets a
 * PlayVoiceItemClickCallBack that starts or pauses audio. That callback calls modifyVoicePlay,
 * which rewrites the play flag of every item's clip and posts TYPE_VOICE_PLAY_STATUS payloads. The
 * payload-aware onBindViewHolder then refreshes only the voice row instead of rebinding the whole
 * card.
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
import com.eldevio.edu.model.teaching.ViewPointListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TeachingViewPointAdapter extends BaseAdapter<ViewPointListModel, TeachingViewPointAdapter.ViewHolder> {

    private int screenItemWidth; // 屏幕三分之一
    private int screenItemHeight; // 屏幕三分之一
    /**
     * Partial-update payload; when onBindViewHolder receives it, only the voice play/pause icon is
     * refreshed.
     */
    private static final String TYPE_VOICE_PLAY_STATUS = "TYPE_VOICE_PLAY_STATUS";
    /**
     * When true, the edit button is hidden for every item regardless of the item's delete/update
     * flags.
     */
    private boolean isPush ; // 是否可修改 发布
    // 观点删除回调
    public interface onTeachingViewPointDelItemInterface {
        void onTeachingViewPointDelItem(View view , ViewPointListModel model);
    }
    private onTeachingViewPointDelItemInterface viewPointDelItemInterface;
    //观点列表
    public void setViewPointDelItemInterface(onTeachingViewPointDelItemInterface viewPointDelItemInterface) {
        this.viewPointDelItemInterface = viewPointDelItemInterface;
    }

    /**
     * Size of a single full-width video cell, used when a post has videos but no photos.
     */
    private int screenVideoItemWidth; // 视频宽度
    private int screenVideoItemHeight; // 视频高度
    // 是否能更新 发布 动态
    public void setPush(boolean push) {
        isPush = push;
    }

    public TeachingViewPointAdapter(Context context) {
        super(context);

        // Photo cells split the screen width minus 56dp into three equal squares; for example,
        // 1080px wide at density 3 gives (1080 - 168) / 3 = 304px.
        screenItemWidth = (ScreenUtils.getScreenWidth(context) - DisplayUtils.Dp2Px(mContext, 56)) / 3;
        screenItemHeight = (ScreenUtils.getScreenWidth(context) - DisplayUtils.Dp2Px(mContext, 56)) / 3;
        screenVideoItemWidth = ScreenUtils.getScreenWidth(mContext) - DisplayUtils.Dp2Px(mContext, 65);
        // The height keeps a 5:3 ratio; for example, 1080px wide at density 3 gives 1080 - 195 =
        // 885px wide and 885 * 3 / 5 = 531px high.
        screenVideoItemHeight = screenVideoItemWidth * 3 / 5 ;
    }


    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_teaching_achievement_item, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind, delegated to the base class; any payload means
        // a partial voice-status refresh.
        if (payloads.size() > 0) {
            ViewPointListModel viewPointListModel = getMds().get(position);
            PubFileModel pubFileModel = viewPointListModel.getVoiceFileModel();
            if (pubFileModel != null) {
                // 只处理第一个字符串类型的 payload
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        String msg = (String) payload;
                        switch (msg) {
                            case TYPE_VOICE_PLAY_STATUS:
                                holder.reVoice.setVisibility(View.VISIBLE);
                                // 是否播放语音
                                boolean isPlay = pubFileModel.isPlay();
                                holder.imgVoice.setImageResource(isPlay ? R.drawable.icon_teaching_voice_pause : R.drawable.icon_teaching_voice_play);
                                break;
                        }
                        break;
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Full bind of one card; every view is reset or set here because the holder may still show a
     * previous item.
     */
    @Override
    protected void onBindDataViewHolder(final ViewHolder holder,
                                        int i, final ViewPointListModel model) {
        // 头像
        ImageLoader.getInstance().displayImage(model.getHeadPhoto(), holder.mImgPushAuthorHeader);
        // 名字
        holder.mTvAuthorName.setText(TextUtils.isEmpty(model.getAdderName()) ? "" : model.getAdderName());
        // The add date must match the "yyyy-MM-dd HH:mm:ss" pattern before it is converted to
        // milliseconds for the relative chat-style time.
        String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getAddDate(), "yyyy-MM-dd HH:mm:ss").getTime());
        // 发布时间
        holder.mTvPushTime.setText(newChatTime);
        // 编辑按钮
        int isDelete = model.getIsDelete();
        int isUpdate = model.getIsUpdate();
        // The button shows only when publishing mode is off and the item allows delete or update;
        // for example, isPush false with isDelete 1 shows it.
        holder.mReEdit.setVisibility(!isPush && (isDelete == 1 || isUpdate == 1) ? View.VISIBLE : View.GONE);
        // The click listener is attached only when a delete callback has been registered; it
        // passes the edit view so the caller can anchor UI to it.
        if (isDelete == 1 || isUpdate == 1) {
            if (viewPointDelItemInterface != null) {
                final View view = holder.mReEdit;
                holder.mReEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPointDelItemInterface.onTeachingViewPointDelItem(view, model);
                    }
                });
            }
        }

        // 内容
        String content = model.getContent();
        if (!TextUtils.isEmpty(content)) {
            holder.mTvIntro.setDesc(content);
        } else {
            holder.mTvIntro.setDesc("");
        }

        // 语音
        final PubFileModel pubFileModel = model.getVoiceFileModel();
        if (pubFileModel != null){
            holder.reVoice.setVisibility(View.VISIBLE);
            String tag = pubFileModel.getTag();
            // The tag is shown as a duration with a trailing double quote, for example tag 12
            // shows 12".
            holder.tvVoiceTime.setText(TextUtils.isEmpty(tag) ? "" : tag + "\"");
            boolean isPlay = pubFileModel.isPlay();
            holder.imgVoice.setImageResource(isPlay ? R.drawable.icon_teaching_voice_pause : R.drawable.icon_teaching_voice_play);
            // Constructing the listener also registers it as the singleton player callback, so the
            // most recently bound clip's listener receives end and error events.
            holder.reVoice.setOnClickListener(new PlayVoiceItemClickCallBack(pubFileModel));
        } else {
            holder.reVoice.setVisibility(View.GONE);
        }

        // 附件列表
        List<PubFileModel> videoPubFileModels = model.getVideoPubFileModels(); // 视频
        List<PubFileModel> photoPubFileModels = model.getPhotoPubFileModels(); // 图片
        // The grid is shown when either the video list or the photo list is non-empty.
        if ((videoPubFileModels != null && videoPubFileModels.size() > 0) || (photoPubFileModels != null && photoPubFileModels.size() > 0)) {
            holder.mRecyclerFileView.setHasFixedSize(true);
            holder.mRecyclerFileView.setVisibility(View.VISIBLE);
            boolean onlyVideo = false; // 是否只有视频
            // Video-only means at least one video and no photos; a mixed post, for example 2
            // photos and 1 video, stays in the 3-column layout.
            if (videoPubFileModels != null && videoPubFileModels.size() > 0 && (photoPubFileModels == null || photoPubFileModels.size() == 0)) {
                onlyVideo = true;
            }

            // Video-only posts use one column with the wide 5:3 cell size; all other posts use
            // three columns of third-width cells.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, !onlyVideo ? 3 : 1 );
            holder.mRecyclerFileView.setLayoutManager(gridLayoutManager);
            EduFileAdapter eduChatFileAdapter = null;
            // The grid is filled from the combined file list, not the separate video and photo
            // lists checked above.
            eduChatFileAdapter = new EduFileAdapter(mContext,
                    (ArrayList<PubFileModel>) model.getFilePubFileModel(),
                    !onlyVideo ? screenItemWidth : screenVideoItemWidth,
                    !onlyVideo ? screenItemHeight : screenVideoItemHeight,
                    false,
                    true);
            eduChatFileAdapter.setHideFileName(true);
            holder.mRecyclerFileView.setAdapter(eduChatFileAdapter);
        } else {
            holder.mRecyclerFileView.setVisibility(View.GONE);
        }

    }

    /**
     * Removes the first item whose non-empty id equals the given id and refreshes the whole list;
     * with no match nothing changes.
     */
    public void delItem(String id) {
        ArrayList<ViewPointListModel> mds = getMds();
        if (mds == null || mds.size() == 0) return;
        int size = mds.size();
        for (int i = 0; i < size; i++) {

            String newId = mds.get(i).getId();
            if (!TextUtils.isEmpty(newId) && newId.equals(id)) {
                // The break after removal matters because the cached size and later indices are
                // stale once an element is removed.
                mds.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Caches the card's child views once at inflation so binding avoids repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageViewFillet mImgPushAuthorHeader;
        TextView mTvAuthorName; // 作者名字
        TextView mTvPushTime; // 提交时间
        RelativeLayout mReEdit; // 编辑按钮
        CollapsibleTextView mTvIntro; // 描述
        RecyclerView mRecyclerFileView; // 教学附件
        RelativeLayout reVoice;
        ImageView imgVoice;
        TextView tvVoiceTime;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            mImgPushAuthorHeader = (ImageViewFillet) this.view.findViewById(R.id.img_push_author_header);
            mTvAuthorName = (TextView) this.view.findViewById(R.id.tv_author_name);
            mTvPushTime = (TextView) this.view.findViewById(R.id.tv_push_time);
            mReEdit = (RelativeLayout) this.view.findViewById(R.id.re_edit);
            mTvIntro = (CollapsibleTextView) this.view.findViewById(R.id.tv_intro);

            reVoice = (RelativeLayout)this.view.findViewById(R.id.re_voice);
            imgVoice = (ImageView) this.view.findViewById(R.id.img_voice_play);
            tvVoiceTime = (TextView) this.view.findViewById(R.id.tv_voice_time);

            mRecyclerFileView = (RecyclerView) this.view.findViewById(R.id.recycler_file_view);
        }
    }
    /**
     * 播放语音回调
     */
    class PlayVoiceItemClickCallBack implements View.OnClickListener, MediaPlayerUtils.PlayerCallBack {
        /**
         * The clip this listener controls; its play flag is changed both here and through
         * modifyVoicePlay.
         */
        private PubFileModel pubFileModel;

        PlayVoiceItemClickCallBack(PubFileModel pubFileModel) {
            this.pubFileModel = pubFileModel;
            MediaPlayerUtils.getInstance().setPlayerCallBack(this);
        }

        @Override
        public void onClick(View v) {
            // The flag is read before any state change so the code can tell whether this clip was
            // the one playing.
            final boolean isPlay = pubFileModel.isPlay();
            if (MediaPlayerUtils.getInstance().isPlaying()) {
                MediaPlayerUtils.getInstance().pause();
                // Pausing first clears every clip's flag; only if this clip was not the one
                // playing does playback switch to it, so a second tap on the playing clip acts as
                // pause.
                modifyVoicePlay("", 1);
                if (!isPlay){
                    // 播放
                    modifyVoicePlay(pubFileModel.getId(), 0);
                    pubFileModel.setPlay(true);
                    // Playback is started on a pool thread, after the flags and icons are updated
                    // on the calling thread.
                    ThreadPool.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            String filePath = pubFileModel.getFilePath();
                            if (!TextUtils.isEmpty(filePath)) {
                                MediaPlayerUtils.getInstance().playUrl(filePath);
                            }
                        }
                    });
                }
            } else {
                // Nothing is playing, so this clip is flagged as playing; setPlay(true) afterwards
                // makes sure the flag ends true whatever the toggle did.
                modifyVoicePlay(pubFileModel.getId(), 0);
                pubFileModel.setPlay(true);
                ThreadPool.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String filePath = pubFileModel.getFilePath();
                        if (!TextUtils.isEmpty(filePath)) {
                            MediaPlayerUtils.getInstance().playUrl(filePath);
                        }
                    }
                });
            }
        }

        @Override
        public void playerend() {
            // Status 1 clears every item's flag, since nothing plays once the clip ends.
            modifyVoicePlay("", 1);
        }

        /**
         * A playback error resets every icon to the play state, the same as a clip ending.
         */
        @Override
        public void onError() {
            modifyVoicePlay("", 1);
        }
    }


    /**
     * 修改播放或暂停状态
     */
    private void modifyVoicePlay(String voiceId, int status) {
        // Status 0 toggles the matching clip and clears all others; status 1 clears every clip;
        // any other status changes nothing.
        try {
            // Toggling needs an id, so a status-0 call with an empty id returns without touching
            // any item.
            if (status == 0 && TextUtils.isEmpty(voiceId)) return;
            if (mds != null) {
                int size = mds.size();
                for (int i = 0; i < size; i++) {
                    ViewPointListModel viewPointListModel = mds.get(i);
                    PubFileModel pubFileModel = viewPointListModel.getVoiceFileModel();
                    if (pubFileModel != null) {
                        if (status == 0) {
                            // The matching clip flips its flag; for example, a clip at false
                            // becomes true, and one at true becomes false.
                            if (pubFileModel.getId().equals(voiceId)) {
                                if (!pubFileModel.isPlay()) pubFileModel.setPlay(true);
                                else pubFileModel.setPlay(false);
                            } else {
                                pubFileModel.setPlay(false);
                            }
                            // Every item that has a voice clip is notified with the payload, not
                            // only the ones whose flag changed.
                            notifyItemChanged(i, TYPE_VOICE_PLAY_STATUS);
                        } else if (status == 1) {
                            pubFileModel.setPlay(false);
                            notifyItemChanged(i, TYPE_VOICE_PLAY_STATUS);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
