/*
 * Records which app a share goes to and which host package it came from, plus an osType that
 * starts at 0; ShareToMoreHandler turns one into JSON and URL-encodes it into the share link's
 * referrer parameter.
 */
package com.huawei.fastapp.app.share.bean;

public class ShareReferrer {
    String shareTo;
    String hostPackage;
    int osType = 0;

    public ShareReferrer(String shareTo, String hostPackage) {
        this.shareTo = shareTo;
        this.hostPackage = hostPackage;
    }

    public String getHostPackage() {
        return this.hostPackage;
    }

    public int getOsType() {
        return this.osType;
    }

    public String getShareTo() {
        return this.shareTo;
    }

    public void setHostPackage(String hostPackage) {
        this.hostPackage = hostPackage;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }
}
