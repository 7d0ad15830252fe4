/*
 * Holds one section of a multi-type list: an integer type that tells sections apart, and the list
 * of that section's items, which setTS can swap out.
 */
package com.eldevio.edu.commons.widegt.recyclerview;

import java.util.List;

/**
 * 多类型列表的一段数据: type 区分段的类型, ts 是该段的数据集合(保留引用)
 */
public class GenericItemData<T> {

    private List<T> ts;

    private int type;

    public GenericItemData(List<T> ts, int type) {
        this.ts = ts;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public List<T> getTS() {
        return ts;
    }

    public void setTS(List<T> ts) {
        this.ts = ts;
    }
}
