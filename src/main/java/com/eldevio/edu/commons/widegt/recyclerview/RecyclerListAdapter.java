/*
 * Chooses a view holder factory per item. getItemViewType maps the object from getItem to an
 * integer type, and onCreateViewHolder looks up the factory registered for that type.
 * onBindViewHolder then hands the item back to the holder's bind. Class-based types come from
 * registration order, while the header sentinel maps to a fixed type.
 */
package com.eldevio.edu.commons.widegt.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 多类型列表适配器: 按条目的类(或固定类型 TYPE_HEADER)注册 ViewHolderFactory,
 * 子类实现 getItem/getItemCount, 头部条目由 getItem 返回 ITEM_HEADER
 */
public abstract class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ViewHolder> {

    protected static final int TYPE_HEADER = -1;

    /**
     * Compared by identity, so only this exact object marks a header row.
     */
    protected static final Object ITEM_HEADER = new Object();

    private final Map<Class<?>, Integer> mClassTypes = new HashMap<>();

    private final SparseArray<ViewHolderFactory<?>> mFactories = new SparseArray<>();

    public abstract Object getItem(int position);

    /**
     * 按条目类注册
     */
    protected void addViewType(Class<?> itemClass, ViewHolderFactory<?> factory) {
        // Types follow registration order: the first class gets 0, the second gets 1, and so on.
        // They therefore never equal TYPE_HEADER.
        int type = mClassTypes.size();
        mClassTypes.put(itemClass, type);
        mFactories.put(type, factory);
    }

    /**
     * 按固定类型注册
     */
    protected void addViewType(int type, ViewHolderFactory<?> factory) {
        mFactories.put(type, factory);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item == ITEM_HEADER) {
            return TYPE_HEADER;
        }
        // Every non-header item's exact runtime class must have been registered. A subclass is not
        // matched to its parent's entry.
        return mClassTypes.get(item.getClass());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mFactories.get(viewType).onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    public static abstract class ViewHolder<T> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item, int position);
    }

    public interface ViewHolderFactory<VH extends ViewHolder> {
        VH onCreateViewHolder(ViewGroup parent);
    }
}
