package com.huawei.qgplayablebusiness.api.bean;

/**
 * What a playable is launched with: the full game's package, the independent subpackage that holds
 * the playable part, its display config, the GEP info and referrer carried into the game's deep
 * link, and an optional ready-made deep link to the full package (null until set, in which case the
 * views build one from the package name and GEP info).
 */
public class BasePlayableInfo {
    private String gamePackageName;

    private String independentSubpackageName;

    private BasePlayableConfig playableConfig;

    private String gepInfo;

    private String referrer;

    private String fullPackageDeepLink;

    public String getGamePackageName() {
        return gamePackageName;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }

    public String getIndependentSubpackageName() {
        return independentSubpackageName;
    }

    public void setIndependentSubpackageName(String independentSubpackageName) {
        this.independentSubpackageName = independentSubpackageName;
    }

    public BasePlayableConfig getPlayableConfig() {
        return playableConfig;
    }

    public void setPlayableConfig(BasePlayableConfig playableConfig) {
        this.playableConfig = playableConfig;
    }

    public String getGepInfo() {
        return gepInfo;
    }

    public void setGepInfo(String gepInfo) {
        this.gepInfo = gepInfo;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getFullPackageDeepLink() {
        return fullPackageDeepLink;
    }

    public void setFullPackageDeepLink(String fullPackageDeepLink) {
        this.fullPackageDeepLink = fullPackageDeepLink;
    }
}
