package com.scwang.smartrefresh.layout.api;

/**
 * 代替 SmartRefreshLayout 1.0.x (com.scwang.smartrefresh) 的 RefreshLayout 接口：
 * 只作为回调参数的类型，调用方不调用它的方法。
 */
public interface RefreshLayout {
}
