/*
 * Lists plain strings in a popup and reports the tapped string to an ItemClickListener. The text
 * gravity chosen at construction is applied to each row once, when its holder is created, and each
 * bind only sets the text and the click listener.
 */
package com.eldevio.edu.commons;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.commons.widegt.recyclerview.BasePopAdapter;

/**
 * 通用pop弹窗
 */
public class CommonPopAdapter extends BasePopAdapter<String, RecyclerView.ViewHolder> {

    /**
     * Vertically centred and left-aligned unless the four-argument constructor replaces it.
     */
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT; //gravity 默认居左

    private ItemClickListener<String> mItemClickListener;


    public CommonPopAdapter(Context context, String[] strings,
                            ItemClickListener<String> mItemClickListener) {
        super(context, strings);
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * 修改文字显示方向
     */
    public CommonPopAdapter(Context context, String[] strings,
                            ItemClickListener<String> mItemClickListener, int gravity) {
        super(context, strings);
        this.mItemClickListener = mItemClickListener;
        this.gravity = gravity;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_common_pop_item,
                parent, false);
        // Gravity is applied once per holder here rather than on every bind.
        return new ViewHolder(view, gravity);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder hol, int i, final String s) {
        try{
            // Holders of other classes are skipped; a null or empty string shows as blank text,
            // while the listener still receives the original value, null included.
            if(hol instanceof ViewHolder){
                ((ViewHolder) hol).mCloudTxtCommonPopItemName.setText(TextUtils.isEmpty(s)
                        ? "" : s);
                ((ViewHolder) hol).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener set, taps do nothing.
                        if(mItemClickListener != null){
                            mItemClickListener.itemClick(s);
                        }
                    }
                });
            }
        }catch (Exception e){
            // A failure while binding is printed and the row may be left partly bound.
            e.printStackTrace();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mCloudTxtCommonPopItemName; //文字

        ViewHolder(View itemView, int gravity) {
            super(itemView);
            this.view = itemView;
            mCloudTxtCommonPopItemName = (TextView) view.findViewById(R.id.cloud_txt_common_pop_item_name); //显示文字的

            //设置文本显示方向
            mCloudTxtCommonPopItemName.setGravity(gravity);
        }

    }
}
