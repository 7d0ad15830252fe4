/*
 * Lists the upload lifecycle states, each with a numeric code from 0 to 10 in declaration order,
 * and maps a state's exact name back to its constant.
 */
package com.melvelor.common;

public enum UploadState {
    准备上传(0), 文件不存在(1), 开始上传(2), 正在上传(3), 上传完成(4), 上传失败(5), 等待网络连接(6), 连接超时(7), 等待WIFI连接(8), 取消上传(9),正在转换(10);

    private int code;

    UploadState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    /**
     * Matches the exact constant name, so "上传完成" gives 上传完成 with code 4. Unlike valueOf, an
     * unknown name returns null rather than throwing, but a null name throws NullPointerException.
     */
    public static UploadState fromString(String name) {
        if (name.equals("准备上传")) {
            return 准备上传;
        } else if (name.equals("文件不存在")) {
            return 文件不存在;
        } else if (name.equals("开始上传")) {
            return 开始上传;
        } else if (name.equals("正在上传")) {
            return 正在上传;
        } else if (name.equals("上传完成")) {
            return 上传完成;
        } else if (name.equals("上传失败")) {
            return 上传失败;
        } else if (name.equals("等待网络连接")) {
            return 等待网络连接;
        } else if (name.equals("连接超时")) {
            return 连接超时;
        } else if (name.equals("等待WIFI连接")) {
            return 等待WIFI连接;
        } else if (name.equals("取消上传")) {
            return 取消上传;
        }else if (name.equals("正在转换")){
            return 正在转换;
        }else {
            return null;
        }
    }
}
