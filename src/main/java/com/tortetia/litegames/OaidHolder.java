/*
 * Lazily created singleton that hands out the OAID, fetching it through OaidClient while the
 * initialized flag is set and otherwise answering from the stored value.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agd.core.impl.AgdCoreLog;
import com.huawei.appgallery.agd.core.impl.device.OaidUtil;

public class OaidHolder {
    private static OaidHolder instance = null;
    private boolean initialized = true;
    private String oaid = null;
    private boolean useCache = true;

    private OaidHolder() {
    }

    public static synchronized OaidHolder getInstance() {
        if (instance == null) {
            instance = new OaidHolder();
        }
        return instance;
    }

    /**
     * Returns null when OAID reporting is disabled; while initialized is true it asks OaidClient
     * for the value and reads again through the singleton; after that it returns the stored oaid
     * only if useCache is false, and null otherwise.
     */
    public String getOaid() {
        if (!OaidUtil.getEnable()) {
            AgdCoreLog.INSTANCE.w("HuaweiOaidSingleton", "client not support report oaid");
            return null;
        } else if (this.initialized) {
            OaidClient.requestOaid();
            return getInstance().getOaid();
        } else if (!this.useCache) {
            return this.oaid;
        } else {
            return null;
        }
    }

    void setOaid(String oaid) {
        this.oaid = oaid;
    }

    void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return this.initialized;
    }

    public void release() {
        OaidClient.release();
    }
}
