/*
 * Counterpart of ApkUpgradeInfoDao for NotRecoUpgradeInfo: it gives UpgradeInfoCache that record
 * class and uses the table name constant as the key, through one lazily created instance.
 */
package com.huawei.appgallery.updatemanager.impl.updateinfo.dao;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.tortetia.litegames.UpgradeInfoCache;

public class NotRecoUpgradeInfoDao extends UpgradeInfoCache {
    private static NotRecoUpgradeInfoDao instance;
    private static final Object lock = new Object();

    public static NotRecoUpgradeInfoDao getInstance() {
        // Check and creation share the static lock, so concurrent first calls get the same object.
        synchronized (lock) {
            if (instance == null) {
                instance = new NotRecoUpgradeInfoDao();
            }
            return instance;
        }
    }

    @Override
    public Class<? extends ApkUpgradeInfo> getInfoClass() {
        return NotRecoUpgradeInfo.class;
    }

    @Override
    public String getKey() {
        return NotRecoUpgradeInfo.TABLE_NAME;
    }
}
