/*
 * Keeps the caller's list without copying it. instantiateItem hands each page to
 * childInstantiateItem along with that list, and delItemData removes from the same list and then
 * notifies.
 */
package com.eldevio.edu.commons.widegt.preview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 大图预览的 PagerAdapter 基类: 持有数据, 子类创建每页视图
 */
public abstract class BasePreviewAdapter<T> extends PagerAdapter {

    private ArrayList<T> mDatas;

    public BasePreviewAdapter(ArrayList<T> list) {
        this.mDatas = list;
    }

    /**
     * 创建 position 页的视图(需自行加入 container)
     */
    protected abstract View childInstantiateItem(ViewGroup container, int position, ArrayList<T> list);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return childInstantiateItem(container, position, mDatas);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 删除后所有页重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page on each
        // notifyDataSetChanged, so after a delete no page keeps showing removed data.
        return POSITION_NONE;
    }

    /**
     * 获取 position 的数据
     */
    public T getItemPosition(int position) {
        // An overload of getItemPosition that returns data; it is unrelated to the Object override
        // above.
        return mDatas.get(position);
    }

    /**
     * 删除 position 的数据
     */
    public void delItemData(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }
}
