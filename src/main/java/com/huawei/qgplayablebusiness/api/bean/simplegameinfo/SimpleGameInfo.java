package com.huawei.qgplayablebusiness.api.bean.simplegameinfo;

import com.huawei.fastapp.ascf.KindInfo;

/**
 * Short description of the full game behind a playable, shown on its widget and end page: ids,
 * package, icon, name, H5 and deep links, the number of players and the game's category (whose tag
 * name stands in for a small player count). Fields stay null or 0 until set.
 */
public class SimpleGameInfo {
    private String appId;

    private String pkgName;

    private String icon;

    private String name;

    private String h5WapUrl;

    private String deeplink;

    private long quickGamePlayerNum;

    private KindInfo kindInfo;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getH5WapUrl() {
        return h5WapUrl;
    }

    public void setH5WapUrl(String h5WapUrl) {
        this.h5WapUrl = h5WapUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public long getQuickGamePlayerNum() {
        return quickGamePlayerNum;
    }

    public void setQuickGamePlayerNum(long quickGamePlayerNum) {
        this.quickGamePlayerNum = quickGamePlayerNum;
    }

    public KindInfo getKindInfo() {
        return kindInfo;
    }

    public void setKindInfo(KindInfo kindInfo) {
        this.kindInfo = kindInfo;
    }
}
