/*
 * Supplies one shared cache for not-recommended upgrade records by filling the two hooks
 * BaseUpgradeCache asks for: the record class, NotRecoUpgradeInfo, and its table name. Callers
 * reach it only through getInstance, so all of them share the same cache object.
 */
package com.huawei.appgallery.updatemanager.impl.updateinfo.dao;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.storage.upgrade.BaseUpgradeCache;

public class NotRecoUpgradeCacheImpl extends BaseUpgradeCache {
    private static final String NOT_RECOMMEND_UPDATABLE_DATA_CACHE_NAME = ".NotRecoApkUpgradeInfo";
    private static NotRecoUpgradeCacheImpl instance = null;
    private static final Object LOCK = new Object();

    /**
     * Builds the instance on first call; holding LOCK across both the null check and the
     * assignment stops two threads from each creating one.
     */
    public static NotRecoUpgradeCacheImpl getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new NotRecoUpgradeCacheImpl();
            }
            return instance;
        }
    }

    @Override
    public Class<? extends ApkUpgradeInfo> getClassName() {
        return NotRecoUpgradeInfo.class;
    }

    @Override
    public String getTableName() {
        // Taken from the record class's own constant, so the table name follows
        // NotRecoUpgradeInfo.
        return NotRecoUpgradeInfo.TABLE_NAME;
    }
}
