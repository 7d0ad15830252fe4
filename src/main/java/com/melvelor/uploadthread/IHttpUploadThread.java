/*
 * Contract for upload threads: the upload body, and a way to request stopping.
 */
package com.melvelor.uploadthread;

public interface IHttpUploadThread {
    void HttpURLUploadThreadMethod();
    void isStopUpload();

}
