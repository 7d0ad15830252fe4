/*
 * Stateless singleton that reads device facts: brand from Build, the ANDROID_ID secure setting as
 * the device identifier, manufacturer plus model, and the release version prefixed with Android.
 */
package com.eldevio.edu.commons.phone;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

/**
 * 手机信息：品牌(决定使用华为还是小米推送)、设备标识、机型、系统版本
 */
public class PhoneInformationUtils {

    private static PhoneInformationUtils instance;

    private PhoneInformationUtils() {
    }

    public static synchronized PhoneInformationUtils getInstance() {
        if (instance == null) {
            instance = new PhoneInformationUtils();
        }
        return instance;
    }

    /**
     * 手机品牌，如 HUAWEI、Xiaomi
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 设备标识(登录时上报)
     */
    public String getPhoneId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 设备标识(退出登录时上报)，与登录时的一致
     */
    public String getDeviceId(Activity activity) {
        // Delegates to getPhoneId, so the values reported at login and at logout are identical.
        return getPhoneId(activity);
    }

    /**
     * 手机名(厂商 型号)
     */
    public String getPhoneProduct(Activity activity) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 手机系统版本
     */
    public String phoneAndroidCode() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
