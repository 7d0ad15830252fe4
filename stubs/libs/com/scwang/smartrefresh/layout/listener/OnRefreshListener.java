package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 代替 SmartRefreshLayout 1.0.x (com.scwang.smartrefresh) 的下拉刷新回调。
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
