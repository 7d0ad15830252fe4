/*
 * Binds a discussion-type dynamic to a list row. initHolderChild looks up the row's views once and
 * hides the follow counter. Either initModel overload then fills the title, a combined
 * status/type/time tag, an attachment grid, the studio tag and the like and comment counts, and
 * wires studio-tag and delete taps to a MineCreateDynamicListener. The view fields are set only in
 * initHolderChild, so it must have run on the row before any initModel call. The two overloads
 * differ in the attachment adapter, in whether attachment taps are reported, and in which count
 * fills the comment slot.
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
import com.eldevio.edu.adapter.EduFileAdapter;
import com.eldevio.edu.adapter.EduPictureAdapter;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.widget.MineCreateDynamicListener;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 讨论
 * </pre>
 */
public class DiscussViewHolder extends BaseViewHolder<EduDynamicModel, onEduDynamicItemClickListen> {
    /**
     * This is the holder's own listener copy, separate from the one the constructor passes to the
     * superclass; it starts null, is filled on the first initModel from
     * getMineCreateDynamicListener(), and is kept for later binds.
     */
    private MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener;
    private View view;
    private TextView mTxtTitle;
    private TextView mTxtDynamicTag;//标签
    private RecyclerView mRecyclerFileView;
    private TextView mTxtFilePermissions;
    private TextView mCloudTxtLike;
    private TextView mCloudTxtFollow;
    private TextView mCloudTxtComment;
    private LinearLayout mLlInteractive;
    private RelativeLayout mReDel;
    private TextView mTxtStudioTag;

    /**
     * Hands all three arguments to BaseViewHolder; this class's mineCreateDynamicListener field is
     * not set here.
     */
    public DiscussViewHolder(View itemView,
                             BaseAdapter adapter,
                             MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener) {
        super(itemView, adapter, mineCreateDynamicListener);
    }

    @Override
    protected void initHolderChild(View view) {
        this.view = view;
        mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
        mTxtDynamicTag = (TextView) view.findViewById(R.id.txt_dynamic_tag);
        mRecyclerFileView = (RecyclerView) view.findViewById(R.id.recycler_file_view);
        mTxtFilePermissions = (TextView) view.findViewById(R.id.txt_file_permissions);
        mCloudTxtLike = view.findViewById(R.id.cloud_txt_like);
        mCloudTxtFollow = view.findViewById(R.id.cloud_txt_follow);
        mCloudTxtComment = view.findViewById(R.id.cloud_txt_comment);
        mLlInteractive = view.findViewById(R.id.ll_interactive);
        mReDel = view.findViewById(R.id.re_del);
        mTxtStudioTag = view.findViewById(R.id.txt_studio_tag);
        // The follow counter is hidden once here and no bind in this holder shows it again, so
        // only like and comment counts appear.
        mCloudTxtFollow.setVisibility(View.GONE);
    }


