/*
 * Carries four strings that DirectlyPlayAdOverView.buildDeeplink fills and serializes with
 * JsonUtil.toJson into the deeplink's referrer parameter.
 */
package com.huawei.quickgame.ad.directlyplay.api.bean;

public class DirectPlayReferrerInfo {
    private String fromMiniGamePackage;
    private String gameRunMode;
    private String realCallerPackage;
    private String subFrom;

    public String getFromMiniGamePackage() {
        return fromMiniGamePackage;
    }

    public String getGameRunMode() {
        return gameRunMode;
    }

    public String getRealCallerPackage() {
        return realCallerPackage;
    }

    /**
     * buildDeeplink sets this to the fixed value continuePlay, while the other three fields are
     * copied unchanged from DirectPlayParamManager.
     */
    public String getSubFrom() {
        return subFrom;
    }

    public void setFromMiniGamePackage(String fromMiniGamePackage) {
        this.fromMiniGamePackage = fromMiniGamePackage;
    }

    public void setGameRunMode(String gameRunMode) {
        this.gameRunMode = gameRunMode;
    }

    public void setRealCallerPackage(String realCallerPackage) {
        this.realCallerPackage = realCallerPackage;
    }

    public void setSubFrom(String subFrom) {
        this.subFrom = subFrom;
    }
}
