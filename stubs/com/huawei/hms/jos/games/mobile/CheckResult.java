// Stand-in for the HMS game kit's CheckResult: the game server's answer whether a phone number
// belongs to the player (MobileClient fails to ask here).
package com.huawei.hms.jos.games.mobile;

public class CheckResult {
    private final String gameAppId;
    private final String playerId;
    private final String transactionId;
    private final String ts;
    private final String mobileCheckResult;
    private final String sign;

    public CheckResult(String gameAppId, String playerId, String transactionId, String ts, String mobileCheckResult,
            String sign) {
        this.gameAppId = gameAppId;
        this.playerId = playerId;
        this.transactionId = transactionId;
        this.ts = ts;
        this.mobileCheckResult = mobileCheckResult;
        this.sign = sign;
    }

    public String getGameAppId() {
        return gameAppId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTs() {
        return ts;
    }

    public String getMobileCheckResult() {
        return mobileCheckResult;
    }

    public String getSign() {
        return sign;
    }
}
