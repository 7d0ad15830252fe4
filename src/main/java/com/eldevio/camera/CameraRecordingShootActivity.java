/*
 * Captures a photo or a video through the system camera app and returns the saved file's path.
 * onCreate picks the mode from the "TYPE_FROM" extra or from a two-item dialog, then asks for the
 * camera permission with that mode as the request code. permissionSuccess reads the mode from its
 * request code, creates the target file and launches the capture intent with the same code, and
 * onActivityResult uses that code again to pick the MIME type and media table. mOutFile is the
 * state shared across these steps and is kept in the saved instance state, so a recreated activity
 * can still find the file when the camera returns.
 */
package com.eldevio.camera;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.eldevio.camera.base.BaseActivity;

import java.io.File;

/**
 * 拍照或录像: TYPE_FROM 0 拍照, 1 录像, 其他(或不传)先让用户选择。
 * 由系统相机完成拍摄, 成功后登记进媒体库 (调用方在那里按路径查), 以 "localFileUrl" 返回本地文件路径(.jpg 或 .mp4)。
 */
public class CameraRecordingShootActivity extends BaseActivity {

    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_VIDEO = 1;

    /**
     * The file the camera writes into; null until permissionSuccess runs, and onActivityResult
     * treats null or zero length as cancelled.
     */
    private File mOutFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated while the camera app is in front, only the target path is
        // restored and mode selection is skipped, otherwise the camera would be launched a second
        // time.
        if (savedInstanceState != null && savedInstanceState.getString("outFile") != null) {
            mOutFile = new File(savedInstanceState.getString("outFile"));
            return;
        }
        // The default 2 is neither mode, so a missing extra falls through to the choice dialog.
        int typeFrom = getIntent().getIntExtra("TYPE_FROM", 2);
        if (typeFrom == TYPE_PHOTO || typeFrom == TYPE_VIDEO) {
            requestPermission(new String[]{Manifest.permission.CAMERA}, typeFrom);
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "录像"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item index doubles as the mode: item 0 equals TYPE_PHOTO and item 1
                        // equals TYPE_VIDEO.
                        requestPermission(new String[]{Manifest.permission.CAMERA}, which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling without a choice closes the activity with no result set,
                        // which the caller receives as RESULT_CANCELED.
                        finish();
                    }
                }).show();
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Any request code other than TYPE_VIDEO is treated as a photo.
        boolean isVideo = requestCode == TYPE_VIDEO;
        File dir = new File(getExternalFilesDir(null), "temp");
        dir.mkdirs();
        mOutFile = new File(dir, System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg"));
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.eldevio.edu.fileprovider", mOutFile);
        } else {
            uri = Uri.fromFile(mOutFile);
        }
        Intent intent = new Intent(isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the capture through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mOutFile != null) {
            outState.putString("outFile", mOutFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A zero-length file counts as cancelled even when the camera reports RESULT_OK.
        if (resultCode == RESULT_OK && mOutFile != null && mOutFile.length() > 0) {
            boolean isVideo = requestCode == TYPE_VIDEO;
            ContentValues values = new ContentValues();
            // DATA stores the absolute path; the MIME type and target table follow the request
            // code the same way the file extension did.
            values.put(MediaStore.MediaColumns.DATA, mOutFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/mp4" : "image/jpeg");
            getContentResolver().insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent();
            intent.putExtra("localFileUrl", mOutFile.getAbsolutePath());
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
