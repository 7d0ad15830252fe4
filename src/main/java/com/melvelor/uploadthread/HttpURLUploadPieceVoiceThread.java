/*
 * Loads a local audio file fully into memory on its own thread, logging and returning when the
 * file is missing, empty or cannot be read. A stop requested before the thread runs makes it
 * return at once.
 */
package com.melvelor.uploadthread;

import android.util.Log;

import com.melvelor.common.HttpNetPostCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class HttpURLUploadPieceVoiceThread extends HttpUploadThread{
    private File mFile;
    private HttpNetPostCallBack mCallBack;
    private static final String TAG = "httpUrlVoice";

    public HttpURLUploadPieceVoiceThread(File file, HttpNetPostCallBack callback){
        mFile=file;
        mCallBack=callback;
    }

    @Override
    public void HttpURLUploadThreadMethod() {
        if(isStop)return;
        try{
            if(!mFile.exists()){
                Log.i(TAG, "HttpURLUploadThreadMethod: 文件不存在");
                return;
            }
            byte[] file = getBytes(mFile.getPath());
            if(file!=null && file.length>0){



            }else{
                Log.i(TAG, "HttpURLUploadThreadMethod: 文件长度为空");
            }
        }catch (Exception ex){
            Log.i("exception:", "HttpURLUploadThreadMethod: 加载音频文件出现错误");
            ex.printStackTrace();
        }
    }

    /**
     * Delegates to the base class, which sets the volatile stop flag.
     */
    @Override
    public void isStopUpload() {
        super.isStopUpload();
    }

    /**
     * Reads the file in 1,024-byte chunks into a growing buffer and returns all the bytes. A
     * missing or unreadable file is logged and gives null, which the caller handles like an empty
     * file.
     */
    private byte[] getBytes(String filePath){
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
