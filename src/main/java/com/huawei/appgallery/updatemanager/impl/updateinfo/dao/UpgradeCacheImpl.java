/*
 * Singleton cache that binds BaseUpgradeCache to plain ApkUpgradeInfo records stored in a table
 * named "ApkUpgradeInfo". It is the general counterpart of the not-recommended cache, using the
 * same lazy, lock-guarded getInstance.
 */
package com.huawei.appgallery.updatemanager.impl.updateinfo.dao;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.storage.upgrade.BaseUpgradeCache;

/**
 * 可更新应用存储到数据库中与删除等操作。
 */
public class UpgradeCacheImpl extends BaseUpgradeCache {
    private static UpgradeCacheImpl instance = null;
    private static final Object LOCK = new Object();

    /**
     * Lazy creation under LOCK, so concurrent first calls still return one shared object.
     */
    public static UpgradeCacheImpl getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new UpgradeCacheImpl();
            }
            return instance;
        }
    }

    @Override
    public Class<? extends ApkUpgradeInfo> getClassName() {
        return ApkUpgradeInfo.class;
    }

    @Override
    public String getTableName() {
        return "ApkUpgradeInfo";
    }
}
