package com.huawei.hms.api;

import android.app.Activity;

/**
 * Stand-in for Huawei HMS (2.x) HuaweiApiAvailability. There is no HMS Core to update or repair,
 * so no error is resolvable by the user.
 */
public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
