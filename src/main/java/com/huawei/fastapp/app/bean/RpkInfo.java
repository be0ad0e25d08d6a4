/*
 * Groups what is known about one rpk: an integer type, its installed-app record and its share
 * information. Each value is stored and returned as passed, with no checks.
 */
package com.huawei.fastapp.app.bean;

import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;

/**
 * Rpk Info Class
 *
 */
public class RpkInfo {
    /**
     * Stays 0 until setType is called.
     */
    private int type;

    private InstalledAppItem installedAppItem;

    private ShareInfoResponseBean shareInfo;

    public void setInstalledAppItem(InstalledAppItem installedAppItem) {
        this.installedAppItem = installedAppItem;
    }

    public ShareInfoResponseBean getShareInfo() {
        return shareInfo;
    }

    public InstalledAppItem getInstalledAppItem() {
        return installedAppItem;
    }

    public void setShareInfo(ShareInfoResponseBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * get type
     * @return type
     */
    public int getType() {
        return type;
    }

}
