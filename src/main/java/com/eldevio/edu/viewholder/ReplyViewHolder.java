/*
 * Binds a reply-type dynamic to a list row. initHolderChild looks up the row's views and hides the
 * follow counter. The two-argument initModel fills the summary, a type/time tag, an attachment
 * grid, the related discussion's name and icon, the studio tag and the like and comment counts,
 * and wires discussion, studio and delete taps to a MineCreateDynamicListener and attachment taps
 * to the item listener. The single-argument initModel does nothing, so only the two-argument form
 * shows data, and it relies on initHolderChild having set the view fields first.
 */
package com.eldevio.edu.viewholder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.adapter.EduPictureAdapter;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.img.ImageSettingFilletView;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.widget.MineCreateDynamicListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 回复
 * </pre>
 */
public class ReplyViewHolder extends BaseViewHolder<EduDynamicModel, onEduDynamicItemClickListen> {
    /**
     * This is the holder's own listener copy, separate from the constructor's argument; it stays
     * null until the first two-argument bind fetches it from getMineCreateDynamicListener().
     */
    private MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener;
    private View view;
    private TextView mTxtIntro;//简介
    private TextView mTxtDynamicTag;//标签
    private RecyclerView mRecyclerFileView;//附件信息
    private TextView mTxtDiscussIntro;//讨论简介
    private ImageSettingFilletView mCloudImgFileIcon;//讨论图标
    private LinearLayout mLlDiscuss;
    private TextView mTxtFilePermissions;//文件权限
    private TextView mCloudTxtLike;//点赞数
    private TextView mCloudTxtFollow;
    private TextView mCloudTxtComment;//评论数
    private LinearLayout mLlInteractive;//底部互动
    private RelativeLayout mReDel;//删除
    private TextView mTxtStudioTag;

    public ReplyViewHolder(View itemView,
                           BaseAdapter adapter,
                           MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener) {
        super(itemView, adapter, mineCreateDynamicListener);
    }

    @Override
    protected void initHolderChild(View view) {
        this.view = view;
        mTxtIntro = (TextView) view.findViewById(R.id.txt_intro);
        mTxtDynamicTag = (TextView) view.findViewById(R.id.txt_dynamic_tag);
        mRecyclerFileView = (RecyclerView) view.findViewById(R.id.recycler_file_view);
        mTxtDiscussIntro = (TextView) view.findViewById(R.id.txt_discuss_intro);
        mCloudImgFileIcon = (ImageSettingFilletView) view.findViewById(R.id.cloud_img_file_icon);
        mLlDiscuss = (LinearLayout) view.findViewById(R.id.ll_discuss);
        mTxtFilePermissions = (TextView) view.findViewById(R.id.txt_file_permissions);
        mCloudTxtLike = view.findViewById(R.id.cloud_txt_like);
        mCloudTxtFollow = view.findViewById(R.id.cloud_txt_follow);
        mCloudTxtComment = view.findViewById(R.id.cloud_txt_comment);
        mLlInteractive = view.findViewById(R.id.ll_interactive);
        mReDel = view.findViewById(R.id.re_del);
        mTxtStudioTag = view.findViewById(R.id.txt_studio_tag);
        // The follow counter is hidden once here and is not shown again by this holder.
        mCloudTxtFollow.setVisibility(View.GONE);
    }

    /**
     * Empty: binding through this overload leaves the row's views as they were.
     */
    @Override
    protected void initModel(EduDynamicModel model) {

    }

