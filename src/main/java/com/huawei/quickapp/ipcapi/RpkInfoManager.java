/*
 * Process-wide singleton that holds the current RpkInfo and a has-subpackages flag. Every accessor
 * is synchronized on the instance, so reads and writes made from different threads see each
 * other's updates.
 */
package com.huawei.quickapp.ipcapi;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.bean.RpkInfo;

/**
 * Rpk Info Manager
 *
 */
public class RpkInfoManager {
    private static final String TAG = "RpkInfoManager";

    private static final RpkInfoManager INSTANCE = new RpkInfoManager();

    // RPK information
    private RpkInfo rpkInfo;

    /**
     * Stays false until updateHasSubpackage is called.
     */
    private boolean hasSubpackages = false;

    private RpkInfoManager() {

    }

    public static RpkInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean getHasSubpackages() {
        return hasSubpackages;
    }

    public synchronized RpkInfo getRpkInfo() {
        return rpkInfo;
    }


    public synchronized void setRpkInfo(RpkInfo rpkInfo) {
        // A null value is logged and ignored, so this setter cannot clear a stored RpkInfo.
        if (rpkInfo == null) {
            FastLogUtils.eF(TAG, "setRpkInfo, rpkInfo is null");
            return;
        }
        this.rpkInfo = rpkInfo;
    }

    public synchronized void updateHasSubpackage(boolean hasSubpackage) {
        FastLogUtils.iF(TAG, "updateHasSubpackage, hasSubpackage = " + hasSubpackage);
        this.hasSubpackages = hasSubpackage;
    }
}
