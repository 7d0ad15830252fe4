package com.huawei.hms.support.api.client;

/**
 * Stand-in for Huawei HMS (2.x) PendingResult: the result is ready when it is handed out.
 */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
