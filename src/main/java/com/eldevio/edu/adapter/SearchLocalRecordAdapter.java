/*
 * Shows saved search history strings as a list in which each row can be tapped or deleted. Every
 * row binds the record text, a delete handler and a row handler. The delete handler removes the
 * record from the local database and from the adapter's list. The row handler passes the record to
 * the listener set through setItemClickListener. The listener may be set before or after binding,
 * because it is read only when a row is clicked.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.ui.serach.ISearchItemClickListener;

/**
 * 搜索本地缓存记录
 */
public class SearchLocalRecordAdapter extends BaseAdapter<String, RecyclerView.ViewHolder> {

    private ISearchItemClickListener mItemClickListener;

    public SearchLocalRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_search_local_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position, final String record) {
        // Any exception while binding is printed, and the row keeps whatever had been bound up to
        // that point.
        try {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).mTxtSeriesName.setText(record);
                ((ViewHolder) holder).mImgCloudClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //删除此条搜索内容
                        EduSqLiteIOUtils
                                .getInstance(mContext)
                                .delSearch(record);
                        // The database entry is deleted first, then the item at the position
                        // captured when this row was bound. notifyDataSetChanged makes every
                        // visible row rebind, so the positions captured by the other rows'
                        // handlers are renewed after the removal.
                        mds.remove(position);
                        notifyDataSetChanged();
                    }
                });
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener set, a tap on the row does nothing.
                        if (mItemClickListener != null) {
                            mItemClickListener.itemClick(record);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItemClickListener(ISearchItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtSeriesName;
        ImageView mImgCloudClose;
        View view;

        /**
         * Looks up the text and close icon once per inflated row, so each bind call reuses them.
         */
        ViewHolder(View view) {
            super(view);
            this.view = view;
            mTxtSeriesName = (TextView) view.findViewById(R.id.txt_series_name);
            mImgCloudClose = (ImageView) view.findViewById(R.id.img_cloud_close);
        }
    }
}
