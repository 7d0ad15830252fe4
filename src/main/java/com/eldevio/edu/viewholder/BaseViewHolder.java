/*
 * Base RecyclerView holder that keeps the adapter and an optional creator listener for subclasses,
 * and calls the subclass's initHolderChild from its constructor. Both initModel overloads are
 * empty hooks, so a subclass that overrides neither binds nothing.
 */
package com.eldevio.edu.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.widget.MineCreateDynamicListener;

/**
 * describe：ViewHdler对外提供监听器.
 */

public abstract class BaseViewHolder<T, L> extends RecyclerView.ViewHolder {
    private BaseAdapter mAdapter;
    //我的创作监听器
    private MineCreateDynamicListener<T> mineCreateDynamicListener;

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public MineCreateDynamicListener<T> getMineCreateDynamicListener() {
        return mineCreateDynamicListener;
    }


    public BaseViewHolder(View itemView, BaseAdapter adapter, MineCreateDynamicListener<T> mineCreateDynamicListener) {
        super(itemView);
        mAdapter = adapter;
        this.mineCreateDynamicListener = mineCreateDynamicListener;
        // Called last, after both fields are set, so subclasses can use getAdapter() here, but
        // their own field initializers have not run yet.
        initHolderChild(itemView);
    }


    protected abstract void initHolderChild(View itemView);


    /**
     * 页面事件监听参数（可选参数）
     * @param m
     * @param l
     */
    protected void initModel(T m, L l){

    }

    /**
     * 数据实体赋值
     * @param m
     */
    protected void initModel(T m){

    }
}
