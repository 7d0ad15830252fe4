/*
 * Bean for the result of a new-version check: the server's UTC time as text, an API base address,
 * a file address and the newest version as a nested VersionModel. Callers read the nested model
 * for version details.
 */
package com.eldevio.edu.parameter;

/**
 * 云课堂检查新版本的软件模型
 */

public class SoftInfoModel {

    private String ServerUTCTime;
    private String ApiUrl;
    private String FileUrl;
    private VersionModel NewVersion;

    public String getApiUrl() {
        return ApiUrl;
    }

    /**
     * The field name differs from the parameter in case only, so a plain assignment reaches the
     * field without this.
     */
    public void setApiUrl(String apiUrl) {
        ApiUrl = apiUrl;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getServerUTCTime() {
        return ServerUTCTime;
    }

    public void setServerUTCTime(String serverUTCTime) {
        ServerUTCTime = serverUTCTime;
    }

    public VersionModel getNewVersion() {
        return NewVersion;
    }

    /**
     * Stores the reference as given, so a null parameter leaves no version details to read.
     */
    public void setNewVersion(VersionModel newVersion) {
        NewVersion = newVersion;
    }
}
