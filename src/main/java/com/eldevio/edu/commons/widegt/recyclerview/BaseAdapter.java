/*
 * RecyclerView adapter that owns the item list mds; onBindViewHolder fetches the item at each
 * position and passes it to onBindDataViewHolder. Replacement methods install a new list, while
 * the append, prepend and clear methods change the current one through getList, which creates it
 * if it is null. Every mutator calls notifyDataSetChanged, so the whole list is rebound rather
 * than updated item by item.
 */
package com.eldevio.edu.commons.widegt.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 列表适配器基类: 持有数据集合 mds, 子类只需创建和绑定条目视图
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public Context mContext;

    /**
     * This is the caller's own list after the two-argument constructor, or null if null was
     * passed; getItemCount then reports 0, and the mutators create a list.
     */
    protected ArrayList<T> mds;

    public BaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * 保留调用者的集合本身(不复制), 子类可在构造后直接改动它
     */
    public BaseAdapter(Context context, ArrayList<T> list) {
        this.mContext = context;
        this.mds = list;
    }

    /**
     * 创建条目视图
     */
    protected abstract VH onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定条目数据
     */
    protected abstract void onBindDataViewHolder(VH holder, int position, T item);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindDataViewHolder(holder, position, mds.get(position));
    }

    @Override
    public int getItemCount() {
        return mds == null ? 0 : mds.size();
    }

    public ArrayList<T> getMds() {
        // Returns the live list; changes made through it show only after notifyDataSetChanged.
        return mds;
    }

    /**
     * 初始化数据: 以传入的数据替换全部条目(复制一份, 调用者每次传同一个集合也可以)
     */
    public void initMDatas(ArrayList<T> list) {
        // Copying means later changes to the caller's list do not reach the adapter; null gives an
        // empty list.
        ArrayList<T> datas = new ArrayList<>();
        if (list != null) {
            datas.addAll(list);
        }
        mds = datas;
        notifyDataSetChanged();
    }

    /**
     * 以单条数据替换全部条目
     */
    public void initMData(T item) {
        ArrayList<T> datas = new ArrayList<>();
        // A null item is stored as a null entry, so the count becomes 1.
        datas.add(item);
        mds = datas;
        notifyDataSetChanged();
    }

    /**
     * 插入到第一条
     */
    public void initMDataToOne(T item) {
        getList().add(0, item);
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addDataModel(ArrayList<T> list) {
        if (list != null) {
            getList().addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加一条数据
     */
    public void addDataModel(T item) {
        getList().add(item);
        notifyDataSetChanged();
    }

    /**
     * 添加到最前面(如聊天记录的更早消息)
     */
    public void addStartDataModel(ArrayList<T> list) {
        if (list != null) {
            // addAll at index 0 keeps the given order ahead of existing items: [a,b] added to [c]
            // gives [a,b,c].
            getList().addAll(0, list);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void deleteMDatas() {
        getList().clear();
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first need, so the mutators work even when mds is null.
     */
    private ArrayList<T> getList() {
        if (mds == null) {
            mds = new ArrayList<>();
        }
        return mds;
    }
}
