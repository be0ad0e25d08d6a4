// Stand-in for the AGD ads kit's card data: one ad's material, as the ad server sends it (no ad
// server is reachable here, so none arrives).
package com.huawei.appgallery.agd.core.impl.store.carddata;

import android.text.TextUtils;

public class MaterialMeta {
    private String adId;
    private int adFlag;
    private String adSource;
    private CreativeInfo creative;
    private AdAppInfo appInfo;

    public String getAdId() {
        return adId;
    }

    public int getAdFlag() {
        return adFlag;
    }

    public String getAdSource() {
        return adSource;
    }

    public CreativeInfo getCreative() {
        return creative;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * An ad is usable when it has an id and something to show or open.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(adId) && (creative != null || appInfo != null);
    }

    @Override
    public String toString() {
        return "MaterialMeta{adId=" + adId + ", adSource=" + adSource + '}';
    }
}
