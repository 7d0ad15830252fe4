/*
 * Stores and reads single values in a named private SharedPreferences file. The typed accessor is
 * chosen from the runtime class of the value or the default. Other types fall back to strings, so
 * a Double is stored as its toString text and read back as a String.
 */
package com.melvelor.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具, 按文件名和键存取
 */
public final class SPUtils {

    private SPUtils() {
    }

    /**
     * 保存数据, 按值的类型选择保存方法
     */
    public static void put(Context context, String spName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but a following get already sees the new value
        // in memory.
        editor.apply();
    }

    /**
     * 读取数据, 按默认值的类型选择读取方法
     */
    public static Object get(Context context, String spName, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default reads the key as a string. Reading a key stored as an int this way throws
        // ClassCastException.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
