package com.melvelor.common;

/**
 * 上传设置: 是否只在 WIFI 下上传, 是否停止上传
 */
public class UploadFileSetting {
    public static boolean S_IsJustWifi = false;
    public static boolean isStop = false;
}
