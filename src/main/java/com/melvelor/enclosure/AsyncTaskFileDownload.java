/*
 * Downloads one URL over HTTP GET on a background thread into the "edu/附件" folder on external
 * storage, skipping the transfer when a file of the same name and length is already there. The
 * caller supplies a listener and a file type; onPreExecute signals the start, the download loop
 * reports percentages from the worker thread, and onPostExecute passes the resulting File, or null
 * on failure, back together with the type given at construction.
 */
package com.melvelor.enclosure;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 异步任务，用于下载文件 文件将存储到SdCard上
 */
public class AsyncTaskFileDownload extends AsyncTask<String, Integer, File> {
    private AsyncFileDownloadInterface mInterface;
    private EnumFileType typeFile;
    public final static String TYPE_IMAGE = "TYPE_IMAGE";
    public final static String TYPE_VIDEO = "TYPE_VIDEO";
    public final static String TYPE_MP3 = "TYPE_MP3";
    public final static String TYPE_EXEL = "TYPE_EXEL";
    public final static String TYPE_PPT = "TYPE_PPT";
    public final static String TYPE_WORD = "TYPE_WORD";
    public final static String TYPE_ONTHER = "TYPE_ONTHER";

    public AsyncTaskFileDownload(AsyncFileDownloadInterface sInterface, EnumFileType typeFiles) {
        mInterface = sInterface;
        typeFile = typeFiles;
    }

    @Override
    protected File doInBackground(String... params) {
        File file = null;
        // Only the first parameter is used; with no parameters the task finishes with a null file.
        if (params != null && params.length > 0) {
            String urlString = params[0].trim();
            try {
                URL url = new URL(urlString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(4 * 1000);
                connection.setRequestProperty("Charset", "UTF-8");
                connection.connect();
                // Any status other than 200 skips the download and the result stays null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Is -1 when the server sends no length, which turns off progress reporting
                    // and makes any existing file be downloaded again.
                    int fileSize = connection.getContentLength();
                    String filePath = connection.getURL().getPath();
                    // Keeps the last path segment, e.g. "/files/a/report.pdf" gives "report.pdf",
                    // which names the local file.
                    String filename = filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1); // filename
                    filename = getOutputFileName(filename);
                    file = new File(filename);
                    if (file.exists()) {
                        // An equal length is taken as a finished earlier download and returned
                        // without transfer; otherwise the stale file is removed first.
                        if (file.length() == fileSize) {
                            return file;
                        }
                        file.delete();
                    }

                    InputStream inputStream = null;
                    OutputStream output = null;
                    try {
                        inputStream = new BufferedInputStream(connection.getInputStream());
                        output = new FileOutputStream(file);
                        byte[] data = new byte[1024];
                        int lengthTotal = 0;
                        int length;
                        while ((length = inputStream.read(data)) != -1) {
                            lengthTotal += length;
                            output.write(data, 0, length);
                            if (mInterface != null && fileSize > 0) {
                                // Multiplies as long before dividing so large sizes do not
                                // overflow; 512 of 2048 bytes reports "25". This runs on the
                                // worker thread, not through onProgressUpdate.
                                mInterface.onDownloadPercentage(((lengthTotal * 100L) / fileSize) + "");
                            }
                        }
                    } finally {
                        // Nested finally blocks close the output, then the input, then disconnect,
                        // even if an earlier close throws.
                        try {
                            if (output != null) {
                                output.close();
                            }
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            connection.disconnect();
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed transfer deletes the partial file and the task returns null.
                if (file != null) {
                    file.delete();
                    file = null;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private String getOutputFileName(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "edu/附件/");
        if (!file.exists()) {
            // mkdirs creates any missing parent folders as well.
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator + fileName;
    }

    @Override
    protected void onPreExecute() {
        if (mInterface != null) {
            mInterface.onStartDownload();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(File result) {
        if (mInterface != null) {
            // onSuccess is also the failure path: result is null when the URL, connection or write
            // failed.
            mInterface.onSuccess(result, typeFile);
        }
    }
}
