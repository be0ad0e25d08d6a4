/*
 * Lazily created singleton that hands out a cached OAID, which OaidDelegate fills through the
 * package-private setters. getOaid returns null when OAID reporting is disabled and starts a fetch
 * while one is pending. It returns the cached value when the cache is not expired, and null
 * otherwise.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agd.core.impl.AgdCoreLog;
import com.huawei.appgallery.agd.core.impl.device.OaidUtil;

public class OaidManager {
    private static OaidManager INSTANCE;
    private String oaid;
    private boolean cacheExpired;
    private boolean fetchPending;

    private OaidManager() {
        oaid = null;
        cacheExpired = true;
        fetchPending = true;
    }

    public static synchronized OaidManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OaidManager();
        }
        return INSTANCE;
    }

    /**
     * get oaid
     *
     * @return oaid
     */
    public String getOaid() {
        if (!OaidUtil.getEnable()) {
            AgdCoreLog.INSTANCE.w("HuaweiOaidSingleton", "client not support report oaid");
            return null;
        }
        // After fetchOaid, getOaid calls itself again on the singleton. This repeats until
        // fetchPending is cleared or reporting is disabled.
        if (fetchPending) {
            OaidDelegate.fetchOaid();
            return getInstance().getOaid();
        } else if (!cacheExpired) {
            return oaid;
        } else {
            return null;
        }
    }

    void setOaid(String oaid) {
        this.oaid = oaid;
    }

    void setCacheExpired(boolean cacheExpired) {
        this.cacheExpired = cacheExpired;
    }

    void setFetchPending(boolean fetchPending) {
        this.fetchPending = fetchPending;
    }

    boolean isFetchPending() {
        return fetchPending;
    }

    /**
     * request oaid
     */
    public void requestOaid() {
        OaidDelegate.requestOaid();
    }
}
