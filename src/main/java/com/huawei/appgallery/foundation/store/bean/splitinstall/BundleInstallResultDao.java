/*
 * Gives shared access to the bundle install result table through a handler that the storage
 * manager returns for BundleInstallResultCache.TABLE_NAME. getInstance creates the object on first
 * use, and callers then insert cache rows or delete rows by task id.
 */
package com.huawei.appgallery.foundation.store.bean.splitinstall;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;

public class BundleInstallResultDao {

    private static final Object instanceLock = new Object();

    private static BundleInstallResultDao instance;

    private DbTableHandler resultTable;

    public BundleInstallResultDao() {
        resultTable =
                StorageManager.getInstance().getDbHandler(BundleInstallResultCache.TABLE_NAME);
    }

    public static BundleInstallResultDao getInstance() {
        // Locking on instanceLock keeps concurrent first calls from each building their own
        // instance.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new BundleInstallResultDao();
            }

            return instance;
        }
    }

    public int deleteByTaskId(String taskId) {
        // Matches rows on the tid_ column and returns the handler's int result unchanged.
        return resultTable.delete2("tid_=?", new String[] {taskId});
    }

    public long insert(BundleInstallResultCache cache) {
        return resultTable.insert(cache);
    }

}
