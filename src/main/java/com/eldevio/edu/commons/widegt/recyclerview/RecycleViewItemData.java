/*
 * Holds one section of a multi-type list: its type, its items, and an optional second list that
 * stays null when the two-argument constructor is used.
 */
package com.eldevio.edu.commons.widegt.recyclerview;

import java.util.List;

/**
 * 园区列表的一段数据: type 区分段的类型, ts 是该段的数据, ks 是可选的第二组数据(如文件夹段的年级)
 */
public class RecycleViewItemData<T> {

    private List<T> ts;

    private List<?> ks;

    private int type;

    public RecycleViewItemData(List<T> ts, int type) {
        this.ts = ts;
        this.type = type;
    }

    public RecycleViewItemData(List<T> ts, List<?> ks, int type) {
        this.ts = ts;
        this.ks = ks;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public List<T> getTS() {
        return ts;
    }
}
