/*
 * Holds the views of one popup-list row, its name text and its clickable container, which are
 * looked up once when the row is created; PopWindowSelAdpater fills them.
 */
package com.eldevio.edu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.edu.R;

/**
 * PopWindow中Item的ViewHolder
 */
public class PopWindowItemViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public TextView mPopTxtName;
    public LinearLayout mPopLlItem;

    public PopWindowItemViewHolder(View view) {
        super(view);
        this.view = view;
        mPopTxtName = (TextView) this.view.findViewById(R.id.pop_txt_name);
        mPopLlItem = (LinearLayout) this.view.findViewById(R.id.pop_ll_item);
    }
}
