/*
 * Holds the video id, name and path for a conversion task request. It has setters only, so the
 * fields are filled before the object is sent.
 */
package com.melvelor.convertvideo;

/**
 * 视频转码任务 (VideoConvert/AddVideoConvertTask 的请求体)
 */
public class ConvertVideoModel {
    private String VideoId;
    private String VideoName;
    private String VideoPath;

    public void setVideoId(String videoId) {
        this.VideoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.VideoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.VideoPath = videoPath;
    }
}
