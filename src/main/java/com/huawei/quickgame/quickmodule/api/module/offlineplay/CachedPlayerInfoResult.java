package com.huawei.quickgame.quickmodule.api.module.offlineplay;

/**
 * One cached player info entry, as stored per app id by PlayerInfoDbManager.
 */
public class CachedPlayerInfoResult {
    private String appId;

    private String playerInfo;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(String playerInfo) {
        this.playerInfo = playerInfo;
    }
}
