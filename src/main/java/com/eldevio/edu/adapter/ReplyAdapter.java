/*
 * Renders a list of discussion replies, each row showing the author, the time, the reply text with
 * face images, like and comment counts, an image grid and a nested list of comments. A full bind
 * fills every view and wires click handlers to OnCommentClickListener. Nested comments get their
 * own ReplyChildAdapter, which receives the child-click listener. After a like,
 * changeItemGoodStatus updates the model and sends the CHANGE_GOOD_STATUS payload, so
 * onBindViewHolder refreshes only the like count and icon. The delete methods edit mds in place
 * and then rebind the whole list.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.chat.utils.FaceHelper;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.commons.widegt.txt.CollapsibleTextView;
import com.eldevio.edu.model.DiscussReplyListModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.model.ReplyCommentModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter<DiscussReplyListModel, RecyclerView.ViewHolder> {


    /**
     * Receives row taps, like taps and comment-count taps. It is read at bind time, so it must be
     * set before rows are bound.
     */
    private OnCommentClickListener onCommentClickListener; // 回复 cell 点击

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    /**
     * Handed to each ReplyChildAdapter built during binding, so setting it changes only rows bound
     * afterwards.
     */
    private ReplyChildAdapter.OnChildItemClickListener mOnChildItemClickListener; // 回复Child 点击


    public void setmOnChildItemClickListener(ReplyChildAdapter.OnChildItemClickListener mOnChildItemClickListener) {

        this.mOnChildItemClickListener = mOnChildItemClickListener;
    }

    public ReplyAdapter(Context context) {
        super(context);
    }


    /**
     * Every view type uses the same row layout.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recycler_reply_item, parent, false);
        return new ViewHolder(view);
    }
    /**
     * Payload token shared by changeItemGoodStatus, which sends it, and onBindViewHolder, which
     * matches it to choose the partial refresh.
     */
    private static final String CHANGE_GOOD_STATUS = "CHANGE_GOOD_STATUS";    //  点赞
    /**
     * With payloads, only the like views are refreshed, which avoids reloading the avatar, the
     * image grid and the comment list for a like.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list comes only from notifyItemChanged with a payload, such as the
        // one in changeItemGoodStatus.
        if (payloads.size() > 0) {
            if (holder instanceof ViewHolder) {
                // The model was already changed before the notify, so reading it here picks up the
                // new count and isGood flag.
                final DiscussReplyListModel model = mds.get(position);
                for (Object obj : payloads) {
                    if (obj instanceof String) {
                        switch (((String) obj)) {
                            case CHANGE_GOOD_STATUS:
                                Drawable drawable;
                                ((ViewHolder) holder).mCloudTxtLikeNum.setText(model.getGoodNum()+"");
                                // An isGood value of 1 selects the highlighted icon; any other
                                // value selects the plain one.
                                if (model.getIsGood() == 1){
                                    drawable = mContext.getResources().getDrawable(R.drawable.cloud_community_like_pitch);
                                    // setCompoundDrawables draws using the drawable's own bounds,
                                    // so without setBounds the icon would have zero size and not
                                    // show.
                                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                    ((ViewHolder) holder).mCloudTxtLikeNum.setCompoundDrawables(drawable, null, null, null);
                                }else {
                                    drawable = mContext.getResources().getDrawable(R.drawable.cloud_common_like_icon);
                                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                    ((ViewHolder) holder).mCloudTxtLikeNum.setCompoundDrawables(drawable, null, null, null);
                                }
                                break;
                        }
                    }
                }
            }
        }else {
            // With no payload, the base adapter does a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Full bind: fills every view of the row from the model and attaches the click handlers.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final DiscussReplyListModel model) {
        if (holder instanceof ViewHolder) {
            ImageLoader.getInstance().displayImage(
                    model.getHeadPhoto(),
                    ((ViewHolder) holder).mCloudImgStudioHead);
            ((ViewHolder) holder).mCloudTxtStudioName.setText(TextUtils.isEmpty(model.getAuthorName()) ? "" : model.getAuthorName());
            // The publish date is formatted by DateUtils before display.
            String accurateTime = DateUtils.getAccurateTime(model.getPublishDate());
            ((ViewHolder) holder).mCloudTxtPushTime.setText(accurateTime);
            ((ViewHolder) holder).mTxtIsLandlord.setVisibility(model.getIsAuthor() == 1 ? View.VISIBLE : View.GONE);
            // 回复内容
            if (!TextUtils.isEmpty(model.getSummary())){
                // "&nbsp;" is turned into a plain space before the text is scanned for face
                // images.
                SpannableString spanString = FaceHelper.getDynamicTextAndFace(model.getSummary().replace("&nbsp;", " "),
                        mContext);
                ((ViewHolder) holder).mCloudTxtIntro.setDesc(spanString);
            } else {
                ((ViewHolder) holder).mCloudTxtIntro.setDesc(new SpannableString(""));
            }
            // 点赞
            ((ViewHolder) holder).mCloudTxtLikeNum.setText(model.getGoodNum()+"");
            // 评论
            ((ViewHolder) holder).mCloudTxtCommentNum.setText(model.getCommentNum()+"");
            // Same icon choice as the payload path in onBindViewHolder; keep both in step so a
            // full rebind and a like refresh look the same.
            Drawable drawable;
            // 点赞
            if (model.getIsGood() == 1){
                drawable = mContext.getResources().getDrawable(R.drawable.cloud_community_like_pitch);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                ((ViewHolder) holder).mCloudTxtLikeNum.setCompoundDrawables(drawable, null, null, null);
            }else {
                drawable = mContext.getResources().getDrawable(R.drawable.cloud_common_like_icon);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                ((ViewHolder) holder).mCloudTxtLikeNum.setCompoundDrawables(drawable, null, null, null);
            }

            // 图片
            // getFileList must return an ArrayList or null, or this cast throws.
            ArrayList<PubFileModel> fileModels = (ArrayList<PubFileModel>) model.getFileList();
            // A null or empty file list hides the image grid altogether.
            if (fileModels != null && fileModels.size() > 0) {
                // Column count. One image gives 1 column. A multiple of 4 that is not 8, 16 and so
                // on gives 2 columns, for example 4 or 12. Every other count stays at 3, for
                // example 2, 3, 5 or 8.
                int colum = 3;
                int imgLen = fileModels.size();
                if (imgLen == 1) {
                    colum = 1;
                } else if (imgLen != 2 && imgLen % 8 != 0) {
                    // 能被4整除时两列
                    if (imgLen % 4 == 0 || imgLen % 2 == 0 && imgLen % 3 != 0 && imgLen % 4 == 0) {
                        colum = 2;
                    }
                }

                // Grid width is the screen width minus 200 px. On a 1080 px screen that is 880 px,
                // so with 2 columns each cell is 440 px.
                int width = (getWindowsWidth() - 100 * 2);
                int pWidth = width / colum; //单边图片宽度
                // Cells are square: the height equals the width of one cell.
                int pHeight = pWidth; //图片高度
                ((ViewHolder) holder).mRecyclerReplyFileView.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mRecyclerReplyFileView.setHasFixedSize(true); // 固定
                ((ViewHolder) holder).mRecyclerReplyFileView.setLayoutManager(new GridLayoutManager(mContext, colum)); //colum：网格式布局中，一行中的列个数
                // A new picture adapter is built on every bind and given the computed cell size,
                // so it replaces whatever a recycled holder showed before.
                EduPictureAdapter imgAdapter = new EduPictureAdapter(mContext, fileModels, pWidth, pHeight, true, true);
                imgAdapter.setHideFileName(true);  // 隐藏底部文件名字
                ((ViewHolder) holder).mRecyclerReplyFileView.setAdapter(imgAdapter);
            } else { //隐藏图片区域
                ((ViewHolder) holder).mRecyclerReplyFileView.setVisibility(View.GONE);
            }

            // 评论列表
            ArrayList<ReplyCommentModel> commentList = (ArrayList<ReplyCommentModel>) model.getCommentList();

            // The nested comment block is shown only when the model has comments; otherwise the
            // whole block is hidden.
            if (commentList != null && commentList.size() > 0) {
                ((ViewHolder) holder).mCloudLlChildComment.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mCloudRecyclerView.setHasFixedSize(true); // 固定
                ((ViewHolder) holder).mCloudRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // The parent reply is passed in so that a tap on a child comment reports both the
                // reply and the comment.
                ReplyChildAdapter replyChildAdapter = new ReplyChildAdapter(mContext, commentList, mOnChildItemClickListener, model);
                ((ViewHolder) holder).mCloudRecyclerView.setAdapter(replyChildAdapter);
                int commentNum = model.getCommentNum();
                // The "view all" link depends on the server count, not on the list size. A
                // commentNum of 5 shows "查看全部5条评论", while 2 or fewer hides the link and clears its
                // text.
                if (commentNum > 2) {
                    ((ViewHolder) holder).mCloudTxtLookAll.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mCloudTxtLookAll.setText("查看全部" + model.getCommentNum() + "条评论");
                } else {
                    ((ViewHolder) holder).mCloudTxtLookAll.setVisibility(View.GONE);
                    ((ViewHolder) holder).mCloudTxtLookAll.setText("");
                }
            } else {
                ((ViewHolder) holder).mCloudLlChildComment.setVisibility(View.GONE);
            }

            // Handlers are attached only if a listener was set before this bind.
            if (onCommentClickListener != null) {
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommentClickListener.commentItemClick(model);
                    }
                });
                // 点赞
                ((ViewHolder) holder).mCloudTxtLikeNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the reply's id and its author's id for the like request. The
                        // count only changes later, through changeItemGoodStatus.
                        onCommentClickListener.commentAddGood(model.getId(), model.getAuthorId());
                    }
                });
                // 评论
                ((ViewHolder) holder).mCloudTxtCommentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommentClickListener.commentBtnClick(model);
                    }
                });
            }

        }
    }

    /**
     * Screen width in pixels, used to size the image grid.
     */
    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }


    /**
     * Looks up each row view once so that binds reuse the references.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageViewFillet mCloudImgStudioHead;
        TextView mCloudTxtStudioName;
        TextView mCloudTxtPushTime;
        TextView mTxtIsLandlord; // 楼主
        TextView mCloudTxtCommentNum;
        TextView mCloudTxtLikeNum;
        CollapsibleTextView mCloudTxtIntro;
        RecyclerView mCloudRecyclerView;
        TextView mCloudTxtLookAll;
        LinearLayout mCloudLlChildComment;
        RecyclerView mRecyclerReplyFileView;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mCloudImgStudioHead = (ImageViewFillet) itemView.findViewById(R.id.cloud_img_studio_head);
            mCloudTxtStudioName = (TextView) itemView.findViewById(R.id.cloud_txt_studio_name);
            mCloudTxtPushTime = (TextView) itemView.findViewById(R.id.cloud_txt_push_time);
            mCloudTxtCommentNum = (TextView) itemView.findViewById(R.id.cloud_txt_comment_num);
            mCloudTxtLikeNum = (TextView) itemView.findViewById(R.id.cloud_txt_like_num);
            mCloudTxtIntro = (CollapsibleTextView) itemView.findViewById(R.id.cloud_txt_intro);
            mCloudRecyclerView = (RecyclerView) itemView.findViewById(R.id.cloud_recycler_view);
            mCloudTxtLookAll = (TextView) itemView.findViewById(R.id.cloud_txt_look_all);
            mCloudLlChildComment = (LinearLayout) itemView.findViewById(R.id.cloud_ll_child_comment);
            mTxtIsLandlord = (TextView) itemView.findViewById(R.id.txt_is_landlord);
            mRecyclerReplyFileView = (RecyclerView) itemView.findViewById(R.id.recycler_file_view);

        }

    }


    /**
     * 删除item数据
     */
    public void delItemData(String id) {
        // Removes the first reply whose id matches. Each item's id must be non-null, because
        // equals is called on it.
        if (mds != null && mds.size() > 0) {
            for (DiscussReplyListModel data : mds) {
                if (data.getId().equals(id)) {
                    if (data.getId().equals(id)) {
                        // Breaking right after the removal stops the for-each iterator from
                        // advancing over the modified list.
                        mds.remove(data);
                        break;
                    }
                }
            }
            // Rebinds the whole list, even when no id matched.
            notifyDataSetChanged();
        }
    }

    /**
     * 删除 评论child item
     */
    public void delChildItemData(String id, String childId) {
        // Finds the parent reply by id, then removes the first child comment with childId from
        // that reply's comment list.
        if (mds != null && mds.size() > 0) {
            for (DiscussReplyListModel data : mds) {
                if (data.getId().equals(id)) {
                    // The model's own list is edited. notifyDataSetChanged then rebinds the rows,
                    // which builds new child adapters from the edited lists.
                    ArrayList<ReplyCommentModel> commentList = (ArrayList<ReplyCommentModel>) data.getCommentList();
                    if (commentList != null && commentList.size() > 0) {
                        for (int i = 0; i < commentList.size(); i++) {
                            if (commentList.get(i).getId().equals(childId)) {
                                commentList.remove(i);
                                break;
                            }
                        }
                    }

                    // Stops at the first matching parent, whether or not a child was removed.
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 修改 item 数据
     *
     * @param id            哪个 item
     */
    public void changeItemGoodStatus(String id) {
        // Marks a reply as liked and raises its count by one, for example from 5 to 6. It never
        // sets the flag back to 0.
        if (mds != null && mds.size() > 0) {
            for (int i = 0; i < mds.size(); i++) {
                DiscussReplyListModel data = mds.get(i);
                if (data.getId().equals(id)) {
                    data.setIsGood(1);
                    data.setGoodNum(data.getGoodNum() + 1);
                    // Sends the payload so that only the like views of this row are refreshed.
                    // Rows after the first match are not searched.
                    notifyItemChanged(i, CHANGE_GOOD_STATUS);
                    break;
                }
            }
        }
    }

    /**
     * item 点击回调
     */
    public interface OnCommentClickListener {

        // item
        void commentItemClick(DiscussReplyListModel model);

        // 点赞
        void commentAddGood(String objectId, String objTransPersonId);

        /// 回复
        void commentBtnClick(DiscussReplyListModel model);

    }

}
