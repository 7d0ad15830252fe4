/*
 * Signs API URLs with an app id, a server-corrected timestamp and an MD5 of the secret key plus
 * path, storing its settings through SPUtils under one group key. init must store the time-service
 * URL pattern, app id and secret first; the time difference to the server is then fetched by
 * getTimeSpanAsyncTask or getTimeSpanSync, or saved directly by preservationTimeTask.
 * splicingApiSignUrl reads that difference to stamp a URL and calls getSign, which hashes with the
 * stored secret; until a difference is stored it returns an empty string and starts the fetch.
 */
package com.melvelor.net;

import android.content.Context;
import android.net.Uri;

import com.britera.R;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Api签名访问类
 */
public class ApiHttpSign {
    /**
     * Lazily created singleton; getInstance locks on the class so concurrent first calls build one
     * instance.
     */
    private static ApiHttpSign instance;
    /**
     * Last offset computed by getTimeSpanSync; only that method reads or writes it.
     */
    private long mTimeOff;

    private ApiHttpSign() {

    }

    public static ApiHttpSign getInstance() {
        synchronized (ApiHttpSign.class) {
            if (instance == null) {
                instance = new ApiHttpSign();
            }
        }
        return instance;
    }

    /**
     * 初始化相关参数值
     *
     * @param url  签名验证的url地址
     * @param id   app的id号
     * @param code app的code
     */
    public void init(Context context, String url, String id, String code) {
        // The url is later used as a String.format pattern filled with the app id, see
        // getAbsoluteApiUrl.
        SPUtils.put(context.getApplicationContext(), getStrRes(context, R.string.key_app_sign_info), getStrRes(context, R.string.key_value_sign_url), url);
        SPUtils.put(context.getApplicationContext(), getStrRes(context, R.string.key_app_sign_info), getStrRes(context, R.string.key_value_app_id), id);
        SPUtils.put(context.getApplicationContext(), getStrRes(context, R.string.key_app_sign_info), getStrRes(context, R.string.key_value_app_secret_key), code);
    }

