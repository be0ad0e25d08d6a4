/*
 * Gives one shared access point to the BundleInstallResults table, used to insert cached report
 * results and to delete them by task id.
 */
package com.huawei.appgallery.foundation.store.bean.splitinstall;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;

public class BundleInstallResultManager {
    private static BundleInstallResultManager instance;
    private static final Object lock = new Object();
    /**
     * The handler is taken from StorageManager once, when the single instance is built.
     */
    private DbTableHandler storage = StorageManager.getInstance().getDbHandler(BundleInstallResultCache.TABLE_NAME);

    /**
     * Creates the instance lazily under the lock, so concurrent first calls all get the same
     * object.
     */
    public static BundleInstallResultManager getInstance() {
        BundleInstallResultManager bundleInstallResultManager;
        synchronized (lock) {
            if (instance == null) {
                instance = new BundleInstallResultManager();
            }
            bundleInstallResultManager = instance;
        }
        return bundleInstallResultManager;
    }

    public long insertResult(BundleInstallResultCache bundleInstallResultCache) {
        return this.storage.insert(bundleInstallResultCache);
    }

    /**
     * Returns the storage handler's result for deleting the rows whose tid_ equals taskId.
     */
    public int deleteByTaskId(String taskId) {
        return this.storage.delete2("tid_=?", new String[]{taskId});
    }
}
