package com.xiaomi.mimc.common;

import com.xiaomi.mimc.json.JSONArray;

/**
 * Stand-in for the Xiaomi MIMC SDK's ResolverClient, which asks Xiaomi's resolver for server
 * addresses. There is no resolver here, so every lookup fails (null).
 */
public class ResolverClient {

    public JSONArray getAddressFromResolver(String url, String domain) {
        return null;
    }
}
