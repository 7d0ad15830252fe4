package com.huawei.hms.api;

/**
 * Stand-in for Huawei HMS (2.x) ConnectionResult: why a HuaweiApiClient failed to connect.
 */
public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
