/*
 * Fills a popup's selection list from the DicModel entries given at construction. Each row shows
 * the entry's name and uses the highlight colour when the entry is marked selected. A tap on the
 * row container goes to the PopItemClickCallBackInter with the entry, the row position and the
 * type value from the constructor.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.widget.dialog.PopItemClickCallBackInter;

import java.util.ArrayList;

/**
 * PopWindow中item点击回调
 */
public class PopWindowSelAdpater extends BaseAdapter<DicModel, PopWindowItemViewHolder> {
    private PopItemClickCallBackInter mPopItemClickCallBackInter;
    /**
     * Passed back unchanged with every click callback.
     */
    private int type;
    public PopWindowSelAdpater(Context context, ArrayList<DicModel> mds, PopItemClickCallBackInter inter, int type) {
        super(context, mds);
        this.mPopItemClickCallBackInter = inter;
        this.type = type;
    }

    @Override
    protected PopWindowItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_window_cloud_courseware_item, parent, false);
        return new PopWindowItemViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(PopWindowItemViewHolder holder, final int position, final DicModel model) {
        // A null entry is skipped, so the row keeps the text, colour and listener from its last
        // bind.
        if (model != null) {
            ((PopWindowItemViewHolder)holder).mPopTxtName.setText(model.getDicName() != null ? model.getDicName() : "");
            // Both branches set a colour, so a recycled row never keeps the selection colour of an
            // earlier entry.
            if (model.isSel()) {
                ((PopWindowItemViewHolder) holder).mPopTxtName.setTextColor(Color.parseColor("#24cfd6"));
            } else {
                ((PopWindowItemViewHolder) holder).mPopTxtName.setTextColor(Color.parseColor("#333333"));
            }

            ((PopWindowItemViewHolder) holder).mPopLlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, that is, the row's adapter
                    // position when it was last bound.
                    if (mPopItemClickCallBackInter != null) {
                        mPopItemClickCallBackInter.itemClickCallBack(model, position, type);
                    }
                }
            });
        }
    }
}
