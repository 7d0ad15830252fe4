/*
 * Declares load, refresh and load-more callbacks keyed by position; load-more also takes a start
 * offset and conditions.
 */
package com.eldevio.edu.ui;

public interface IFragmentSignalInter<T> {
    void loadDate(int position);

    void  onRefresh(int position);

    /**
     * @param t 条件
     */
    void  onLoadingMore(int position,int start,T... t);
}
