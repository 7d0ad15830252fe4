/*
 * Binds each recommended theme to a card with logo and name; tapping a card opens that theme's
 * detail page with the theme id. The card layout is the same one the studio and follow cards use,
 * but only the image and name are filled.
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
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 社区首页"推荐专题"的横向卡片列表, 点击进入专题
 */
public class ThemeListAdapter extends BaseAdapter<ThemeListModel, ThemeListAdapter.ViewHolder> {

    /**
     * The given list goes straight to the base adapter as its data.
     */
    public ThemeListAdapter(ArrayList<ThemeListModel> list, Context context) {
        super(context, list);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_screens_card_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final ThemeListModel model) {
        ImageLoader.getInstance().displayImage(model.getLogo(), holder.mImgCard);
        // A null or empty name shows as blank text rather than "null".
        holder.mTxtCardName.setText(TextUtils.isEmpty(model.getThemeName()) ? "" : model.getThemeName());
        // The info text view in the shared card layout is not touched, so it keeps whatever the
        // layout sets.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CloudSpecialInfoActivity.class);
                // SINGLE_TOP reuses the theme page if it is already on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("SPECIAL_ID", model.getId());
                mContext.startActivity(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgCard;
        TextView mTxtCardName;

        ViewHolder(View itemView) {
            super(itemView);
            mImgCard = (ImageView) itemView.findViewById(R.id.img_card);
            mTxtCardName = (TextView) itemView.findViewById(R.id.txt_card_name);
        }
    }
}
