// Stand-in for the HMS game kit's AppParams: how the game kit is started (the sign-in parameters,
// the anti-addiction callback and who called).
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private final AccountAuthParams authParams;
    private final AntiAddictionCallback antiAddictionCallback;
    private CallerInfo callerInfo;

    public AppParams(AccountAuthParams authParams) {
        this(authParams, null);
    }

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback antiAddictionCallback) {
        this.authParams = authParams;
        this.antiAddictionCallback = antiAddictionCallback;
    }

    public AccountAuthParams getAuthParams() {
        return authParams;
    }

    public AntiAddictionCallback getAntiAddictionCallback() {
        return antiAddictionCallback;
    }

    public void setCallerInfo(CallerInfo callerInfo) {
        this.callerInfo = callerInfo;
    }

    /** Who started the game: the caller's id and its own information. */
    public static class CallerInfo {
        private final String thirdId;
        private final String info;

        public CallerInfo(String thirdId, String info) {
            this.thirdId = thirdId;
            this.info = info;
        }

        @Override
        public String toString() {
            return "CallerInfo{" + thirdId + ", " + info + "}";
        }
    }
}