    /**
     * Binds with no item listener; attachments use EduFileAdapter and their taps are not forwarded
     * from here, and the comment slot shows getCommentNum().
     */
    @Override
    public void initModel(EduDynamicModel m) {
        //标题
        mTxtTitle.setText(TextUtils.isEmpty(m.getTitle()) ? "" : m.getTitle());

        //标签
        String publishTag = m.getIsPublish() == 1 ? "已发布" : "草稿";
        // The tag is the publish status, then ".讨论" only for dynamic type 9, then "." and the time
        // text; e.g. a published type-9 item reads "已发布.讨论." plus the time, a draft of any other
        // type reads "草稿." plus the time.
        String typeTag = m.getDynamicType() == 9 ? ".讨论" : "";
        // getPublishDate() must be in yyyy-MM-dd HH:mm:ss form; the parsed Date's milliseconds go
        // to DateUtils.getNewChatTime, whose result is the displayed time text.
        String timeTag = "." + DateUtils.getNewChatTime(DateUtils.stringtoDate(m.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
        StringBuilder builder = new StringBuilder();
        builder.append(publishTag);
        builder.append(typeTag);
        builder.append(timeTag);
        mTxtDynamicTag.setText(builder.toString());

        //附件信息
        ArrayList<PubFileModel> fileList = (ArrayList<PubFileModel>) m.getFileList();
        // mWhidth is subtracted twice from the screen width before it is split into three columns.
        final int mWhidth = 15;
        if (fileList != null && fileList.size() > 0) {
            int itemWidth;
            // Worked example: a screen width of 1080 gives (1080 - 2 * 15) / 3 = 350; integer
            // division drops the remainder, so 1081 also gives 350.
            itemWidth = (ScreenUtils.getScreenWidth(((BaseAdapter) getAdapter()).mContext) - 2 * mWhidth) / 3;

            mRecyclerFileView.setVisibility(View.VISIBLE);
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
            // relayout; the size is set explicitly just below.
            mRecyclerFileView.setHasFixedSize(true);
            // A single attachment gets a one-column grid shrunk to one square cell of itemWidth by
            // itemWidth, so it does not stretch across the row.
            if (fileList.size() == 1) {
                mRecyclerFileView.setLayoutManager(new GridLayoutManager(((BaseAdapter) getAdapter()).mContext, 1));
                ViewGroup.LayoutParams layoutParams = mRecyclerFileView.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth;
                mRecyclerFileView.setLayoutParams(layoutParams);
            } else {
                // Two or more attachments get a three-column grid that fills the row width and
                // grows with its rows; the params are reset on every bind because a recycled row
                // may still carry the square size from a one-attachment item.
                mRecyclerFileView.setLayoutManager(new GridLayoutManager(((BaseAdapter) getAdapter()).mContext, 3));
                ViewGroup.LayoutParams layoutParams = mRecyclerFileView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mRecyclerFileView.setLayoutParams(layoutParams);
            }

            // A new adapter is built on every bind, with itemWidth used for both cell dimensions.
            EduFileAdapter adapter = new EduFileAdapter(((BaseAdapter) getAdapter()).mContext, fileList, itemWidth,
                    itemWidth, false, false, false, mRecyclerFileView);
            adapter.setHideFileName(true);
            mRecyclerFileView.setAdapter(adapter);
        } else {
            // A null or empty list hides the grid; its previous adapter and layout params are left
            // as they were.
            mRecyclerFileView.setVisibility(View.GONE);
        }
        // The listener is fetched here, on the first bind, not in the constructor; if
        // getMineCreateDynamicListener() returns null, the studio and delete taps below are not
        // wired.
        if (mineCreateDynamicListener == null) {
            mineCreateDynamicListener = getMineCreateDynamicListener();
        }

        //工作室
        String studioName = m.getStudioName();
        // A null or empty studio name hides the tag; a tap passes the whole bound model to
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

        // Concatenating with "" turns each count into a String before setText.
        mCloudTxtLike.setText("" + m.getGoodNum());
        mCloudTxtComment.setText("" + m.getCommentNum());
        if (mineCreateDynamicListener != null) {
            // The click handler captures m, so a delete tap reports the model from the most recent
            // bind that set this listener.
            mReDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mineCreateDynamicListener.delItem(m);
                }
            });
        }
    }

    /**
     * Same binding as the single-argument initModel, except that attachments use
     * EduPictureAdapter, whose taps call listener.eduItemClick(m) when listener is non-null, and
     * the comment slot shows getAnswerNum().
     */
    @Override
    public void initModel(EduDynamicModel m, onEduDynamicItemClickListen listener) {
        //标题
        mTxtTitle.setText(TextUtils.isEmpty(m.getTitle()) ? "" : m.getTitle());

        //标签
        String publishTag = m.getIsPublish() == 1 ? "已发布" : "草稿";
        String typeTag = m.getDynamicType() == 9 ? ".讨论" : "";
        String timeTag = "." + DateUtils.getNewChatTime(DateUtils.stringtoDate(m.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
        StringBuilder builder = new StringBuilder();
        builder.append(publishTag);
        builder.append(typeTag);
        builder.append(timeTag);
        mTxtDynamicTag.setText(builder.toString());

        //附件信息
        ArrayList<PubFileModel> fileList = (ArrayList<PubFileModel>) m.getFileList();
        final int mWhidth = 15;
        if (fileList != null && fileList.size() > 0) {
            int itemWidth;
            // Same column width as the other overload, e.g. 350 for a screen width of 1080.
            itemWidth = (ScreenUtils.getScreenWidth(((BaseAdapter) getAdapter()).mContext) - 2 * mWhidth) / 3;

            mRecyclerFileView.setVisibility(View.VISIBLE);
            mRecyclerFileView.setHasFixedSize(true);
            if (fileList.size() == 1) {
                mRecyclerFileView.setLayoutManager(new GridLayoutManager(((BaseAdapter) getAdapter()).mContext, 1));
                ViewGroup.LayoutParams layoutParams = mRecyclerFileView.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth;
                mRecyclerFileView.setLayoutParams(layoutParams);
            } else {
                mRecyclerFileView.setLayoutManager(new GridLayoutManager(((BaseAdapter) getAdapter()).mContext, 3));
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
            // With a null listener no callback is registered on the picture adapter.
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
            mRecyclerFileView.setVisibility(View.GONE);
        }
        if (mineCreateDynamicListener == null) {
            mineCreateDynamicListener = getMineCreateDynamicListener();
        }

        //工作室
        String studioName = m.getStudioName();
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
        // The answer count is used here, where the single-argument overload shows the comment
        // count.
        mCloudTxtComment.setText("" + m.getAnswerNum());
        if (mineCreateDynamicListener != null) {
            mReDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mineCreateDynamicListener.delItem(m);
                }
            });
        }
    }
}
