/*
 * Holds the push service app id and key as shared constants.
 */
package com.eldevio.edu.push;

/**
 * 推送工具类
 */
public class PushUtils{
    public static final String APP_ID = "YOUR_PUSH_APP_ID";
    public static final String APP_KEY = "YOUR_PUSH_APP_KEY";
}
