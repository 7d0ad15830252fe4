/*
 * Base class for presenters. The constructor sets up a shared Gson and an IOModel on the
 * application context. Subclasses use the null and empty checks to guard requests before sending
 * them through mIIOModel, and use the Gson helpers to parse replies.
 */
package com.eldevio.chat.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.chat.mvp.data.IIOModel;
import com.eldevio.chat.mvp.data.IOModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Presenter基类
 */
public class BasePresenter {

    protected Context mContext;
    protected Gson mGson;
    protected IIOModel mIIOModel;

    public BasePresenter(Context context) {
        this.mContext = context.getApplicationContext();
        mGson = new Gson();
        mIIOModel = new IOModel(mContext);
    }

    /**
     * 判断是否有空对象
     * @param objects 需要判断的对象
     * @return true：有空对象， false 没有空对象
     */
    protected boolean isObjectsNull(Object... objects) {
        // A null or empty argument array counts as "has null", so a call with no arguments returns
        // true.
        if (objects == null || objects.length == 0)
            return true;
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null)
                return true;
        }
        return false;
    }

    /**
     * 判断是否有空 String
     * @param texts 需要判断的 String 字符串
     * @return true 有null或空的字符串 false 没有
     */
    protected boolean isTextsIsEmpty(String... texts) {
        // Follows the same rule as isObjectsNull: passing no strings at all yields true.
        if (texts == null || texts.length == 0)
            return true;
        for (int i = 0; i < texts.length; i++) {
            if (TextUtils.isEmpty(texts[i]))
                return true;
        }
        return false;
    }

    protected <T> ArrayList<T> getFromGsonDatas(String GsonStr) {
        if (isObjectNull(mGson))
            return null;
        return mGson.fromJson(GsonStr, new TypeToken<ArrayList<T>>() {}.getType());
    }

    protected <T> T getFromGsonDatas(Class<T> clazz, String GsonStr) {
        if (isObjectNull(mGson))
            return null;
        // Gson returns null when GsonStr is null.
        return mGson.fromJson(GsonStr, clazz);
    }

    /**
     * 获取token
     * @param jsonStr 原json字符串
     * @return token
     */
    protected String fromToToken(String jsonStr) {
        String token = "";
        if (isTextsIsEmpty(jsonStr))
            return token;
        try {
            JSONObject object = new JSONObject(jsonStr);
            // Reads "data" as text and parses it again; for example, {"data":{"token":"abc"}}
            // gives "abc". A missing key or bad JSON is printed, and "" is returned.
            JSONObject data = new JSONObject(object.getString("data"));
            token = data.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    protected boolean isObjectNull(Object o) {
        return o == null;
    }
}
