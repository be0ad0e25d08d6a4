// Stand-in for the AGD ads kit's card data: the app an ad promotes, as the ad server sends it (no
// ad server is reachable here, so none arrives).
package com.huawei.appgallery.agd.core.impl.store.carddata;

public class AdAppInfo {
    private String packageName;
    private String detailId;
    private String icon;
    private int packageType;
    private String appName;
    private String downloadParam;

    public String getPackageName() {
        return packageName;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * 0 app, 3 fast app.
     */
    public int getPackageType() {
        return packageType;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadParam() {
        return downloadParam;
    }
}
