/*
 * Binds each studio to a card with logo, name and fan count; tapping a card opens that studio's
 * main page. The list comes in through the constructor, and GardenAdapter passes it a copy of its
 * section's items.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.StudioListModel;
import com.eldevio.edu.ui.studio.CloudStudioMainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 社区首页"我的工作室"/"热门工作室"的横向卡片列表, 点击进入工作室
 */
public class StudioAdapter extends BaseAdapter<StudioListModel, StudioAdapter.ViewHolder> {

    /**
     * The given list goes straight to the base adapter as its data.
     */
    public StudioAdapter(ArrayList<StudioListModel> list, Context context) {
        super(context, list);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_screens_card_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final StudioListModel model) {
        ImageLoader.getInstance().displayImage(model.getLogo(), holder.mImgCard);
        holder.mTxtCardName.setText(TextUtils.isEmpty(model.getStudioName()) ? "" : model.getStudioName());
        // Concatenates the number directly, so a fan count of 12 shows as "粉丝：12".
        holder.mTxtCardInfo.setText("粉丝：" + model.getFansNum());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CloudStudioMainActivity.class);
                // If the studio page is already on top, it is reused instead of a duplicate being
                // stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Same extra key that FollowStudioAdapter uses to open this activity, but filled
                // from the studio id rather than a user id.
                intent.putExtra("STUDIO_ID", model.getId());
                mContext.startActivity(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgCard;
        TextView mTxtCardName;
        TextView mTxtCardInfo;

        ViewHolder(View itemView) {
            super(itemView);
            mImgCard = (ImageView) itemView.findViewById(R.id.img_card);
            mTxtCardName = (TextView) itemView.findViewById(R.id.txt_card_name);
            mTxtCardInfo = (TextView) itemView.findViewById(R.id.txt_card_info);
        }
    }
}
