/*
 * Holds what every presenter shares: the application context, a Gson instance and an IOModel built
 * from that context. It also provides small null and empty checks and JSON helpers. Subclasses
 * send requests through mIIOModel and parse replies with mGson or the getFromGsonDatas helpers.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.mvp.data.IIOModel;
import com.eldevio.edu.mvp.data.IOModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类presenter
 */

public class BasePresenter {

    /**
     * 数据IO操作
     */
    protected IIOModel mIIOModel;

    /**
     * 上下文参数
     */
    protected Context mContext;

    /**
     * gson解析json
     */
    protected Gson mGson;


    public BasePresenter(Context context) {
        this.mContext = context.getApplicationContext();
        mGson = new Gson();
        // Each presenter gets its own IOModel, which keeps only the application context.
        mIIOModel = new IOModel(mContext);
    }

    /**
     * 判断是否对象是否为空
     *
     * @param objects
     * @return
     */
    protected boolean isObjectsNull(Object... objects) {
        // An absent or empty argument list counts as null, so the result is true; otherwise any
        // single null element, e.g. (a, null), also makes it true.
        if (objects == null || objects.length == 0)
            return true;

        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null)
                return true;
        }

        return false;
    }

    /**
     * 判断字符串是否为null
     *
     * @param texts
     * @return
     */
    protected boolean isTextsIsEmpty(String... texts) {
        // Same rule for strings, using TextUtils.isEmpty, so both null and "" count: ("12", "")
        // returns true.
        if (texts == null || texts.length == 0)
            return true;

        for (int i = 0; i < texts.length; i++) {
            if (TextUtils.isEmpty(texts[i]))
                return true;
        }

        return false;
    }

    /**
     * 判断对象是否为空
     *
     * @param obj
     * @return
     */
    protected boolean isObjectNull(Object obj) {
        if (obj == null) {
            return true;
        }

        return false;
    }

    /**
     * gson解析数据
     *
     * @param json
     * @param <T>
     * @return ArrayList<T>
     */
    protected <T> ArrayList<T> getFromGsonDatas(String json) {
        if (isObjectNull(mGson))
            return null;

        Type type = new TypeToken<ArrayList<T>>() {
        }.getType();
        return mGson.fromJson(json, type);
    }

    /**
     * gson解析json数据
     *
     * @param clz
     * @param json
     * @param <T>
     * @return T
     */
    protected <T> T getFromGsonDatas(Class<T> clz, String json) {
        if (isObjectNull(mGson))
            return null;

        return mGson.fromJson(json, clz);
    }

    /**
     * 获取token
     *
     * @return
     */
    protected String fromToToken(String json) {
        // Expects a body shaped like {"data":{"token":"abc"}}. The data value is read as text and
        // parsed again, then token is taken from it, giving "abc".
        if (isTextsIsEmpty(json))
            return "";

        // Starts as "", so malformed JSON or a missing data or token key, any of which throws
        // JSONException, yields "" after the stack trace is printed.
        String token = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
            token = jsonObject1.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return token;
    }


}
