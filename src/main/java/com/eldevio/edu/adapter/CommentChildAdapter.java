/*
 * Lists the replies under one comment as single styled text lines. CommentAdapter builds it during
 * binding with the comment's reply list, the shared reply-tap listener, the parent comment and the
 * detail-page flag. Each row joins the sender, an optional target and the content and colours the
 * names, and a tap reports both the reply and its parent comment. getItemCount caps the rows at
 * six outside the detail page, while the full list stays in the base adapter's mds.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.CommentModel;
import com.eldevio.edu.model.ReplyModel;

import java.util.ArrayList;

// 二级评论的adapter
public class CommentChildAdapter extends BaseAdapter<ReplyModel, RecyclerView.ViewHolder>
{

    private OnChildItemClickListener mOnChildItemClickListener;
    /**
     * The parent comment, passed back with each tapped reply; it is null when the two-argument
     * constructor is used.
     */
    private CommentModel mCommentModel;
    private boolean isChildInfoComment;

    public CommentChildAdapter(Context context, ArrayList<ReplyModel> mds, OnChildItemClickListener listener, CommentModel model, boolean isChildInfoComment)
    {
        super(context, mds);
        this.mOnChildItemClickListener = listener;
        this.mCommentModel = model;
        this.isChildInfoComment = isChildInfoComment;
    }

    /**
     * Here the listener and parent stay null and the flag stays false, so rows are capped at six
     * and taps do nothing.
     */
    public CommentChildAdapter(Context context, ArrayList<ReplyModel> mds)
    {
        super(context, mds);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_comment_child_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final ReplyModel item)
    {
        try
        {
            if (!(holder instanceof ViewHolder))
            {
                return;
            }
            String senderName = item.getSenderName();
            String arrName = item.getToUserName();
            String content = item.getContent();
            // With no target user the text is 'name : content' and 'name : ' is coloured #24cfd6.
            // Otherwise it is 'name 回复 target: content', and the sender name and 'target: ' are
            // coloured. A null name or content becomes the text null through string concatenation.
            if (TextUtils.isEmpty(arrName))
            {
                ((ViewHolder) holder).mCloudCssTextView.setText(senderName + " : " + content);
                ((ViewHolder) holder).mCloudCssTextView.setTextArrColor(senderName + " : ", Color.parseColor("#24cfd6"));
            }
            else
            {
                ((ViewHolder) holder).mCloudCssTextView.setText(senderName + " 回复 " + arrName + ": " + content);
                ((ViewHolder) holder).mCloudCssTextView.setTextArrColor(senderName, Color.parseColor("#24cfd6"));
                ((ViewHolder) holder).mCloudCssTextView.setTextArrColor(arrName + ": ", Color.parseColor("#24cfd6"));
            }

            ((ViewHolder)holder).view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mOnChildItemClickListener != null)
                    {
                        // Reports the reply captured at bind time together with the parent comment
                        // given to the constructor.
                        mOnChildItemClickListener.childItemClick(item, mCommentModel);
                    }
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * On the detail page every reply is counted; elsewhere the count is min(size, 6), so 9 replies
     * give 6 rows and 4 replies give 4.
     */
    @Override
    public int getItemCount()
    {
        // 非详情页最多显示6条
        return mds == null ? 0 : (isChildInfoComment ? mds.size() :(mds.size() > 6 ?
                6 : mds.size()));
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        View view;
        CSSTextView mCloudCssTextView;

        ViewHolder(View itemView)
        {
            super(itemView);
            view = itemView;
            mCloudCssTextView = itemView.findViewById(R.id.cloud_css_text_view);
        }
    }

    public interface OnChildItemClickListener
    {
            void childItemClick(ReplyModel model, CommentModel commentModel);
    }
}
