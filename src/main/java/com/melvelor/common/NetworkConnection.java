/*
 * Checks connectivity before each upload attempt. It reads the active network, and when the upload
 * cannot go ahead it marks the file with a waiting state and tells the callback, so the caller can
 * retry later.
 */
package com.melvelor.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 上传前检查网络
 */
public class NetworkConnection {

    /**
     * 网络可用 (只许 WIFI 时须为 WIFI) 返回 true; 否则把文件置为等待状态, 通知回调, 返回 false
     */
    public static boolean waitNetwork(Context context, boolean justWifi, UploadFileModel file, IHttpUploadCallBack callBack) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is handled the same way as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            file.setUploadState(UploadState.等待网络连接);
            callBack.waitNetworkMobile(file.getBatchdId(), file);
            return false;
        }
        if (justWifi && info.getType() != ConnectivityManager.TYPE_WIFI) {
            file.setUploadState(UploadState.等待WIFI连接);
            callBack.waitNetworkWiFi(file.getBatchdId(), file);
            return false;
        }
        return true;
    }
}
