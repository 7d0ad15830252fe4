/*
 * Posts a video-conversion job as JSON and polls a conversion status URL, both through the shared
 * HttpUtil asynchronous client. Each method fires its request and returns a static field that only
 * the callback of an earlier reply updates, so callers repeat the calls and read the outcome on a
 * later call.
 */
package com.melvelor.convertvideo;

import android.content.Context;

import com.melvelor.net.HttpUtil;
import com.melvelor.net.XRequestCallBack;
import com.google.gson.Gson;

/**
 * 视频转换相关类
 */
public class VideoConvert {

    // 请求是异步的: 每次调用返回的是上一次回复的结果 (调用方每隔几秒重复调用), 所以调用前不清零; 失败的回复才清零
    private static String status = "0";
    /**
     * Set by each add reply: true only when the body is exactly "true"; errors reset it to false.
     */
    private static boolean isAddState;

    public static boolean addVideoConvert(Context context,String strUrl,String VideoId,String videoName,String videoFullPath){
        Gson gson=new Gson();
        ConvertVideoModel model= new ConvertVideoModel();
        model.setVideoId(VideoId);
        model.setVideoName("Android教师" + "  Http上传:" + videoName);
        model.setVideoPath(videoFullPath);
        String json = gson.toJson(model);
        HttpUtil.getInstance(context.getApplicationContext()).postAsynchronousNoParameterRequest(strUrl, json, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                isAddState = result.equals("true");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isAddState = false;
                super.onError(ex, isOnCallback);
            }
        });
        // Read before this request's reply arrives, so it reflects the previous add request.
        return isAddState;
    }

    public static String getVideoConvertState(Context context,String strUrl){
        HttpUtil.getInstance(context.getApplicationContext()).getAsynchronousRequest(strUrl, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                status = result;
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
        return status;
    }

}
