/*
 * Receives the keyword of a tapped search-bar entry.
 */
package com.eldevio.edu.ui.serach;

/**
 * 搜索条 关键字点击监听
 */
public interface ISearchItemClickListener {
    void itemClick(String keyword);
}
