/*
 * Reports an attachment download's start, its progress as text, and the finished file with its
 * type.
 */
package com.melvelor.enclosure;

import java.io.File;

/**
 * 附件下载回调
 */
public interface AsyncFileDownloadInterface {
    void onStartDownload();

    void onDownloadPercentage(String percentage);

    void onSuccess(File file, EnumFileType fileType);
}
