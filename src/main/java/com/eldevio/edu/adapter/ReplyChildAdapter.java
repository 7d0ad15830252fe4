/*
 * Shows the comments nested under one discussion reply as single lines of coloured text.
 * ReplyAdapter creates one instance per reply row and passes in that row's comment list, its
 * child-click listener and the parent reply. A tap on a comment hands the parent reply and the
 * tapped comment to OnChildItemClickListener, and delItemData removes a comment by id.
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
import com.eldevio.edu.model.DiscussReplyListModel;
import com.eldevio.edu.model.ReplyCommentModel;

import java.util.ArrayList;

public class ReplyChildAdapter extends BaseAdapter<ReplyCommentModel, RecyclerView.ViewHolder> {

    private OnChildItemClickListener mOnChildItemClickListener;

    /**
     * The reply that owns these comments, passed back with every child click.
     */
    private DiscussReplyListModel DiscussReplyListModel;

    public ReplyChildAdapter(Context context, ArrayList<ReplyCommentModel> datas,
                             OnChildItemClickListener onChildItemClickListener,
                             DiscussReplyListModel parentReply) {
        super(context, datas);
        this.mOnChildItemClickListener = onChildItemClickListener;
        this.DiscussReplyListModel = parentReply;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.activity_cloud_comment_child_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Builds either "author : content", or "author 回复 target: content" when the comment has a
     * reply target, then colours the name parts.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final ReplyCommentModel model) {
        if (holder instanceof ViewHolder) {
            String commentAuthor = model.getAuthorName();
            String replyAuthor = model.getToUserName();

            String commentContent = model.getContent();
            // With no target, the whole "author : " prefix is coloured as one segment.
            if (TextUtils.isEmpty(replyAuthor)) {
                String text = commentAuthor + " : " + commentContent;
                ((ViewHolder) holder).mCloudCssTextView.setText(text);
                ((ViewHolder) holder).mCloudCssTextView.setTextArrColor(commentAuthor + " : ", Color.parseColor("#24cfd6"));
            } else {
                // With a target, the author and the "target: " segment are coloured one at a time.
                // Both are matched against text that has just been set.
                String text = commentAuthor + " 回复 " + replyAuthor + ": " + commentContent;
                ((ViewHolder) holder).mCloudCssTextView.setText(text);
                ((ViewHolder) holder).mCloudCssTextView.setTextArrColor(commentAuthor, Color.parseColor("#24cfd6"));
                ((ViewHolder) holder).mCloudCssTextView.setTextArrColor(replyAuthor + ": ", Color.parseColor("#24cfd6"));
            }

            ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked when the tap happens, so a null listener makes taps
                    // do nothing.
                    if (mOnChildItemClickListener != null) {
                        mOnChildItemClickListener.childItemClick(DiscussReplyListModel, model);
                    }
                }
            });
        }
    }


    /**
     * Holds the single text view of a comment line.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        CSSTextView mCloudCssTextView;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mCloudCssTextView = (CSSTextView) itemView.findViewById(R.id.cloud_css_text_view);
        }

    }

    //点击子item的接口
    public interface OnChildItemClickListener {

        void childItemClick(DiscussReplyListModel topicModel, ReplyCommentModel model);

    }

    /**
     * 删除item 数据
     */

    public void delItemData(String id) {
        // Removes the first comment with a matching id, breaking at once so the for-each iterator
        // is not advanced after the change, then rebinds all rows.
        if(mds!=null && mds.size()>0){
            for (ReplyCommentModel data : mds) {
                if(data.getId().equals(id)){
                    mds.remove(data);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }
}
