/*
 * Binds a RecyclerView list of teaching remarks, each showing the author's avatar, name, relative
 * post time, collapsible text, an optional voice clip and a grid of attached files drawn by
 * EduFileAdapter. Voice playback goes through the shared MediaPlayerUtils singleton: clicks flip
 * isPlay flags on the PubFileModel objects held in the list, then request partial rebinds with the
 * TYPE_VOICE_PLAY_STATUS payload so only the voice widgets redraw. Rows with isManage == 1 show an
 * edit button that forwards to the listener set through setViewCommentDelItemInterface, and
 * delItem removes a row by its id.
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
import com.eldevio.edu.model.teaching.TeachRemarkListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 看评论适配器
 */
public class TeachingViewCommentAdapter extends BaseAdapter<TeachRemarkListModel, TeachingViewCommentAdapter.ViewHolder> {

    /**
     * Cell sizes are computed once in the constructor and reused for every row's file grid, so
     * they do not follow later changes in screen width.
     */
    private int screenItemWidth = 0;
    private int screenItemHeight = 0;
    private int screenVideoItemWidth = 0;
    private int screenVideoItemHeight = 0;

    //删除的回调自订阅
    private onTeachingViewCommentDelItemInterface viewCommentDelItemInterface;

    /**
     * Set this before rows bind: the delete click listener is attached only when this field is
     * non-null at bind time.
     */
    public void setViewCommentDelItemInterface(onTeachingViewCommentDelItemInterface viewCommentDelItemInterface) {
        this.viewCommentDelItemInterface = viewCommentDelItemInterface;
    }

    //删除item的回调接口
    public interface onTeachingViewCommentDelItemInterface {
        /**
         * Receives the clicked edit view and the model of the row it belongs to.
         */
        void onTeachingViewCommentDelItem(View view, TeachRemarkListModel model);
    }