    @Override
    public void initModel(EduDynamicModel m, onEduDynamicItemClickListen listener) {
        //简介
        mTxtIntro.setText(TextUtils.isEmpty(m.getSummary()) ? "" : m.getSummary());
        //标签
        String typeTag = m.getDynamicType() == 10 ? "回复" : "";
        // The tag is "回复" only for dynamic type 10, then "." and the time text; a type-10 item
        // reads "回复." plus the time, and any other type reads just "." plus the time. The publish
        // date must parse as yyyy-MM-dd HH:mm:ss.
        String timeTag = "." + DateUtils.getNewChatTime(DateUtils.stringtoDate(m.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
        StringBuilder builder = new StringBuilder();
        builder.append(typeTag);
        builder.append(timeTag);
        mTxtDynamicTag.setText(builder.toString());

        //附件信息
        ArrayList<PubFileModel> fileList = (ArrayList<PubFileModel>) m.getFileList();
        final int mWhidth = 15;
        if (fileList != null && fileList.size() > 0) {
            int itemWidth;
            // Worked example: a screen width of 1080 gives (1080 - 30) / 3 = 350, with any
            // remainder dropped by integer division.
            itemWidth = (ScreenUtils.getScreenWidth(((BaseAdapter) getAdapter()).mContext) - 2 * mWhidth) / 3;

            mRecyclerFileView.setVisibility(View.VISIBLE);
            mRecyclerFileView.setHasFixedSize(true);
            // One attachment gets a single square cell of itemWidth by itemWidth; more get a
            // three-column grid that fills the row width.
            if (fileList.size() == 1) {
                mRecyclerFileView.setLayoutManager(new GridLayoutManager(((BaseAdapter) getAdapter()).mContext, 1));
                ViewGroup.LayoutParams layoutParams = mRecyclerFileView.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth;
                mRecyclerFileView.setLayoutParams(layoutParams);
            } else {
                mRecyclerFileView.setLayoutManager(new GridLayoutManager(((BaseAdapter) getAdapter()).mContext, 3));
                // Params are reset on every bind because a recycled row may still hold the square
                // size from a one-attachment reply.
                ViewGroup.LayoutParams layoutParams = mRecyclerFileView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mRecyclerFileView.setLayoutParams(layoutParams);
            }

            EduPictureAdapter adapter;
            adapter = new com.eldevio.edu.adapter.EduPictureAdapter(((BaseAdapter) getAdapter()).mContext, fileList,
                    itemWidth,
                    itemWidth, false, false, false, mRecyclerFileView);
            adapter.setHideFileName(true);
            // Attachment taps report the whole reply model through eduItemClick; with a null
            // listener no callback is registered.
            if (listener != null) {
                adapter.setmOnItemCallBackListener(new com.eldevio.edu.adapter.EduPictureAdapter.onItemCallBackListener() {
                    @Override
                    public void itemCallBack() {
                        listener.eduItemClick(m);
                    }
                });
            }
            mRecyclerFileView.setAdapter(adapter);
        } else {
            // A null or empty list hides the grid without clearing its previous adapter.
            mRecyclerFileView.setVisibility(View.GONE);
        }
        // The listener is fetched on the first bind; if it is still null, the discussion, studio
        // and delete taps below are not wired.
        if (mineCreateDynamicListener == null) {
            mineCreateDynamicListener = getMineCreateDynamicListener();
        }
        //讨论信息
        DicModel topicInfo = m.getTopicInfo();
        // Without topic info, both the discussion name and its icon are hidden; with it, a null or
        // empty name shows as blank text while the icon is still loaded.
        if (topicInfo == null) {
            mTxtDiscussIntro.setVisibility(View.GONE);
            mCloudImgFileIcon.setVisibility(View.GONE);
        } else {
            mTxtDiscussIntro.setVisibility(View.VISIBLE);
            mCloudImgFileIcon.setVisibility(View.VISIBLE);
            mTxtDiscussIntro.setText(TextUtils.isEmpty(topicInfo.getDicName()) ? "" : topicInfo.getDicName());
            // The topic's tag string is handed to Universal Image Loader as the image URI, and the
            // loader fills the icon view asynchronously.
            ImageLoader.getInstance().displayImage(topicInfo.getTag(), mCloudImgFileIcon);
            // Only the name text is clickable, and it passes the whole reply model, not the topic,
            // to discussCallBack.
            if (mineCreateDynamicListener != null) {
                mTxtDiscussIntro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mineCreateDynamicListener.discussCallBack(m);
                    }
                });
            }
        }

        //工作室
        String studioName = m.getStudioName();
        // A null or empty studio name hides the tag; a tap passes the bound model to
        // studioTagCallBack.
        if (!TextUtils.isEmpty(studioName)) {
            mTxtStudioTag.setVisibility(View.VISIBLE);
            mTxtStudioTag.setText(studioName);
            if (mineCreateDynamicListener != null) {
                mTxtStudioTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mineCreateDynamicListener.studioTagCallBack(m);
                    }
                });
            }
        } else {
            mTxtStudioTag.setVisibility(View.GONE);
        }

        mCloudTxtLike.setText("" + m.getGoodNum());
        // Concatenating with "" turns each count into a String before setText; this holder uses
        // the comment count, not the answer count.
        mCloudTxtComment.setText("" + m.getCommentNum());
        if (mineCreateDynamicListener != null) {
            // The handler captures m, so a delete tap reports the model from the most recent bind
            // that set this listener.
            mReDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mineCreateDynamicListener.delItem(m);
                }
            });
        }

    }
}
