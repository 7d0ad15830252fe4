/*
 * Bean for one released version: its number, display name, download path and update log. Getters
 * and setters only, so unset strings read as null and the number reads as 0.
 */
package com.eldevio.edu.parameter;

/**
 * Description: 版本模型类
 */

public class VersionModel {

    /**
     * An int version number, so numeric comparison with the local version is direct.
     */
    private int VersionNum;
    private String VersionName;
    private String DownloadPath;
    private String UploadLog;

    public int getVersionNum() {
        return VersionNum;
    }

    public void setVersionNum(int VersionNum) {
        this.VersionNum = VersionNum;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }

    public String getDownloadPath() {
        return DownloadPath;
    }

    public void setDownloadPath(String DownloadPath) {
        this.DownloadPath = DownloadPath;
    }

    /**
     * Update log text for the version, stored exactly as the server returned it.
     */
    public String getUploadLog() {
        return UploadLog;
    }

    public void setUploadLog(String UploadLog) {
        this.UploadLog = UploadLog;
    }
}
