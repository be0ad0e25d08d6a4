// Stand-in for the update SDK's ApkUpgradeInfo: an update of an app that the store offers (its
// download URL and SHA-256). No store is reachable here, so none is ever offered.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String downurl;
    private final String sha256;

    public ApkUpgradeInfo(String downurl, String sha256) {
        this.downurl = downurl;
        this.sha256 = sha256;
    }

    public String getDownurl_() {
        return downurl;
    }

    public String getSha256_() {
        return sha256;
    }
}
