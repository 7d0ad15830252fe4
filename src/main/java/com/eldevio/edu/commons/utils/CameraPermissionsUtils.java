/*
 * Probes the default camera by opening it and reapplying its own parameters. Any runtime failure
 * becomes an IOException carrying the original cause, and the finally block releases the camera
 * whenever one was opened.
 */
package com.eldevio.edu.commons.utils;

import android.hardware.Camera;

import java.io.IOException;

/**
 * 相机权限检测：打不开相机(无相机或权限被禁用)时抛出IOException
 */
public class CameraPermissionsUtils {

    public static void checkCameraPermissions() throws IOException {
        Camera camera = null;
        try {
            camera = Camera.open();
            // 部分系统禁用权限后open不报错，设置参数时才失败
            camera.setParameters(camera.getParameters());
        } catch (RuntimeException e) {
            throw new IOException("相机不可用", e);
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
