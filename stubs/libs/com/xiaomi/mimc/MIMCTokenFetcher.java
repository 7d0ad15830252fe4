package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCTokenFetcher: supplies the login token when the user
 * logs in.
 */
public interface MIMCTokenFetcher {
    String fetchToken() throws Exception;
}
