/*
 * Keeps one process-wide object that reads and writes small string values through SPUtils. Both
 * the group name and the value key come from string resources. The API address can be set and
 * read, while the cloud user id, photo and name are only read here. Every getter returns an empty
 * string when nothing was stored.
 */
package com.eldevio.edu.commons;

import android.content.Context;
import android.support.annotation.StringRes;

import com.melvelor.net.SPUtils;

/**
 * 全局变量
 */

public class GlobalVariable {
    /**
     * Created by getGlobalVariable on its first call and returned unchanged afterwards.
     */
    private static GlobalVariable globalVariable;
    private Context mContext;
    private final String shareName = "login_info";
    private final String sharePath = "login_path";

    public void setApiUrl(String url) {
        // Stored under the sign-info group with the same resource keys that getApiUrl reads, so
        // the two must stay in step.
        SPUtils.put(mContext.getApplicationContext(), getStrRes(R.string.key_app_sign_info), getStrRes(R.string.key_value_api_url), url);
    }

    public String getApiUrl() {
        return (String) SPUtils.get(mContext.getApplicationContext(), getStrRes(R.string.key_app_sign_info), getStrRes(R.string.key_value_api_url), "");
    }

    public String getCloudUserId() {
        return (String) SPUtils.get(mContext, getStrRes(R.string.key_cloud), getStrRes(R.string.key_cloud_user_id), "");
    }

    public String getCloudUserPhoto() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_user_photo), "");
    }

    public String getCloudUserName() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_user_name), "");
    }

    /**
     * Public, so an instance can also be built directly with any context, separate from the shared
     * one.
     */
    public GlobalVariable(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取字符串资源
     */
    private String getStrRes(@StringRes int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * Created once per process; the application context of the first call's context is kept and
     * later arguments are ignored.
     */
    public static GlobalVariable getGlobalVariable(Context mContext) {
        if (globalVariable == null) {
            globalVariable = new GlobalVariable(mContext.getApplicationContext());
        }
        return globalVariable;
    }
}