    /**
     * Example: on a 1080 px wide screen at density 3, 65 dp is 195 px, so each grid cell is (1080
     * - 195) / 3 = 295 px square. A single video gets 885 px wide and 885 * 3 / 4 = 663 px high
     * after integer division.
     */
    public TeachingViewCommentAdapter(Context ctx) {
        super(ctx);
        //照片视频时的高宽计算方式
        screenItemWidth = (ScreenUtils.getScreenWidth(ctx)
                - DisplayUtils.Dp2Px(mContext, 65)) / 3;
        screenItemHeight = (ScreenUtils.getScreenWidth(ctx)
                - DisplayUtils.Dp2Px(mContext, 65)) / 3;

        //视频时的高宽计算
        screenVideoItemWidth = ScreenUtils.getScreenWidth(mContext) - DisplayUtils.Dp2Px(mContext, 65);
        screenVideoItemHeight = screenVideoItemWidth * 3 / 4;      //4:3比例
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_teaching_achievement_item, parent, false));
    }

    /**
     * A non-empty payload list redraws only the voice widgets, so a rebind does not reload the
     * avatar or rebuild the file grid. An empty list goes to the base class's full bind path. If
     * the row has no voice file, a payload rebind changes nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() > 0) {
            TeachRemarkListModel model = getMds().get(position);
            PubFileModel pubFileModel = model.getVoiceFileModel();

            if (pubFileModel != null) {
                // Non-String payloads are skipped. The first String payload ends the method, and
                // any string other than TYPE_VOICE_PLAY_STATUS returns without updating.
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        String type = (String) payload;
                        switch (type) {
                            case TYPE_VOICE_PLAY_STATUS:
                                //刷新语音状态
                                holder.reVoice.setVisibility(View.VISIBLE);
                                String tag = pubFileModel.getTag();
                                String time = "";
                                if (!TextUtils.isEmpty(tag)) {
                                    // The duration tag is shown followed by two backticks, so a
                                    // tag of "5" reads as 5``. An empty tag shows nothing.
                                    time = tag + "``";
                                }
                                holder.tvVoiceTime.setText(time);
                                boolean isPlay = pubFileModel.isPlay();
                                holder.imgVoice.setImageResource(isPlay ? R.drawable.icon_teaching_voice_pause : R.drawable.icon_teaching_voice_play);
                                // Each bind creates a new callback, and its constructor registers
                                // it with MediaPlayerUtils.
                                holder.reVoice.setOnClickListener(new PlayVoiceItemClickCallBack(pubFileModel));
                                return;
                            default:
                                return;
                        }
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, TeachRemarkListModel model) {
        //头像赋值
        ImageLoader.getInstance().displayImage(model.getHeadPhoto(), holder.mImgPushAuthorHeader);
        //推送名字、时间
        holder.mTvAuthorName.setText(TextUtils.isEmpty(model.getAdderName()) ? "" : model.getAdderName());

        // Parses addDate with the pattern "yyyy-MM-dd HH:mm:ss" into epoch milliseconds, then
        // formats it as a chat-style time.
        String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getAddDate(), "yyyy-MM-dd HH:mm:ss").getTime());
        holder.mTvPushTime.setText(newChatTime);
        int isManage = model.getIsManage();
        // Only manageable rows (isManage == 1) show the edit button. All other values hide it.
        holder.mReEdit.setVisibility(isManage == 1 ? View.VISIBLE : View.GONE);
        if (isManage == 1) {
            if (viewCommentDelItemInterface != null) {
                // The anonymous listener captures the model from this bind, so a recycled holder
                // reports the row it was last bound to.
                holder.mReEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewCommentDelItemInterface.onTeachingViewCommentDelItem(view, model);
                    }
                });
            }
        }

        //推送内容
        String content = model.getContent();
        // Empty or null content is set explicitly to "" so a recycled holder does not keep the
        // previous row's text.
        if (!TextUtils.isEmpty(content)) {
            holder.mTvIntro.setDesc(content);
        } else {
            holder.mTvIntro.setDesc("");
        }

        //语音文件
        PubFileModel pubFileModel = model.getVoiceFileModel();
        if (pubFileModel != null) {
            holder.reVoice.setVisibility(View.VISIBLE);
            String tag = pubFileModel.getTag();
            String time = "";
            if (!TextUtils.isEmpty(tag)) {
                time = tag + "``";
            }

            holder.tvVoiceTime.setText(time);
            boolean isPlay = pubFileModel.isPlay();
            holder.imgVoice.setImageResource(isPlay ? R.drawable.icon_teaching_voice_pause : R.drawable.icon_teaching_voice_play);
            holder.reVoice.setOnClickListener(new PlayVoiceItemClickCallBack(pubFileModel));
        } else {
            // Hidden explicitly so a recycled holder does not show a previous row's voice
            // controls.
            holder.reVoice.setVisibility(View.GONE);
        }

        //照片文件
        List<PubFileModel> movePubFiles = model.getVideoPubFileModels();
        List<PubFileModel> pubFileModels = model.getPhotoPubFileModels();
        if ((movePubFiles != null && movePubFiles.size() > 0)
                || (pubFileModels != null && pubFileModels.size() > 0)) { //只要有一个集合非空，对应的RecyclerView就可见
            holder.mRecyclerFileView.setVisibility(View.VISIBLE);
            //只有视频文件，并且都要是单个文件时，就单列展示
            boolean singleVideo = false;
            // A single column is used only when there are videos, there are no photos, and the
            // first video has fileType 1. For example, one video and no photos gives one 885 x 663
            // cell, while one video plus two photos gives three 295 x 295 columns.
            if ((movePubFiles != null && movePubFiles.size() > 0)
                    && (pubFileModels == null || pubFileModels.size() == 0)) { //当前为只存在视频文件
                if (movePubFiles.get(0).getFileType() == 1) {
                    singleVideo = true;
                }
            }
            // A new layout manager and child adapter are created on every full bind, replacing
            // whatever a recycled holder had.
            holder.mRecyclerFileView.setLayoutManager(new GridLayoutManager(mContext, singleVideo ? 1 : 3));
            // The cast requires getFilePubFileModel to return an ArrayList at runtime; any other
            // List type throws ClassCastException. The grid is fed this list, while its visibility
            // is decided from the separate video and photo lists.
            ArrayList<PubFileModel> pfms = (ArrayList<PubFileModel>) model.getFilePubFileModel();
            EduFileAdapter adapter = new EduFileAdapter(mContext,
                    pfms,
                    singleVideo ? screenVideoItemWidth : screenItemWidth,
                    singleVideo ? screenVideoItemHeight : screenItemHeight,
                    false, true);
            // File names are hidden so each cell shows only its thumbnail.
            adapter.setHideFileName(true);
            holder.mRecyclerFileView.setAdapter(adapter);
        } else {
            holder.mRecyclerFileView.setVisibility(View.GONE);
        }
    }

    /**
     * 删除数据列表的指定项, 并刷新列表
     *
     * @param pushId
     */
    public void delItem(String pushId) {
        // Scans linearly and removes only the first entry whose non-empty id equals pushId. If
        // nothing matches, the list is left unchanged.
        ArrayList<TeachRemarkListModel> mds = getMds();
        if (mds == null || mds.size() == 0) {
            return;
        }
        int size = mds.size();
        for (int i = 0; i < size; i++) {
            TeachRemarkListModel model = mds.get(i);
            String id = model.getId();
            if (!TextUtils.isEmpty(id)) {
                if (id.equals(pushId)) {
                    // The break is required: removal shifts later indices while the loop still
                    // uses the cached size. notifyDataSetChanged then refreshes the whole list
                    // rather than animating one removal.
                    mds.remove(i);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 修改列表中语音的播放状态
     *
     * @param pushId：语音文件id
     * @param type：0：切换指定语音的播放状态，其余停止；1：全部停止
     */
    private void modifyVoicePlay(String pushId, int type) {
        // Type 0 toggles the flag of the voice file whose id matches and clears every other flag.
        // Type 1 clears all flags. Each row with a voice file gets a TYPE_VOICE_PLAY_STATUS
        // payload rebind. Example: A is playing and B is clicked, so A becomes false and B true.
        // Any exception, such as from a voice file without an id, is printed and ends the loop
        // early.
        try {
            // Type 0 with an empty id is a no-op, which is why the reset calls pass "" with type
            // 1.
            if (type == 0 && TextUtils.isEmpty(pushId)) { //无项
                return;
            }
            // Reads the base class's mds field directly, unlike delItem, which goes through
            // getMds().
            if (mds == null) {
                return;
            }
            int size = mds.size();
            for (int i = 0; i < size; i++) {
                TeachRemarkListModel rateModel = mds.get(i);
                PubFileModel voiceFileModel = rateModel.getVoiceFileModel();
                if (voiceFileModel == null) {
                    continue;
                }
                if (type == 0) {
                    String id = voiceFileModel.getId();
                    if (id.equals(pushId)) {
                        if (!voiceFileModel.isPlay()) {
                            voiceFileModel.setPlay(true);
                        } else {
                            voiceFileModel.setPlay(false);
                        }
                    } else {
                        voiceFileModel.setPlay(false);
                    }
                    notifyItemChanged(i, TYPE_VOICE_PLAY_STATUS);
                } else if (type == 1) {
                    voiceFileModel.setPlay(false);
                    notifyItemChanged(i, TYPE_VOICE_PLAY_STATUS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared payload key that modifyVoicePlay sends and onBindViewHolder matches to limit a rebind
     * to the voice widgets.
     */
    private static final String TYPE_VOICE_PLAY_STATUS = "TYPE_VOICE_PLAY_STATUS";

    /**
     * Looks up every child view once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewFillet mImgPushAuthorHeader;
        TextView mTvAuthorName;
        TextView mTvPushTime;
        RelativeLayout mReEdit;
        CollapsibleTextView mTvIntro;
        RecyclerView mRecyclerFileView;
        RelativeLayout reVoice;
        ImageView imgVoice;
        TextView tvVoiceTime;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            mImgPushAuthorHeader = (ImageViewFillet) view.findViewById(R.id.img_push_author_header);
            mTvAuthorName = (TextView) view.findViewById(R.id.tv_author_name);
            mTvPushTime = (TextView) view.findViewById(R.id.tv_push_time);
            mReEdit = (RelativeLayout) view.findViewById(R.id.re_edit);
            mTvIntro = (CollapsibleTextView) view.findViewById(R.id.tv_intro);
            mRecyclerFileView = (RecyclerView) view.findViewById(R.id.recycler_file_view);
            // The file grid's own size does not depend on its adapter contents, which lets
            // RecyclerView skip re-measuring it when items change.
            mRecyclerFileView.setHasFixedSize(true);

            reVoice = (RelativeLayout) view.findViewById(R.id.re_voice);
            imgVoice = (ImageView) view.findViewById(R.id.img_voice_play);
            tvVoiceTime = (TextView) view.findViewById(R.id.tv_voice_time);
        }
    }

    /**
     * Acts both as the click handler for one voice row and as the player callback, so the end and
     * error events reset every row's play state.
     */
    class PlayVoiceItemClickCallBack implements View.OnClickListener, MediaPlayerUtils.PlayerCallBack {

        private PubFileModel pubFileModel;

        PlayVoiceItemClickCallBack(PubFileModel pubFileModel) {
            this.pubFileModel = pubFileModel;
            MediaPlayerUtils.getInstance().setPlayerCallBack(this);
        }

        /**
         * If audio is playing, the player pauses and all flags clear. A row that was not flagged
         * as playing is then flagged and starts, while clicking the playing row just stops it. If
         * nothing is playing, this row is toggled and then forced to true, because the toggle
         * would clear a flag that was already set.
         */
        @Override
        public void onClick(View view) {
            //语音播放
            boolean play = pubFileModel.isPlay();
            if (MediaPlayerUtils.getInstance().isPlaying()) {
                MediaPlayerUtils.getInstance().pause();
                modifyVoicePlay("", 1);
                if (!play) {
                    modifyVoicePlay(pubFileModel.getId(), 0);
                    pubFileModel.setPlay(true);
                    //直接播放新的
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
                modifyVoicePlay(pubFileModel.getId(), 0);
                pubFileModel.setPlay(true);
                //播放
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
            // Type 1 clears every item's flag, since nothing plays once the clip ends.
            modifyVoicePlay("", 1);
        }

        /**
         * Resets every row to the play icon when playback fails, just as when a clip ends.
         */
        @Override
        public void onError() {
            modifyVoicePlay("", 1);
        }
    }
}
