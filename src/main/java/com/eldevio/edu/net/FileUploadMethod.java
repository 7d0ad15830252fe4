/*
 * Builds file-service URLs from the base address in GlobalVariable, which is read again on each
 * call, so a changed setting applies to the next URL. Query values are escaped with Uri.encode.
 * UploadCarveFileFormatUrl returns a template whose four %s slots the caller fills with
 * String.format. EduHttpUploadManage hands the video-convert pair to video threads.
 */
package com.eldevio.edu.net;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

/**
 * Description：用来存储上传文件的各个方法
 */
public class FileUploadMethod {
    public static final String GROWING_NET_URL = "http://static-host.example/";

    private static String getFileUrl() {
        return GlobalVariable.getGlobalVariable().getFileUrl();//获取配置的url地址
    }

    //重新编码视频，根据视频ID查询状态
    public static String GetVideoConvertStatusUrl(String videoId) {
        return String.format(getFileUrl() + "/api/VideoConvert/GetVideoConvertStatus?videoId=%s", Uri.encode(videoId));
    }

    //添加重新编码视频任务
    public static String AddVideoConvertTaskUrl() {
        return getFileUrl() + "/api/VideoConvert/AddVideoConvertTask";
    }

    //多段上传的最基本路径
    public static String UploadCarveFileFormatUrl() {
        return getFileUrl() + "/api/FileUpload/UploadCarveFile?relativeServerName=%s&offset=%s&isLast=%s&isRetainOrigianl=%s";
    }

    //拼装上传文件Url的最基本路径
    public static String UploadFile(String relativeServerName, int isRetainOrigianl) {
        return String.format(getFileUrl() + "/api/FileUpload/UploadFile?relativeServerName=%s&isRetainOrigianl=%s", Uri.encode(relativeServerName), isRetainOrigianl);
    }
}
