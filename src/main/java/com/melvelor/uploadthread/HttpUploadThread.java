/*
 * Base for the upload threads: run hands control to the subclass's upload method, and a volatile
 * stop flag lets another thread end its loops. The flag's starting value is copied from
 * UploadFileSetting.isStop when the thread is created.
 */
package com.melvelor.uploadthread;

import com.melvelor.common.UploadFileSetting;

public abstract class HttpUploadThread extends Thread implements IHttpUploadThread {
    volatile boolean isStop = UploadFileSetting.isStop;
    private boolean isVideo = false;
    @Override
    public void run(){
        HttpURLUploadThreadMethod();
    }

    @Override
    public void isStopUpload() {
        isStop = true;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
