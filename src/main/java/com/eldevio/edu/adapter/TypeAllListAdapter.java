/*
 * Shows one section per item: a title chosen by the item type, plus that item's list of tags laid
 * out in a FlowLayout. Tag views are built by a TypeListFlowAdapter created on each bind. The
 * city-switch listener set here is handed to each of those, so the region section's "选择" tag can
 * reach the hosting screen.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.commons.widegt.recyclerview.GenericItemData;
import com.eldevio.edu.model.TypeListModel;

import java.util.List;

/**
 * 全部分类: 每段一个标题加一组标签(1 热门标签, 2 地区, 3 年级, 4 分类)
 */
public class TypeAllListAdapter extends BaseAdapter<GenericItemData, TypeAllListAdapter.ViewHolder> {

    /**
     * Passed on to every flow adapter created in bind; it may be null, and then the city-switch
     * tag does nothing.
     */
    private TypeListFlowAdapter.itemSwitchCityListener mSwitchCityListener;

    public TypeAllListAdapter(Context context) {
        super(context);
    }

    public void setItemSwitchCityListener(TypeListFlowAdapter.itemSwitchCityListener switchCityListener) {
        mSwitchCityListener = switchCityListener;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_type_all_list_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, GenericItemData item) {
        // Type 4 and any unlisted type fall to the default "分类" title.
        switch (item.getType()) {
            case 1:
                holder.mTxtTypeTitle.setText("热门标签");
                break;
            case 2:
                holder.mTxtTypeTitle.setText("地区");
                break;
            case 3:
                holder.mTxtTypeTitle.setText("年级");
                break;
            default:
                holder.mTxtTypeTitle.setText("分类");
                break;
        }
        // Unchecked cast: the item's list must hold TypeListModel objects, or a ClassCastException
        // appears when the tags are read.
        TypeListFlowAdapter flowAdapter = new TypeListFlowAdapter(mContext, (List<TypeListModel>) item.getTS());
        flowAdapter.setItemSwitchCityListener(mSwitchCityListener);
        // Clears the recycled FlowLayout and refills it with this section's tags.
        flowAdapter.bindFlowLayout(holder.mCloudFlow);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtTypeTitle;
        FlowLayout mCloudFlow;

        ViewHolder(View itemView) {
            super(itemView);
            mTxtTypeTitle = (TextView) itemView.findViewById(R.id.txt_type_title);
            mCloudFlow = (FlowLayout) itemView.findViewById(R.id.cloud_flow);
            // Spacing is set once per holder, because the FlowLayout is reused across binds.
            mCloudFlow.setmHorizontalSpacing(10f);
            mCloudFlow.setmVerticalSpacing(10f);
        }
    }
}
