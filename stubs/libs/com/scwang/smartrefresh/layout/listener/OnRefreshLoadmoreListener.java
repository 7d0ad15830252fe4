package com.scwang.smartrefresh.layout.listener;

/**
 * 代替 SmartRefreshLayout 1.0.x (com.scwang.smartrefresh)：同时监听刷新和加载。
 */
public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