    /**
     * 根据id获取string类型的资源
     */
    private String getStrRes(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * 将服务端获取到的时间保存到本地
     *
     * @param serverTime 例单epoch时间:2014-10-11 12:05:12
     */
    public void preservationTimeTask(Context context, String serverTime) throws Exception {
        //指定模式的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setLenient(false);//设置成false，按严格模式解析时间

        //使用parse方法生成时间
        Date serverDate = format.parse(serverTime);
        //设置成日历
        Calendar calendar = Calendar.getInstance();
        // The string is parsed in the device default time zone, so serverMilliseconds is that
        // wall-clock time read as local. Example in UTC+8: if the server string equals the device
        // clock, serverMilliseconds is about now and localMilliseconds is now minus 28,800,000,
        // giving a stored difference of 28,800,000.
        calendar.setTime(serverDate);
        //得到服务端的时间
        long serverMilliseconds = calendar.getTimeInMillis();
        //得到本地时间
        long localMilliseconds = System.currentTimeMillis() - TimeZone.getDefault().getRawOffset();
        //得到本地时间与服务器时间的时间差
        long  timeDifference = serverMilliseconds - localMilliseconds;

        // Stored as a decimal string; splicingApiSignUrl and getTimeSpanSync parse it with
        // Long.parseLong, and a ParseException above leaves the previous value.
        SPUtils.put(context.getApplicationContext(), getStrRes(context.getApplicationContext(), R.string.key_app_sign_info), getStrRes(context.getApplicationContext(), R.string.key_value_time_difference), timeDifference + "");


    }



    /**
     * 异步请求服务器时间差
     */
    public void getTimeSpanAsyncTask(final Context context) {

        //拼接url
        String apiUrl = getAbsoluteApiUrl(context);
        //进行网络访问，返回参数，并保存
        RequestParams requestParams = new RequestParams(apiUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects Data to hold a JSON array whose first element is the time string;
                    // any other shape ends in the caught JSONException and stores nothing.
                    JSONArray jsonArray = new JSONArray(jsonObject.get("Data").toString());

                    //指定模式的时间格式
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    format.setLenient(false);//设置成false，按严格模式解析时间

                    //使用parse方法生成时间
                    Date serverDate = format.parse(jsonArray.getString(0));
                    //设置成日历
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(serverDate);
                    //得到服务端的时间
                    long serverMilliseconds = calendar.getTimeInMillis();
                    //得到本地时间
                    long localMilliseconds = System.currentTimeMillis() - TimeZone.getDefault().getRawOffset();
                    //得到本地时间与服务器时间的时间差
                    long timeDifference = serverMilliseconds - localMilliseconds;

                    // Same derivation and storage as preservationTimeTask.
                    SPUtils.put(context.getApplicationContext(), getStrRes(context.getApplicationContext(), R.string.key_app_sign_info), getStrRes(context.getApplicationContext(), R.string.key_value_time_difference), timeDifference + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancellation are ignored, so the difference stays unset and the
            // next splicingApiSignUrl call requests it again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 获取绝对api路径
     */
    public String getAbsoluteApiUrl(Context context) {
        String url = SPUtils.get(context.getApplicationContext(), getStrRes(context.getApplicationContext(), R.string.key_app_sign_info), getStrRes(context.getApplicationContext(), R.string.key_value_sign_url), "").toString();
        String appid = SPUtils.get(context, getStrRes(context.getApplicationContext(), R.string.key_app_sign_info), getStrRes(context.getApplicationContext(), R.string.key_value_app_id), "").toString();
        if (url.isEmpty()) {
            return "";
        }
        // The stored URL is a format pattern, e.g. ".../time/%s" with app id "a1" becomes
        // ".../time/a1"; a pattern without a placeholder comes back unchanged.
        return String.format(url, appid);
    }

    /**
     * 获取签名字符串
     */
    public String getSign(Context context, String apiUrl) {
        Uri uri = Uri.parse(apiUrl);

        final String apiSubUrl = uri.getEncodedPath();

        // Precondition: the encoded path contains "/api/"; otherwise indexOf is -1 and substring
        // throws. Everything before "/api/" is dropped from the signed text.
        String path = apiSubUrl.substring(apiSubUrl.indexOf("/api/"));

        String query;
        if (uri.getEncodedQuery() != null) {
            // Slashes and backslashes are stripped, e.g. path "/api/Foo/a1//1700" with query "x=1"
            // gives "apiFooa11700?x=1".
            query = path.replace("/", "").replace("\\", "") + "?" + uri.getEncodedQuery();
        } else {
            query = path.replace("/", "").replace("\\", "");
        }
        // The lowercased secret and lowercased path text are concatenated and hashed, so signing
        // ignores case in both parts.
        String originstr = SPUtils.get(context.getApplicationContext(), getStrRes(context.getApplicationContext(), R.string.key_app_sign_info), getStrRes(context.getApplicationContext(), R.string.key_value_app_secret_key), "").toString().toLowerCase() + query.toLowerCase();
        return MD5(originstr);
    }

    /**
     * 获取appid
     */
    public String getAppid(Context context) {
        return SPUtils.get(context.getApplicationContext(), getStrRes(context.getApplicationContext(), R.string.key_app_sign_info), getStrRes(context.getApplicationContext(), R.string.key_value_app_id), "").toString();
    }

    /**
     * MD5加密算法
     *
     * @param s 需要加密的字符串
     * @return 加密完成的字符串
     */
    public static String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes in that
            // encoding.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each digest byte becomes two hex digits, high nibble first; & 0xf removes the
                // sign extension, e.g. byte -85 (0xAB) gives 'a' then 'b'. 16 digest bytes yield
                // 32 characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null input, yields null instead of a hash.
            return null;
        }
    }

    /**
     * 组装签名（首先组装签名）
     *
     * @param url 原本的api地址(无签名)
     * @return 拼接好签名的url地址
     */
    public String splicingApiSignUrl(Context context, String url) {
        String appId = getAppid(context);
        //本地时间加服务器时间的误差得到现在时间
        String timeObj = SPUtils.get(context.getApplicationContext(), getStrRes(context.getApplicationContext(), R.string.key_app_sign_info), getStrRes(context.getApplicationContext(), R.string.key_value_time_difference), "").toString();

        // No stored time difference yet: starts the async fetch and returns an empty URL, so
        // callers get "" until a reply has been saved.
        if (timeObj.isEmpty()) {

            getTimeSpanAsyncTask(context);

            return  "";
        }

        long timeOff = Long.parseLong(timeObj);
        // Current time corrected by the stored difference, in milliseconds.
        long time = System.currentTimeMillis() + timeOff;

        Uri uri = Uri.parse(url);

        StringBuffer usb = new StringBuffer();

        usb.append(uri.getScheme());
        usb.append("://");
        usb.append(uri.getEncodedAuthority());
        usb.append(uri.getEncodedPath());
        usb.append("/");
        usb.append(appId);
        usb.append("/");
        // The sign segment is left empty here, so the text getSign hashes is path/appId//time plus
        // the query; the final URL below repeats it with the hash between app id and time.
        usb.append("");
        usb.append("/");
        usb.append(time);

        if (uri.getEncodedQuery() != null && uri.getEncodedQuery().length() > 0) {
            usb.append("?");
            usb.append(uri.getEncodedQuery());
        }

        String sign = getSign(context, usb.toString());

        StringBuffer sb = new StringBuffer();

        sb.append(uri.getScheme());
        sb.append("://");
        sb.append(uri.getEncodedAuthority());
        sb.append(uri.getEncodedPath());
        sb.append("/");
        sb.append(appId);
        sb.append("/");
        sb.append(sign);
        sb.append("/");
        sb.append(time);

        if (uri.getEncodedQuery() != null && uri.getEncodedQuery().length() > 0) {
            sb.append("?");
            sb.append(uri.getEncodedQuery());
        }

        return sb.toString();
    }

    /**
     * 获取服务器时间差，本地无记录时异步请求服务器
     */
    public long getTimeSpanSync(final Context context) {

        // A stored value wins and no request is made; only an empty value triggers a fetch.
        String timeObj = SPUtils.get(context, getStrRes(context.getApplicationContext(), R.string.key_app_sign_info), getStrRes(context.getApplicationContext(), R.string.key_value_time_difference), "").toString();

        if (timeObj.isEmpty()) {
            mTimeOff = 0;

            //拼接url
            String apiUrl = getAbsoluteApiUrl(context);

            // Without init there is no URL, so 0 is returned without a request.
            if (apiUrl.isEmpty()) {
                return 0;
            }
            //进行网络访问，返回参数，并保存
            RequestParams requestParams = new RequestParams(apiUrl);
            x.http().get(requestParams, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        HttpResultModel resultModel = HttpResultModel.strToHttpResultModel(result);
                        // Accepts only ResponseStatus 1 and reads Data as the time string, unlike
                        // getTimeSpanAsyncTask which expects an array.
                        if (resultModel != null && resultModel.getResponseStatus() == 1) {
                            //指定模式的时间格式
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            format.setLenient(false);//设置成false，按严格模式解析时间

                            //使用parse方法生成时间
                            Date serverDate = format.parse(resultModel.getData());
                            //设置成日历
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(serverDate);
                            //得到服务端的时间
                            long serverMilliseconds = calendar.getTimeInMillis();
                            //得到本地时间
                            long localMilliseconds = System.currentTimeMillis() - TimeZone.getDefault().getRawOffset();
                            //得到本地时间与服务器时间的时间差
                            mTimeOff = serverMilliseconds - localMilliseconds;

                            // Stores the same decimal-string form read back in the else branch
                            // below.
                            SPUtils.put(context, getStrRes(context.getApplicationContext(), R.string.key_app_sign_info), getStrRes(context.getApplicationContext(), R.string.key_value_time_difference), mTimeOff + "");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            // The callback sets mTimeOff later, so this returns 0 unless that reply was already
            // handled; later calls read the stored value.
            return mTimeOff;
        } else {
            return Long.parseLong(timeObj);
        }


    }

}
