/*
 * No-op implementation of IPushView: every callback has an empty body, so registration results,
 * loading state and errors are all ignored.
 */
package com.eldevio.edu.push;

public class PushView implements IPushView {
    @Override
    public void postRegistPush(boolean success) {

    }

    @Override
    public void postUnRegistPush(boolean success) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoading(boolean isFinish) {

    }

    @Override
    public void onError(String msg) {

    }

}
