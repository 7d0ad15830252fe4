/*
 * Drives an in-app upgrade. checkUpdate shows a prompt that cannot be cancelled; its two buttons
 * lead either to download or to message 0 on the caller's Handler. download shows a horizontal
 * progress dialog and fetches the package with xUtils into the target path. On success, install
 * hands the file to the system installer; on a download error, the user sees a toast and message 0
 * is also posted. All state is fixed in the constructor: mActivity hosts the dialogs, while
 * mContext shows the toast and starts the installer.
 */
package com.eldevio.edu.commons.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 应用内更新：提示新版本说明，下载安装包并打开安装界面。
 * 用户选择暂不更新或下载失败时向Handler发送消息0，启动页继续登录流程。
 */
public class UpdateManager {

    private static final int MSG_CONTINUE = 0;

    private Context mContext;
    private String mDownloadUrl;
    private String mTargetPath;
    private Handler mHandler;
    private Activity mActivity;
    private String mTips;

    public UpdateManager(Context context, String downloadUrl, String targetPath, Handler handler,
                         Activity activity, String tips) {
        this.mContext = context;
        this.mDownloadUrl = downloadUrl;
        this.mTargetPath = targetPath;
        this.mHandler = handler;
        this.mActivity = activity;
        this.mTips = tips;
    }

    /**
     * 弹出更新提示
     */
    public void checkUpdate() {
        // Because the prompt cannot be cancelled, back presses and outside taps cannot close it,
        // and one of the two buttons always decides the next step. A null tips string shows an
        // empty message.
        new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本")
                .setMessage(mTips == null ? "" : mTips)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This button and a download error are the two places that post the
                        // continue message; the caller's Handler resumes its flow on what 0.
                        mHandler.sendEmptyMessage(MSG_CONTINUE);
                    }
                })
                .show();
    }

    private void download() {
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        // The dialog cannot be cancelled, so it stays until the request ends and onFinished closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestParams params = new RequestParams(mDownloadUrl);
        params.setSaveFilePath(mTargetPath);
        // Keeps the downloaded file at exactly mTargetPath instead of letting xUtils derive a name
        // from the response.
        params.setAutoRename(false);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Skips the update when total is not positive, to avoid dividing by zero. For
                // example, 3 MB of 12 MB sets 25. The arithmetic is in long, so current * 100 does
                // not overflow for package-sized files.
                if (total > 0) {
                    progressDialog.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File file) {
                install(file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessage(MSG_CONTINUE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the progress dialog closes
                // on every outcome.
                progressDialog.dismiss();
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.eldevio.edu.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // 安装包在应用私有目录，安装程序需要可读权限
            apk.setReadable(true, false);
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
