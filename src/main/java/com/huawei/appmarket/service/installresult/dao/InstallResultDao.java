/*
 * Thin wrapper over the "installResults" table handler from StorageManager, passing
 * InstallResultCache inserts, conditional queries and updates straight through. getInstance lazily
 * creates one shared instance under objLock. The constructor is public, so direct construction
 * also looks up the same handler.
 */
package com.huawei.appmarket.service.installresult.dao;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.List;

public class InstallResultDao {

    private static InstallResultDao instance = null;
    private static final Object objLock = new Object();

    private DbTableHandler installResultsDb = null;
    public InstallResultDao() {
        installResultsDb = StorageManager.getInstance().getDbHandler("installResults");
    }

    public static InstallResultDao getInstance() {
        synchronized (objLock) {
            if (null == instance) {
                instance = new InstallResultDao();
            }
        }

        return instance;
    }

    public long insert(InstallResultCache bean) {
       return installResultsDb.insert(bean);
    }

    public List<InstallResultCache> query(String whereClause, String[] whereArgs) {
        // The two trailing nulls leave the query's remaining options unset, so only the where
        // clause and its arguments filter rows.
        return installResultsDb.queryWithCondition(InstallResultCache.class, whereClause, whereArgs, null, null);
    }

    public int update(InstallResultCache installResultCache, String whereClause, String[] whereAgrs) {
       return installResultsDb.update2(installResultCache, whereClause, whereAgrs);
    }
}
