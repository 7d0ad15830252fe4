/*
 * Shows a list of studios, one row per StudioListModel, with logo, name, a notice line and an
 * unread-chat badge taken from the local chat database. BaseAdapter calls onCreateChildViewHolder
 * to inflate a row and onBindDataViewHolder to fill it. Tapping a row opens
 * CloudStudioMainActivity and passes the studio id as the STUDIO_ID extra.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.StudioListModel;
import com.eldevio.edu.ui.studio.CloudStudioMainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyStudioAdapter extends BaseAdapter<StudioListModel, RecyclerView.ViewHolder> {
    public MyStudioAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the row root's layout params
        // and leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_my_studio_item, parent, false);
        return new StudioViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final StudioListModel model) {
        // Only StudioViewHolder rows are filled; any other holder passes through untouched.
        if (holder instanceof StudioViewHolder) {
            ImageLoader.getInstance().displayImage(model.getLogo(), ((StudioViewHolder) holder).mCloudImgStudioHead);
            ((StudioViewHolder) holder).mCloudTxtStudioName.setText(model.getStudioName() != null ? model.getStudioName() : "");
            // With at least one new alert the line shows that count, otherwise the follower count;
            // for example 3 gives "3条新动态", while 0 alerts and 12 followers give "12人关注".
            if (model.getNewAlertNum() > 0) {
                ((StudioViewHolder) holder).mCloudTxtStudioNotice.setText(model.getNewAlertNum() + "条新动态");
            } else {
                ((StudioViewHolder) holder).mCloudTxtStudioNotice.setText(model.getFansNum() + "人关注");
            }

            //不在工作室中，则不显示聊天消息数
            if (model.getManageLevel() > 0) {
                // Both lookups take the studio id and the current cloud user id and differ only in
                // the boolean flag; the two unread counts are added into one badge value.
                int groupMsg = ChatSqLiteIOUtils.getInstance(mContext).msgNoReadNum(model.getId(), GlobalVariable.getGlobalVariable().getCloudUserId(), true);
                int singleMsg = ChatSqLiteIOUtils.getInstance(mContext).msgNoReadNum(model.getId(), GlobalVariable.getGlobalVariable().getCloudUserId(), false);
                int chatNum = groupMsg + singleMsg;
               if (chatNum > 0) {
                   ((StudioViewHolder) holder).mTxtNoReadChatNum.setVisibility(View.VISIBLE);
                   // The badge text is capped: a total of 99 or more, for example 60 + 45 = 105,
                   // shows "99+", while 98 shows "98".
                   if (chatNum >= 99) {
                       ((StudioViewHolder) holder).mTxtNoReadChatNum.setText("99+");
                   } else {
                       ((StudioViewHolder) holder).mTxtNoReadChatNum.setText(chatNum + "");
                   }
               } else {
                   ((StudioViewHolder) holder).mTxtNoReadChatNum.setVisibility(View.GONE);
               }
            } else {
                ((StudioViewHolder) holder).mTxtNoReadChatNum.setVisibility(View.GONE);
            }

            ((StudioViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on every bind, so a recycled row opens the studio
                    // it currently shows.
                    Intent intent = new Intent(mContext, CloudStudioMainActivity.class);
                    // With FLAG_ACTIVITY_SINGLE_TOP, an instance of CloudStudioMainActivity
                    // already on top of the task gets the intent through onNewIntent instead of a
                    // second instance being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("STUDIO_ID", model.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding does not repeat the
     * findViewById calls.
     */
    class StudioViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewFillet mCloudImgStudioHead;
        TextView mCloudTxtStudioName;
        TextView mCloudTxtStudioNotice;
        RelativeLayout mCloudReStudio;
        TextView mTxtNoReadChatNum;

        public StudioViewHolder(View view) {
            super(view);
            this.view = view;
            mCloudImgStudioHead = (ImageViewFillet) this.view.findViewById(R.id.cloud_img_studio_head);
            mCloudTxtStudioName = (TextView) this.view.findViewById(R.id.cloud_txt_studio_name);
            mCloudTxtStudioNotice = (TextView) this.view.findViewById(R.id.cloud_txt_studio_notice);
            mCloudReStudio = (RelativeLayout) this.view.findViewById(R.id.cloud_re_studio);
            mTxtNoReadChatNum = (TextView) this.view.findViewById(R.id.txt_chat_num);
        }
    }
}
