/*
 * Callbacks a screen implements to show loading progress, errors and completion.
 */
package com.eldevio.edu.commons;

/**
 * 加载数据
 */

public interface ILoadDataView {
    void onError(String msg);
    void showLoading();
    void hideLoading(boolean isSuccess);

    void showLoading(String msg);
    @Deprecated
    void hideLoading();
}
