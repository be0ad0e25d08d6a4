/*
 * Supplies the UpgradeInfoCache base with ApkUpgradeInfo as the record class and "ApkUpgradeInfo"
 * as the key, through one lazily created instance.
 */
package com.huawei.appgallery.updatemanager.impl.updateinfo.dao;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.tortetia.litegames.UpgradeInfoCache;

public class ApkUpgradeInfoDao extends UpgradeInfoCache {
    private static ApkUpgradeInfoDao instance;
    private static final Object lock = new Object();

    public static ApkUpgradeInfoDao getInstance() {
        // The null check and the creation both run under the static lock, so racing first calls
        // still create only one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new ApkUpgradeInfoDao();
            }
            return instance;
        }
    }

    @Override
    public Class<? extends ApkUpgradeInfo> getInfoClass() {
        return ApkUpgradeInfo.class;
    }

    @Override
    public String getKey() {
        return "ApkUpgradeInfo";
    }
}
