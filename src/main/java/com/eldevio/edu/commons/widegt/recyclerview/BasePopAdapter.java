/*
 * Adapts a fixed array of items to a RecyclerView. Subclasses create the holders and bind one
 * array element at a time. The base class routes the framework callbacks to them and takes the
 * item count from the array length.
 */
package com.eldevio.edu.commons.widegt.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 弹窗列表适配器基类: 数据为数组
 */
public abstract class BasePopAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;

    protected T[] mds;

    public BasePopAdapter(Context context, T[] items) {
        this.mContext = context;
        this.mds = items;
    }

    protected abstract VH onCreateChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDataViewHolder(VH holder, int position, T item);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The array is indexed directly by adapter position. Only its reference is stored, so
        // changed elements appear after the next rebind.
        onBindDataViewHolder(holder, position, mds[position]);
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list instead of failing.
        return mds == null ? 0 : mds.length;
    }
}
