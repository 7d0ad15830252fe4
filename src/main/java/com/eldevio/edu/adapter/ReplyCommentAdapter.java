/*
 * Lists the comments of a reply as full rows with an avatar, the author name, the time and the
 * comment text. Each bind loads the avatar through ImageLoader, formats the add date through
 * DateUtils and sets the text. When the comment answers another user, the text is written as
 * "author 回复 target: content" with the names coloured. Row taps go to OnCommentClickListener, set
 * through setOnCommentClickListener, and delItem removes a comment by id and rebinds.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.ReplyCommentModel;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReplyCommentAdapter extends BaseAdapter<ReplyCommentModel, RecyclerView.ViewHolder> {

    public ReplyCommentAdapter(Context context) {
        super(context);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recycler_reply_comment_item, parent, false);
        return new ViewHolder(view);
    }


    /**
     * The whole bind sits in a try block, so any exception is printed and leaves the row partly
     * filled instead of crashing the list.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final ReplyCommentModel model) {
        try {
            if (holder instanceof ViewHolder) {
                ImageLoader.getInstance().displayImage(
                        model.getHeadPhoto(),
                        ((ViewHolder) holder).mCloudImgStudioHead);
                ((ViewHolder) holder).mCloudTxtStudioName.setText(model.getAuthorName() != null
                        ? model.getAuthorName() : "");
                //时间显示
                String accurateTime = DateUtils.getAccurateTime(model.getAddDate());
                ((ViewHolder) holder).mCloudTxtPushTime.setText(TextUtils.isEmpty(accurateTime)
                        ? (TextUtils.isEmpty(model.getAddDate())
                        ? "" : model.getAddDate()) : accurateTime);
                //评论
                String author =  model.getAuthorName();
                String toUserName = model.getToUserName();
                String commentContent = model.getContent();

                // Without a reply target only the content is shown, since the author name already
                // has its own view in the row.
                if (TextUtils.isEmpty(toUserName)) {
                    ((ViewHolder) holder).mCloudCssTextView.setText(commentContent);
                } else {
                    // Both the author and the "target: " segment are coloured by matching them
                    // against this text after it is set.
                    String text = author + " 回复 " + toUserName + ": " + commentContent;
                    ((ViewHolder) holder).mCloudCssTextView.setText(text);
                    ((ViewHolder) holder).mCloudCssTextView.setTextArrColor(author, Color.parseColor("#24cfd6"));
                    ((ViewHolder) holder).mCloudCssTextView.setTextArrColor(toUserName + ": ", Color.parseColor("#24cfd6"));
                }
                //item点击
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at tap time, so a listener set after binding still receives
                        // taps.
                        if (mOnCommentClickListener != null) {
                            mOnCommentClickListener.commentItemClick(model);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner (non-static) holder that caches the avatar, name, time and comment views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageViewFillet mCloudImgStudioHead;
        TextView mCloudTxtStudioName;
        TextView mCloudTxtPushTime;
        CSSTextView mCloudCssTextView;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mCloudImgStudioHead = (ImageViewFillet) itemView.findViewById(R.id.cloud_img_studio_head);
            mCloudTxtStudioName = (TextView) itemView.findViewById(R.id.cloud_txt_studio_name);
            mCloudTxtPushTime = (TextView) itemView.findViewById(R.id.cloud_txt_push_time);
            mCloudCssTextView = (CSSTextView) itemView.findViewById(R.id.cloud_css_text_view);
        }

    }


    /**
     * Receives row taps; it may be null, in which case taps are ignored.
     */
    private OnCommentClickListener mOnCommentClickListener;

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.mOnCommentClickListener = onCommentClickListener;
    }

    /**
     * item 点击回调
     */
    public interface OnCommentClickListener {

        // item 点击
        void commentItemClick(ReplyCommentModel model);

    }

    /**
     * 删除 item
     */
    public void delItem(String id) {
        // An empty or null id returns without touching the list or notifying.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Removes the first match, breaking at once so the for-each iterator is not advanced after
        // the change. The list is rebound even when nothing matched.
        for (ReplyCommentModel dr : mds) {
            if (dr.getId().equals(id)) {
                mds.remove(dr);
                break;
            }
        }
        notifyDataSetChanged();
    }

}
