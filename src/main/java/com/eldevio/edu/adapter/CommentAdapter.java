/*
 * Shows top-level comments, each with a sender photo, name, time, text, like and reply counts, and
 * a nested reply list driven by CommentChildAdapter. The comment list lives in the base adapter's
 * mds field, and mContext also comes from the base. delItem, changeReplyModels, changeCommentModel
 * and addReplyModel edit those models in place by comment id and then redraw everything with
 * notifyDataSetChanged. Taps on a row, its like count and its reply count go to an
 * OnCommentClickListener, while taps on replies go to the child listener passed into each nested
 * adapter.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.CommentModel;
import com.eldevio.edu.model.ReplyModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter<CommentModel, RecyclerView.ViewHolder>
{
    /**
     * True on the detail page. It is passed to every nested adapter so that it shows all replies,
     * and it hides the 'view all' label here.
     */
    private boolean isChildInfoComment;
    private OnCommentClickListener mOnCommentClickListener;
    /**
     * Handed unchanged to every nested reply adapter built during binding. Set it before rows are
     * bound, because adapters that already exist keep the listener they were given.
     */
    private CommentChildAdapter.OnChildItemClickListener mOnChildItemClickListener;
    public void setChildInfoComment(boolean childInfoComment) {
        isChildInfoComment = childInfoComment;
    }

    public void setOnChildItemClickListener(CommentChildAdapter.OnChildItemClickListener onChildItemClickListener) {
        mOnChildItemClickListener = onChildItemClickListener;
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        mOnCommentClickListener = onCommentClickListener;
    }

    public CommentAdapter(Context context)
    {
        super(context);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final CommentModel item)
    {
        try
        {
            if (!(holder instanceof ViewHolder))
            {
                return;
            }
            ImageLoader.getInstance().displayImage(item.getSenderPhoto(), ((ViewHolder) holder).mCloudImgStudioHead);
            ((ViewHolder) holder).mCloudTxtStudioName.setText(item.getSenderName() != null ? item.getSenderName() : "");
            // 优先显示格式化后的时间，失败时显示原始时间
            String addTime = DateUtils.getAccurateTime(item.getAddDate());
            ((ViewHolder)holder).mCloudTxtPushTime.setText(TextUtils.isEmpty(addTime) ?
                    (TextUtils.isEmpty(item.getAddDate()) ? "" : item.getAddDate()) : addTime);
            ((ViewHolder) holder).mTxtCommentNum.setText(item.getReplyNum() + "");
            ((ViewHolder) holder).mTxtLikeNum.setText(item.getGoodNum() + "");
            // An isGood of 1 shows the liked icon, and any other value shows the unliked one.
            if (item.getIsGood() == 1)
            {
                // 已经点赞
                Drawable goodMipmap = mContext.getResources().getDrawable(R.drawable.
                        cloud_community_like_pitch);
                // setCompoundDrawables draws nothing without bounds, so the bounds are set from
                // the drawable's minimum size.
                goodMipmap.setBounds(0, 0, goodMipmap.getMinimumWidth(), goodMipmap.getMinimumHeight());
                ((ViewHolder) holder).mTxtLikeNum.setCompoundDrawables(goodMipmap, null, null, null);
            }
            else
            {
                // 未点赞
                Drawable goodMipmap = mContext.getResources().getDrawable(R.drawable.cloud_common_like_icon);
                goodMipmap.setBounds(0, 0, goodMipmap.getMinimumWidth(), goodMipmap.getMinimumHeight());
                ((ViewHolder) holder).mTxtLikeNum.setCompoundDrawables(goodMipmap, null, null, null);
            }
            ((ViewHolder)holder).mCloudTxtIntro.setText(item.getContent() != null ? item.getContent() : "");
            ArrayList<ReplyModel> mds = item.getReplyList();
            if (mds != null && mds.size() > 0)
            {
                // 有评论
                ((ViewHolder) holder).mCloudLlChildComment.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mCloudRecyclerView.setHasFixedSize(true);
                ((ViewHolder) holder).mCloudRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // A new nested adapter is built on every bind and holds the comment's own reply
                // list object. Edits made to that list through addReplyModel therefore appear once
                // notifyDataSetChanged rebinds the row.
                CommentChildAdapter adapter = new CommentChildAdapter(mContext, mds, mOnChildItemClickListener, item, isChildInfoComment);
                ((ViewHolder) holder).mCloudRecyclerView.setAdapter(adapter);
                // The label appears only outside the detail page and with at least 6 replies. For
                // example, 6 replies give '查看全部6条评论' above 6 rows, and 9 replies give the label
                // above 6 capped rows. The else branch clears the text so a recycled row keeps no
                // old count.
                if (!isChildInfoComment && mds.size() >= 6)
                {
                    ((ViewHolder) holder).mCloudTxtLookAll.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mCloudTxtLookAll.setText("查看全部" + mds.size() + "条评论");
                }
                else
                {
                    ((ViewHolder) holder).mCloudTxtLookAll.setVisibility(View.GONE);
                    ((ViewHolder) holder).mCloudTxtLookAll.setText("");
                }
            }
            else
            {
                // 没有
                ((ViewHolder) holder).mCloudLlChildComment.setVisibility(View.GONE);
            }
            ((ViewHolder)holder).view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mOnCommentClickListener != null)
                    {
                        mOnCommentClickListener.commentItemClick(item);
                    }
                }
            });
            ((ViewHolder)holder).mTxtLikeNum.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mOnCommentClickListener != null)
                    {
                        // Only an unliked comment triggers commentAddGood, so once
                        // changeCommentModel marks it liked, further taps do nothing.
                        if (item.getIsGood() == 0)
                        {
                            mOnCommentClickListener.commentAddGood(item.getCommentId());
                        }
                    }
                }
            });
            ((ViewHolder)holder).mTxtCommentNum.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mOnCommentClickListener != null)
                    {
                        mOnCommentClickListener.commentBtnClick(item);
                    }
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first comment with a matching id and redraws, and an empty id is ignored. Every
     * comment checked before the match must have a non-null id, or equals throws.
     */
    public void delItem(String commentId)
    {
        if (TextUtils.isEmpty(commentId))
        {
            return;
        }
        for (CommentModel md : mds)
        {
            if (md.getCommentId().equals(commentId))
            {
                mds.remove(md);
                // Breaking straight after the removal stops the for-each from advancing over the
                // list it just changed.
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the matching reply from the matching comment and lowers its reply count, never below
     * zero. Both ids must be non-empty. Errors while walking the replies, including a null reply
     * list, are caught, so the adapter still redraws.
     */
    public void delItem(String commentId, String replyId)
    {
        if (TextUtils.isEmpty(commentId))
        {
            return;
        }
        if (TextUtils.isEmpty(replyId))
        {
            return;
        }
        for (CommentModel md : mds)
        {
            if (md.getCommentId().equals(commentId))
            {
                try
                {
                    // This local mds shadows the base adapter's comment list and refers to the
                    // comment's own reply list.
                    ArrayList<ReplyModel> mds = md.getReplyList();
                    for (ReplyModel model : mds)
                    {
                        if (model.getId().equals(replyId))
                        {
                            mds.remove(model);
                            if (md.getReplyNum() > 0)
                            {
                                md.setReplyNum(md.getReplyNum() - 1);
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the first comment with this id is examined, whether or not a reply was
                // removed.
                break;
            }
        }
        notifyDataSetChanged();
    }

    // 改变回复列表
    public void changeReplyModels(String commentId, ArrayList<ReplyModel> replyModels) throws Exception
    {
        // Swaps in a new reply list for the first comment with this id; with no match, the list is
        // only redrawn.
        for (CommentModel md : mds)
        {
            if (md.getCommentId().equals(commentId))
            {
                md.setReplyList(replyModels);
                break;
            }
        }
        notifyDataSetChanged();
    }

    // 改变点赞 isgood & goodnum
    public void changeCommentModel(String commentId) throws Exception
    {
        // Marks the comment liked and adds one to its count, so goodNum 4 becomes 5 with isGood 1.
        // isGood is not checked first, so each call adds one.
        for (CommentModel md : mds)
        {
            if (md.getCommentId().equals(commentId))
            {
                md.setIsGood(1);
                md.setGoodNum(md.getGoodNum() + 1);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the reply and sets replyNum to the list size instead of incrementing it: 3 replies
     * plus one gives 4. The matched comment must have a non-null reply list, or a
     * NullPointerException is thrown.
     */
    public void addReplyModel(String commentId, ReplyModel replyModel) throws NullPointerException
    {
        for (CommentModel md : mds)
        {
            if (md.getCommentId().equals(commentId))
            {
                md.getReplyList().add(replyModel);
                md.setReplyNum(md.getReplyList().size());
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Row callbacks: a tap on the reply count, a like on an unliked comment identified by its id,
     * and a tap on the whole row.
     */
    public interface OnCommentClickListener
    {
        void commentBtnClick(CommentModel model);
        void commentAddGood(String commentId);
        void commentItemClick(CommentModel model);
    }

    /**
     * Caches each row's views from activity_cloud_comment_item, including the nested reply
     * RecyclerView and its container.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View view;
        ImageViewFillet mCloudImgStudioHead;
        TextView mCloudTxtStudioName;
        TextView mCloudTxtPushTime;
        TextView mCloudTxtIntro;
        RecyclerView mCloudRecyclerView;
        LinearLayout mCloudLlChildComment;
        TextView mTxtCommentNum;
        TextView mTxtLikeNum;
        TextView mCloudTxtLookAll;

        ViewHolder(View itemView)
        {
            super(itemView);
            view = itemView;
            mCloudImgStudioHead = itemView.findViewById(R.id.cloud_img_studio_head);
            mCloudTxtStudioName = itemView.findViewById(R.id.cloud_txt_studio_name);
            mCloudTxtPushTime = itemView.findViewById(R.id.cloud_txt_push_time);
            mCloudTxtIntro = itemView.findViewById(R.id.cloud_txt_intro);
            mCloudRecyclerView = itemView.findViewById(R.id.cloud_recycler_view);
            mCloudLlChildComment = itemView.findViewById(R.id.cloud_ll_child_comment);
            mTxtCommentNum = itemView.findViewById(R.id.cloud_txt_comment_num);
            mTxtLikeNum = itemView.findViewById(R.id.cloud_txt_like_num);
            mCloudTxtLookAll = itemView.findViewById(R.id.cloud_txt_look_all);
        }
    }
}
