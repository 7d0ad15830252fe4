package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

/**
 * Stand-in for Huawei HMS (2.x) push entry points: PUSH_API for the client builder and a token
 * request that always succeeds (retCode 0). No token broadcast follows; there is no push service.
 */
public class HuaweiPush {
    public static final Api<Object> PUSH_API = new Api<>();

    public static final PushApi HuaweiPushApi = new PushApi();

    public static class PushApi {
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(new TokenResult(0));
        }
    }
}
