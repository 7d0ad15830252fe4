package com.huawei.hms.support.api.push;

/**
 * Stand-in for Huawei HMS (2.x) TokenResult: the outcome of a push token request.
 */
public class TokenResult {
    private final TokenResp tokenResp;

    TokenResult(int retCode) {
        this.tokenResp = new TokenResp(retCode);
    }

    public TokenResp getTokenRes() {
        return tokenResp;
    }

    public static class TokenResp {
        private final int retCode;

        TokenResp(int retCode) {
            this.retCode = retCode;
        }

        public int getRetCode() {
            return retCode;
        }
    }
}
