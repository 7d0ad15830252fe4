/*
 * Adapts xUtils callbacks to the app's response envelope. onSuccess parses the body with
 * HttpResultModel and routes it to onXSuccess or onXNetErrorInformation, while transport failures
 * land in onError. Subclasses implement only onXSuccess and may override the error hooks. The
 * other lifecycle methods do nothing.
 */
package com.melvelor.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.xutils.common.Callback;

/**
 * xUtils 请求回调: 拆开 {ResponseStatus, ErrorMessage, Data} 外层,
 * 状态为 1 时把 Data 的文本交给 onXSuccess (Data 为 null 时为 ""), 其它状态交给 onXNetErrorInformation.
 * 结果类型在这里绑定为 String, xUtils 靠它决定怎样解析返回内容.
 */
public abstract class XRequestCallBack implements Callback.ProgressCallback<String> {
    private static final String TAG = "XRequestCallBack";
    /**
     * 有 Context 时出错会弹出提示; 无参构造的回调只记日志.
     */
    private Context mContext;

    public XRequestCallBack() {
    }

    public XRequestCallBack(Context context) {
        this.mContext = context;
    }

    /**
     * 请求成功, result 为 Data 的文本
     */
    public abstract void onXSuccess(String result);

    /**
     * 服务端返回的状态不是 1
     */
    public void onXNetErrorInformation(int errorCode) {
        Log.e(TAG, "ResponseStatus " + errorCode);
        if (mContext != null) {
            Toast.makeText(mContext, "请求失败(" + errorCode + ")", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String result) {
        // The status check needs strToHttpResultModel to return a model even for a body it cannot
        // parse; a null here would throw on the next line.
        HttpResultModel resultModel = HttpResultModel.strToHttpResultModel(result);
        if (resultModel.getResponseStatus() == 1) {
            onXSuccess(resultModel.getData());
        } else {
            Log.e(TAG, String.valueOf(resultModel.getErrorMessage()));
            onXNetErrorInformation(resultModel.getResponseStatus());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // HttpUtil.signedParams also calls this method directly with an IllegalStateException when
        // signing fails, so the toast appears in that case too.
        Log.e(TAG, String.valueOf(ex));
        if (mContext != null) {
            Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
